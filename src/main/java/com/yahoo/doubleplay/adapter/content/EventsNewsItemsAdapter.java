/*
 * Binds news rows from a cursor: a title with HTML entities unescaped, a source line, and a
 * thumbnail loaded through ImageFetcher. Columns are read at fixed indexes 0, 1, 3 and 4. newView
 * inflates the row layout only for new rows, and bindView fills both new and recycled rows.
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

public class EventsNewsItemsAdapter extends CursorAdapter {

    private static final String TAG = "EventsNewsItemsAdapter";
    LayoutInflater inflater;

    public EventsNewsItemsAdapter(Context context, Cursor c) {
        super(context, c);
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View view, Context context, Cursor c) {
        TextView tvTitle = (TextView) view.findViewById(R.id.newsTitle);
        ImageView thumbnailImageView = (ImageView) view.findViewById(R.id.image_item);
        TextView sourceTextView = (TextView) view.findViewById(R.id.info);

        // Column 1 is the title. Column 0 is the uuid, 3 the thumbnail URL and 4 the source, and
        // column 2 is not read.
        tvTitle.setText(StringUtils.unescapeHtml4(c.getString(1)));

        String uuid = c.getString(0);
        String thumbnailUrl = c.getString(3);
        String source = c.getString(4);

        sourceTextView.setText(source);
        // Clearing the bitmap stops a recycled row from showing an earlier image while the fetch
        // runs. The tag is set to the same uuid handed to displayImageCheckUuid.
        thumbnailImageView.setImageBitmap(null);
        thumbnailImageView.setTag(uuid);

        // A null or empty URL hides the image with GONE, so it takes no space.
        if (thumbnailUrl != null && !thumbnailUrl.isEmpty()) {
            ImageFetcher.getInstance().displayImageCheckUuid(thumbnailUrl, thumbnailImageView, uuid);
            thumbnailImageView.setVisibility(View.VISIBLE);
        } else {
            thumbnailImageView.setVisibility(View.GONE);
        }
    }

    @Override
    public View newView(Context context, Cursor c, ViewGroup parent) {
        return inflater.inflate(R.layout.events_news_dense_row, parent, false);
    }

}
