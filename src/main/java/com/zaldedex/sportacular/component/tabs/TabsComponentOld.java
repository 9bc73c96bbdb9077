/*
 * Stacks a tab menu above the content views of its tabs and shows only the selected tab's content.
 * addTab adds a label to the menu, stores the controller under the label's index, appends its view
 * and hides it. Tapping a tab shows it, hides the tab in lastSelected when the index changed, and
 * notifies the listener. render does the same switch from the menu's selection but does not
 * notify. setSelected only moves the menu selection and notifies, so the content switches on the
 * next render.
 */
package com.zaldedex.sportacular.component.tabs;

import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.view.IViewController;

public class TabsComponentOld extends Component {

    private DefaultTabbedMenu                    menu;
    private LinearLayout                    layout;
    /**
     * Keyed by the index the menu returns, so each menu position matches its controller.
     */
    private SparseArray<IViewController>    tabs;
    /**
     * -1 means no tab has been shown yet; SparseArray.get returns null for a key it does not hold.
     */
    private int                             lastSelected = -1;
    private OnTabChangeListener             onTabChangeListener;

    public TabsComponentOld(SportacularActivity sportacularActivity) {
        super(sportacularActivity);
        init();
    }

    private void init() {
        try {
            layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setLayoutParams(LayoutUtlOld.newLFF());

            menu = new DefaultTabbedMenu(getActivity()) {
                @Override
                public void onClick(int idx, View view) {
                    super.onClick(idx, view);
                    try {
                        tabs.get(idx).show();
                        // Clicking the current tab again only calls show again; it hides nothing
                        // and sends no notification.
                        boolean changed = lastSelected != idx;
                        if (changed) {
                            tabs.get(lastSelected).hide();
                        }
                        lastSelected = idx;
                        if (changed) {
                            notifyListener(tabs.get(idx));
                        }
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            };

            tabs = new SparseArray<IViewController>();

            // The menu is added first, so it sits above every tab view in the vertical layout.
            layout.addView(menu.getView());
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public IViewController getSelectedTab() {
        return tabs.get(menu.getSelected());
    }

    public int getSelectedIndex() {
        return menu.getSelected();
    }

    public void setSelected(int idx) {
        IViewController tab = tabs.get(idx);
        // An index with no tab is ignored, so neither the selection nor the listener changes.
        if (tab != null) {
            menu.setSelected(idx);
            notifyListener(tab);
        }
    }

    protected void notifyListener(IViewController tab) {
        // The listener is optional; without one, changes go unreported.
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tab);
        }
    }

    @Override
    public View render() throws Exception {
        super.render();

        menu.render();

        // Shows the selected tab and records it, hiding the tab previously in lastSelected.
        IViewController tab = tabs.get(menu.getSelected());
        if  (tab != null ) {
            IViewController previous = tabs.get(lastSelected);
            if (previous != null && previous != tab) {
                previous.hide();
            }
            tab.show();
            lastSelected = menu.getSelected();
        }

        return getView();
    }


    public int addTab(String title, IViewController tab) {
        int idx = menu.addView(title);
        tabs.put(idx, tab);
        layout.addView(tab.getView());
        // Each new tab starts hidden until render or a click selects it.
        tab.hide();
        return idx;
    }

    @Override
    public View getView() {
        return layout;
    }



    public static interface OnTabChangeListener {
        public void onTabChanged(IViewController tab);
    }

    public OnTabChangeListener getOnTabChangeListener() {
        return onTabChangeListener;
    }

    public void setOnTabChangeListener(
            OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }
}
