/*
 * Wraps the list of per-region pick totals; the list has no setter, and getTotals returns the held
 * list itself, so changes made through it show up here.
 */
package com.yahoo.citizen.vdata.data.picks;

import com.yahoo.citizen.common.BaseObject;

import java.util.List;

public class GamePickRegionTotalsMVO extends BaseObject {
	
	private List<GamePickRegionTotalMVO> totals;

	public List<GamePickRegionTotalMVO> getTotals() {
		return totals;
	}

	@Override
	public String toString() {
		return "GamePickRegionTotalsMVO [totals=" + totals + "]";
	}
}
