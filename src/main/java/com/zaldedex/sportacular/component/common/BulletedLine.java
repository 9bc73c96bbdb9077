/*
 * Inflates a single row holding a bullet glyph and one line of text, returned by getView.
 * setTextColor recolours the bullet and the text together and returns this for chaining.
 */
package com.zaldedex.sportacular.component.common;

import android.view.View;
import android.widget.RelativeLayout;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;

public class BulletedLine extends Component {

    private static final char bullet = (char) 183;
    private RelativeLayout layout;
    
    public BulletedLine(SportacularActivity context, String line) {
        super(context);
        layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.bulleted_line, null);
        // The bullet is padded with a space on each side to separate it from the text.
        ViewTK.setText(layout, R.id.bullet, " " + bullet + " ");
        ViewTK.setText(layout, R.id.text01, line);
    }

    public BulletedLine setTextColor(int color) {
        ViewTK.setTextColor(layout, R.id.bullet, color);
        ViewTK.setTextColor(layout, R.id.text01, color);
        return this;
    }

    @Override
    public View getView() {
        return layout;
    }
}
