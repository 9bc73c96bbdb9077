/*
 * Styles a tab strip made of text labels. addView builds centered labels with equal weight.
 * render(String...) replaces all tabs with the given labels and redraws them. The drawUp and
 * drawDn hooks color unselected tabs grey on a transparent background and the selected tab in the
 * primary color.
 */
package com.zaldedex.sportacular.component.tabs;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;

public class DefaultTabbedMenu extends TabbedMenu {

    public DefaultTabbedMenu(SportacularActivity activity) {
        super(activity);
    }

    @Override
    public void drawUp(int idx, View view) {
        view.setBackgroundColor(getResources().getColor(R.color.transparent_background));

        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.ys_grey));
        }
    }

    @Override
    public void drawDn(int idx, View view) {
        // Changes only the text color; the background stays as drawUp last left it.
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(getResources().getColor(R.color.primary));
        }
    }

    public int addView(String view) {
        TextView textView = new TextView(getActivity().getActivity());
        // A weight of 1 on each label splits the strip's width equally among the tabs.
        LayoutUtlOld.attainLLP(textView, LayoutUtlOld.LAYOUT_PARAMS_FF).weight = 1;
        textView.setGravity(Gravity.CENTER);
        textView.setText(view);
        textView.setTextAppearance(getActivity(), R.style.font_14b);
        // Returns the label's index from the base class, which is the index used for selection.
        return super.addView(textView);
    }

    public void render(String... strs) throws Exception {
        clearViews();

        for (String str : strs) {
            addView(str);
        }

        render();
    }

    @Override
    public View render() throws Exception {
        getView().setGravity(Gravity.CENTER);
        getView().setBackgroundColor(getResources().getColor(R.color.ys_black_2));
        // Fixes the strip height at 45 dp, converted to pixels for this activity.
        LayoutUtlOld.attainLLP(getView(), LayoutUtlOld.LAYOUT_PARAMS_FF).height = ViewTK.dipToPixel(getActivity().getActivity(), 45.0);
        super.render();
        return getView();
    }
}
