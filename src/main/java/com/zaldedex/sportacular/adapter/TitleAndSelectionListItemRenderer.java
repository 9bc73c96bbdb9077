package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

/**
 * Provides a base for implementing a "selection" row renderer for a title
 *
 * {@link #getSelectionLabel()} is called to get the current selection label.
 *
 * @param <DataType>
 */
public abstract class TitleAndSelectionListItemRenderer<DataType> extends SimpleOnClickRenderer <DataType> {

    /**
     * String resource id, passed to setText(int) rather than used as literal text.
     */
    private final int label;

    public TitleAndSelectionListItemRenderer(Context context, int label, DataType data) {
        super(context, data);
        this.label = label;
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_menu_item_txt_txt;
    }

    @Override
    public void bindView(View convertedView, DataType data) {
        TextView title = (TextView)convertedView.findViewById(R.id.title);
        title.setText(label);
        TextView selectionText = (TextView)convertedView.findViewById(R.id.value);
        
        // Called on every bind and given no data, so the row shows whatever the subclass returns
        // at redraw time.
        selectionText.setText(getSelectionLabel());
    }
    
    protected abstract String getSelectionLabel();

}
