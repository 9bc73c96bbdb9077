/*
 * Holds a row of tab views and tracks the selected index. Every view added through addView shares
 * one click listener. A click finds that view's index, stores it as selected, re-renders, and then
 * calls the onClick hook. render calls drawDn for the selected index and drawUp for every other
 * view, and subclasses override these hooks to style the tabs.
 */
package com.zaldedex.sportacular.component.tabs;

import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class TabbedMenu extends Component {
    private LinearLayout                layout;
    private LinearLayout.LayoutParams   lparams;
    private List<View>                  views = Lists.newArrayList();
    /**
     * Starts at 0 and is not checked against the number of views; setSelected takes effect on the
     * next render.
     */
    private int                         selected = 0;

    public TabbedMenu(SportacularActivity activity) {
        super(activity);
        init();
    }

    private void init() {
        try {
            layout = new LinearLayout(getActivity().getActivity());
            lparams = LayoutUtlOld.newLFW();
            layout.setLayoutParams(lparams);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public void drawUp(int idx, View view) { }

    public void drawDn(int idx, View view) { }

    public void onClick(int idx, View view) { }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                int idx = 0;
                // Matches by identity. If the clicked view is not in the list, selected is
                // unchanged, but render and the hook still run.
                for (View view:views) {
                    if (v == view) {
                        selected = idx;
                    }
                    idx++;
                }
                render();
                // The hook runs after render, so it sees tabs already redrawn for the new
                // selection.
                TabbedMenu.this.onClick(selected, v);
            } catch (Exception e) {
                SLog.e(e);
            }
        }
    };

    @Override
    public View render() throws Exception {
        super.render();

        int idx = 0;
        for (View view:views) {
            if (idx == selected) {
                drawDn(idx, view);
            } else {
                drawUp(idx, view);
            }
            idx++;
        }

        layout.invalidate();

        return getView();
    }


    public void setSelected(int idx) {
        selected = idx;
    }

    public int getSelected() {
        return selected;
    }

    public int addView(View view) {
        views.add(view);
        view.setOnClickListener(clickListener);
        layout.addView(view);
        // The returned index is the view's position in views, the same index that click handling
        // assigns.
        return views.size() - 1;
    }

    public void clearViews() {
        views.clear();
        // The selected index is kept as it was.
        layout.removeAllViews();
    }

    public <T extends View> T getTab(int idx, Class<T> clazz) {
        // The cast is unchecked; a class mismatch shows up as a ClassCastException where the
        // result is used.
        return (T) views.get(idx);
    }

    @Override
    public LinearLayout getView() {
        return layout;
    }
}
