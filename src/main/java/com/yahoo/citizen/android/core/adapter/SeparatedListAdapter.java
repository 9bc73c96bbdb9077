package com.yahoo.citizen.android.core.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shows several adapters as sections, each preceded by a header from the header adapter.
 */
public class SeparatedListAdapter<T> extends android.widget.BaseAdapter {
    
    /**
     * Insertion order fixes section order and must match the order of headers, since a section's
     * header is found by its index.
     */
    public final Map<T, Adapter> sections = new LinkedHashMap<T, Adapter>();
    public final ArrayAdapter<T> headers;
    /**
     * Headers take type 0; each section's own types are shifted above it.
     */
    public final static int TYPE_SECTION_HEADER = 0;
    public boolean hideHeaders = false;

    /**
     * Setup a section adapter with an ArrayAdapter that supplies the header views.
     */
    public SeparatedListAdapter(ArrayAdapter<T> customHeaderAdapter) {
        headers = customHeaderAdapter;
    }

    public void setHeadersHidden(boolean hidden) {
        hideHeaders = hidden;
    }

    public void removeAllViews() {
        headers.clear();
        sections.clear();
    }

    public void addSection(T section, Adapter adapter) {
        headers.add(section);
        sections.put(section, adapter);
    }

    public void addSectionIfNotEmpty(T section, Adapter adapter) {
        if (!adapter.isEmpty()) {
            addSection(section, adapter);
        }
    }

    public Object getItem(int position) {
        for (T section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            // Each section takes its item count plus one header. With sections of 2 and 3 items,
            // position 0 is the first header, 3 the second header, and 5 that section's item at
            // index 1.
            int size = adapter.getCount() + 1;

            // check if position inside this section
            if (position == 0) {
                return section;
            }
            if (position < size) {
                return adapter.getItem(position - 1);
            }

            // otherwise jump into next section
            position -= size;
        }
        // Past the last section there is no row.
        return null;
    }

    public int getSectionCount(){
    	return sections.size();
    }
    
    public int getCount() {
        // total together all sections, plus one for each section header
        int total = 0;
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    public int getViewTypeCount() {
        // assume that headers count as one, then total all sections
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }
    
    @Override
    public int getItemViewType(int position) {
    	// The first section's types start at 1. If it declares 2 types, it uses 1 and 2, and the
    	// next section starts at 3.
    	int type = 1;
    	for (T section : sections.keySet() ) {
    		Adapter adapter = sections.get(section);
    		int size = adapter.getCount()+1;
    		// check if position inside this section
    		if ( position == 0 ) return TYPE_SECTION_HEADER;
    		if ( position < size ) return getItemViewTypeFromAdapter(position,type,adapter);
    		// otherwise jump into next section
    		position -= size;
    		type += adapter.getViewTypeCount();
    	}
    	// Out of range; this is not a valid view type.
    	return -1;
    }

    protected int getItemViewTypeFromAdapter(int position,int type, Adapter adapter) {
    	return adapter.getItemViewType(position - 1) + type;
    }
    
    public boolean areAllItemsSelectable() { return false; }
    
    public boolean isEnabled(int position) {
        // Header rows, including hidden ones, cannot be clicked or selected.
        return (getItemViewType(position) != TYPE_SECTION_HEADER);
    }
    
    public View getView(int position, View convertView, ViewGroup parent) {
        int sectionnum = 0;
        for (T section : this.sections.keySet() ) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount()+1;

            // check if position inside this section
            if ( position == 0 ) {
                final View tmpView;
                if (hideHeaders) {
                    // Hidden headers still take a position, but show an empty view.
                    tmpView = new View(parent.getContext());
                } else {
                    tmpView = headers.getView(sectionnum, convertView, parent);
                }
                return tmpView;
            }
            if ( position < size ) return adapter.getView(position-1, convertView, parent);

            // otherwise jump into next section
            position -= size;
            sectionnum++;
        }
        return null;
    }

    public long getItemId(int position) {
        // The flat position, not an id taken from the section adapters.
        return position;
    }

}
