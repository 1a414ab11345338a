/*
 * Provides a RelativeLayout subclass that can be built from code or inflated from XML. Each of its
 * four constructors passes its arguments to the matching superclass constructor, stores the
 * context and then calls init, whose body is empty.
 */
package epoch.zip.lock.love.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class LockScreenView extends RelativeLayout {

    private Context context = null;
    private View content = null;


    public LockScreenView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public LockScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public LockScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * The four-argument RelativeLayout constructor exists only from API level 21, so this
     * constructor must not be called on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LockScreenView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        init();
    }

    private void init() {
        // Nothing to set up.
    }
}
