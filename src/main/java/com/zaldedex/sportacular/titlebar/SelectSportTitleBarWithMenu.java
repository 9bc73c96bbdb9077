/*
 * Sport-selecting title bar that shows a spinner of named items in place of the title text. The
 * constructor keeps the item list, the initially selected position and a click callback; onCreate,
 * after the base setup, fills a SpinnerListAdapter with the items, applies the initial selection
 * and forwards each selected item to the callback. TitleBarSpinnerItem pairs an int id with a
 * display name, and its HasIdPredicate matches items by that id.
 */
package com.zaldedex.sportacular.titlebar;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.google.common.base.Predicate;
import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.adapter.SpinnerListAdapter;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;

import java.util.List;

public class SelectSportTitleBarWithMenu extends SelectSportTitleBar {
    private List<TitleBarSpinnerItem>     model;
    /**
     * Position in model applied with setSelection once the spinner is filled in onCreate.
     */
    private int                           selectedItem;
    private TitleBarSpinnerItemClicked    itemClickedListener;

    public SelectSportTitleBarWithMenu(UIActivity ctx, String titleText, List<Sport> sports, Sport defaultSport, OnSportChangedListener listener, List<TitleBarSpinnerItem> model, int selectedItem, TitleBarSpinnerItemClicked itemClickedListener) {
        super(ctx, R.layout.titlebar_sport_with_menu, titleText, sports, defaultSport, listener);
        this.model = model;
        this.selectedItem = selectedItem;
        this.itemClickedListener = itemClickedListener;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Spinner s = vtk().findSpinnerById(R.id.titlebar_spinner);
        SpinnerListAdapter<TitleBarSpinnerItem> a = new SpinnerListAdapter<TitleBarSpinnerItem>(getContext()) {
            // The closed spinner uses the spinner_selected_titlebar layout while the open list
            // uses spinner_option; both are filled through setupSpinner.
            @Override
            public View getView(int position, View unused, ViewGroup parent) {
                View ret = setupSpinner(position, unused, R.layout.spinner_selected_titlebar);
                // hack to make title bar transparent
                ret.setBackgroundColor(SelectSportTitleBarWithMenu.this.getResources().getColor(R.drawable.transparent_background));
                return ret;
            }

            @Override
            public View getDropDownView(int position, View unused, ViewGroup parent) {
                return setupSpinner(position, unused, R.layout.spinner_option);
            }

            // Reuses the recycled view when the adapter offers one and inflates itemLayout only
            // otherwise, then writes the item's name into the view's R.id.text field.
            public View setupSpinner(int position, View unused, int itemLayout) {
                View ret = null;
                if (unused == null) {
                    LayoutInflater vi = SelectSportTitleBarWithMenu.this.getLayoutInflater();
                    ret = vi.inflate(itemLayout, null);
                } else {
                    ret = unused;
                }

                TitleBarSpinnerItem current = getItem(position);
                ViewTK.findTextViewById(ret, R.id.text).setText(current.getName());
                return ret;
            }
        };
        // Items are added before the adapter is attached and the selection applied, so
        // selectedItem indexes the full list.
        a.addAll(model);
        s.setAdapter(a);
        s.setSelection(selectedItem);
        s.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                log().debug("vcn click item %s", position);
                // The callback receives the adapter's item at the selected position rather than
                // just the index.
                TitleBarSpinnerItem select = (TitleBarSpinnerItem) parent.getItemAtPosition(position);
                itemClickedListener.onClick(select);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public static class TitleBarSpinnerItem {

        private int id;
        private String name;

        public TitleBarSpinnerItem(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        /**
         * Guava predicate that is true for items whose id equals the given one, e.g. new
         * HasIdPredicate(4) matches an item built as TitleBarSpinnerItem(4, name) whatever its
         * name.
         */
        public static class HasIdPredicate implements Predicate<TitleBarSpinnerItem> {
            int id;

            public HasIdPredicate(int id) {
                this.id = id;
            }

            @Override
            public boolean apply(TitleBarSpinnerItem input) {
                return input.getId() == this.id;
            }
        }

    }

    public interface TitleBarSpinnerItemClicked {
        void onClick(TitleBarSpinnerItem clicked);
    }

    /**
     * Overridden as a no-op, so callers setting title text leave this bar unchanged and the
     * spinner keeps the title area.
     */
    @Override
    public void showTitlebarText(String text) {
    }

}
