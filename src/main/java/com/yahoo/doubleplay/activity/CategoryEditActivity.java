/*
 * Lets the user reorder categories and check or uncheck them, then saves the result to
 * CategoryManager. onCreate builds one list holding the selected categories followed by the
 * unselected ones. It feeds that list to a StableArrayAdapter in EDIT state inside a
 * DynamicListView, and adds a header action and a blank footer. The header action, the home button
 * and system back all go through onBackPressed. That method saves the checked order and the
 * unchecked items, then leaves with a slide-out animation. finish always reports RESULT_OK with an
 * empty intent to the caller.
 */
package com.yahoo.doubleplay.activity;

import android.app.Activity;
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
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.DynamicListView;
import com.yahoo.mobile.common.util.StableArrayAdapter;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Class that implements the category list editor
 */
public class CategoryEditActivity extends FragmentActivity {

    /**
     * Assigned inside initCategoryEditListView, not in onCreate directly.
     */
    protected Resources resources;
    protected StableArrayAdapter adapter;
    /**
     * Set only when a background bitmap exists; onDestroy skips cleanup while it is null.
     */
    protected ImageView ivCategoryEditListBackground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.category_edit_list);

        initCategoryEditListView();
        // Must follow initCategoryEditListView, because resources is still null until that call
        // assigns it.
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
            // 115 of 255 gives roughly 45% opacity, and SRC_ATOP paints the filter color only over
            // the bitmap's own pixels.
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
        // Saving runs before super.onBackPressed, so the new order is stored before the activity
        // finishes. Back, home and the header action all pass through here.
        persistData();
        TrackingUtil.flurryLogCategoryEditDone();
        super.onBackPressed();

        // Replaces the default exit animation with this screen sliding out to the right.
        overridePendingTransition(R.anim.no_animation, R.anim.slide_right_out);

        finish();
    }

    /*
     * Method that persists the data when the done button is pressed
     */
    private void persistData() {
        // Checked items are stored in their current on-screen order and unchecked items
        // separately.
        CategoryManager.getInstance().setUserPreferredList(adapter.getCheckedItemsInOrder());
        CategoryManager.getInstance().setUnselectedItems(adapter.getUncheckedItems());
    }

    /*
     * Method that initializes the edit list view from the list of category items.
     */
    private void initCategoryEditListView() {
        resources = getResources();
        String checkedItems = CategoryManager.getInstance().getSelectedItems();
        String uncheckedItems = CategoryManager.getInstance().getUnselectedItems();

        // Both stored strings use ", " as the separator; for example "News, Sports" and "Finance"
        // give [News, Sports, Finance], with Finance also in the unchecked array. An empty
        // selected string still yields one empty entry.
        ArrayList<String> completeCategoryList = new ArrayList<String>(
                Arrays.asList(checkedItems.split(", ")));
        // Stays null when nothing is unselected, and the adapter receives that null.
        String[] uncheckedItemsList = null;
        if (StringUtils.isNotBlank(uncheckedItems)) {
            uncheckedItemsList = uncheckedItems.split(", ");
            completeCategoryList.addAll(Arrays.asList(uncheckedItemsList));
        }
        adapter = new StableArrayAdapter(this, R.layout.category_edit_list_item, R.id.tvCategoryName,
                completeCategoryList, uncheckedItemsList);
        adapter.setEditState(StableArrayAdapter.EDIT_STATE.EDIT);
        final DynamicListView dlvCategoryList = (DynamicListView) findViewById(R.id.dragEditCategories);

        LayoutInflater inflater = getLayoutInflater();
        ViewGroup header = (ViewGroup) inflater.inflate(R.layout.category_edit_header,
                dlvCategoryList, false);

        // Adds one list-item height of empty space after the last category; the false argument
        // makes that row unselectable.
        View footerView = new View(this);
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                resources.getDimensionPixelSize(R.dimen.category_list_item_height));
        footerView.setLayoutParams(lp);
        // Header and footer are attached before setAdapter, which list views on older Android
        // versions require.
        dlvCategoryList.addFooterView(footerView, null, false);
        dlvCategoryList.addHeaderView(header);
        // The drag list receives the same ArrayList instance the adapter holds.
        dlvCategoryList.setItemList(completeCategoryList);
        dlvCategoryList.setAdapter(adapter);
        dlvCategoryList.setDragOnLongPress(false);
        dlvCategoryList.setDragHandleId(R.id.ivDragHandle);
        // A tap on a row checks or unchecks its category (list positions count the header row).
        dlvCategoryList.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // With one header row, a tap at list position 3 becomes adapter index 2.
                adapter.toggleChecked(position - dlvCategoryList.getHeaderViewsCount(), view);
            }
        });

        initHeaderView(header);
    }

    private void initHeaderView(ViewGroup header) {
        Resources res = getResources();
        DisplayUtils.adjustTopPadding(header, res);

        TextView tvEditCategoriesAction = (TextView) header
                .findViewById(R.id.tvEditCategoriesAction);
        tvEditCategoriesAction.setText(res.getString(R.string.dpsdk_category_done_title));

        TextView tvEditCategoriesTitle = (TextView) header
                .findViewById(R.id.tvEditCategoriesTitle);
        tvEditCategoriesTitle.setText(res.getString(R.string.dpsdk_categories));

        // Here the header action shows the done-title string and takes the same save-and-exit path
        // as back.
        tvEditCategoriesAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (ivCategoryEditListBackground != null) {
            Drawable backgroundDrawable = ivCategoryEditListBackground.getDrawable();
            if (backgroundDrawable != null) {
                // Detaches the drawable from the view before the view reference is dropped.
                backgroundDrawable.setCallback(null);
            }
            ivCategoryEditListBackground.setImageDrawable(null);
            ivCategoryEditListBackground = null;
        }
    }

    @Override
    public void finish() {
        Intent it = new Intent();

        // Every exit reports RESULT_OK with an empty intent, whether or not anything changed.
        setResult(Activity.RESULT_OK, it);

        super.finish();
    }
}
