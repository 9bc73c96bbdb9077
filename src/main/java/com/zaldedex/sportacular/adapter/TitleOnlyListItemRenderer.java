/*
 * Abstract renderer for a row that shows only a fixed title and carries no data. The title is
 * given as text or as a string resource that is resolved once at construction. The bound TextView
 * is kept so that subclasses can reach it later.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public abstract class TitleOnlyListItemRenderer extends SimpleOnClickRenderer<Void> {
    
    /**
     * Set by bindView, so it is null until the row is first bound. Each bind replaces it, so
     * getTextView returns the view from the most recent binding.
     */
    private TextView textView;
    private final String text;

    public TitleOnlyListItemRenderer(Context context, String text) {
        super(context, null);
        this.text = text;
    }
    
    public TitleOnlyListItemRenderer(Context context, int resId) {
        this(context, context.getString(resId));
    }

    @Override
    public void bindView(View newView, Void dataYVO) {
        textView = (TextView)newView.findViewById(R.id.title);
        textView.setText(text);
    }

    @Override
    public int getLayoutId() {
       return R.layout.list_menu_item_title;
    }
    
    public TextView getTextView() {
        return textView;
    }

}
