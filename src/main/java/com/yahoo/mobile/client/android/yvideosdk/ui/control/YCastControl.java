package com.yahoo.mobile.client.android.yvideosdk.ui.control;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yahoo.mobile.client.android.yvideosdk.R;

/**
 * Chrome slot for the cast button. The button view is supplied by the host through setIcon(); the
 * control is shown only while there is one.
 */
public class YCastControl extends YPlaybackControl<FrameLayout> {
    private View mIcon;

    public YCastControl(Listener listener) {
        super(listener);
        super.setShowing(false);
    }

    @NonNull
    @Override
    FrameLayout inflateView(@NonNull ViewGroup container) {
        FrameLayout frame = new FrameLayout(container.getContext());
        frame.setId(R.id.yahoo_videosdk_chrome_cast);
        frame.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        attachIcon(frame);
        return frame;
    }

    /** Sets (or, with null, removes) the cast button shown in this slot. */
    public void setIcon(View icon) {
        if (mIcon == icon) {
            return;
        }
        FrameLayout frame = getView();
        if (frame != null && mIcon != null) {
            frame.removeView(mIcon);
        }
        mIcon = icon;
        if (frame != null) {
            attachIcon(frame);
        }
        super.setShowing(icon != null);
    }

    private void attachIcon(FrameLayout frame) {
        if (mIcon == null) {
            return;
        }
        if (mIcon.getParent() instanceof ViewGroup && mIcon.getParent() != frame) {
            ((ViewGroup) mIcon.getParent()).removeView(mIcon);
        }
        if (mIcon.getParent() == null) {
            frame.addView(mIcon);
        }
    }

    @Override
    public void setShowing(boolean showing) {
        super.setShowing(showing && mIcon != null);
    }
}
