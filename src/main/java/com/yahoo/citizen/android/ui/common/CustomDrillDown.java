package com.yahoo.citizen.android.ui.common;

import android.view.View;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.FuelBaseObject;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A MultiDrillDownComp where each drilldown is backed by a custom {@link CustomSpinnerDef}
 * (whereas the {@link MultiDrillDownComp} is backed by subclassing and overriding methods).
 */
public abstract class CustomDrillDown extends MultiDrillDownComp<Object> {
    /**
     * Keyed by spinner number. The base class addresses spinners 1..getSpinnerCount(), so keys are
     * expected to run from 1 with no gaps. A null def put here still occupies an entry.
     */
    private final Map<Integer, CustomSpinnerDef<Object>> spinnerDefs = new HashMap<Integer, CustomSpinnerDef<Object>>();

    public CustomDrillDown(SportacularActivity activity) {
        super(activity);
    }
    /**
     * Need to implement a SpinnerDataProvider to provide the seed data for getting the items displayed in the 1st
     * spinner.
     * 
     */
    public static interface SpinnerDataProvider {
        Object getSpinnerData(final int spinnerNumber);
    }
    /**
     * Describes rules regarding one spinner
     * 
     * 
     * @param <TYPE>
     */
    public static abstract class CustomSpinnerDef<TYPE> extends FuelBaseObject {
        private final SpinnerDataProvider provider;
        public CustomSpinnerDef(SpinnerDataProvider provider) {
            this.provider = provider;
        }
        public SpinnerDataProvider getProvider() {
            return this.provider;
        }
        /**
         * The default blank is the empty string. The base class treats an item as blank when it
         * equals this value or is null.
         */
        public Object getBlankOption(final int spinnerNumber) {
            return "";
        }
        public abstract boolean hasBlankOption(int spinnerNumber);
        public abstract Collection<TYPE> getSpinnerItems(int spinnerNumber);
        public abstract void populateSpinnerSelected(int spinnerNumber, View view, int position, TYPE item);
        public abstract void populateSpinnerOption(int spinnerNumber, View view, int position, TYPE item);

    }
    /**
     * @see MultiDrillDownComp
     */
    @Override
    public int getSpinnerCount() {
        // This is the number of map entries, not the highest key. With keys 1 and 3 the count is
        // 2, so spinner 3 is never reached.
        return spinnerDefs.size();
    }
    /**
     * @see MultiDrillDownComp
     */
    @Override
    public boolean hasBlankOption(final int spinnerNumber) {
        CustomSpinnerDef<Object> spinnerDef = spinnerDefs.get(spinnerNumber);
        // A spinner with no def has no blank option.
        return spinnerDef == null ? false : spinnerDefs.get(spinnerNumber).hasBlankOption(spinnerNumber);
    }
    /**
     * @see MultiDrillDownComp
     */
    @Override
    public Object getBlankOption(final int spinnerNumber) {
        CustomSpinnerDef<Object> spinnerDef = spinnerDefs.get(spinnerNumber);
        // A spinner with no def falls back to the empty string as its blank.
        return spinnerDef == null ? "" : spinnerDefs.get(spinnerNumber).getBlankOption(spinnerNumber);
    }

    /**
     * @see MultiDrillDownComp
     */
    @Override
    protected Collection<Object> getSpinnerItems(final int spinnerNumber, final Object selectedItem) {
        CustomSpinnerDef<Object> spinnerDef = spinnerDefs.get(spinnerNumber);
        // The item selected upstream is not passed on. A def sees only its own spinner number. A
        // missing def yields no items.
        return spinnerDef == null ? Collections.emptyList() : spinnerDefs.get(spinnerNumber)
                .getSpinnerItems(spinnerNumber);
    }
    /**
     * @see MultiDrillDownComp
     */
    @Override
    protected void populateSpinnerSelected(int spinnerNumber, View view, int position, Object item) {
        CustomSpinnerDef<Object> spinnerDef = spinnerDefs.get(spinnerNumber);
        // Without a def, the inflated view is returned unfilled.
        if (spinnerDef != null) {
            spinnerDefs.get(spinnerNumber).populateSpinnerSelected(spinnerNumber, view, position, item);
        }
    }
    /**
     * @see MultiDrillDownComp
     */
    @Override
    protected void populateSpinnerOption(int spinnerNumber, View view, int position, Object item) {
        CustomSpinnerDef<Object> spinnerDef = spinnerDefs.get(spinnerNumber);
        // Without a def, the drop-down row is returned unfilled.
        if (spinnerDef != null) {
            spinnerDefs.get(spinnerNumber).populateSpinnerOption(spinnerNumber, view, position, item);
        }
    }

    /**
     * Adds a spinner definition to this
     * 
     * @param spinnerNumber
     *            -- spinner number for spinner
     * @param def
     *            -- definition -- if null, all configuration is removed for this spinner
     */
    public void addSpinner(final int spinnerNumber, @SuppressWarnings("rawtypes") final CustomSpinnerDef def) {
        // Raw type accepted so a def of any item type can be registered. The unchecked cast lets
        // it be stored as Object.
        spinnerDefs.put(spinnerNumber, (CustomSpinnerDef<Object>) def);
    }
}
