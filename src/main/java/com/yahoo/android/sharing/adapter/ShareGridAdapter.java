/*
 * Adapts a list of share providers to grid cells: it inflates the given layout per cell and fills
 * the label and icon from the provider at that position.
 */
package com.yahoo.android.sharing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.sharing.R;
import com.yahoo.android.sharing.services.AppIntentServiceProvider;

import java.util.List;

/**
 * The cells of the share grid: each app's icon and name.
 */
public class ShareGridAdapter extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final int nameViewId;
    private final List<AppIntentServiceProvider> providers;

    public ShareGridAdapter(Context context, int layoutId, int nameViewId, List<AppIntentServiceProvider> providers) {
        this.context = context;
        this.layoutId = layoutId;
        this.nameViewId = nameViewId;
        this.providers = providers;
    }

    @Override
    public int getCount() {
        // A null provider list counts as an empty grid, so the grid asks for no cells and getItem
        // is never reached with a null list.
        return providers == null ? 0 : providers.size();
    }

    @Override
    public AppIntentServiceProvider getItem(int position) {
        return providers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, and its label and icon are set again below, so it shows
        // this position's app and not the one it held before.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        AppIntentServiceProvider provider = getItem(position);
        TextView name = (TextView) view.findViewById(nameViewId);
        // Each view is optional: a layout without the name id or the fixed shareItemIcon id just
        // skips that part. getActionLabel resolves a resource label only once the provider has a
        // context; otherwise it returns the ready label, which may be null.
        if (name != null) {
            name.setText(provider.getActionLabel());
        }
        ImageView icon = (ImageView) view.findViewById(R.id.shareItemIcon);
        if (icon != null) {
            icon.setImageDrawable(provider.getActionIcon());
        }
        return view;
    }
}
