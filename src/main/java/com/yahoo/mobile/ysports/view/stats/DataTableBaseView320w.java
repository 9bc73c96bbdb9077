/*
 * Renders a vertical list of stat table groups, each as a DataTableGroup320w inside mContent, and
 * switches among loading, empty-message and content states. Subclasses start loading through
 * loadData and supply the result through getData. onRender builds group views from that result,
 * and onLayout posts updateWidth so that a changed view width reaches every group after layout.
 * The current width is kept in mAvailableWidth and handed to groups created later. After each
 * render or width update, the rotate hint is told whether any table hides columns.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.table.DataTableGroupMvo;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;
import com.yahoo.mobile.ysports.view.RenderStatus;

import java.util.List;

public abstract class DataTableBaseView320w extends BaseDataLinearLayout {
   
    /**
     * Bound to the thread that constructs the view; used to defer width updates until after
     * onLayout returns.
     */
    private final Handler mHandler = new Handler();
    private final DataTableRotateHint320w mRotateHint;
    private final TextView mEmptyText;
    private final View mLoading;
    private final ViewGroup mContent;
    /**
     * Runs after the layout pass rather than inside it, so child tables are not rebuilt while the
     * parent is still laying out; any failure switches to the unavailable message.
     */
    private final Runnable mPostUpdateWidth = new Runnable() {
        @Override
        public void run() {
            try {
                updateWidth();
            } catch (Exception e) {
                SLog.e(e);
                showFailState();
            }
        }
    };
    /**
     * Last width pushed to the groups; it stays 0 until the first changed layout, and groups build
     * no tables while it is 0.
     */
    private int mAvailableWidth = 0;

    public DataTableBaseView320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_data_table, this, true);
        setOrientation(LinearLayout.VERTICAL);
        mRotateHint = (DataTableRotateHint320w) findViewById(R.id.data_table_rotate_hint);
        mEmptyText = (TextView) findViewById(R.id.data_table_empty_text);
        mLoading = findViewById(R.id.data_table_loading);
        mContent = (ViewGroup) findViewById(R.id.data_table_content);
    }

    @Override
    protected RenderStatus onRender() {
        try {
            List<DataTableGroupMvo> tableGroups = getData();
            // A null result leaves the current visibility untouched, so the view keeps showing
            // whatever state it had, such as loading.
            if (tableGroups != null) {

                // Add the table groups
                mContent.removeAllViews();
                for (DataTableGroupMvo tableGroup : tableGroups) {
                    // Groups with no tables get no view at all, so they add neither a label nor an
                    // entry in mContent.
                    if (!tableGroup.getTables().isEmpty()) {
                        DataTableGroup320w view = new DataTableGroup320w(getContext(), null);
                        // At first render mAvailableWidth may still be 0. The group then stores
                        // its data but draws nothing until updateWidth sends the real width.
                        mContent.addView(view);
                        view.setData(tableGroup);
                        view.setAvailableWidth(mAvailableWidth);
                    }
                }

                // Show
                mLoading.setVisibility(View.GONE);
                mEmptyText.setVisibility(View.GONE);
                mContent.setVisibility(View.VISIBLE);
                showRotateHintIfAppropriate();
            }
        } catch (Exception e) {
            SLog.e(e);
            showFailState();
        }
        // SUCCESS_WAIT is returned in every case, including null data and caught failures.
        return RenderStatus.SUCCESS_WAIT;
    }

    @Override
    protected boolean onGetData(boolean isInit) {
        return loadData(isInit);
    }

    protected abstract boolean loadData(boolean isInit);
    protected abstract List<DataTableGroupMvo> getData();

    @Override
    protected void onDoGetDataFailed(int why, Exception e) {
        super.onDoGetDataFailed(why, e);
        // A load failure replaces the content only when there is nothing to show; data already
        // present stays visible.
        if (getData() == null) {
            showFailState();
        }
    }

    private void showFailState() {
        try {
            mEmptyText.setVisibility(View.VISIBLE);
            mLoading.setVisibility(View.GONE);
            mContent.setVisibility(View.GONE);
            Resources res = getResources();
            mEmptyText.setText(res.getString(R.string.stats_unavail));
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only layouts that change the bounds schedule an update. updateWidth then ignores a
        // change that leaves the width the same, such as a move where the width is still 320.
        if (changed) {
            mHandler.post(mPostUpdateWidth);
        }
    }

    private void updateWidth() {
        // Update only if there is a change
        int curWidth = getWidth();
        if (curWidth != mAvailableWidth) {
            mAvailableWidth = curWidth;

            // Notify the table groups of the new width
            for(int i = 0; i<mContent.getChildCount(); i++) {
                try {
                    DataTableGroup320w group = (DataTableGroup320w) mContent.getChildAt(i);
                    group.setAvailableWidth(mAvailableWidth);
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        }
        // Called even when the width is unchanged, so orientation is re-checked on every changed
        // layout.
        showRotateHintIfAppropriate();
    }

    private void showRotateHintIfAppropriate() {
        boolean showHint = hasHiddenColumns();
        mRotateHint.notifyTablesHaveHiddenColumns(showHint);
    }

    private boolean hasHiddenColumns() {
        try {
            // Check tableGroups for hidden columns
            for(int i = 0; i<mContent.getChildCount(); i++) {
                // The cast assumes every child of mContent is a group; a failure is logged and
                // counts as no hidden columns.
                DataTableGroup320w group = (DataTableGroup320w) mContent.getChildAt(i);
                if (group.hasHiddenColumns()) {
                    return true;
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        }
        return false;
    }
}
