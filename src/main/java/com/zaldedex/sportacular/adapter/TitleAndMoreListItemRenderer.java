/*
 * Renders one plain string into the text view of a row layout. Clicking the row has no effect.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.View;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;

public class TitleAndMoreListItemRenderer extends SimpleOnClickRenderer<String> {

     public TitleAndMoreListItemRenderer(Context context, String s) {
        super(context, s);
    }
 
    @Override
    public int getLayoutId() {
        return R.layout.list_item_text_more;
    }
    
    @Override
    protected void bindView(View view, String str) {
        ViewTK.setText(view, R.id.text, str);
    }
    
    /**
     * The base renderer requires this method; here a click changes nothing.
     */
    @Override
    public void onClick() {
        //NOP
    }

}
