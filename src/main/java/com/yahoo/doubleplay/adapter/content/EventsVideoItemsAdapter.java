/*
 * Binds video rows from a cursor: a title with HTML entities unescaped, a thumbnail fetched
 * through ImageFetcher, and a source line. When a duration is present, it is appended to the
 * source line as minutes and seconds. Column indexes are public constants, and column 2 is not
 * read.
 */
package com.yahoo.doubleplay.adapter.content;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;
import com.yahoo.mobile.common.views.ReducedLineSpacingTextView;

public class EventsVideoItemsAdapter extends CursorAdapter {
	
	private final static String TAG = "EventsVideoItemsAdapter";
	public final static int UUID = 0;
	public final static int TITLE = 1;
	public final static int THUMBNAIL = 3;
	public final static int SOURCE = 4;
	public final static int DURATION =5;
	
	LayoutInflater inflater;
	
	public EventsVideoItemsAdapter(Context context, Cursor c) {
		super(context, c);
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public void bindView(View view, Context context, Cursor c) {
		ReducedLineSpacingTextView tvTitle = (ReducedLineSpacingTextView)view.findViewById(R.id.videoTitle);
		ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.image_item);
		TextView sourceTextView = (TextView) view.findViewById(R.id.info);
		tvTitle.setText(StringUtils.unescapeHtml4(c.getString(TITLE)));
		
		// The duration is in seconds; a value of 0 means no time is shown.
		int duration = c.getInt(DURATION);
		String source = c.getString(SOURCE);
		String uuid = c.getString(UUID);
		String thumbnailUrl = c.getString(THUMBNAIL);
		
		if (duration != 0){
			// For 125 seconds, mins is 2 and sec is 5, giving "02:05". For 45 seconds, mins is 0,
			// giving "00:45". For 6000 seconds the result is "100:00", since zeropad never
			// shortens.
			int mins = (int)duration/60;
			int sec = duration % 60;
			String secondVal ="";
			if (mins == 0){
				secondVal = "00:"+zeropad(Integer.toString(sec));
			} else {
				secondVal = zeropad(Integer.toString(mins)) + ":"+ zeropad(Integer.toString(sec));
			}
			// A null source shows only the time; otherwise the result looks like "source | 02:05".
			if (source == null){
				source = secondVal;
			}else{
				source = source + " | " + secondVal;
			}
			
		}
		sourceTextView.setText(source);
		// Clears the previous bitmap so a recycled row shows no stale image. The tag is set to the
		// same uuid passed to the fetch.
		thumbnailImageView.setImageBitmap(null);
		thumbnailImageView.setTag(uuid);
		// With a null URL the view's visibility is left unchanged, and nothing here sets it to
		// GONE.
		if (thumbnailUrl != null){
			ImageFetcher.getInstance().displayImageCheckUuid(thumbnailUrl, thumbnailImageView, uuid);
			thumbnailImageView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View newView(Context context, Cursor c, ViewGroup parent) {
		return inflater.inflate(R.layout.video_dense_row, parent, false);
	}
	/**
	 * Zero pad numbers less than 10.
	 */
	private String zeropad(final String time) {
		// Pads a single character with a leading zero, so "7" becomes "07"; longer strings are
		// returned as they are.
		return (time.length() == 1) ? "0" + time : time;
	}
}
