// Stand-in for the support library's android.support.design.widget.Snackbar, written for this
// project: a dark bar with a message and an optional action button, added at the bottom of the
// nearest FrameLayout (normally the activity's content) and removed again after its duration.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Snackbar {

    /** Shows the bar for about 2.75 seconds. Any positive duration is taken as milliseconds. */
    public static final int LENGTH_LONG = 0;

    private static final int LONG_DURATION_MS = 2750;

    private final FrameLayout mParent;
    private final LinearLayout mView;
    private final TextView mMessageView;
    private final Button mActionView;
    private final int mDuration;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private Snackbar(FrameLayout parent, CharSequence text, int duration) {
        mParent = parent;
        mDuration = duration;
        Context context = parent.getContext();

        mView = new LinearLayout(context);
        mView.setOrientation(LinearLayout.HORIZONTAL);
        mView.setGravity(Gravity.CENTER_VERTICAL);
        mView.setBackgroundColor(0xFF323232);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        mView.setPadding(padding, padding, padding, padding);

        mMessageView = new TextView(context);
        mMessageView.setId(android.support.design.R.id.snackbar_text);
        mMessageView.setTextColor(Color.WHITE);
        mMessageView.setText(text);
        mView.addView(mMessageView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        mActionView = new Button(context);
        mActionView.setBackgroundColor(Color.TRANSPARENT);
        mActionView.setVisibility(View.GONE);
        mView.addView(mActionView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds a bar for the nearest FrameLayout at or above {@code view}. Call {@link #show()} to show
     * it.
     */
    public static Snackbar make(View view, CharSequence text, int duration) {
        FrameLayout parent = findFrameLayout(view);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No FrameLayout found at or above the given view to hold the Snackbar.");
        }
        return new Snackbar(parent, text, duration);
    }

    private static FrameLayout findFrameLayout(View view) {
        View current = view;
        // Takes the nearest FrameLayout; the library prefers a CoordinatorLayout or the window's
        // content view.
        while (current != null) {
            if (current instanceof FrameLayout) {
                return (FrameLayout) current;
            }
            ViewParent parent = current.getParent();
            current = parent instanceof View ? (View) parent : null;
        }
        return null;
    }

    /** Shows an action button; tapping it calls {@code listener} and dismisses the bar. */
    public Snackbar setAction(CharSequence text, final View.OnClickListener listener) {
        // Unlike the library, an empty text still shows the button here.
        if (text == null || listener == null) {
            mActionView.setVisibility(View.GONE);
            mActionView.setOnClickListener(null);
            return this;
        }
        mActionView.setText(text);
        mActionView.setVisibility(View.VISIBLE);
        mActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
                dismiss();
            }
        });
        return this;
    }

    /** Sets the text colour of the action button. */
    public Snackbar setActionTextColor(int color) {
        mActionView.setTextColor(color);
        return this;
    }

    /** Returns the bar's view; its message TextView has the id snackbar_text. */
    public View getView() {
        return mView;
    }

    /** Shows the bar at the bottom of its parent and schedules its removal. */
    public void show() {
        if (mView.getParent() == null) {
            mParent.addView(mView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM));
        }
        // Bars are timed separately and may overlap; the library shows one at a time.
        mHandler.removeCallbacks(mDismissRunnable);
        // Negative values, the library's LENGTH_SHORT and LENGTH_INDEFINITE, also get 2.75 seconds
        // here.
        mHandler.postDelayed(mDismissRunnable, mDuration > 0 ? mDuration : LONG_DURATION_MS);
    }

    private void dismiss() {
        mHandler.removeCallbacks(mDismissRunnable);
        ViewParent parent = mView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(mView);
        }
    }
}
