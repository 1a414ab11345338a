/*
 * A text view that switches to one bundled font when it is inflated from XML. The attribute array
 * is obtained and recycled without any value being read, so no XML attribute changes the font. A
 * view built in code with only a context keeps the default typeface.
 */
package epoch.zip.lock.love.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import epoch.zip.lock.love.res.TextViewAttrs;

public class TextFont extends AppCompatTextView {

    public TextFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(attrs);
    }

    public TextFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(attrs);
    }

    public TextFont(Context context) {
        super(context);
        applyFont(null);
    }

    private void applyFont(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(
                    attrs,
                    TextViewAttrs.MyTextView);
            // createFromAsset throws if the asset is missing, and each view loads its own new
            // Typeface.
            Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Typo_Round_Regular_Demo.otf");

            setTypeface(customFont);
            attributeArray.recycle();
        }
    }

}
