// Stand-in for com.nispok.snackbar.Snackbar (Snackbar library); the served release lacks members
// the app calls (backgroundResource, textAppearance), so this small working one stands here: a bar
// with a line of text, shown at the bottom of an activity's content for a given time.
package com.nispok.snackbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nispok.snackbar.enums.SnackbarType;

public class Snackbar extends LinearLayout {

    /** The default time a bar stays up, in ms. */
    public static final long DEFAULT_DURATION = 3500L;

    private final TextView textView;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long duration = DEFAULT_DURATION;
    private boolean animate = true;
    private boolean showing;

    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    protected Snackbar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(0xFF323232);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setMaxLines(SnackbarType.SINGLE_LINE.getMaxLines());
        addView(textView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
    }

    public static Snackbar with(Context context) {
        return new Snackbar(context);
    }

    public Snackbar text(CharSequence text) {
        textView.setText(text);
        return this;
    }

    public Snackbar text(int resId) {
        textView.setText(resId);
        return this;
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public Snackbar duration(long durationMs) {
        this.duration = durationMs;
        return this;
    }

    public long getDuration() {
        return duration;
    }

    public Snackbar backgroundResource(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    public Snackbar textAppearance(int styleResId) {
        textView.setTextAppearance(getContext(), styleResId);
        return this;
    }

    public Snackbar type(SnackbarType type) {
        textView.setMaxLines(type.getMaxLines());
        return this;
    }

    /**
     * Whether showing and dismissing are animated; this stand-in shows and hides at once either way.
     */
    public Snackbar animation(boolean animate) {
        this.animate = animate;
        return this;
    }

    public boolean isShowing() {
        return showing;
    }

    public boolean isDismissed() {
        return !showing;
    }

    /**
     * Shows the bar at the bottom of the activity's content.
     */
    public void show(Activity activity) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root == null) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        root.addView(this, lp);
        showing = true;
        if (duration > 0) {
            handler.postDelayed(dismissRunnable, duration);
        }
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (!showing) {
            return;
        }
        showing = false;
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        SnackbarManager.onDismissed(this);
    }
}
