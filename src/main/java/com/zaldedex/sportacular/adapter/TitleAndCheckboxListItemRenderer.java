package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;

/**
 * Provides a base for implementing a "checkbox" button renderer for a title
 * with built-in support for the busy status and the onclick listener.
 * 
 * {@link #doWork(boolean)} is invoked when the checkbox state changes.
 *
 * @param <DataType>
 */
public abstract class TitleAndCheckboxListItemRenderer<DataType> extends SimpleOnClickRenderer <DataType> {

    protected final String title;
    private CheckBox checkBox;
    /**
     * Renderer-held state: it flips on every click, and isChecked returns it whatever data is
     * passed in.
     */
    private boolean checked;

    public TitleAndCheckboxListItemRenderer(Context context, int titleId, boolean checked, DataType dataYVO) {
        this(context, context.getString(titleId), checked, dataYVO);
    }

    public TitleAndCheckboxListItemRenderer(Context context, String title, boolean checked, DataType data) {
        super(context, data);
        this.title = title;
        this.checked = checked;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_menu_item_txt_checkbox;
    }

    public boolean isChecked(DataType data) {
        return checked;
    }

    @Override
    public void bindView(View convertedView, DataType data) {
        TextView title = (TextView)convertedView.findViewById(R.id.title);
        title.setText(this.title);
        // Holds the most recently bound checkbox; onClick and onError act on it, so bindView must
        // run before any click.
        checkBox = (CheckBox)convertedView.findViewById(R.id.checkBox);
        ProgressBar progessBar = (ProgressBar)convertedView.findViewById(R.id.checkBoxLoading);
        boolean busy = this.isBusy(data);
        // INVISIBLE keeps the checkbox's space while the spinner shows, so the row does not shift;
        // the spinner is GONE otherwise.
        if (busy) {
            checkBox.setVisibility(View.INVISIBLE);
            progessBar.setVisibility(View.VISIBLE);
        }
        else {
            checkBox.setChecked(isChecked(data));
            checkBox.setVisibility(View.VISIBLE);
            progessBar.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onClick() {
        // Flipped first, so doWork receives the new state.
        checked = !checked;
        // If setChecked or doWork throws, onError gets the pre-click state to put back on the
        // checkbox.
        try {
            checkBox.setChecked(checked);
            doWork(checked);
        } catch (Exception e) {
            // undo checking
            checked = !checked;
            onError(checked, e);
        }
    }

    /**
     * Override to react to a failed doWork; the base version restores the checkbox and logs.
     */
    protected void onError(boolean originalStatus, Exception e) {
        checkBox.setChecked(originalStatus);
        SLog.e(e);
    }
    
    /**
     * Default is never busy; override to show the spinner in place of the checkbox.
     */
    protected boolean isBusy(DataType yvo) {
        return false;
    }

    /**
     * Do work associated with the checkbox status change
     * This is most useful for updating the datamodel
     * 
     * @param adding the new checked state
     * @throws Exception
     */
    protected abstract void doWork(boolean adding) throws Exception;

}
