/*
 * Shows the user's categories without editing, selected ones first and unselected after, through a
 * StableArrayAdapter set to DONE state over the dimmed category background. The header action
 * opens CategoryEditActivity with request code 1500. When that activity returns, onActivityResult
 * re-reads both lists from CategoryManager and updates the existing adapter in place. On finish it
 * returns RESULT_OK with selectedCategory under category_position. Tracking in onStart and onStop
 * and drawable cleanup in onDestroy wrap this lifecycle.
 */
package com.yahoo.doubleplay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.StableArrayAdapter;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Class that implements the category list editor
 */
public class CategoryListActivity extends FragmentActivity {

    protected Resources resources;
    protected StableArrayAdapter adapter;
    protected ImageView ivCategoryEditListBackground;
    /**
     * Looked up in onCreate before initCategoryEditListView, which adds the header and footer to
     * it.
     */
    private ListView dlvCategoryList;
    private Context context;
    /**
     * Starts at -1; finish() returns it under category_position.
     */
    private int selectedCategory = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.category_edit_done);
        dlvCategoryList = (ListView) findViewById(R.id.dragEditCategories);
        // Assigned before initCategoryEditListView and setBackgroundImage, both of which read it.
        resources = getResources();
        initCategoryEditListView();
        setBackgroundImage();
    }

    @Override
    protected void onStart() {
        super.onStart();

        TrackingUtil.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        TrackingUtil.onActivityStop(this);
        super.onStop();
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return super.onRetainCustomNonConfigurationInstance();
    }

    private void setBackgroundImage() {
        Bitmap background = CategoryManager.getInstance().getBackgroundImage();
        if (background != null) {
            ivCategoryEditListBackground = (ImageView) findViewById(R.id.ivCategoryEditListBackground);
            Drawable drawable = new BitmapDrawable(resources, background);
            // 115 of 255 gives about 45% opacity before the filter color is laid over the bitmap's
            // pixels.
            drawable.setAlpha(115);
            drawable.setColorFilter(resources.getColor(R.color.categories_list_filter_color), PorterDuff.Mode.SRC_ATOP);
            ivCategoryEditListBackground.setImageDrawable(drawable);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onBackPressed() {
        // Only logs before the normal back handling; nothing is written to CategoryManager here.
        TrackingUtil.flurryLogCategoryEditDone();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /*
     * Method that initializes the list view from the list of category items.
     */
    private void initCategoryEditListView() {
        String checkedItems = CategoryManager.getInstance().getSelectedItems();
        String uncheckedItems = CategoryManager.getInstance().getUnselectedItems();

        // Splits on ", " the same way updateDataSet does. Selected names come first, then
        // unselected ones, which are also passed to the adapter on their own, or as null if there
        // are none.
        List<String> checkedItemsList = Arrays.asList(checkedItems.split(", "));
        ArrayList<String> completeCategoryList = new ArrayList<String>(checkedItemsList);
        String[] uncheckedItemsList = null;
        if (StringUtils.isNotBlank(uncheckedItems)) {
            uncheckedItemsList = uncheckedItems.split(", ");
            completeCategoryList.addAll(Arrays.asList(uncheckedItemsList));
        }

        adapter = new StableArrayAdapter(this, R.layout.category_edit_list_item, R.id.tvCategoryName,
                completeCategoryList, uncheckedItemsList);
        adapter.setEditState(StableArrayAdapter.EDIT_STATE.DONE);
        // The header count guard keeps the header and footer from being added twice to the same
        // list; in onCreate the fresh list has none.
        if (dlvCategoryList.getHeaderViewsCount() == 0) {
            LayoutInflater inflater = getLayoutInflater();
            ViewGroup header = (ViewGroup) inflater.inflate(R.layout.category_edit_header, dlvCategoryList, false);

            View footerView = new View(this);
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, resources.getDimensionPixelSize(R.dimen.category_list_item_height));
            footerView.setLayoutParams(lp);

            // Adds one item height of empty, unselectable space; both extra rows are attached
            // before setAdapter.
            dlvCategoryList.addFooterView(footerView, null, false);
            dlvCategoryList.addHeaderView(header);
            initHeaderView(header);
        }

        dlvCategoryList.setAdapter(adapter);
    }

    private void initHeaderView(ViewGroup header) {
        Resources res = getResources();
        DisplayUtils.adjustTopPadding(header, res);

        TextView tvEditCategoriesAction = (TextView) header
                .findViewById(R.id.tvEditCategoriesAction);
        // Here the action shows the edit-title string, and tapping it opens the editor instead of
        // closing this screen.
        tvEditCategoriesAction.setText(res.getString(R.string.dpsdk_category_edit_title));

        TextView tvEditCategoriesTitle = (TextView) header
                .findViewById(R.id.tvEditCategoriesTitle);
        tvEditCategoriesTitle.setText(res.getString(R.string.dpsdk_categories));

        tvEditCategoriesAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, CategoryEditActivity.class);
                // onActivityResult matches request code 1500 to reload the lists.
                startActivityForResult(it, 1500);

                // The editor slides in from the left while this screen stays still.
                overridePendingTransition(R.anim.slide_left_in, R.anim.no_animation);
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ivCategoryEditListBackground != null) {
            Drawable backgroundDrawable = ivCategoryEditListBackground.getDrawable();
            if (backgroundDrawable != null) {
                // Unhooks the background drawable from the view before the reference is dropped.
                backgroundDrawable.setCallback(null);
            }
            ivCategoryEditListBackground.setImageDrawable(null);
            ivCategoryEditListBackground = null;
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        // Sends selectedCategory under category_position, still -1 unless it has been changed.
        intent.putExtra("category_position", selectedCategory);

        setResult(Activity.RESULT_OK, intent);

        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked, so any return from the editor reloads, including its
        // saved order changes.
        if (requestCode == 1500) {
            updateDataSet();
            // updateDataSet hands the adapter new lists, and notifyDataSetChanged then redraws the
            // rows.
            adapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void updateDataSet() {
        String checkedItems = CategoryManager.getInstance().getSelectedItems();
        String uncheckedItems = CategoryManager.getInstance().getUnselectedItems();

        List<String> checkedItemsList = Arrays.asList(checkedItems.split(", "));
        ArrayList<String> completeCategoryList = new ArrayList<String>(checkedItemsList);
        String[] uncheckedItemsList = null;
        if (StringUtils.isNotBlank(uncheckedItems)) {
            uncheckedItemsList = uncheckedItems.split(", ");
            completeCategoryList.addAll(Arrays.asList(uncheckedItemsList));
        }
        // The existing adapter receives the new lists instead of being rebuilt; the null check
        // covers a call before onCreate has built it.
        if (adapter != null) adapter.updateDataSet(completeCategoryList, uncheckedItemsList);
    }
}
