/*
 * Joins several child adapters into one flat list, with a header row before each section. A flat
 * position is resolved by walking the sections in insertion order and subtracting each section's
 * count plus one. The headers adapter renders the header rows. View types are offset so that each
 * child's types sit in their own range above header type 0.
 */
package com.zaldedex.sportacular.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

public class SeparatedListAdapter<T> extends android.widget.BaseAdapter {

	public static final int TYPE_SECTION_HEADER = 0;

	/**
	 * Keys are the header values. The map and the headers adapter stay aligned only while keys are
	 * unique, and getView relies on that alignment by section index.
	 */
	public final Map<T, Adapter> sections = new LinkedHashMap<T, Adapter>();
	public final ArrayAdapter<T> headers;

	public SeparatedListAdapter(ArrayAdapter<T> customHeaderAdapter) {
		headers = customHeaderAdapter;
	}

	public void removeAllViews() {
		headers.clear();
		sections.clear();
	}

	public void addSection(final T section, final Adapter adapter) {
		headers.add(section);
		sections.put(section, adapter);
	}

	public Object getItem(int position) {
		for (T section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			// Position 0 within a section is its header. For example, with sections of 2 and 3
			// items, position 4 becomes 1 after subtracting 3, which is the first item of the
			// second section.
			if (position == 0) {
				return (section);
			}

			if (position < size) {
				return (adapter.getItem(position - 1));
			}

			// otherwise jump into next section
			position -= size;
		}

		// Positions past the last row give null.
		return (null);
	}

	public int getSectionCount() {
		return sections.size();
	}

	public int getCount() {
		// total together all sections, plus one for each section header
		int total = 0;

		for (Adapter adapter : sections.values()) {
			total += adapter.getCount() + 1;
		}

		return (total);
	}

	public int getViewTypeCount() {
		// assume that headers count as one, then total all sections
		int total = 1;

		for (Adapter adapter : sections.values()) {
			total += adapter.getViewTypeCount();
		}
		return (total);
	}

	public int getItemViewType(int position) {
		// Child types start at 1, above TYPE_SECTION_HEADER. For example, two children with 2
		// types each map to types 1 to 2 and 3 to 4.
		int type = 1;

		for (T section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;
			if (position == 0) {
				return (TYPE_SECTION_HEADER);
			}

			if (position < size) {
				return (getItemViewTypeFromAdapter(position, type, adapter));
			}

			// otherwise jump into next section
			position -= size;
			type += adapter.getViewTypeCount();
		}

		// Out-of-range positions give -1.
		return (-1);
	}

	protected int getItemViewTypeFromAdapter(int position, int type, Adapter adapter) {
		return (adapter.getItemViewType(position - 1) + type);
	}

	public boolean areAllItemsSelectable() {
		return (false);
	}

	public boolean isEnabled(int position) {
		// Header rows cannot be clicked or selected.
		return (getItemViewType(position) != TYPE_SECTION_HEADER);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int sectionnum = 0;

		for (T section : sections.keySet()) {
			Adapter adapter = sections.get(section);
			int size = adapter.getCount() + 1;

			if (position == 0) {
				return (headers.getView(sectionnum, convertView, parent));
			}

			if (position < size) {
				return (adapter.getView(position - 1, convertView, parent));
			}

			// otherwise jump into next section
			position -= size;
			sectionnum++;
		}

		return (null);
	}

	public long getItemId(int position) {
		// Ids are just flat positions, so they change whenever sections change.
		return (position);
	}
}
