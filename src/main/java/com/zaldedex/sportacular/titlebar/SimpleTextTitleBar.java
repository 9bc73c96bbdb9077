/*
 * Title bar that shows a single line of text, set from either a string or a string resource.
 */
package com.zaldedex.sportacular.titlebar;

import android.view.View;
import android.widget.ProgressBar;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.yahoo.citizen.android.ui.UIActivity;

public class SimpleTextTitleBar extends SportacularTitleBar {
    public SimpleTextTitleBar(UIActivity ctx, Sportacular app, SportacularDao sportacularDao) {
        super(ctx, R.layout.titlebar_simple_text);
    }

    public SimpleTextTitleBar(UIActivity ctx, String text) {
        super(ctx, R.layout.titlebar_simple_text);

        updateText(text);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    /**
     * Any failure while setting the text is logged instead of thrown, so the text constructor
     * cannot fail on it; returns this so calls can be chained.
     */
    public SimpleTextTitleBar updateText(String newText) {
        try {
            vtk().setText(R.id.titlebar_text, newText);
        } catch (Exception ee) {
            log().error(ee);
        }

        return this;
    }

    /**
     * Resolves the resource through the context and delegates to the string overload.
     */
    public SimpleTextTitleBar updateText(int resourceId) {
        return updateText(getContext().getString(resourceId));
    }

    @Override
    protected View obtainOverflowView() {
        return vtk().findViewById(R.id.overflow);
    }

    @Override
    protected ProgressBar obtainProgressBar() {
        return vtk().findProgressBarById(R.id.progress_small_title);
    }

    @Override
    protected View obtainBackAction() {
        return vtk().findViewById(R.id.backAction);
    }
}
