/*
 * Left option drawn as text: the constructor inflates yactionbar_leftoption_text once and sets the
 * given string resource, and getView always returns that view.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.sportacular.R;

public abstract class YActionBarLeftOptionText extends YActionBarLeftOption {

    private final TextView view;

    public YActionBarLeftOptionText(Context ctx, int textResId) {
        super(ctx);
        this.view = (TextView) View.inflate(ctx, R.layout.yactionbar_leftoption_text, null);
        view.setText(textResId);
    }

    @Override
    public View getView() {
        return view;
    }

}
