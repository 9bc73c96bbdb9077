/*
 * Renders conferences as menu rows showing the conference name, a blank left image and a "more"
 * indicator whose visibility follows one flag shared by all rows.
 */
package com.zaldedex.sportacular.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

/**
 * A list of conferences
 */
public class ConferenceListAdapter extends SimpleListAdapter<ConferenceMVO> {

    /**
     * The flag is read in getView, so a change made through more() shows on rows as they are next
     * drawn.
     */
    private boolean more = false;

    public ConferenceListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View out = convertView;

        if (out == null) {
            // A view is inflated only when the list has no recycled row to hand back.
            out = LayoutInflater.from(getContext()).inflate(R.layout.list_menu_item_img_txt, null);
        }

        ConferenceMVO conf = getItem(position);
        LayoutUtlOld lutl = new LayoutUtlOld(getContext(), out);
        lutl.setText(R.id.title, conf.getConferenceName());
        // The left image is set on every call, so a recycled row never keeps an earlier image.
        lutl.setDrawable(R.id.imageLeft, R.drawable.blank10x10);

        // Both branches set visibility explicitly because a recycled row may carry the other
        // state.
        if (more) {
            lutl.setVisible(R.id.imageMore);
        } else {
            lutl.setGone(R.id.imageMore);
        }

        return out;
    }

    public void more(boolean flag) {
        this.more = flag;
    }
}
