/*
 * Inflates a header layout holding an image and a title, and fills both in one call. A null
 * drawable hides the image entirely instead of leaving an empty slot, and an empty title leaves
 * the text as the layout or an earlier call set it.
 */
package com.yahoo.mobile.ysports.view.generic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

/**
 * Custom header that displays an icon and a title above a list view 
 *
 */
public class NFLVideoListViewHeader extends BaseLinearLayout {
	private final ImageView img;
	private final TextView text;
	
	public NFLVideoListViewHeader(Context context,
	        AttributeSet attrs) {
		super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.nfl_video_listview_header, this, true);
		img = (ImageView) findViewById(R.id.video_listview_header_img);
		text = (TextView) findViewById(R.id.video_listview_header_text);
	}
	
	public void setHeaderValues(Drawable drawable, String string){		
		if(drawable!=null){
			img.setVisibility(VISIBLE);
			img.setImageDrawable(drawable);
		} else {
			img.setVisibility(GONE);
		}
		// An empty title is skipped rather than cleared, so earlier text stays.
		if(StrUtl.isNotEmpty(string))text.setText(string);
	}
}
