/*
 * Lays out a sliding menu. Child 0 is the menu and the next child is the main content; once both
 * exist, a GlassBlocker is inserted at index 1, so the content moves to index 2, where
 * getContentView looks for it. Showing the menu shifts the content right by menuWidth through its
 * left and right margins and adds a GlassSlider over the area to the right of the menu; hiding
 * resets the margins and removes it. doSlide moves the content and the slider with a drag, within
 * 0 to menuWidth, and doEndSlide snaps open or shut at half that width. The shown state is saved
 * and re-applied on the next global layout.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.libs.customviews.R;

/**
 * This class implements a side-bar layout with sliding menu.
 */
public class SliderLayout extends RelativeLayout implements InternalLayout {

	/**
	 * Id of the view that opens the menu, read from the menuButton attribute; it is 0 when the
	 * attribute is absent.
	 */
	private int menuButtonId;
    private View menuButton;

	private ILayout.OnActionListener onActionListener;

	/**
	 * Sheet added over the content while the menu is shown; null while the menu is hidden.
	 */
	private GlassSlider glassSheet;

	/**
	 * Inserted once, at child index 1, and kept at the content's position and margins.
	 */
	private GlassBlocker glassBlocker;

	/** Flag indicating whether menu is currently shown */
	boolean isMenuShown;

	/** Flag indicating whether slide to open the menu */
	boolean slideToOpen;

	/** The width of the menu when menu is open */
	private int menuWidth;

	/** Flag indicating whether need to restore the partial menu open position */
	boolean needRestore;

	public SliderLayout(Context context) {
		super(context);
        setup(null);
	}

	public SliderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        setup(attrs);
	}

	public SliderLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        setup(attrs);
	}

    public void setOnActionListener(ILayout.OnActionListener listener) {
        onActionListener = listener;
    }

	private void setup(AttributeSet attrs) {
		// Attributes are read from the Sidebar styleable. An unset menuWidth falls back to the
		// SliderLayout_defaultMenuWidth dimension, and the TypedArray is recycled once it has been
		// read.
		TypedArray a = getContext()
				.obtainStyledAttributes(attrs, R.styleable.Sidebar);
		menuButtonId = a.getResourceId(R.styleable.Sidebar_menuButton, 0);
        menuWidth = a.getDimensionPixelSize(R.styleable.Sidebar_menuWidth,
                                            Math.round(calculateDefaultMenuWidth()));
		slideToOpen = a.getBoolean(R.styleable.Sidebar_slideToOpen, false);
		a.recycle();

        /*
         * Set up the menu and insert the glass blocker on each global layout,
         * once the children are available.
         */
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener fires on every layout pass, so each step is either repeated or guarded. The
        // button listener is re-attached to whatever view has the id, the menu margin tracks the
        // current width, and the blocker is inserted only once.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setupMenuButtonClickListener();
                setRightMarginToMenu();
                insertGlassBlocker();
                // A restored open menu is re-applied without notifying or animating, and
                // needRestore is cleared so that later layouts do not repeat it.
                if (isMenuShown && needRestore) {
                    doShowMenu(false, false /* dragged */, false /* animate */);
                    needRestore = false;
                }
            }
        });
	}

    private float calculateDefaultMenuWidth(){
        final Resources res = getResources();
        return res.getDimensionPixelSize(R.dimen.SliderLayout_defaultMenuWidth);
    }

    /**
     * Set up on-click listener for the open-menu button.
     */
    void setupMenuButtonClickListener() {
        menuButton = findViewById(menuButtonId);
        if (menuButton != null) {
            menuButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuButtonClick();
                }
            });
        }
    }

	/**
	 * Set the menu right margin and width.
	 */
	void setRightMarginToMenu() {
		// Fewer than two children means the menu and the content are not both present yet.
		if (getChildCount() < 2)
		    return;

	    View menu = getChildAt(0);
	    RelativeLayout.LayoutParams lp =
	            (RelativeLayout.LayoutParams) menu.getLayoutParams();
	    // The right margin leaves the menu exactly menuWidth wide; for a 720 px layout and a 500
	    // px menu it is 220.
	    int rightMargin = this.getWidth() - menuWidth;
	    // Params are set only when they change, since setLayoutParams requests another layout and
	    // this runs from the global layout listener.
	    if (lp.rightMargin != rightMargin) {
	        lp.rightMargin = rightMargin;
	        menu.setLayoutParams(lp);
	    }
	}

	/**
	 * Putting a glass sheet, also known as GlassBlocker, covering up the entire
	 * main content view. It is inserted once, when exactly the menu and the
	 * content view are present.
	 */
	void insertGlassBlocker() {
		// getContentView and the show, hide and slide methods depend on this insertion, because
		// they read child 2 and change the blocker's params.
		if (glassBlocker == null && getChildCount() == 2) {
			glassBlocker = new GlassBlocker(getContext(), this, slideToOpen);
			// The blocker takes the content's layout params so that it covers the same area.
			glassBlocker.setLayoutParams(getChildAt(1).getLayoutParams());
	        addView(glassBlocker, 1);
		}
	}

    /**
     * Call back after menu button has been clicked.
     */
    protected void onMenuButtonClick() {
        showMenu();
    }

    /**
     * Shows the menu.
     */
    public void showMenu() {
        doShowMenu(true, false /* dragged */, true /* animate */);
    }

    /**
     * Internal utility function to show the menu.
     */
    private void doShowMenu(boolean notify, boolean dragged, boolean animation) {
        // notify controls whether onSidebarShown is called, dragged is passed on to it, and
        // animation controls only the content slide. Any previous sheet is removed first, so only
        // one sheet is ever present.
        isMenuShown = true;

        if (glassSheet != null) {
            removeView(glassSheet);
        }

        View content = getContentView();
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) content.getLayoutParams();
        // diff is how far the content still has to move. With a 500 px menu it is 500 from the
        // closed state and 200 after a drag to 300. Lowering the right margin by the same amount
        // shifts the content rather than narrowing it.
        int diff = menuWidth - lp.leftMargin;
        if (diff > 0) {
            lp.leftMargin += diff;
            lp.rightMargin -= diff;
            content.setLayoutParams(lp);
            glassBlocker.setLayoutParams(lp);

            if (animation) {
                // The layout already holds the final position, so the animation starts drawing
                // diff pixels to the left and slides into place over 400 ms.
                TranslateAnimation ta1 = new TranslateAnimation(-diff, 0, 0, 0);
                ta1.setInterpolator(new DecelerateInterpolator());
                ta1.setDuration(400);
                content.startAnimation(ta1);
            }
        }

        glassSheet = new GlassSlider(getContext(), this);
        RelativeLayout.LayoutParams lp1 =
                new RelativeLayout.LayoutParams(getWidth() - menuWidth, getHeight());
        lp1.leftMargin = menuWidth;
        addView(glassSheet, lp1);

        if (notify && onActionListener != null) {
            onActionListener.onSidebarShown(this, dragged);
        }
    }

    /**
     * Hides the menu.
     */
    @Override
    public void hideMenu() {
        doHideMenu(true, false /* dragged */);
    }

    /**
     * Internal utility function to hide the menu.
     */
    private void doHideMenu(boolean notify, boolean dragged) {
        // notify controls whether onSidebarHidden is called, and dragged is passed on to it.
        isMenuShown = false;

        if (glassSheet != null) {
            removeView(glassSheet);
            glassSheet = null;
        }

        View content = getContentView();
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) content.getLayoutParams();

        int diff = lp.leftMargin;
        if (diff > 0) {
            lp.leftMargin = 0;
            lp.rightMargin = 0;
            content.setLayoutParams(lp);
            glassBlocker.setLayoutParams(lp);

            // The content is drawn from its old offset of diff pixels and slides left to 0; unlike
            // showing, this slide is always animated.
            TranslateAnimation ta1 = new TranslateAnimation(diff, 0, 0, 0);
            ta1.setInterpolator(new DecelerateInterpolator());
            ta1.setDuration(400);
            content.startAnimation(ta1);
        }

        if (notify && onActionListener != null) {
            onActionListener.onSidebarHidden(this, dragged);
        }
    }

	/**
	 * Handle a sliding motion.
	 *
	 * @param dx
	 *            The delta x on the motion.
	 */
	@Override
	public void doSlide(int dx) {
	    View content = getContentView();
	    RelativeLayout.LayoutParams lp =
	            (RelativeLayout.LayoutParams) content.getLayoutParams();
	    // A positive dx moves the content right. The left margin is clamped to the range 0 to
	    // menuWidth and mirrored in the right margin. For example, with a 500 px menu, a margin of
	    // 450 plus a dx of 100 stops at 500, with a right margin of -500.
	    lp.leftMargin += dx;
	    lp.leftMargin = Math.max(0, Math.min(lp.leftMargin, menuWidth));
	    lp.rightMargin = -lp.leftMargin;
	    content.setLayoutParams(lp);
        glassBlocker.setLayoutParams(lp);

	    if (glassSheet != null) {
	        // The sheet moves by the same dx within the same range, and its right margin takes the
	        // rest of menuWidth. For example, a sheet moved from 500 by -100 ends with margins of
	        // 400 and 100.
	        lp = (RelativeLayout.LayoutParams)glassSheet.getLayoutParams();
	        lp.leftMargin += dx;
	        lp.leftMargin = Math.max(0, Math.min(lp.leftMargin, menuWidth));
	        lp.rightMargin = menuWidth - lp.leftMargin;
	        glassSheet.setLayoutParams(lp);
	    }
	}

	/**
     * End the sliding motion and decide whether to open or close the sidbar
     * menu.
     */
    @Override
    public void doEndSlide() {
        boolean toOpen = false;
        View content = getContentView();
        RelativeLayout.LayoutParams lp =
                (RelativeLayout.LayoutParams) content.getLayoutParams();
        // The menu opens when the content is past half the menu width: with a 500 px menu, a left
        // margin of 251 opens it and 250 closes it.
        if (lp.leftMargin > (menuWidth / 2f)) {
            toOpen = true;
        }

        // The listener is notified only when the state changes; snapping back to the state already
        // held ends the motion silently.
        if (toOpen) {
            if (isMenuShown) {
                doShowMenu(false, true /* dragged */, true /* animate */);
            } else {
                doShowMenu(true, true /* dragged */, true /* animate */);
            }
        } else {
            if (isMenuShown) {
                doHideMenu(true, true /* dragged */);
            } else {
                doHideMenu(false, true /* dragged */);
            }
        }
    }

    private View getContentView() {
        // Index 2 holds the content only after insertGlassBlocker has put the blocker at index 1.
        return getChildAt(2);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // Only the shown flag is saved, wrapped around the superclass state.
        SavedState ss = new SavedState(superState);
        ss.menuShown = isMenuShown;
        return ss;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State that this class did not write goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState)state;

        super.onRestoreInstanceState(ss.getSuperState());

        // Positioning is deferred to the next global layout through needRestore; a saved closed
        // state leaves isMenuShown as it is.
        if (ss.menuShown) {
            isMenuShown = true;
            needRestore = true;
        }
    }

    public static class SavedState extends BaseSavedState {
        private boolean menuShown;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The flag is written as a one-element boolean array and read back the same way, after
            // super(in), in the Parcel constructor.
            out.writeBooleanArray(new boolean[] { menuShown });
        }

        SavedState(Parcel in) {
            super(in);

            boolean[] b = new boolean[1];
            in.readBooleanArray(b);
            menuShown = b[0];
        }

        /**
         * Parcelable requires this CREATOR field to rebuild saved states from a Parcel.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }
         };
     }
}
