/*
 * Shows three font size choices, small, medium and large, with each row titled, drawn at its own
 * size, and given a check box that marks the selected one. selectedPosition holds the single
 * selection: getView checks the box whose row matches it, and a tap on a box sets it, tells the
 * FontSizeListener and redraws every row so only that box stays checked. selectFontSizeButton sets
 * the selection from outside without redrawing. Check box content descriptions join the row title
 * with its checked state for accessibility.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.yahoo.android.fonts.TextFontUtils;
import com.yahoo.doubleplay.R;

/**
 * Adapter meant for displaying font sizes
 */
public class FontListAdapter extends BaseAdapter {
    private Context context = null;

    private FontSizeListener fontSizeListener = null;

    /**
     * Defaults to 0, so the small row is checked until a selection is made.
     */
    private int selectedPosition;

    public interface FontSizeListener {
        void onSelected(int position);
    }

    public FontListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final View view;

        if (convertView != null) {
            view = convertView;
        } else {
            // Inflated without a parent, so the root layout params from the XML are not applied.
            view = View.inflate(context, R.layout.overlay_check_list_row, null);
        }

        final String title = getTitle(position);

        final TextView tv = (TextView) view.findViewById(R.id.tvFontSizeTitle);
        tv.setText(title);
        // Sizes are dimension values already in pixels, so the unit is PX; a position outside 0 to
        // 2 would get size 0 and a null title.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize(position));
        TextFontUtils.setFont(context, tv, TextFontUtils.Font.ROBOTO_LIGHT);

        CheckBox cbOverlayListItem = (CheckBox) view.findViewById(R.id.cbFontSize);
        cbOverlayListItem.setButtonDrawable(R.drawable.font_checkbox);
        cbOverlayListItem.setChecked(selectedPosition == position);

        updateCheckboxContentDescription(cbOverlayListItem, context
                .getString(R.string.dpsdk_formatter_like_checkbox), title);

        // The box has already toggled itself when this runs, so the description built here
        // reflects the toggled state. notifyDataSetChanged then rebinds every row, checking only
        // the selected box and rebuilding its description, which also re-checks a box the user
        // just unchecked.
        cbOverlayListItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v instanceof CheckBox)) {
                    throw new IllegalArgumentException();
                }

                CheckBox cB = (CheckBox) v;
                updateCheckboxContentDescription(cB, context
                        .getString(R.string.dpsdk_formatter_like_checkbox), title);

                if (fontSizeListener != null) {
                    fontSizeListener.onSelected(position);
                }
                selectedPosition = position;
                notifyDataSetChanged();
            }
        });

        return view;
    }

    private String getTitle(int position) {
        String title = null;
        switch (position) {
            case 0:
                title = context.getString(R.string.dpsdk_small);
                break;
            case 1:
                title = context.getString(R.string.dpsdk_medium);
                break;
            case 2:
                title = context.getString(R.string.dpsdk_large);
                break;
            default:
                break;
        }

        return title;
    }

    private float getTextSize(int position) {
        float size = 0;
        switch (position) {
            case 0:
                size = context.getResources().getDimension(R.dimen.font_select_small);
                break;
            case 1:
                size = context.getResources().getDimension(R.dimen.font_select_medium);
                break;
            case 2:
                size = context.getResources().getDimension(R.dimen.font_select_large);
                break;
            default:
                break;
        }

        return size;
    }

    /**
     * Updates the content description of the provided {@link android.widget.CheckBox} with the
     * checked status preceding the object description.  The provided format must mirror
     * {@link String#format(String, Object...)} and contain a {@code %s} for String replacement.
     *
     * @param checkBox to be updated
     * @param formatter The string format to be used for the content description.
     * @param label The String value to be used for the content description.
     */
    private void updateCheckboxContentDescription(CheckBox checkBox, String formatter,
            String label) {

        String checked = context.getString(R.string.dpsdk_checked);
        String unchecked = context.getString(R.string.dpsdk_unchecked);

        // The label, a period and the checked or unchecked string fill the formatter's %s, e.g.
        // label Small gives "Small. " followed by the checked string.
        String contentDesc =
                String.format(formatter, label + ". " + (checkBox.isChecked() ? checked : unchecked));
        checkBox.setContentDescription(contentDesc);
    }

    public void setFontSizeListener(FontSizeListener fontSizeListener) {
        this.fontSizeListener = fontSizeListener;
    }

    /**
     * Values outside 0 to 2 leave the selection unchanged; nothing is redrawn here, so the change
     * shows on the next bind of the rows.
     */
    public void selectFontSizeButton(int fontSize) {
        switch (fontSize) {
            case 0:
                selectedPosition = 0;
                break;
            case 1:
                selectedPosition = 1;
                break;
            case 2:
                selectedPosition = 2;
                break;
            default:
                break;
        }
    }

    @Override
    public int getCount() {
        // Fixed at three to match the cases in getTitle and getTextSize.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
