/*
 * Extends PopupWindow so that the window's real content is a layout inflated in init, holding a
 * title text view and a frame. getContentView and setContentView read and replace only the
 * caller's view, which sits inside that frame. Every show method lets the superclass show the
 * window and then calls onShown, which notifies an OnShownListener if one is set.
 * showAtLocation(View, LOCATION) measures the popup and the target, turns the location into
 * drop-down offsets and posts the show to the target. The pending Runnable is kept in
 * _showAsDropDown so that removePostedShowAsDropDown can cancel it. Touches outside the window
 * dismiss it.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Popup base for a PopupBase with a title and content
 */
public class PopupBase extends PopupWindow {

    /** Listen for when the pop up is shown */
    public interface OnShownListener {
        public void onShown();
    }

    /** Location for an popup relative to the target */
    public enum LOCATION {
        BOTTOM_LEFT, BOTTOM_RIGHT, TOP_LEFT, TOP_RIGHT, TOP,BOTTOM
    }

    /** Title text */
    private String _title = null;

    /** The actual content */
    private View _actualContent = null;

    /** Pending runnable that shows the popup as a drop-down */
    private Runnable _showAsDropDown = null;

    /** Show events go here */
    private OnShownListener _onShownListener = null;

    public PopupBase() {
        this(null, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public PopupBase(View content) {
        this(content, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public PopupBase(View content, int width, int height) {
        this(content, width, height, false);
    }

    /**
     * init has to run before setContentView, since updateContent looks up the frame inside the
     * inflated layout that init installs.
     */
    public PopupBase(View content, int width, int height, boolean focusable) {
        super(width, height);
        setFocusable(focusable);
        init();
        setContentView(content);
    }

	/**
	 * Builds the wrapper layout but sets no inner content, so getContentView returns null until
	 * setContentView is called.
	 */
	public PopupBase(Context context) {
		this(context, null);
	}

	public PopupBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PopupBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

    @Override
    public View getContentView() {
        return _actualContent;
    }

    @Override
    public void setContentView(View contentView) {
        // Stores the view as the inner content and moves it into the wrapper's frame; the wrapper
        // itself stays the window's content.
        _actualContent = contentView;
        updateContent();
    }

    public String getTitle() {
        return _title;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        onShown();
    }

    @Override
    public void showAsDropDown (View anchor) {
        super.showAsDropDown (anchor);
        onShown();
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        onShown();
    }

	public void showAtLocation(View target, LOCATION location) {
		// Requires a non-null inner content view. Offsets are relative to the target's bottom-left
		// corner, where showAsDropDown puts the popup's top-left corner. For a 100 by 40 target
		// and a 60 by 30 popup, BOTTOM_LEFT gives (-60, 0), TOP_RIGHT gives (100, -70) and TOP
		// gives ((100 - 60) / 2, -70) = (20, -70), which centres the popup above the target.
		int xoffset = 0;
		int yoffset = 0;

        // A measure spec of 0 is UNSPECIFIED with size 0, so the popup is measured at its natural
        // size to give its measured width and height.
        getContentView().measure(0, 0);

        int targetHeight;
        int targetWidth;
        // A target with zero width and height has not been laid out yet, so it is measured
        // unconstrained instead of using its layout size.
        if (target.getWidth() == 0 && target.getHeight() == 0) {
            target.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            targetHeight = target.getMeasuredHeight();
            targetWidth = target.getMeasuredWidth();
        }
        else {
            targetHeight = target.getHeight();
            targetWidth = target.getWidth();
        }

		switch(location) {
			case BOTTOM_LEFT:
				xoffset = 0 - getContentView().getMeasuredWidth();
				break;
			case BOTTOM_RIGHT:
				xoffset = 0 + targetWidth;
				break;
			case TOP_LEFT:
				xoffset = 0 - getContentView().getMeasuredWidth();
				yoffset = 0 - targetHeight - getContentView().getMeasuredHeight();
				break;
			case TOP_RIGHT:
				xoffset = 0 + targetWidth;
				yoffset = 0 - targetHeight  - getContentView().getMeasuredHeight();
				break;
            case TOP:
                xoffset = (0 + targetWidth - getContentView().getMeasuredWidth()) / 2;
                yoffset = 0 - targetHeight  - getContentView().getMeasuredHeight();
                break;
            case BOTTOM:
                xoffset = (0 + targetWidth - getContentView().getMeasuredWidth()) / 2;
                break;
		}

		// The show is posted rather than done at once, so it runs later from the target's message
		// queue.
		postShowAsDropDown(target, xoffset, yoffset);
	}

    /**
     * A reference to the Runnable that shows the popup is kept,
     * since that Runnable may be posted for later execution; this removes
     * a still pending one from the target and clears the reference.
     */
    public void removePostedShowAsDropDown(View target) {
        if (_showAsDropDown != null) {
            target.removeCallbacks(_showAsDropDown);
            _showAsDropDown = null;
        }
    }

    private void postShowAsDropDown(final View anchor, final int xoffset, final int yoffset) {
        // The Runnable skips the show when the anchor is no longer shown. It logs any
        // RuntimeException rather than letting it reach the message loop, and it clears the field
        // after it runs, so removePostedShowAsDropDown has nothing left to cancel.
        _showAsDropDown = new Runnable() {
            @Override
            public void run() {
                try {
                    if(anchor.isShown()) {
                        showAsDropDown(anchor, xoffset, yoffset);
                    }
                }
                catch (RuntimeException e) {
                    Log.e("PopupBase", "postShowAsDropDown:", e);
                }
                _showAsDropDown = null;
            }
        };

        // View.post returns false when the Runnable could not be queued; in that case nothing is
        // pending and the reference is dropped.
        if (!anchor.post(_showAsDropDown)) {
            _showAsDropDown = null;
        }
    }

    private void onShown() {
        if (_onShownListener != null) {
            _onShownListener.onShown();
        }
    }

    private void init() {
        //Create a PopupWindow => create content in xml => update
        LayoutInflater layoutInflater =
            (LayoutInflater) ApplicationBase.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentview = layoutInflater.inflate(R.layout.popupbase, null, false);
        // super.setContentView is called directly, because the override would treat the wrapper as
        // inner content and place it in its own frame.
        super.setContentView(contentview);
        updateTitleText();

        //Set a background so that outside touches reach the touch interceptor
        setBackgroundDrawable(new BitmapDrawable());
        setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        // Only ACTION_OUTSIDE is consumed, and it dismisses the popup; every other event returns
        // false and goes on to the content.
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handled = false;

                switch(event.getAction()) {
                    case MotionEvent.ACTION_OUTSIDE:
                        dismiss();
                        handled = true;
                        break;
                }

                return handled;
            }
        });
    }

    void updateTitleText() {
        // Reads the wrapper through super.getContentView, because the override returns the inner
        // view. The title view is hidden when Util.isEmpty reports the title empty, and otherwise
        // it is shown with the title text.
        if (super.getContentView() != null) {
            TextView textview = (TextView) super.getContentView().findViewById(R.id.PopupTitle);
            if (textview != null) {
                if (Util.isEmpty(getTitle())) {
                    textview.setVisibility(View.GONE);
                }
                else {
                    textview.setVisibility(View.VISIBLE);
                    textview.setText(getTitle());
                }
            }
        }
    }

    void updateContent() {
        // Clears the frame before adding, so replacing the content drops the previous view; with
        // null content the frame is left empty.
        if (super.getContentView() != null) {
            FrameLayout contentView = (FrameLayout) super.getContentView().findViewById(R.id.PopupContent);
            if (contentView != null) {
                contentView.removeAllViews();
                if (_actualContent != null) {
                    contentView.addView(_actualContent);
                }
            }
        }
    }

}
