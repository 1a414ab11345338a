package epoch.zip.lock.love.res;

/**
 * Styleable arrays for the app's custom views.
 */
public class TextViewAttrs {

    /**
     * Attributes of utils.TextFont. It reads none of them, so the array is empty and
     * obtainStyledAttributes returns an empty TypedArray.
     */
    public static final int[] MyTextView = {};
}
