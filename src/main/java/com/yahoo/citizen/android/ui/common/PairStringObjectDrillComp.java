/*
 * Drill-down whose items are pairs, with the first element as the label shown in both the closed
 * and open spinner views. getSpinnerItems returns an empty list, so each loaded spinner holds only
 * the blank "--" pair unless a subclass overrides it. Context changes are only logged at verbose
 * level.
 */
package com.yahoo.citizen.android.ui.common;

import android.view.View;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.lang.Pair;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class PairStringObjectDrillComp extends
        MultiDrillDownComp<Pair<String, Object>> {

	public PairStringObjectDrillComp(SportacularActivity activity) {
		super(activity);
	}

	@Override
	public List<Pair<String, Object>> getSpinnerItems(
			int forSpinnerNumber, Pair<String, Object> selected) {
		return Lists.newArrayList();
	}

	@Override
	protected void onMainViewContextChange(int spinnerNumberOfChange,
			List<Pair<String, Object>> selectedItems) {
		if (SLog.isDebug()) {
			SLog.v("Spinner %s changed with value %s", spinnerNumberOfChange, selectedItems.get(spinnerNumberOfChange).getFirst());
		}
	}

	@Override
	protected void populateSpinnerSelected(int spinnerNumber, View convertView,
			int position, Pair<String, Object> item) {
		((TextView) convertView.findViewById(R.id.text)).setText(item.getFirst());
	}

	@Override
	protected void populateSpinnerOption(int spinnerNumber, View convertView,
			int position, Pair<String, Object> item) {
		((TextView) convertView.findViewById(R.id.text)).setText(item.getFirst());	
	}
	
	private Pair<String, Object> blankPair = null;

	@Override
	protected Pair<String, Object> getBlankOption(int spinnerNumber) {
		// The blank pair is created once and then reused. The base class detects blanks with
		// equals against getBlankOption, so every call must return an equal value.
		if (blankPair == null) {
			blankPair = Pair.newPair("--", (Object)null);
		}
		return blankPair;
	}
	

}
