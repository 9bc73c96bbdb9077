/*
 * Backs an editable, reorderable category list. Each category string gets a fixed id from its
 * position in the list it was loaded with, a map records whether it is checked, and getView draws
 * rows differently in EDIT and DONE modes. In EDIT mode toggleChecked flips a row's state, updates
 * its icon and color and shows a toast, refusing to uncheck the last checked category. In DONE
 * mode rows below numOfCheckedItems are white and open their category on tap, which assumes
 * checked categories come first in the list. The Toast and its view are static, so all adapter
 * instances share one.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.yahoo.android.fonts.RobotoTextView;
import com.zaldedex.sportacular.R;
import com.yahoo.doubleplay.activity.CategoryListActivity;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.model.FeedSections;
import com.yahoo.mobile.common.tracking.TrackingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Provide an adapter return stable IDs when calling getItemId(position). This adapter also keep
 * tracking of checked items and return an array of checked items in order.
 */
public class StableArrayAdapter extends ArrayAdapter<String> {
    /**
     * Static so a new toggle can cancel the toast still on screen, even one shown by another
     * adapter instance.
     */
    private static Toast categoryToggleToast;
    private static RobotoTextView tvToast;
    private static View llToastRoot;
    private final int INVALID_ID = -1;
    /**
     * Set only by the constructor and updateDataSet, never by toggleChecked, so DONE-mode styling
     * follows the list last passed in.
     */
    private int numOfCheckedItems = 0;
    /**
     * Maps each item to its index at load time; these indices are the stable ids.
     */
    private HashMap<String, Integer> mIdMap = new HashMap<String, Integer>();
    /**
     * Keyed by item string; keys can include unchecked names that are absent from the list.
     */
    private HashMap<String, Boolean> checkedMap = new HashMap<String, Boolean>();
    private List<String> categoryList = null;
    private EDIT_STATE mEditState = EDIT_STATE.DONE;
    private Context context;

    // Constructor to be used when initializing the with complete list and unchecked items
    public StableArrayAdapter(Context context, int resource,
                              int textViewResourceId, List<String> completeList,
                              String[] uncheckedItems) {
        super(context, resource, textViewResourceId, completeList);
        this.context = context;
        // Duplicate strings in completeList share one map entry, which keeps the last index.
        for (int i = 0; i < completeList.size(); ++i) {
            mIdMap.put(completeList.get(i), i);
            checkedMap.put(completeList.get(i), true);
        }
        numOfCheckedItems = completeList.size();

        if (uncheckedItems != null) {
            for (int i = 0; i < uncheckedItems.length; i++) {
                checkedMap.put(uncheckedItems[i], false);
            }
            // Subtracts the array length, which matches the real count only when every entry is
            // distinct and present in completeList. Example: 5 items with 2 unchecked gives 3.
            numOfCheckedItems -= uncheckedItems.length;
        }

        categoryList = completeList;
        // Replaces the shared static toast view with one inflated from this adapter's context.
        initToast();
    }

    /**
     * Rebuilds ids and checked states with the same rules as the constructor and swaps the list
     * getView reads names from; it does not notify observers itself.
     */
    public void updateDataSet(List<String> completeList, String[] uncheckedItems) {
        if (checkedMap != null) {
            checkedMap.clear();
        }
        if (mIdMap != null) {
            mIdMap.clear();
        }

        for (int i = 0; i < completeList.size(); ++i) {
            mIdMap.put(completeList.get(i), i);
            checkedMap.put(completeList.get(i), true);
        }
        numOfCheckedItems = completeList.size();

        if (uncheckedItems != null) {
            for (int i = 0; i < uncheckedItems.length; i++) {
                checkedMap.put(uncheckedItems[i], false);
            }
            numOfCheckedItems -= uncheckedItems.length;
        }

        categoryList = completeList;
    }

    private void initToast() {
        LayoutInflater inflater = LayoutInflater.from(context);
        llToastRoot = inflater.inflate(R.layout.category_edit_toast, null);
        tvToast    = (RobotoTextView) llToastRoot.findViewById(R.id.tvToastContent);
    }

    @Override
    public long getItemId(int position) {
        // Bounds use the id map's size, not getCount. Example: A, B, C load with ids 0, 1, 2;
        // after a reorder to C, A, B, position 0 returns 2, so a row keeps its id across moves.
        if (position < 0 || position >= mIdMap.size()) {
            return INVALID_ID;
        }
        String item = getItem(position);
        return mIdMap.get(item);
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    // Called when user taps on a Text item, it toggle the current checked state, reset text color
    // accordingly and update the text.
    public void toggleChecked(int position, View selectState) {
        String item = getItem(position);
        Resources resources = context.getResources();
        // With a null row view nothing changes except the notifyDataSetChanged call at the end.
        if (selectState != null) {
            ImageView ivCheckBox = (ImageView) selectState.findViewById(R.id.ivCheckBox);
            TextView tvCategoryName = (TextView) selectState.findViewById(R.id.tvCategoryName);
            // Green marks the tapped row; the branches below reset it to white or gray when the
            // row views are found.
            tvCategoryName.setTextColor(Color.GREEN);
            // Logs the requested new state, and does so before the last-category check below.
            TrackingUtil.flurryLogCategoryEditToggle(item, !checkedMap.get(item));
            if (checkedMap.get(item)) {
                // Refuses to uncheck the only checked category: shows a toast, restores white and
                // returns without notifying.
                if (getCheckedItemsCount() == 1) {
                    showCategoryToggleToast(context, resources.getString(R.string.dpsdk_deselect_last_category), Toast.LENGTH_SHORT);
                    tvCategoryName.setTextColor(Color.WHITE);
                    return;
                } else {
                    checkedMap.put(item, false);
                    if (ivCheckBox != null && tvCategoryName != null) {
                        ivCheckBox.setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.icn_category_select_unchecked));
                        tvCategoryName.setTextColor(Color.GRAY);
                        String message = resources.getString(R.string.dpsdk_category_removed_msg)+ ": " + tvCategoryName.getText().toString();
                        showCategoryToggleToast(context, message, Toast.LENGTH_SHORT);
                    }
                }
            } else {
                checkedMap.put(item, true);
                if (ivCheckBox != null && tvCategoryName != null) {
                    ivCheckBox.setImageDrawable(SVGUtil.getSVGDrawable(context, R.raw.icn_category_select_checked));
                    tvCategoryName.setTextColor(Color.WHITE);
                    String message = resources.getString(R.string.dpsdk_category_added_msg) + ": " + tvCategoryName.getText().toString();
                    showCategoryToggleToast(context, message, Toast.LENGTH_SHORT);
                }
            }
        }
        notifyDataSetChanged();
    }

    private boolean isChecked(int position) {
        // checkedMap.get is auto-unboxed, so the item at this position must have an entry.
        return checkedMap != null ? checkedMap.get(getItem(position)) : true;
    }

    // Returns an list of checked items in order
    public List<String> getCheckedItemsInOrder() {
        List<String> selectedItems = new ArrayList<String>();
        for (int i = 0; i < getCount(); ++i) {
            if (isChecked(i)) {
                selectedItems.add(getItem(i));
            }
        }
        return selectedItems;
    }

    //Returns list of unchecked items
    public List<String> getUncheckedItems() {
        List<String> unSelectedItems = new ArrayList<String>();
        for (int i = 0; i < getCount(); ++i) {
            if (!isChecked(i)) {
                unSelectedItems.add(getItem(i));
            }
        }
        return unSelectedItems;
    }

    // To get count of only checked items
    private int getCheckedItemsCount() {
        int checkedItemsCount = 0;
        for (Boolean isChecked : checkedMap.values()) {
            if (isChecked) {
                checkedItemsCount++;
            }
        }
        return checkedItemsCount;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //for empty view
        if (convertView == null) {
            // Views are recycled; inflation happens only when convertView is null.
            view = mInflater.inflate(R.layout.category_edit_list_item, parent, false);
        }

        final TextView tvCategoryName = (TextView)view.findViewById(R.id.tvCategoryName);
        ImageView ivCheckBox = (ImageView)view.findViewById(R.id.ivCheckBox);
        ImageView ivDragHandle = (ImageView) view.findViewById(R.id.ivDragHandle);

        // The list entry is a key into FeedSections; its name is shown and its id is stored as the
        // tag that the DONE click handler reads.
        tvCategoryName.setText(FeedSections.getInstance(context).get(categoryList.get(position)).getName());
        tvCategoryName.setTag(FeedSections.getInstance(context).get(categoryList.get(position)).getId());

        switch (mEditState) {
            case EDIT:
                if (ivCheckBox != null && tvCategoryName != null) {
                    // EDIT mode colors each row by its own checked flag.
                    if (!isChecked(position)) {
                        ivCheckBox.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.icn_category_select_unchecked));
                        tvCategoryName.setTextColor(Color.GRAY);
                    } else {
                        ivCheckBox.setImageDrawable(SVGUtil.getSVGDrawable(getContext(), R.raw.icn_category_select_checked));
                        tvCategoryName.setTextColor(Color.WHITE);
                    }
                }
                ivCheckBox.setVisibility(View.VISIBLE);
                ivDragHandle.setVisibility(View.VISIBLE);
                break;
            case DONE:
                if (ivCheckBox != null && tvCategoryName != null) {
                    // DONE mode colors by position. Example: 5 categories with 2 unchecked gives
                    // numOfCheckedItems 3, so positions 0–2 are white and 3–4 gray.
                    if (position < numOfCheckedItems) {
                        tvCategoryName.setTextColor(Color.WHITE);
                    } else {
                        tvCategoryName.setTextColor(Color.GRAY);
                    }
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only rows below the checked count switch category, and the activity is
                        // finished only when the adapter's context is a CategoryListActivity.
                        if (position < numOfCheckedItems) {
                            CategoryManager.getInstance().switchCategory((String) tvCategoryName.getTag(), 0);
                            if (context != null && context instanceof CategoryListActivity) {
                                ((CategoryListActivity) context).finish();
                            }
                        }
                    }
                });
                ivCheckBox.setVisibility(View.GONE);
                ivDragHandle.setVisibility(View.GONE);
                break;

        }
        return view;
    }

    /**
     * Takes effect on the next getView; this method does not refresh the list.
     */
    public void setEditState(EDIT_STATE state) {
        mEditState = state;
    }

    public enum EDIT_STATE {
        EDIT,
        DONE
    }
    private static void showCategoryToggleToast(Context context, String text, int duration) {
        // Cancelling first keeps rapid toggles from queuing several toasts.
        if (categoryToggleToast != null) {
            categoryToggleToast.cancel();
        }
        // tvToast and llToastRoot come from initToast, so an adapter must have been constructed
        // before this runs.
        if (context != null) {
            tvToast.setText(text);
            categoryToggleToast = new Toast(context);
            WindowManager mWM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The single shared view may still be attached from the previous toast, so it is
            // removed from the window manager before the new Toast takes it.
            if (llToastRoot != null && llToastRoot.getParent() != null) {
                mWM.removeView(llToastRoot);
            }
            categoryToggleToast.setView(llToastRoot);
            categoryToggleToast.setDuration(duration);
            categoryToggleToast.setGravity(Gravity.BOTTOM | Gravity.RIGHT | Gravity.FILL_HORIZONTAL, 0, 0);
            categoryToggleToast.show();
        }

    }
}
