/*
 * Builds a popup of ten color buttons from an inflated layout and reports the tapped color to an
 * optional listener. All ten buttons share one click listener, which turns the clicked view's id
 * into a TextColor through TextColor.getColorFromId, passes it on, and then dismisses the popup.
 * The constructor is private, so callers go through newInstance, which wires the buttons, stores
 * the listeners and leaves the soft input state unchanged while the popup is shown.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.customviews.units.TextColor;

public class ColorPickerPopup extends PopupBase {
    
    /**
     * Receives the color mapped from the id of whichever button was tapped.
     */
    public static interface ColorPickerPopupListener {
        void onColorPicked(TextColor color);
    }

    private ColorPickerPopupListener mColorPickerPopupListener;

    public static ColorPickerPopup newInstance(Context appContext, int width, int height, boolean focusable, 
            ColorPickerPopupListener colorPickerPopupListener, PopupWindow.OnDismissListener onDismissListener) {
        
        LayoutInflater layoutInflater = (LayoutInflater) appContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // With a null root and attachToRoot false, the layout root's own layout params are
        // ignored, so the popup's size comes from the width and height passed to the constructor.
        View contentView = layoutInflater.inflate(
                R.layout.customview_toolbar_dialog_text_color, null, false);

        // mColorPickerClickListener is set by its field initializer as the instance is built, so
        // it is already non-null when the buttons are wired below.
        ColorPickerPopup colorPickerPopup = new ColorPickerPopup(contentView, 
                width, height, focusable);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor1)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor2)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor3)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor4)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor5)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor6)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor7)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor8)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor9)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);
        ((ImageButton)contentView.findViewById(R.id.DialogTextColor10)).setOnClickListener(colorPickerPopup.mColorPickerClickListener);

        // The listener is stored on the instance rather than captured, and the click handler reads
        // it at click time; a null listener only skips the callback.
        colorPickerPopup.mColorPickerPopupListener = colorPickerPopupListener;
        colorPickerPopup.setOnDismissListener(onDismissListener);
        colorPickerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        return colorPickerPopup;
    }
    
    private ColorPickerPopup(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    /**
     * One listener serves every button, and the view id is what tells the colors apart.
     */
    private View.OnClickListener mColorPickerClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mColorPickerPopupListener != null) {
                mColorPickerPopupListener.onColorPicked(TextColor.getColorFromId(v.getId()));
            }
            // The popup closes on every tap, whether or not a listener was notified.
            dismiss();
        }
    };

}
