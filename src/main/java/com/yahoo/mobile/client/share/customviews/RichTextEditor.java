/*
 * Connects one RichEditText, found by id inside a root view, to a formatting toolbar and its
 * popups, and keeps the toolbar's buttons, popups and the text area in step. Bold, italic,
 * underline, color and smiley buttons send their clicks to the text area itself. Size, color,
 * smiley, font and SMS toggles send their check changes to onCheckedChanged here, which opens a
 * popup and passes the picked value back to the text area. Every constructor ends in the one that
 * caches the activity, root view and options and then calls initializeLayout, so the views must
 * exist before construction. Toolbar slide animations run only after initAnimations, and focus
 * changes on the text area show or hide the toolbar unless a registered focus listener consumes
 * them.
 */
package com.yahoo.mobile.client.share.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewSwitcher;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.activity.FileExplorerActivity;
import com.yahoo.mobile.client.share.customviews.units.TextColor;
import com.yahoo.mobile.client.share.customviews.units.TextSize;
import com.yahoo.mobile.client.share.emoticons.SmileySpec;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.AndroidUtil;

/**
 * This class encapsulates the rich text editing features such as font style,
 * color and size of text
 */
public class RichTextEditor implements View.OnClickListener,
        View.OnFocusChangeListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener {

    // ==============================================================================================
    // GLOBALS
    // ==============================================================================================

    public static final String TAG = "RichTextEditor"; 

    public static final String ACTION_TRACK = "com.yahoo.mobile.android.TRACK.PhotoOperationsDialog";

    /**
     * HideButtonsWhenNotFocused makes the toolbar follow the text area's focus in onFocusChange;
     * AlwaysShowButtons shows it at construction and keeps showing it on every focus change.
     */
    public enum TextFormatVisibilityBehavior {
        HideButtonsWhenNotFocused, AlwaysShowButtons
    }

    /**
     * Consulted only for focus changes whose view id equals the text area id, and before any
     * default handling, so the implementer sees the raw focus state first.
     */
    public interface OnFocusRichEditTextListener {
        // if the return boolean of the method is true, the old default behavior of RichEditText is stopped.
        boolean onFocusRichTextEditor(View pView, boolean pFocused);
    }
    
    /**
     * 
     * This interface is used to setup the background drawable resources for many of the Rich Text editing buttons.
     * 
     * When this interface is used and active, it takes the place of setting the compound
     * button drawables normally done in the RichTextEditor class. The button anchors are sent to this
     * interface in the corresponding handle, so that the implementing class will know which button is being
     * set up.
     * 
     * If the implementing class is set and ready to override the buttons, then the providerIsActive method
     * should return true inside the implementing class. The RichTextEditor class will use the button reference,
     * on call to these handles, to override the defaults.
     */
    public interface IRichTextEditButtonBackgroundProvider {
        /**
         * Checked each time a text size is picked and each time the color popup is shown; while it
         * returns false, the built-in glyph drawables and generated color selectors are used
         * instead.
         */
        boolean providerIsActive();
        
        /**
         * The provider is also handed to TextSizePopup.newInstance; within this class, only the
         * three ToggleButton setters below, providerIsActive and getGlyphbarButtonBackground are
         * called.
         */
        void setSmallTextSizePopupBackground(ImageButton anchor);
        void setMediumTextSizePopupBackground(ImageButton anchor);
        void setLargeTextSizePopupBackground(ImageButton anchor);
        
        /**
         * Called with mTextSizeButton after a size is picked, the one matching Small, Medium or
         * Large, in place of setting a built-in font-size glyph.
         */
        void setSmallTextSizeBackground(ToggleButton anchor);
        void setMediumTextSizeBackground(ToggleButton anchor);
        void setLargeTextSizeBackground(ToggleButton anchor);
        
        /**
         * When non-null and the provider is active, it is fetched again for each of the ten color
         * palette cells; returning null falls back to a per-color selector.
         */
        Drawable getGlyphbarButtonBackground();
    }

    // objects from activity
    private Activity mActivity;

    // objects from activity that have been cached by constructor
    private Context mAppContext;
    /**
     * Every toolbar view and the text area are looked up by id under this view; the convenience
     * constructors pass the activity's content frame.
     */
    private View mRootView;

    /**
     * Created lazily on the first check and then reused; the smiley popup, by contrast, is rebuilt
     * on each check and nulled on dismiss.
     */
    private TextSizePopup mTextSizePopup;
    private PopupBase mSmileyPopup;
    private PopupBase mTextColorPopup;

    /**
     * Besides being edited, this view is the click listener for the bold, italic, underline, color
     * and smiley buttons.
     */
    private RichEditText mTextArea;
    /**
     * Both stay null until initAnimations runs; until then setToolbarVisibility switches
     * visibility at once, without sliding.
     */
    private Animation mSlideToolbarOutAnimation;
    private Animation mSlideToolbarInAnimation;

    private LinearLayout mTextToolbar;
    /**
     * Child 0 is shown by default and on focus changes; child 1 is shown while the font toggle is
     * checked.
     */
    private ViewSwitcher mTextOptionSwitcher;

    //Glyph TextSize Toggle Button
    private ToggleButton mTextSizeButton;

    //Glyph Color Picker Toggle Button
    private ToggleButton mColorButton;
    private TextColor mDefaultTextColor = TextColor.Black; 
    /**
     * Color whose glyph the color button shows; it round-trips as a hex int through
     * getColorButtonDrawableViewId and setColorButtonDrawableViewId.
     */
    private TextColor mColorButtonDrawableColor = mDefaultTextColor;

    //FontType Picker Toggle Button
    private ToggleButton mTextFontButton;
    
    private ToggleButton mBoldButton;
    private ToggleButton mItalicButton;
    private ToggleButton mUnderlineButton;
    private ToggleButton mSmileyButton;

    private Button mAttachButton;
    private ToggleButton mSMSButton;
    private Button mCloseEditButton;
    private TextView mSMSCounter;
    private Button mBuzzButton;
    /**
     * Field default only; the main constructor always overwrites it with the caller's choice.
     */
    private TextFormatVisibilityBehavior mTextFormatVisibilityBehavior = TextFormatVisibilityBehavior.HideButtonsWhenNotFocused;

    //Listener to help in override of default Focus behavior of Rich Text Edit Text
    //But it will not do so unless the onFocusRichTextEditorListener returns 'true'.
    private OnFocusRichEditTextListener mRichEditTextFocusCallBack;
    
    /**
     * Compared against the view id in onFocusChange to tell text-area focus events apart.
     */
    private int mTextAreaRsrcId;

    /**
     * Anchor position for the text size and color popups; the smiley popup uses the separate field
     * below.
     */
    private PopupBase.LOCATION mPopupLocation;
    private PopupBase.LOCATION mPopupLocationSmilies;
    
    private IRichTextEditButtonBackgroundProvider mRichTextEditButtonBackgroundProvider;
    
    /**
     * Non-null only when the Fragment constructor was used; then the attach result is requested
     * through the fragment.
     */
    private Fragment mFragment = null;
    
    /**
     * False by default; setTextFormatButtonVisibility touches the font button only while this is
     * true.
     */
    private boolean mUseFontSubMenu;

    // ==============================================================================================
    // PUBLIC
    // ==============================================================================================

    public RichTextEditor() {
    }

    /**
     * @param pActivity an Activity object for the class to injest.
     * @param pRootView the RootView passed in here must be the View that contains the text area
     * @param pTextAreaResId the RichEditText is the object that actually does the label swapping to the ImageSpan
     *          so this resource is required
     * @param pBehavior visibility behavior of the text format buttons.
     * @param pRichTextEditButtonBackgroundProvider for setting the background drawables for all the Rich Text buttons.
     */
    public RichTextEditor(Activity pActivity, View pRootView, int pTextAreaResId,
            TextFormatVisibilityBehavior pBehavior, IRichTextEditButtonBackgroundProvider pRichTextEditButtonBackgroundProvider) {
        // The application context serves resources, strings, animations and popup creation;
        // pActivity must be non-null because it is dereferenced here.
        mAppContext = pActivity.getApplicationContext();
        mActivity = pActivity;
        mRootView = pRootView;
        mTextAreaRsrcId = pTextAreaResId;
        mTextFormatVisibilityBehavior = pBehavior;
        // Default anchors: text size and color popups open at TOP and smileys at TOP_RIGHT, until
        // the setters change them.
        mPopupLocation = PopupBase.LOCATION.TOP;
        mPopupLocationSmilies = PopupBase.LOCATION.TOP_RIGHT;
        mRichTextEditButtonBackgroundProvider = pRichTextEditButtonBackgroundProvider;

        // Must run after every field above is set, because it reads the root view, text area id,
        // behavior and provider.
        initializeLayout();
    }

    /**
     * This constructor must be used if a RichEditText is used within a Fragment.
     * @param pFragment a Fragment object for the class to injest.
     * @param pTextAreaResId the RichEditText is the object that actually does the label swapping to the ImageSpan
     *          so this resource is required
     * @param pBehavior visibility behavior of the text format buttons.
     */
    public RichTextEditor(android.support.v4.app.Fragment pFragment, View pRootView, int pTextAreaResId,
            TextFormatVisibilityBehavior pBehavior, IRichTextEditButtonBackgroundProvider pRichTextEditButtonBackgroundProvider) {
        // The fragment must already be attached, since the delegated constructor dereferences
        // getActivity(). mFragment is set only after initializeLayout ran, which is fine because
        // it is read only on an attach click.
        this(pFragment.getActivity(), pRootView, pTextAreaResId, pBehavior, pRichTextEditButtonBackgroundProvider);
        mFragment = pFragment;
    }
    
    public RichTextEditor(Activity pActivity, int pTextAreaResId) {
        // Uses hide-when-unfocused behavior and no background provider.
        this(pActivity, pTextAreaResId, TextFormatVisibilityBehavior.HideButtonsWhenNotFocused);
    }

    public RichTextEditor(Activity pActivity, int pTextAreaResId, TextFormatVisibilityBehavior pBehavior) {
        this(pActivity, pTextAreaResId, pBehavior, null);
    }
     
    public RichTextEditor(Activity pActivity, int pTextAreaResId,
            TextFormatVisibilityBehavior pBehavior, IRichTextEditButtonBackgroundProvider pRichTextEditButtonBackgroundProvider) {
        // Uses the activity's android.R.id.content frame as root, so setContentView must already
        // have run or the text area lookup fails.
        this(pActivity, pActivity.getWindow().getDecorView().findViewById(android.R.id.content), pTextAreaResId, pBehavior, pRichTextEditButtonBackgroundProvider);
    }

    private void initializeLayout() {
        // Throws if the id is missing or is not a RichEditText, because the result is cast and
        // used at once.
        mTextArea = (RichEditText)mRootView.findViewById(mTextAreaRsrcId);
        // Gives the text area a back-reference to this editor.
        mTextArea.setRichTextEditor(RichTextEditor.this);
        // Touches on the text area reach onTouch below, which forwards coordinates to the text
        // area.
        mTextArea.setOnTouchListener(this);

        // The baseline is the text area's current size in pixels, truncated and clamped to at
        // least 10 so that Small stays positive. For example, 14.7 px gives 14, so Small 9, Medium
        // 14, Large 19, while 8 px is raised to 10, giving 5, 10, 15.
        int lBaseLineSize = (int)mTextArea.getTextSize();
        //minimum base line size
        if (lBaseLineSize <= 10) {
            lBaseLineSize = 10;
        }

        //predefines TextSize small
        TextSize.Small.setTextSize(lBaseLineSize - 5);
        // HTML sizes are fixed at 10, 16 and 24 regardless of the pixel baseline.
        TextSize.Small.setHtmlTextSize(10);

        //predefines TextSize medium
        TextSize.Medium.setTextSize(lBaseLineSize);
        TextSize.Medium.setHtmlTextSize(16);

        //predefines TextSize large
        TextSize.Large.setTextSize(lBaseLineSize + 5);
        TextSize.Large.setHtmlTextSize(24);

        //predefines selectable TextColors
        TextColor.setColorDataFromResource(mAppContext);

        // All of these ids must exist in the root layout, because each found view is used without
        // a null check.
        mTextToolbar = (LinearLayout)mRootView.findViewById(R.id.EditTextOperations);
        mTextOptionSwitcher = (ViewSwitcher)mRootView.findViewById(R.id.Edit_TextMenuSwitcher);
        mTextFontButton = (ToggleButton)mRootView.findViewById(R.id.Edit_Button_Font);
        mSMSButton = (ToggleButton)mRootView.findViewById(R.id.Edit_Button_SMS);
        mCloseEditButton = (Button)mRootView.findViewById(R.id.Edit_Button_Close);
        mSMSCounter = (TextView)mRootView.findViewById(R.id.Edit_TextView_SMSCounter);

        mAttachButton = (Button)mRootView.findViewById(R.id.Edit_Button_SendFile);
        // Attach clicks are handled in onClick, which launches the file picker.
        mAttachButton.setOnClickListener(this);

        mBoldButton = (ToggleButton)mRootView.findViewById(R.id.Edit_Button_TextBold);
        // For bold, italic and underline, the text area gets the click id and the button reference
        // and handles the click itself; this class gets no event for them.
        mTextArea.setBoldClickId(R.id.Edit_Button_TextBold);
        mBoldButton.setOnClickListener(mTextArea);
        mTextArea.setBoldButton(mBoldButton);

        mItalicButton = (ToggleButton)mRootView.findViewById(R.id.Edit_Button_TextItalic);
        mTextArea.setItalicClickId(R.id.Edit_Button_TextItalic);
        mItalicButton.setOnClickListener(mTextArea);
        mTextArea.setItalicButton(mItalicButton);

        mUnderlineButton = (ToggleButton)mRootView
                .findViewById(R.id.Edit_Button_TextUnderline);
        mTextArea.setUnderlineClickId(R.id.Edit_Button_TextUnderline);
        mUnderlineButton.setOnClickListener(mTextArea);
        mTextArea.setUnderlineButton(mUnderlineButton);

        mColorButton = (ToggleButton)mRootView.findViewById(R.id.Edit_Button_TextColor);
        mColorButton.setOnClickListener(mTextArea);
        // The color button has two listeners: the text area receives the click, and
        // onCheckedChanged here opens or dismisses the color popup.
        mColorButton.setOnCheckedChangeListener(this);
        // Describes the default color for accessibility; it is refreshed whenever a color is
        // picked or restored.
        mColorButton.setContentDescription(mAppContext.getString(R.string.accessibility_text_color,
                mDefaultTextColor.getColorDescriptionResourceId(mAppContext)));

        mSmileyButton = (ToggleButton)mRootView.findViewById(R.id.Edit_Button_Smiley);
        mSmileyButton.setOnClickListener(mTextArea);
        mSmileyButton.setOnCheckedChangeListener(this);

        mTextSizeButton = (ToggleButton)mRootView.findViewById(R.id.Edit_Button_TextSize);

        // The size button has only a check listener, so all of its handling happens in
        // onCheckedChanged.
        mTextSizeButton.setOnCheckedChangeListener(this);

        // Focus changes drive toolbar visibility in onFocusChange.
        mTextArea.setOnFocusChangeListener(this);
        mTextFontButton.setOnCheckedChangeListener(this);
        mCloseEditButton.setOnClickListener(this);

        mSMSButton.setOnCheckedChangeListener(this);

        mBuzzButton = (Button) mRootView.findViewById(R.id.Edit_Button_Buzz);
        mBuzzButton.setOnClickListener(this);

        // Animations are still null during construction, so this sets the initial state
        // immediately: visible for AlwaysShowButtons, otherwise gone.
        setToolbarVisibility(TextFormatVisibilityBehavior.AlwaysShowButtons == mTextFormatVisibilityBehavior ?
                View.VISIBLE : View.GONE);
    }

    public Activity getActivity() {
        return mActivity;
    }

    /**
     * The height is in pixels and needs existing layout params, so the text area must already sit
     * in a parent layout.
     */
    public void setLayoutHeight(int pHeight) {
        ViewGroup.LayoutParams lLayoutParams = mTextArea.getLayoutParams();
        lLayoutParams.height = pHeight;
        mTextArea.setLayoutParams(lLayoutParams);
    }

    /**
     * By default, this is off - text format button will not be shown.
     * @param pUseFontSubMenu true if using font sub menu, false otherwise
     */
    public void setUseFontSubMenu(final boolean pUseFontSubMenu) {
        // Passing false hides the font button at once. Passing true does not show it; it appears
        // the next time setTextFormatButtonVisibility runs with VISIBLE.
        this.mUseFontSubMenu = pUseFontSubMenu;
        if (!mUseFontSubMenu) {
            mTextFontButton.setVisibility(View.GONE);
        }
    }

    public boolean isShowing() {
        // Only VISIBLE counts, so during a slide-in, while the toolbar is INVISIBLE, this returns
        // false.
        return mTextToolbar.getVisibility() == View.VISIBLE;
    }

    public void setToolbarVisibility(final int pVisibility) {

        // Does nothing when the toolbar already has the requested visibility. A VISIBLE request
        // during a slide-in still differs from INVISIBLE, so it starts the animation again.
        if (mTextToolbar.getVisibility() != pVisibility) {
            // Slide-in: buttons are shown first and the toolbar is held INVISIBLE while animating,
            // and the end listener sets VISIBLE.
            if (pVisibility == View.VISIBLE && mSlideToolbarInAnimation != null) {
                setTextFormatButtonVisibility(View.VISIBLE);
                mTextToolbar.setVisibility(View.INVISIBLE);
                mTextToolbar.startAnimation(mSlideToolbarInAnimation);
            } else if (pVisibility == View.GONE && mSlideToolbarOutAnimation != null) {
                // Slide-out: visibility stays unchanged until the animation's end listener sets
                // GONE, and the format buttons are not hidden on this path.
                mTextToolbar.startAnimation(mSlideToolbarOutAnimation);
            } else {
                // Used for INVISIBLE, or when animations are not initialized; the toolbar and
                // format buttons switch immediately.
                setTextFormatButtonVisibility(pVisibility);
                mTextToolbar.setVisibility(pVisibility);
            }
        }
    }

    public void setOnFocusRichEditTextListener(OnFocusRichEditTextListener listener) {
        mRichEditTextFocusCallBack = listener;
    }

    public void setPopupLocation(final PopupBase.LOCATION pPopupLocation) {
        mPopupLocation = pPopupLocation;
    }

    public void setPopupLocationSmilies(final PopupBase.LOCATION pPopupLocation) {
        mPopupLocationSmilies = pPopupLocation;
    }

    /**
     *
     * Initialize animations for toolbar in/out
     */
    public void initAnimations() {


        // Attached to the slide-out animation so the toolbar becomes GONE only after it has
        // visibly left.
        final Animation.AnimationListener lMakeToolbarGone = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation arg0) {
                if (Log.sLogLevel <= android.util.Log.DEBUG) {
                    Log.d(TAG, "onAnimationEnd - toolbarGone");
                }
                mTextToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // Attached to the slide-in animation, finishing the INVISIBLE-to-VISIBLE step begun in
        // setToolbarVisibility.
        final Animation.AnimationListener lMakeToolbarVisible = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (Log.sLogLevel <= android.util.Log.DEBUG) {
                    Log.d(TAG, "onAnimationStart - toolbarVisible");
                }
                mTextToolbar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };

        // Both animations load with the application context; calling initAnimations again replaces
        // them and their listeners.
        mSlideToolbarOutAnimation = AnimationUtils
                .loadAnimation(mAppContext, R.anim.out_to_top);
        mSlideToolbarOutAnimation.setAnimationListener(lMakeToolbarGone);

        mSlideToolbarInAnimation = AnimationUtils.loadAnimation(mAppContext, R.anim.in_from_top);
        mSlideToolbarInAnimation.setAnimationListener(lMakeToolbarVisible);
    }

    @Override
    public void onClick(final View v) {
        // Only the close, attach and buzz buttons register this class as click listener, so only
        // those ids are handled.
        int lId = v.getId();
        if (lId == R.id.Edit_Button_Close) {
            // Unchecking the font toggle fires onCheckedChanged, which switches back to the first
            // option panel with animation.
            mTextFontButton.setChecked(false);
        }
        else if (lId == R.id.Edit_Button_SendFile) {
            Intent lIntent = new Intent(mAppContext, FileExplorerActivity.class);
            if (mFragment != null) {
                // With a fragment, the result is delivered to the fragment's onActivityResult
                // rather than the activity's; both paths use the same request code 221.
                mFragment.startActivityForResult(lIntent, 221);
            } else {
                mActivity.startActivityForResult(lIntent, 221);
            }
        }
        else if (lId == R.id.Edit_Button_Buzz) {
            // A public hook with an empty body here, so subclasses can react to buzz clicks.
            onBuzzButtonClicked();
        }
    }

    private void setColorButtonColor(final TextColor pTextColor) {
        // The color's glyph replaces the button's top drawable, and unchecking below fires
        // onCheckedChanged, which dismisses the color popup.
        mColorButton.setCompoundDrawablesWithIntrinsicBounds(0, pTextColor.getColorGlyph(), 0, 0);
        mColorButtonDrawableColor = pTextColor;

        //Reset color button to again allow pressing.
        mColorButton.setChecked(false);
    }

    /**
     * Returns the hex value of the color currently shown on the color button.
     */
    public int getColorButtonDrawableViewId() {
        // Returns the color's hex int, not a view id; pair it with setColorButtonDrawableViewId to
        // persist and restore.
        return mColorButtonDrawableColor.getColorHex();
    }

    /**
     * Restores the color of the color text editor button from its hex value,
     * e.g. after an activity state restore.
     */
    public void setColorButtonDrawableViewId(final int colorHex) {
        // Only the stored color and content description change here; the glyph and text area color
        // update when notifyRestoreState is called.
        mColorButtonDrawableColor = TextColor.getColorFromHex(colorHex);
        mColorButton.setContentDescription(mAppContext.getString(R.string.accessibility_text_color,
                mColorButtonDrawableColor.getColorDescriptionResourceId(mAppContext)));
    }

    /**
     * Applies all required state changes that are normally applied during the
     * state restore process.
     */
    public void notifyRestoreState() {
        // Redraws the glyph, unchecking the button, and sends the restored color to the text
        // area's selection.
        setColorButtonColor(mColorButtonDrawableColor);
        mTextArea.setSelectedTextColor(mColorButtonDrawableColor.getColorHex());
    }

    @Override
    public void onFocusChange(View v, boolean pHasFocus) {
        int lId = v.getId();
        // Only the text area registers this listener, but the id check keeps other views out.
        if (lId == mTextAreaRsrcId) {
            if (mRichEditTextFocusCallBack != null) {
                boolean lEventConsumed = mRichEditTextFocusCallBack.onFocusRichTextEditor(v,
                        pHasFocus);
                // When the listener returns true, the font toggle, switcher and toolbar visibility
                // are all left untouched.
                if (lEventConsumed) {
                    return;
                }
            }
            // If the font toggle was checked, this fires onCheckedChanged and sets animations;
            // clearing them right after and resetting child 0 below makes the switch back instant.
            mTextFontButton.setChecked(false);
            mTextOptionSwitcher.setInAnimation(null);
            mTextOptionSwitcher.setOutAnimation(null);

            // AlwaysShowButtons keeps the toolbar shown on both focus gain and loss; otherwise it
            // follows pHasFocus.
            if (TextFormatVisibilityBehavior.AlwaysShowButtons == mTextFormatVisibilityBehavior ||
                    pHasFocus) {
                setToolbarVisibility(View.VISIBLE);
            } else {
                setToolbarVisibility(View.GONE);
            }

            mTextOptionSwitcher.setDisplayedChild(0);
        }
    }

    private void setTextFormatButtonVisibility(int vis){
        // The font button is left alone unless the sub menu is enabled, so a hidden font button
        // stays hidden.
        if(mUseFontSubMenu)
            mTextFontButton.setVisibility(vis);
        mSmileyButton.setVisibility(vis);
        mAttachButton.setVisibility(vis);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int lId = buttonView.getId();
        // Checked shows child 1, sliding in from the bottom while child 0 leaves to the top;
        // unchecked reverses both directions.
        if (lId == R.id.Edit_Button_Font) {
            if (isChecked) {
                mTextOptionSwitcher.setInAnimation(AnimationUtils.loadAnimation(mAppContext,
                        R.anim.in_from_bottom));
                mTextOptionSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mAppContext,
                        R.anim.out_to_top));
                mTextOptionSwitcher.setDisplayedChild(1);
            } else {
                mTextOptionSwitcher.setInAnimation(AnimationUtils.loadAnimation(mAppContext,
                        R.anim.in_from_top));
                mTextOptionSwitcher.setOutAnimation(AnimationUtils.loadAnimation(mAppContext,
                        R.anim.out_to_bottom));
                mTextOptionSwitcher.setDisplayedChild(0);
            }
        }
        else if (lId == R.id.Edit_Button_Smiley) {
            if (isChecked) {
                // A new popup is created on every check; the dismiss listener nulls the field, so
                // nothing is reused between openings.
                mSmileyPopup = SmileyPickerPopup.newInstance(mAppContext,
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false,
                        new SmileyPickerPopup.SmileyPickerPopupListener() {
                            @Override
                            public void onSmileyPicked(final SmileySpec smiley) {
                                // Unchecking first fires onCheckedChanged, which dismisses the
                                // popup and nulls the field through the dismiss listener; then the
                                // smiley goes into the text.
                                mSmileyButton.setChecked(false);
                                mTextArea.insertSmiley(smiley);
                            }
                        },
                        new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                // Also runs on outside dismissals, keeping the toggle unchecked so
                                // the next check opens a fresh popup.
                                mSmileyButton.setChecked(false);
                                if (mSmileyPopup != null) {
                                    mSmileyPopup.removePostedShowAsDropDown(mSmileyButton);
                                    mSmileyPopup = null;
                                }
                            }
                        });
                mSmileyPopup.showAtLocation(mSmileyButton, mPopupLocationSmilies);
            }
            else if (mSmileyPopup != null) {
                mSmileyPopup.dismiss();
            }
        }
        else if (lId == R.id.Edit_Button_TextSize) {
            if (isChecked) {
                // Created once, and its listeners then capture this editor for the popup's
                // lifetime.
                if (mTextSizePopup == null) {
                    mTextSizePopup = TextSizePopup.newInstance(mAppContext,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false, mRichTextEditButtonBackgroundProvider,
                            new TextSizePopup.TextSizePopupListener() {

                                @Override
                                public void onTextSizePicked(final TextSize pickedSize) {
                                    // An active provider sets the button background for the picked
                                    // size; otherwise the matching built-in font-size glyph
                                    // becomes the top drawable.
                                    if(mRichTextEditButtonBackgroundProvider != null && mRichTextEditButtonBackgroundProvider.providerIsActive()){
                                        switch (pickedSize) {
                                            case Small:
                                                mRichTextEditButtonBackgroundProvider.setSmallTextSizeBackground(mTextSizeButton);
                                                break;
                                            case Medium:
                                                mRichTextEditButtonBackgroundProvider.setMediumTextSizeBackground(mTextSizeButton);
                                                break;
                                            case Large:
                                                mRichTextEditButtonBackgroundProvider.setLargeTextSizeBackground(mTextSizeButton);
                                                break;
                                            default:
                                                break;
                                        }
                                    } else {
                                        switch (pickedSize) {
                                            case Small:
                                                mTextSizeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.customview_edit_bar_fontsize_small, 0, 0);
                                                break;
                                            case Medium:
                                                mTextSizeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.customview_edit_bar_fontsize_medium, 0, 0);
                                                break;
                                            case Large:
                                                mTextSizeButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.customview_edit_bar_fontsize_large, 0, 0);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                    // The size is applied to the text area before unchecking, and
                                    // unchecking dismisses the popup through the else branch
                                    // below.
                                    mTextArea.updateTextSize(pickedSize);
                                    mTextSizeButton.setChecked(false);
                                }
                            },

                            new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mTextSizeButton.setChecked(false);
                                }
                            });
                }
                mTextSizePopup.showAtLocation(mTextSizeButton, mPopupLocation);
            }
            else {
                mTextSizePopup.dismiss();
            }
        }
        else if (lId == R.id.Edit_Button_TextColor) {
            if (isChecked) { //Color picker popup is created once and re-used.
                if (mTextColorPopup == null) {
                    mTextColorPopup = ColorPickerPopup.newInstance(mAppContext,
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true,
                            new ColorPickerPopup.ColorPickerPopupListener() {
                                @Override
                                public void onColorPicked(final TextColor pColor) {
                                    // setColorButtonColor unchecks the button, which dismisses
                                    // this popup, before the color is applied to the text area.
                                    setColorButtonColor(pColor);
                                    mTextArea.updateTextColor(pColor);
                                    mColorButton.setContentDescription(mAppContext.getString(R.string.accessibility_text_color, pColor.getColorDescriptionResourceId(mAppContext)));
                                }
                            },
                            new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    mColorButton.setChecked(false);
                                }
                            });
                }
                mTextColorPopup.showAtLocation(mColorButton, mPopupLocation);
                // Recomputed on every show, so a provider that becomes active later takes effect;
                // it runs after showAtLocation, on the popup's content view.
                updateColorPaletteBackground(mTextColorPopup.getContentView());
            }
            else {
                mTextColorPopup.dismiss();
            }
        }
        else if (lId == R.id.Edit_Button_SMS) {
            // Delegates to the public hook so subclasses can extend SMS handling.
            onSMSButtonToggle(isChecked);
        }
    }

    protected void changeToSMSMode(final boolean isChecked) {
        // SMS mode hides font, attach and buzz and shows the counter; leaving it sets font, attach
        // and buzz VISIBLE and hides the counter.
        int lVisibility = isChecked ? View.GONE : View.VISIBLE;
        mTextFontButton.setVisibility(lVisibility);
        mAttachButton.setVisibility(lVisibility);
        mBuzzButton.setVisibility(lVisibility);
        int lSmsCounterVisibility = isChecked ? View.VISIBLE : View.GONE;
        mSMSCounter.setVisibility(lSmsCounterVisibility);
    }

    private void updateColorPaletteBackground(View pRoot) {
        // Without a provider, the palette cells keep the backgrounds they already have.
        if (pRoot != null && mRichTextEditButtonBackgroundProvider != null) {
            Resources lResources = mAppContext.getResources();

            // The provider drawable is used only if the provider is active and returns non-null;
            // each cell calls the getter again, so the provider decides whether cells share one
            // instance.
            boolean lUseProviderBackground = mRichTextEditButtonBackgroundProvider.providerIsActive() && mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() != null;

            // Cells DialogTextColor1 to 10 are paired in order with toolbar colors 1 to 10 for
            // their fallback selectors.
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor1),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_1)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor2),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_2)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor3),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_3)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor4),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_4)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor5),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_5)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor6),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_6)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor7),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_7)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor8),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_8)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor9),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_9)));
            AndroidUtil.setBackground(
                pRoot.findViewById(R.id.DialogTextColor10),
                lUseProviderBackground ? mRichTextEditButtonBackgroundProvider.getGlyphbarButtonBackground() : 
                    getColorButtonBackgroundSelector(lResources
                            .getColor(R.color.customview_toolbar_10)));
        }
    }

    /**
     * Builds a selector from one palette color: focused uses the focused alpha, pressed and
     * checked share the pressed alpha, and any other state is transparent.
     */
    private StateListDrawable getColorButtonBackgroundSelector(int pColor) {
        Resources lResources = mAppContext.getResources();
        int lFocusedStateColor = applyAlpha(pColor,
                lResources
                    .getInteger(R.integer.customview_richTextEdit_textColorPopupButtonFocusedAlpha));
        int lPressedStateColor = applyAlpha(pColor,
                lResources
                    .getInteger(R.integer.customview_richTextEdit_textColorPopupButtonPressedAlpha));

        StateListDrawable lBackgroundSelector = new StateListDrawable();
        lBackgroundSelector.addState(new int[] {android.R.attr.state_focused}, new ColorDrawable(
                lFocusedStateColor));
        lBackgroundSelector.addState(new int[] {android.R.attr.state_pressed}, new ColorDrawable(
                lPressedStateColor));
        lBackgroundSelector.addState(new int[] {android.R.attr.state_checked}, new ColorDrawable(
                lPressedStateColor));
        // A StateListDrawable takes the first matching state set, so a focused and pressed cell
        // shows the focused color, and this empty set must come last as the catch-all.
        lBackgroundSelector.addState(new int[] {}, new ColorDrawable(Color.TRANSPARENT));
        return lBackgroundSelector;
    }

    /**
     * Returns a color with the desired alpha applied.
     */
    private int applyAlpha(int pColor, int pAlpha) {
        // Keeps the RGB bits and replaces the alpha byte; for example, 0xFF336699 with alpha 0x80
        // gives 0x80336699. Alpha should be 0 to 255, because higher bits shift out, so 256 yields
        // alpha 0.
        return (pColor & 0x00FFFFFF) | (pAlpha << 24);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only logs at debug level; the file picker's result is not processed in this class.
        if (Log.sLogLevel <= android.util.Log.DEBUG) {
            Log.d(TAG, " on activity result");
        }
    }

    public void onDestroyEvent() {
        // Closing the popups is all the cleanup this class does on destroy.
        closePopups();
    }
    
    public void closePopups() {
        // Each popup is dismissed only if it exists; the smiley popup is null whenever it is not
        // open.
        if(mSmileyPopup!=null)
            mSmileyPopup.dismiss();
        if(mTextColorPopup!=null)
            mTextColorPopup.dismiss();
        if(mTextSizePopup != null)
            mTextSizePopup.dismiss();
    }

    public void setSendButtonVisible(boolean visible) {

    }

    public void setSMSButtonVisible(boolean visible) {
        // Null-guarded, so it is harmless if the SMS button was never found.
        if (mSMSButton != null) {
            mSMSButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public ToggleButton getSMSButton() {
        return mSMSButton;
    }

    public TextView getSMSCounter() {
        return mSMSCounter;
    }

    public void onSMSButtonToggle(boolean checked) {
        // Subclasses overriding this can add SMS behavior while still calling changeToSMSMode for
        // the toolbar switch.
        changeToSMSMode(checked);
    }

    public void setBuzzButtonEnabled(boolean pEnabled) {
        // Only enables or disables the button; visibility is set separately by
        // setBuzzButtonVisible and SMS mode.
        if (mBuzzButton != null) {
            mBuzzButton.setEnabled(pEnabled);
        }
    }

    public void setBuzzButtonVisible(boolean pVisible) {
        if (mBuzzButton != null) {
            mBuzzButton.setVisibility(pVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void onBuzzButtonClicked() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int lId = v.getId();
        // Compares against the text area's own id, since only the text area registers this
        // listener.
        if (lId == mTextArea.getId()) {
            // Forward the touch coordinates and action to the RichEditText
            float _x = event.getX();
            float _y = event.getY();
            int _action = event.getAction();

            // Sends raw coordinates and action, such as ACTION_DOWN or ACTION_UP, to the text
            // area's own touch handling.
            mTextArea.handleTouch(_x, _y, _action);
        }
        // Returning false does not consume the event, so the EditText still runs its normal touch
        // handling for cursor, selection and focus.
        return false;
    }
}
