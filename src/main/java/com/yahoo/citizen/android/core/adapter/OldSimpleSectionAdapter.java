package com.yahoo.citizen.android.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Allows mixing different layout types in the same ListAdapter, for things like headers and
 * footers.
 */
@Deprecated
public abstract class OldSimpleSectionAdapter<T> extends OldSimpleListAdapter<OldSimpleSectionAdapter.RowItem<T>> {

    /**
     * View tags keyed by int need an app resource id, which is why a string resource id is used
     * here.
     */
    private static final int TAG_VIEWTYPE = R.string.simple_section_adapter_viewtype;
    /**
     * Keyed by the RowItem instance itself, so only the exact object passed to addGenericItem
     * finds its renderer.
     */
    private Map<RowItem<T>, GenericSectionRenderer> renderers;

    public OldSimpleSectionAdapter(Context context) {
        super(context);
    }

    /**
     * With a bevel, the inflated row goes inside the container of the bevel layout, and the tag is
     * set on that outer view.
     */
    private final View createView(int position, ViewGroup parent, RowItem<T> item) {
        View out = getInflater().inflate(item.getLayoutResId(), null);
        // if we want a bevel, we need to wrap this view look in the bevel.
        if (item.bevel) {
            View contents = out;
            out = getInflater().inflate(R.layout.bevel_1top_1bot, null);
            ViewGroup container = (ViewGroup) out.findViewById(R.id.container);
            container.addView(contents);
        }
        // we will use this view later to determine it's type.
        out.setTag(TAG_VIEWTYPE, item);
        return out;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Generic rows are returned as the renderer builds them, without tagging or populateView.
        RowItem<T> item = getItem(position);
        if (renderers != null) {
            GenericSectionRenderer renderer = renderers.get(item);
            if (renderer != null) {
                return renderer.getView(position);
            }
        }
        // if we don't have a view at all, or if the types don't match then we create one.
        // otherwise we just reuse the one we have, after all views are meant to be recycled.
        if (convertView == null) {
            convertView = createView(position, parent, item);
        } else {
            // Views without a tag, such as ones from a generic renderer, read as null and are
            // rebuilt.
            RowItem<T> origItem = (RowItem<T>) convertView.getTag(TAG_VIEWTYPE);
            if (!typeMatch(origItem, item)) {
                convertView = createView(position, parent, item);
            }
        }
        populateView(item, position, convertView);
        return convertView;
    }

    /**
     * Rows match only when type and bevel are equal; a null type never matches. Layout ids are not
     * compared, so rows sharing a type must share a layout.
     */
    private boolean typeMatch(RowItem<T> a, RowItem<T> b) {
        boolean result = true;
        if (a == null && b == null) {
            result = true;
        } else if (a == null || b == null) {
            result = false;
        } else if (a.bevel != b.bevel || a.type == null || !a.type.equals(b.type)) {
            result = false;
        }
        return result;
    }

    // Populates the view for the given row item.
    protected abstract void populateView(RowItem<T> item, int position, View convertView);

    public static class RowItem<T> {

        private final T data;
        private final int layoutResId;
        private final String type;
        private boolean bevel;

        public RowItem(T data, int layoutResId, String type) {
            super();
            this.data = data;
            this.layoutResId = layoutResId;
            this.type = type;
        }

        public T getData() {
            return data;
        }

        /**
         * @return the layoutResId
         */
        public int getLayoutResId() {
            return layoutResId;
        }

        /**
         * If two view types are the same, we will only need to replace them, not re-create them.
         */
        public String getType() {
            return type;
        }

        public RowItem<T> addBevel() {
            bevel = true;
            return this;
        }

    }

    public interface GenericSectionRenderer {

        public View getView(int position);
    }

    public void addGenericItem(Integer addedAtTop, GenericSectionRenderer renderer) {
        if (renderers == null) {
            renderers = new HashMap<RowItem<T>, GenericSectionRenderer>();
        }
        // Layout id 0 is never inflated because the renderer lookup in getView returns first.
        RowItem<T> item = new RowItem<T>(null, 0, "GenericItemAtTop");
        renderers.put(item, renderer);
        if (addedAtTop != null) {
            // Inserts at that index; null means append at the end.
            add(addedAtTop, item);
        } else {
            add(item);
        }
    }

    public void addGenericItem(GenericSectionRenderer renderer) {
        addGenericItem(null, renderer);
    }

}
