/*
 * Binds breaking news updates to rows, each showing a timestamp, title, summary, a clickable link
 * and full-width images. getView reuses rows through a ViewHolder stored as the view tag, hides
 * every section, then shows only the sections the update has data for. Linkify makes the link text
 * clickable, and stripUnderlines then swaps its URL spans for URLSpanNoUnderline. Timestamps are
 * epoch seconds; convertToHumanReadableDateFormat shows them as a time alone for today and as a
 * date and time otherwise.
 */
package com.yahoo.doubleplay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.content.BreakingNewsUpdate;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.util.StringUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter for breaking news updates, showing a formatted timestamp, title, summary,
 * link and images per row.
 */
public class BreakingNewsAdapter extends ArrayAdapter<BreakingNewsUpdate> {

    /**
     * Resource id 0 is passed because getView inflates breaking_news_row itself and never uses the
     * ArrayAdapter default view.
     */
    public BreakingNewsAdapter(Context context, List<BreakingNewsUpdate> updates) {
        super(context, 0, updates);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        final Resources resources = getContext().getResources();
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            view = inflater.inflate(R.layout.breaking_news_row, parent, false);

            holder = new ViewHolder();

            holder.tvTimestamp = (TextView) view.findViewById(R.id.tvTimestamp);
            holder.tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            holder.llNewsImage = (LinearLayout) view.findViewById(R.id.llNewsImage);
            holder.tvUpdate = (TextView) view.findViewById(R.id.tvUpdate);
            holder.tvLink = (TextView) view.findViewById(R.id.tvLink);

            // Every section starts hidden, and the same reset runs for recycled rows below, so a
            // row never keeps a section left over from the update it showed before.
            holder.tvTimestamp.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvUpdate.setVisibility(View.GONE);
            holder.tvLink.setVisibility(View.GONE);
            holder.llNewsImage.setVisibility(View.GONE);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
            holder.tvTimestamp.setVisibility(View.GONE);
            holder.tvTitle.setVisibility(View.GONE);
            holder.tvUpdate.setVisibility(View.GONE);
            holder.tvLink.setVisibility(View.GONE);
            holder.llNewsImage.setVisibility(View.GONE);
        }

        final BreakingNewsUpdate update = getItem(position);

        // The timestamp is the only section with per-row layout: the first row gets its own top
        // margin dimension and every other row the regular one. The params object is changed in
        // place, so both branches set the margin to clear what a recycled row had.
        if (update.getTimestamp() != null) {
            final String dateFormatted = convertToHumanReadableDateFormat(update.getTimestamp());
            holder.tvTimestamp.setText(dateFormatted);
            holder.tvTimestamp.setVisibility(View.VISIBLE);

            final LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) holder.tvTimestamp.getLayoutParams();
            if (position == 0) {
                params.setMargins(0, getContext().getResources()
                        .getDimensionPixelSize(R.dimen.breaking_news_timestamp_margin_top_first),
                        0, 0);
            } else {
                params.setMargins(0, getContext().getResources()
                        .getDimensionPixelSize(R.dimen.breaking_news_timestamp_margin_top), 0, 0);
            }
        }

        if (StringUtils.isNotBlank(update.getTitle())) {
            holder.tvTitle.setText(update.getTitle());
            holder.tvTitle.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isNotBlank(update.getSummary())) {
            holder.tvUpdate.setText(update.getSummary());
            holder.tvUpdate.setVisibility(View.VISIBLE);
        }

        // The link is set as plain text first and then linkified, so the whole text opens
        // update.getLink().
        if (StringUtils.isNotBlank(update.getLink())) {
            holder.tvLink.setText(update.getLink());
            holder.tvLink.setLinkTextColor(resources.getColor(R.color.hr_topic_text));

            final Linkify.TransformFilter filter = new Linkify.TransformFilter() {
                @Override
                public final String transformUrl(final Matcher match, final String url) {
                    return update.getLink();
                }
            };

            // Pattern "." matches every single character and no match filter is given, so each
            // character gets a URLSpan. The transform filter replaces each matched text with the
            // update's link, and the empty scheme adds no prefix, so every span opens that link.
            Pattern pattern = Pattern.compile(".");
            String scheme = "";

            Linkify.addLinks(holder.tvLink, pattern, scheme, null, filter);

            // Remove underline from text links
            stripUnderlines(holder.tvLink);

            holder.tvLink.setVisibility(View.VISIBLE);
        }

        if (update.getImages() != null) {

            // Clears image views left on a recycled row before adding this update's images; an
            // empty list leaves the container empty but still visible.
            holder.llNewsImage.removeAllViews();
            final List<Image> images = update.getImages();

            // Images span the display width minus the row padding, and their height keeps the
            // image's aspect ratio, e.g. a 1080 px display with 48 px padding gives 1032 px, and a
            // 516 by 300 image then gets scale 2.0 and height 600.
            final int widthPixels =
                    (int) (DisplayUtils.getDisplayWidthPixels(getContext())
                            - resources.getDimension(R.dimen.breaking_news_row_padding));

            for (Image image : images) {
                final float scale = (float) widthPixels / image.getWidth();
                final int heightPixels = (int) (image.getHeight() * scale);

                final LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(widthPixels, heightPixels);

                final ImageView iv = new ImageView(view.getContext());
                iv.setLayoutParams(params);

                // Converts 13 dp top padding and 16 dp bottom padding to pixels, rounding by
                // adding 0.5 before the cast, e.g. density 2.0 gives 26 and 32. The same padding
                // is set on the container once for each image.
                float density = resources.getDisplayMetrics().density;
                int pLeft = (int) (0 * density + 0.5f);
                int pTop = (int) (13 * density + 0.5f);
                int pRight = (int) (0 * density + 0.5f);
                int pBottom = (int) (16 * density + 0.5f);
                holder.llNewsImage.setPadding(pLeft, pTop, pRight, pBottom);

                ImageFetcher.getInstance().displayImage(image.getUrl(), iv);
                holder.llNewsImage.addView(iv);
            }

            holder.llNewsImage.setVisibility(View.VISIBLE);
        }

        return view;
    }

    /**
     * Strips the underline of the provided {@link android.widget.TextView}'s
     * {@link android.text.Spannable}.
     *
     * @param view
     * The {@link android.widget.TextView} in question.
     */
    private void stripUnderlines(TextView view) {
        // The cast relies on Linkify having left the text as a Spannable.
        final Spannable s = (Spannable) view.getText();
        final URLSpan[] spans = s.getSpans(0, s.length(), URLSpan.class);

        // Each span is replaced by one with the same URL over the same range, so links keep
        // working but are drawn without an underline.
        for (final URLSpan span : spans) {
            final int start = s.getSpanStart(span);
            final int end = s.getSpanEnd(span);
            s.removeSpan(span);

            final URLSpan span1 = new URLSpanNoUnderline(span.getURL());
            s.setSpan(span1, start, end, 0);
        }

        // Sets the text again so the view picks up the replaced spans.
        view.setText(s);
    }

    /**
     * Caches the row's views on the view tag so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tvTimestamp;
        TextView tvTitle;
        TextView tvUpdate;
        TextView tvLink;
        LinearLayout llNewsImage;
    }

    /**
     * Private class used for stripping the underlines from clickable spans.
     */
    private static class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(final TextPaint ds) {
            // Keeps the link color the superclass applies and only turns off the underline.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Multiplies the seconds by 1000, e.g. 3,600 becomes 3,600,000 ms, then compares era, year and
     * day of year of the item and the current time in the default time zone. A match shows only a
     * short time; anything else shows a short date and time, both in the default locale.
     */
    private String convertToHumanReadableDateFormat(Long timeinSecs) {
        // Change epoch seconds to epoch milliseconds
        final Long milliSecs = timeinSecs * 1000L;

        final Calendar itemCal = Calendar.getInstance(TimeZone.getDefault());
        itemCal.setTimeInMillis(milliSecs);

        final Calendar todayCal = Calendar.getInstance(TimeZone.getDefault());

        if (todayCal.get(Calendar.ERA) == itemCal.get(Calendar.ERA) &&
                todayCal.get(Calendar.YEAR) == itemCal.get(Calendar.YEAR) &&
                todayCal.get(Calendar.DAY_OF_YEAR) == itemCal.get(Calendar.DAY_OF_YEAR)) {
            // same day
            return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(
                    itemCal.getTime());
        } else {
            // Not same day, show date and time
            return DateFormat
                    .getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.getDefault())
                    .format(itemCal.getTime());
        }
    }
}
