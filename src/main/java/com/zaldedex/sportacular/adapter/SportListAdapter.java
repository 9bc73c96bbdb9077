/*
 * Renders sports as menu rows showing the sport's enum name, its selection icon from the sport
 * config factory, and a "more" indicator whose visibility follows one flag shared by all rows.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.Sport;

/**
 * A list of sports to choose from
 */
public class SportListAdapter extends SimpleListAdapter<Sport> {

    /**
     * Each row looks up its sport's config here to get the icon.
     */
    private final SportConfigFactory sportConfigFactory;
    private boolean more = false;

    public SportListAdapter(Context context, SportConfigFactory sportConfigFactory) {
        super(context);
        this.sportConfigFactory = sportConfigFactory;
        this.more = false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View out = convertView;

        // A view is inflated only when the list has no recycled row to hand back.
        if (out == null)
            out = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_item_img_txt, null);

        Sport sport = getItem(position);
        int imageId = sportConfigFactory.getConfig(sport).getSelectSportsIcon();

        LayoutUtlOld lutl = new LayoutUtlOld(getContext(), out);
        // The title is the enum constant's name as declared, with no display formatting.
        lutl.setText(R.id.title, sport.name());
        lutl.setDrawable(R.id.imageLeft, imageId);

        // Both branches set visibility explicitly because a recycled row may carry the other
        // state.
        if (more)
            lutl.setVisible(R.id.imageMore);
        else
            lutl.setGone(R.id.imageMore);

        return out;
    }

    /**
     * The flag is read in getView, so a change shows on rows as they are next drawn.
     */
    public void more(boolean flag) {
        this.more = flag;
    }
}
