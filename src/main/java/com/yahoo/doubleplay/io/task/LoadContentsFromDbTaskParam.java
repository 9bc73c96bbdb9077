/*
 * Carries the category filters that LoadContentsFromDbTask passes to the stream query.
 */
package com.yahoo.doubleplay.io.task;

import com.yahoo.doubleplay.model.CategoryFilters;

public class LoadContentsFromDbTaskParam {
	public CategoryFilters categoryFilters;

	public LoadContentsFromDbTaskParam(CategoryFilters categoryFilters) {
		this.categoryFilters = categoryFilters;
	}
}
