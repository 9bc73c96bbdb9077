/*
 * Builds one row of a dense nominee grid with two side-by-side columns, each showing a thumbnail,
 * a descriptor and an optional movie title line. The constructor inflates the layout and stores
 * the column views into the adapter's ViewHolder, keeping only the winner badges and the second
 * thumbnail container as its own fields. bind then fills the columns from the first two objects of
 * a JSON array through that same holder. The second column is filled only when the array has more
 * than one element and is hidden otherwise. Two helpers use each nominee's type to choose the
 * descriptor text and whether the movie title line shows.
 */
package com.yahoo.doubleplay.view.content;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.content.EventNomineesAdapter;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.TextFontUtils;

import org.json.JSONArray;

/**
 * Row having 2 columns
 * Each column is an image and a text
 */
public class DenseNomineeRow extends LinearLayout {

    /**
     * Winner badges for each column, visible only when that nominee's winner flag is true.
     */
    RelativeLayout rlNomineeDescriptorFirst;
    RelativeLayout rlNomineeDescriptorSecond;
    LinearLayout llNomineeThumbnailSecond;


    /**
     * The holder passed here must be the one later given to bind, since bind writes through the
     * view references filled in here.
     */
    public DenseNomineeRow(final Context context, EventNomineesAdapter.ViewHolder holder) {
        super(context);

        inflate(context, R.layout.nominees_dense_row, this);
        holder.thumbnailImageViewFirst = (ImageView) this.findViewById(R.id.ivNomineeViewfirst);
        holder.tvDescriptorFirst = (TextView) this.findViewById(R.id.tvTitlefirst);

        holder.thumbnailImageViewSecond = (ImageView) this.findViewById(R.id.ivNomineeViewSecond);
        holder.tvDescriptorSecond = (TextView) this.findViewById(R.id.tvTitleSecond);

        holder.firstItemContainer = (LinearLayout) this.findViewById(R.id.firstItem);
        holder.secondItemContainer = (LinearLayout) this.findViewById(R.id.secondItem);

        holder.tvMovieTitleFirst = (TextView) this.findViewById(R.id.tvMovieTitleFirst);
        holder.tvMovieTitleSecond = (TextView) this.findViewById(R.id.tvMovieTitleSecond);

        rlNomineeDescriptorFirst = (RelativeLayout) this.findViewById(R.id.rlNomineeDescriptorFirst);
        rlNomineeDescriptorSecond = (RelativeLayout) this.findViewById(R.id.rlNomineeDescriptorSecond);
        llNomineeThumbnailSecond = (LinearLayout) this.findViewById(R.id.llNomineeThumbnailSecond);
    }

    /**
     * Any exception, including the JSONException org.json throws for an empty array, ends binding
     * silently and leaves the views as an earlier bind left them. Example: an array of three
     * nominees fills the columns from elements 0 and 1 and ignores element 2.
     */
    public void bind(JSONArray json, EventNomineesAdapter.ViewHolder holder, View.OnClickListener nomineeClickListener) {
        int json_length = json.length();
        try {

            String thumbnailUrl = JsonUtils.getString(json.getJSONObject(0), "thumbnail");
            String nominee_name = JsonUtils.getString(json.getJSONObject(0), "nominee_name");
            String position_nominee = Integer.toString(JsonUtils.getInt(json.getJSONObject(0), "position"));
            String movie_title = JsonUtils.getString(json.getJSONObject(0), "movie_title");
            int type = JsonUtils.getInt(json.getJSONObject(0), "type");

            Boolean winner = JsonUtils.getBoolean(json.getJSONObject(0), "winner");

            if (winner) {
                rlNomineeDescriptorFirst.setVisibility(View.VISIBLE);
            } else {
                rlNomineeDescriptorFirst.setVisibility(View.GONE);
            }

            setTextBasedOnType(type, holder.tvDescriptorFirst, movie_title, nominee_name);
            setMovieNameBasedOnType(type, holder.tvMovieTitleFirst, movie_title);

            // Clearing the bitmap before the load keeps a reused row from briefly showing the
            // previous nominee's picture.
            holder.thumbnailImageViewFirst.setImageBitmap(null);
            holder.thumbnailImageViewFirst.setTag(json.getJSONObject(0));
            if (null != thumbnailUrl) {
                ImageFetcher.getInstance().displayImageCheckUuid(thumbnailUrl, holder.thumbnailImageViewFirst, position_nominee);
                holder.thumbnailImageViewFirst.setVisibility(View.VISIBLE);
            }

            // Both containers share one listener, and each carries its own nominee object as its
            // tag, so the tapped view tells which nominee was chosen.
            holder.firstItemContainer.setTag(json.getJSONObject(0));
            holder.firstItemContainer.setOnClickListener(nomineeClickListener);

            if (json_length > 1) {
                String thumbnailUrl2 = JsonUtils.getString(json.getJSONObject(1), "thumbnail");
                String nominee_name2 = JsonUtils.getString(json.getJSONObject(1), "nominee_name");
                String position_nominee2 = Integer.toString(JsonUtils.getInt(json.getJSONObject(1), "position"));
                String movie_title2 = JsonUtils.getString(json.getJSONObject(1), "movie_title");
                int type2 = JsonUtils.getInt(json.getJSONObject(1), "type");

                Boolean winner2 = Boolean.valueOf(JsonUtils.getBoolean(json.getJSONObject(1), "winner"));

                if (winner2) {
                    rlNomineeDescriptorSecond.setVisibility(View.VISIBLE);
                } else {
                    rlNomineeDescriptorSecond.setVisibility(View.GONE);
                }

                setTextBasedOnType(type2, holder.tvDescriptorSecond, movie_title2, nominee_name2);
                setMovieNameBasedOnType(type2, holder.tvMovieTitleSecond, movie_title2);

                // Forced visible because an earlier bind with a single nominee may have hidden
                // these views.
                holder.tvDescriptorSecond.setVisibility(View.VISIBLE);
                holder.thumbnailImageViewSecond.setImageBitmap(null);
                holder.thumbnailImageViewSecond.setTag(json.getJSONObject(1));

                llNomineeThumbnailSecond.setVisibility(View.VISIBLE);

                if (null != thumbnailUrl2) {
                    ImageFetcher.getInstance().displayImageCheckUuid(thumbnailUrl2, holder.thumbnailImageViewSecond, position_nominee2);
                    holder.thumbnailImageViewSecond.setVisibility(View.VISIBLE);
                }
                holder.secondItemContainer.setTag(json.getJSONObject(1));
                holder.secondItemContainer.setOnClickListener(nomineeClickListener);

            } else {
                // With one nominee, every view of the second column, including its winner badge,
                // is hidden so nothing from an earlier bind shows through.
                holder.tvDescriptorSecond.setVisibility(View.GONE);
                holder.thumbnailImageViewSecond.setVisibility(View.GONE);
                holder.tvMovieTitleSecond.setVisibility(View.GONE);
                rlNomineeDescriptorSecond.setVisibility(View.GONE);
                llNomineeThumbnailSecond.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Malformed nominee data is ignored
        }
    }

    /**
     * Type 1 hides the movie title line; any other type shows movie_title there in the light font.
     * Example: type 2 with movie_title "X" shows "X" beneath the nominee name.
     */
    private void setMovieNameBasedOnType(int type, TextView tvMovieTitle, String movie_title) {
        if (type != 1) {
            tvMovieTitle.setText(movie_title);
            tvMovieTitle.setVisibility(View.VISIBLE);
            TextFontUtils.setFont(getContext(), tvMovieTitle, TextFontUtils.Font.ROBOTO_LIGHT);
        } else {
            tvMovieTitle.setVisibility(View.GONE);
        }
    }

    /**
     * Type 1 puts movie_title in the descriptor and any other type puts nominee_name there, with
     * the medium font either way. Together with the helper above, a type 1 nominee shows its movie
     * title exactly once, in the descriptor.
     */
    public void setTextBasedOnType(int type, TextView tv, String movie_title, String nominee_name) {
        if (type == 1) {
            tv.setText(movie_title);
        } else {
            tv.setText(nominee_name);
        }
        TextFontUtils.setFont(getContext(), tv, TextFontUtils.Font.ROBOTO_MEDIUM);
    }
}
