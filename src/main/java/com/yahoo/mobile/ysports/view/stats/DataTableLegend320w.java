/*
 * Fills a legend panel that explains a stat table's column titles, and makes the whole panel a
 * dismiss button. setData takes the computed table layout, the table data and a callback. It lists
 * "title = alt" lines only for columns the layout gave a width. If drawing fails, it shows a short
 * error toast and calls the callback. The DismissDialog callback is the only link back to whatever
 * hosts the panel.
 */
package com.yahoo.mobile.ysports.view.stats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.table.DataTableColumnMvo;
import com.yahoo.citizen.vdata.data.table.DataTableMvo;
import com.yahoo.mobile.ysports.adapter.TableLayoutHelper;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Map;

public class DataTableLegend320w extends BaseLinearLayout {
   
    private View mMainView;
    private TextView mLegendText;
    private TextView mTitleText;
    /**
     * Set by setData; while it is null, clicks do nothing.
     */
    private DismissDialog mDismissListener;

    public DataTableLegend320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.data_table_legend, this, true);
        mMainView = findViewById(R.id.data_table_legend);
        mLegendText = (TextView) findViewById(R.id.data_table_legend_text);
        mTitleText = (TextView) findViewById(R.id.data_table_legend_title);
    }

    public void setData(TableLayoutHelper.TableLayout tableLayout, 
                        DataTableMvo tableData,
                        DismissDialog dismissListener) {
        
        // The entire view is a dismiss button
        try {
            mDismissListener = dismissListener;
            mMainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                }
            });
        } catch (Exception e) {
            SLog.e(e);
        }

        // Draw the text
        try {
            mTitleText.setText(R.string.legend);
            StringBuilder text = new StringBuilder();
            // Keyed by column index; only columns present in this map get a legend line.
            Map<Integer, Float> widths = tableLayout.getWidthByColIndex();
            for (int i=0; i<tableData.getColumns().size(); i++) {
                Float width = widths.get(i);
                if (width != null) {
                    DataTableColumnMvo col = tableData.getColumns().get(i);
                    // Columns missing either a title or an alt text are left out. A column titled
                    // "PTS" with alt "Points" becomes the line "PTS = Points", while one with an
                    // empty alt is skipped.
                    if (StrUtl.isNotEmpty(col.getTitle()) && StrUtl.isNotEmpty(col.getAlt())) {
                        text.append(col.getTitle()).append(" = ").append(col.getAlt()).append("\n");
                    }
                }
            }
            mLegendText.setText(text);

        } catch (Exception e) {
            // If building the text fails, the user sees a generic error and the panel asks to be
            // dismissed instead of showing partial text.
            Toast.makeText(getContext(), R.string.generic_error, Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    }

    private void dismissDialog() {
        try {
            // Exceptions thrown by the callback are logged and not passed on.
            if (mDismissListener != null) {
                mDismissListener.dismissDialog();
            }
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Implemented by the host to close the dialog; it may throw, which dismissDialog catches.
     */
    public interface DismissDialog {
        void dismissDialog() throws Exception;
    }
}
