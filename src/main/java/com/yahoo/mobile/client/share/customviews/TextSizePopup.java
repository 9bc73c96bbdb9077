/*
 * Shows a popup with small, medium and large text-size buttons and reports the chosen size to a
 * listener before closing. newInstance inflates the layout, optionally lets an active background
 * provider style the three buttons, builds the popup, and points all three buttons at one shared
 * click listener. That listener maps the clicked view's id to a TextSize value. Every click
 * dismisses the popup, whether or not a listener is set or the id matched.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.customviews.units.TextSize;

/**
 * Class extends PopupBase to display a popup with 3 text size dialog buttons.
 */
public class TextSizePopup extends PopupBase {
    //##############/
    //  Interfaces  /
    //############//

    public interface TextSizePopupListener {
        /**
         * Receives exactly one of Small, Medium or Large per recognised button click, before the
         * popup dismisses.
         */
        public void onTextSizePicked(TextSize pTextSizeType);
    }

    //#############################/
    //  Local variable definition  /
    //###########################//

    private TextSizePopupListener mTextSizePopupListener;

    //#########################/
    //  Public static methods  /
    //#######################//

    public static TextSizePopup newInstance(final Context pAppContext,
                                            final int pWidth,
                                            final int pHeight,
                                            final boolean pFocusable,
                                            final RichTextEditor.IRichTextEditButtonBackgroundProvider pRichTextEditButtonBackgroundProvider,
                                            final TextSizePopupListener pTextSizePopupListener,
                                            final PopupWindow.OnDismissListener pOnDismissListener) {
        // Fails fast before the context is used to look up the inflater service.
        if (pAppContext == null) throw new IllegalArgumentException("Application context must be passed and cannot be null");

        final LayoutInflater dialogInflater = (LayoutInflater)pAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = dialogInflater.inflate(R.layout.customview_toolbar_dialog_text_size, null, false);
        // The three ids must exist in the inflated layout. They are also the ids the click
        // listener compares against to choose the size.
        final ImageButton smallButton = (ImageButton) dialogView.findViewById(R.id.DialogTextSizeSmall);
        final ImageButton mediumButton = (ImageButton) dialogView.findViewById(R.id.DialogTextSizeMed);
        final ImageButton largeButton = (ImageButton) dialogView.findViewById(R.id.DialogTextSizeLarge);

        // Let an active provider set the button backgrounds
        if (pRichTextEditButtonBackgroundProvider != null && pRichTextEditButtonBackgroundProvider.providerIsActive()) {
            pRichTextEditButtonBackgroundProvider.setSmallTextSizePopupBackground(smallButton);
            pRichTextEditButtonBackgroundProvider.setMediumTextSizePopupBackground(mediumButton);
            pRichTextEditButtonBackgroundProvider.setLargeTextSizePopupBackground(largeButton);
        }

        // Width, height and focus handling are forwarded unchanged to PopupBase. The constructor
        // is private, so this method is the only way to build the popup.
        final TextSizePopup newTextSizePopup =
                new TextSizePopup(dialogView, pWidth, pHeight, pFocusable);

        newTextSizePopup.mTextSizePopupListener = pTextSizePopupListener;

        // mPopupClickListener is an instance field initializer, so it is already set once the
        // constructor has returned. The buttons must be wired after the popup is created.
        smallButton.setOnClickListener(newTextSizePopup.mPopupClickListener);
        mediumButton.setOnClickListener(newTextSizePopup.mPopupClickListener);
        largeButton.setOnClickListener(newTextSizePopup.mPopupClickListener);

        // Set the OnDismissListener to the listener that is passed in.
        newTextSizePopup.setOnDismissListener(pOnDismissListener);

        // The soft keyboard keeps whatever visibility it had when the popup appears.
        newTextSizePopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        return newTextSizePopup;
    }

    //######################/
    // Constructors         /
    //####################//

    private TextSizePopup(View pContentView,
                          int pWidth,
                          int pHeight,
                          boolean pFocusable) {
        super(pContentView, pWidth, pHeight, pFocusable);
    }

    //#############################################/
    //  onClick for the text size buttons inside  /
    //  the text size dialog.                     /
    //############################################/

    private View.OnClickListener mPopupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View pView) {
            // The id is compared with the three button ids set up in newInstance. Any other id
            // falls through every branch and reports nothing.
            final int clickedViewId = pView.getId();

            // A null listener skips notification entirely but still reaches dismiss below.
            if (mTextSizePopupListener != null) {
                if (clickedViewId == R.id.DialogTextSizeSmall) {
                    mTextSizePopupListener.onTextSizePicked(TextSize.Small);
                }
                else if (clickedViewId == R.id.DialogTextSizeMed) {
                    mTextSizePopupListener.onTextSizePicked(TextSize.Medium);
                }
                else if (clickedViewId == R.id.DialogTextSizeLarge) {
                    mTextSizePopupListener.onTextSizePicked(TextSize.Large);
                }
            }
            // Dismissal happens on every click, including an unmatched id or a missing listener.
            dismiss();
        }
    };
}
