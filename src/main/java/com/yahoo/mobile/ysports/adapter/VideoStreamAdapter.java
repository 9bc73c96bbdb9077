/*
 * Draws each VideoMVO as a VideoListItemView. A new view is created and padded only when there is
 * nothing to recycle, and the item is rendered into it on every call. Errors are logged, and
 * whatever view exists is returned.
 */
package com.yahoo.mobile.ysports.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.data.video.VideoMVO;
import com.yahoo.mobile.ysports.view.row.VideoListItemView;

public class VideoStreamAdapter extends SimpleListAdapter<VideoMVO> {

    public VideoStreamAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            if(convertView == null) {
                // Padding is set only when the view is created; recycled views keep it.
                convertView = new VideoListItemView(getContext(), false);
                int padding = (int)parent.getResources().getDimension(R.dimen.spacing_2x);
                convertView.setPadding(padding, padding, padding, padding);
            }
            // A recycled view of any other type is returned without being rendered.
            if(convertView instanceof VideoListItemView){
                VideoMVO videoMVO = getItem(position);
                VideoListItemView view = (VideoListItemView)convertView;
                view.render(videoMVO);
            }
        } catch (Exception e) {
            // If creating the view fails, the error is logged and convertView is returned
            // unchanged, possibly still null.
            SLog.e(e);
        }

        return convertView;
    }
}
