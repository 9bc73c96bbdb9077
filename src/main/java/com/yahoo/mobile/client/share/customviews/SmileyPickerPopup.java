/*
 * Shows a popup window holding a grid of smiley image buttons and reports the smiley the user taps
 * to a listener, then closes itself. newInstance inflates the grid layout, wraps it in the popup,
 * and gives the grid a SmileyAdapter that hands every button the popup's shared click listener.
 * Each button's view id is set to its drawable resource id. On a tap, that id is turned back into
 * a SmileySpec through SmileyManager. The picker listener and dismiss listener are attached after
 * construction, so nothing is delivered to the picker until newInstance returns.
 */
package com.yahoo.mobile.client.share.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.emoticons.SmileyManager;
import com.yahoo.mobile.client.share.emoticons.SmileySpec;

/**
 * Class extends PopupBase to display a popup with a grid of smiley buttons.
 */
public class SmileyPickerPopup extends PopupBase {
    //##############/
    //  Interfaces  /
    //############//

    public interface SmileyPickerPopupListener {
        /**
         * Called once per tap, before the popup dismisses itself. The argument is whatever
         * SmileyManager returns for the tapped button's drawable id.
         */
        public void onSmileyPicked(SmileySpec pSmiley);
    }

    //#############################/
    //  Local variable definition  /
    //###########################//

    private SmileyPickerPopupListener mSmileyPickerListener;

    //#######################/
    //  Private inner class  /
    //#####################//

    private static class SmileyAdapter extends BaseAdapter{

        /**
         * Drawable ids of the 94 grid cells, in grid order. The adapter position indexes this
         * array, and the chosen entry also becomes the button's view id. The click listener uses
         * that id to find the smiley, so an entry that SmileyManager does not know cannot be
         * picked meaningfully.
         */
        private int[] mThumbIds = {
                R.drawable.smiley1, R.drawable.smiley10, R.drawable.smiley100, R.drawable.smiley101,
                R.drawable.smiley102, R.drawable.smiley103, R.drawable.smiley104, R.drawable.smiley105,
                R.drawable.smiley106, R.drawable.smiley107, R.drawable.smiley108, R.drawable.smiley109,
                R.drawable.smiley11, R.drawable.smiley110, R.drawable.smiley111, R.drawable.smiley112,
                R.drawable.smiley113, R.drawable.smiley114, R.drawable.smiley12, R.drawable.smiley13,
                R.drawable.smiley14, R.drawable.smiley15, R.drawable.smiley16, R.drawable.smiley17,
                R.drawable.smiley18, R.drawable.smiley19, R.drawable.smiley2, R.drawable.smiley20,
                R.drawable.smiley21, R.drawable.smiley22, R.drawable.smiley23, R.drawable.smiley24,
                R.drawable.smiley25, R.drawable.smiley26, R.drawable.smiley27, R.drawable.smiley28,
                R.drawable.smiley29, R.drawable.smiley3, R.drawable.smiley30, R.drawable.smiley31,
                R.drawable.smiley32, R.drawable.smiley33, R.drawable.smiley34, R.drawable.smiley35,
                R.drawable.smiley36, R.drawable.smiley37, R.drawable.smiley38, R.drawable.smiley39,
                R.drawable.smiley4, R.drawable.smiley40, R.drawable.smiley41, R.drawable.smiley42,
                R.drawable.smiley43, R.drawable.smiley44, R.drawable.smiley45, R.drawable.smiley46,
                R.drawable.smiley47, R.drawable.smiley48, R.drawable.smiley49, R.drawable.smiley5,
                R.drawable.smiley50, R.drawable.smiley51, R.drawable.smiley52, R.drawable.smiley53,
                R.drawable.smiley54, R.drawable.smiley55, R.drawable.smiley56, R.drawable.smiley57,
                R.drawable.smiley58, R.drawable.smiley59, R.drawable.smiley6, R.drawable.smiley60,
                R.drawable.smiley61, R.drawable.smiley62, R.drawable.smiley63, R.drawable.smiley64,
                R.drawable.smiley65, R.drawable.smiley66, R.drawable.smiley67, R.drawable.smiley68,
                R.drawable.smiley69, R.drawable.smiley7, R.drawable.smiley70, R.drawable.smiley71,
                R.drawable.smiley72, R.drawable.smiley73, R.drawable.smiley74, R.drawable.smiley75,
                R.drawable.smiley76, R.drawable.smiley77, R.drawable.smiley78, R.drawable.smiley79,
                R.drawable.smiley8, R.drawable.smiley9
        };

        /**
         * Accessibility string ids, one per entry of mThumbIds and in the same order. getView
         * reads both arrays with the same position, so adding, removing or reordering an entry in
         * one array without the other shifts every description onto the wrong image, or throws at
         * the end.
         */
        private int[] mThumbDesc = {
                R.string.accessibility_customview_smiley1, R.string.accessibility_customview_smiley10,
                R.string.accessibility_customview_smiley100, R.string.accessibility_customview_smiley101,
                R.string.accessibility_customview_smiley102, R.string.accessibility_customview_smiley103,
                R.string.accessibility_customview_smiley104, R.string.accessibility_customview_smiley105,
                R.string.accessibility_customview_smiley106, R.string.accessibility_customview_smiley107,
                R.string.accessibility_customview_smiley108, R.string.accessibility_customview_smiley109,
                R.string.accessibility_customview_smiley11, R.string.accessibility_customview_smiley110,
                R.string.accessibility_customview_smiley111, R.string.accessibility_customview_smiley112,
                R.string.accessibility_customview_smiley113, R.string.accessibility_customview_smiley114,
                R.string.accessibility_customview_smiley12, R.string.accessibility_customview_smiley13,
                R.string.accessibility_customview_smiley14, R.string.accessibility_customview_smiley15,
                R.string.accessibility_customview_smiley16, R.string.accessibility_customview_smiley17,
                R.string.accessibility_customview_smiley18, R.string.accessibility_customview_smiley19,
                R.string.accessibility_customview_smiley2, R.string.accessibility_customview_smiley20,
                R.string.accessibility_customview_smiley21, R.string.accessibility_customview_smiley22,
                R.string.accessibility_customview_smiley23, R.string.accessibility_customview_smiley24,
                R.string.accessibility_customview_smiley25, R.string.accessibility_customview_smiley26,
                R.string.accessibility_customview_smiley27, R.string.accessibility_customview_smiley28,
                R.string.accessibility_customview_smiley29, R.string.accessibility_customview_smiley3,
                R.string.accessibility_customview_smiley30, R.string.accessibility_customview_smiley31,
                R.string.accessibility_customview_smiley32, R.string.accessibility_customview_smiley33,
                R.string.accessibility_customview_smiley34, R.string.accessibility_customview_smiley35,
                R.string.accessibility_customview_smiley36, R.string.accessibility_customview_smiley37,
                R.string.accessibility_customview_smiley38, R.string.accessibility_customview_smiley39,
                R.string.accessibility_customview_smiley4, R.string.accessibility_customview_smiley40,
                R.string.accessibility_customview_smiley41, R.string.accessibility_customview_smiley42,
                R.string.accessibility_customview_smiley43, R.string.accessibility_customview_smiley44,
                R.string.accessibility_customview_smiley45, R.string.accessibility_customview_smiley46,
                R.string.accessibility_customview_smiley47, R.string.accessibility_customview_smiley48,
                R.string.accessibility_customview_smiley49, R.string.accessibility_customview_smiley5,
                R.string.accessibility_customview_smiley50, R.string.accessibility_customview_smiley51,
                R.string.accessibility_customview_smiley52, R.string.accessibility_customview_smiley53,
                R.string.accessibility_customview_smiley54, R.string.accessibility_customview_smiley55,
                R.string.accessibility_customview_smiley56, R.string.accessibility_customview_smiley57,
                R.string.accessibility_customview_smiley58, R.string.accessibility_customview_smiley59,
                R.string.accessibility_customview_smiley6, R.string.accessibility_customview_smiley60,
                R.string.accessibility_customview_smiley61, R.string.accessibility_customview_smiley62,
                R.string.accessibility_customview_smiley63, R.string.accessibility_customview_smiley64,
                R.string.accessibility_customview_smiley65, R.string.accessibility_customview_smiley66,
                R.string.accessibility_customview_smiley67, R.string.accessibility_customview_smiley68,
                R.string.accessibility_customview_smiley69, R.string.accessibility_customview_smiley7,
                R.string.accessibility_customview_smiley70, R.string.accessibility_customview_smiley71,
                R.string.accessibility_customview_smiley72, R.string.accessibility_customview_smiley73,
                R.string.accessibility_customview_smiley74, R.string.accessibility_customview_smiley75,
                R.string.accessibility_customview_smiley76, R.string.accessibility_customview_smiley77,
                R.string.accessibility_customview_smiley78, R.string.accessibility_customview_smiley79,
                R.string.accessibility_customview_smiley8, R.string.accessibility_customview_smiley9
        };

        /**
         * Used both to build the inflater and to resolve the description strings in getView.
         */
        private Context mContext;
        /**
         * Shared by every button the adapter creates. It is the popup's mSmileyClickListener.
         */
        private View.OnClickListener mClickListener;
        LayoutInflater mInflater;

        /**
         * The inflater is created once here and reused for every cell, rather than looked up per
         * getView call.
         */
        public SmileyAdapter(final Context pContext, final View.OnClickListener pClickListener) {
            mContext = pContext;
            mInflater = LayoutInflater.from(mContext);
            mClickListener = pClickListener;
        }

        @Override
        public int getCount() {
            // The grid has exactly one cell per drawable id, so the cell count follows the length
            // of mThumbIds.
            return mThumbIds.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        // Returns an ImageButton for each smiley; the button id is the smiley's drawable id
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageButton imageButton;
            // The click listener is attached only when a button is first inflated. A recycled
            // convertView already carries it, so only the image, id and description need
            // refreshing below.
            if (convertView == null) {  // if it's not recycled, initialize some attributes
                // Inflating against the parent with attachToRoot false lets the grid's layout
                // params apply while leaving it to the GridView to add the view itself.
                imageButton = (ImageButton)mInflater.inflate(R.layout.toolbar_dialog_smiley_grid_item, parent, false);
                imageButton.setOnClickListener(mClickListener);
            } else {
                imageButton = (ImageButton) convertView;
            }

            // All three properties must be reset on every call, recycled or not. Otherwise a
            // reused button would keep the image, id or description of the cell it showed before,
            // and a tap would report the wrong smiley.
            imageButton.setImageResource(mThumbIds[position]);
            // The view id doubles as the smiley key. For example, the button at position 0 gets
            // the id R.drawable.smiley1, which the click listener later passes to
            // getSmileyFromDrawableId.
            imageButton.setId(mThumbIds[position]);
            imageButton.setContentDescription(mContext.getString(mThumbDesc[position]));

            return imageButton;
        }
    }

    //#########################/
    //  Public static methods  /
    //#######################//

    public static SmileyPickerPopup newInstance(final Context pAppContext,
                                                final int pWidth,
                                                final int pHeight,
                                                final boolean pFocusable,
                                                final SmileyPickerPopupListener pSmileyPickerPopupListener,
                                                final PopupWindow.OnDismissListener pOnDismissListener) {
        // Inflates with the given context and a null root, so the layout's root is not attached to
        // any parent. The popup window receives it as its content view instead.
        final LayoutInflater dialogInflater = (LayoutInflater)pAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogView = dialogInflater.inflate(R.layout.toolbar_dialog_smiley_grid, null, false);
        // The grid is looked up before the popup exists because the adapter is wired only after
        // construction.
        final GridView gView = (GridView) dialogView.findViewById(R.id.DialogSelectSmiley);

        // Width, height and focusability are passed straight to PopupBase through the private
        // constructor. Callers can only obtain an instance through this method.
        final SmileyPickerPopup newSmileyPickerPopup =
                new SmileyPickerPopup(dialogView, pWidth, pHeight, pFocusable);

        // mSmileyClickListener is an instance field initializer, so it is already non-null once
        // the constructor returns. The adapter must be created after the popup, not before, to
        // receive it.
        gView.setAdapter(new SmileyAdapter(pAppContext, newSmileyPickerPopup.mSmileyClickListener));

        // Set after the adapter is wired. This is harmless because the listener is only read when
        // a button is tapped.
        newSmileyPickerPopup.mSmileyPickerListener = pSmileyPickerPopupListener;

        // Set the OnDismissListener to the listener that is passed in.
        newSmileyPickerPopup.setOnDismissListener(pOnDismissListener);

        // Showing the popup leaves the soft keyboard's current visibility as it was instead of
        // forcing it open or closed.
        newSmileyPickerPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);

        return newSmileyPickerPopup;
    }

    //######################/
    // Constructors         /
    //####################//

    private SmileyPickerPopup(View pContentView,
                              int pWidth,
                              int pHeight,
                              boolean pFocusable) {
        // The popup keeps no state of its own beyond the two listeners, so construction is
        // entirely delegated.
        super(pContentView, pWidth, pHeight, pFocusable);
    }

    //#############################################/
    //  onClick for the smiley buttons inside     /
    //  the smiley dialog.                        /
    //############################################/

    View.OnClickListener mSmileyClickListener = new View.OnClickListener() {
        // Runs for every smiley button in the grid, and pView is the tapped ImageButton.
        @Override
        public void onClick(View pView) {
            // Without a picker listener, the tap only dismisses the popup.
            if (mSmileyPickerListener != null) {
                // The tapped button's id is the drawable id set in getView, so this lookup maps
                // the cell back to its SmileySpec.
                mSmileyPickerListener.onSmileyPicked(SmileyManager.getInstance().getSmileyFromDrawableId(pView.getId()));
            }

            // Dismiss the popup
            dismiss();
        }
    };
}
