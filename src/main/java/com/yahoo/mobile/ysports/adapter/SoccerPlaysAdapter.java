/*
 * Lists the plays of a soccer match, one row per play, showing its clock text, its description and
 * an icon for goals, own goals, cards and substitutions. Rows are inflated once and then reused
 * through a ViewHolder. As a SectionIndexer it offers minute buckets for fast scrolling:
 * getPositionForSection turns each play's clock text into a minute with getMinuteMarkByTime and
 * returns the first play at or below the chosen bucket's minute. setPlays replaces the plays as a
 * whole and stores the given list itself rather than a copy.
 */
package com.yahoo.mobile.ysports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.BaseAdapter;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.soccer.SoccerPlayMVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class SoccerPlaysAdapter extends BaseAdapter implements SectionIndexer {

    private List<SoccerPlayMVO> plays;
    /**
     * Minute buckets in descending order. Section index n reads sections[n].
     */
    private final String[] sections = new String[]{"90+", "90", "80", "70", "60", "50", "40", "30", "20", "10", "0"};
    /**
     * These are stoppage marks: any "45+" time counts as minute 45, and "90+" times count up from
     * 90.
     */
    private final int HALFTIME = 45;
    private final int FINAL_STOPPAGE = 90;

    private final Formatter formatter;

    @SuppressWarnings("unchecked")
    public SoccerPlaysAdapter(Context context) {
        formatter = new Formatter(context);
        plays = Lists.newArrayList();
    }

    @Override
    public int getCount() {
        return plays.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are display only and are never clickable.
        return false;
    }

    @Override
    public SoccerPlayMVO getItem(int position) {
        return plays.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions past the end return -1 instead of throwing.
        return position >= plays.size() ? -1 : position;
    }

    public List<SoccerPlayMVO> getPlays() {
        return plays;
    }

    public void setPlays(List<SoccerPlayMVO> plays) {
        // Keeps the caller's list, so getPlays returns that same list and later changes to it are
        // seen by this adapter.
        this.plays = plays;
        notifyDataSetChanged();
    }


    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v == null) {
            // Inflates without a parent; the holder stored as the view's tag lets recycled rows
            // skip the findViewById lookups.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.soccer_play_row, null);
            holder = new ViewHolder();
            holder.details = (TextView) v.findViewById(R.id.soccer_play_details);
            holder.time = (TextView) v.findViewById(R.id.soccer_play_time);
            holder.image = (ImageView) v.findViewById(R.id.soccer_play_image);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        SoccerPlayMVO row = plays.get(position);

        // Set play data
        holder.time.setText(row.getValues().getTime());
        holder.details.setText(row.getValues().getDescription());

        // Set event image
        setEventDrawable(holder.image, row);

        return v;
    }

    /*
     * Set the image if applicable (i.e. we have a drawable)
     */
    private void setEventDrawable(ImageView icon, SoccerPlayMVO row) {
        // A recycled row may still hold a previous play's icon, so the icon is hidden and cleared
        // first. A null type, or a type not listed below, leaves it hidden.
        icon.setVisibility(View.INVISIBLE);
        icon.setImageDrawable(null);
        try {
            if (row.getValues().getType() != null) {
                switch (row.getValues().getType()) {
                    case GOAL:
                    case PEN_KICK_GOOD:
                        setImageAndShow(icon, R.drawable.icon_goal);
                        break;
                    case OWN_GOAL:
                        setImageAndShow(icon, R.drawable.icon_owngoal);
                        break;
                    case CAUTION:
                        setImageAndShow(icon, R.drawable.icon_yellowcard);
                        break;
                    case EXPULSION:
                        setImageAndShow(icon, R.drawable.icon_redcard);
                        break;
                    case SUBSTITUTION:
                        setImageAndShow(icon, R.drawable.icon_substitution);
                        break;
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Sets the image and shows the imageview
     *
     * @param drawableId drawable to set
     */
    private void setImageAndShow(ImageView icon, int drawableId) {
        icon.setImageDrawable(icon.getResources().getDrawable(drawableId));
        icon.setVisibility(View.VISIBLE);
    }

    public int getMinuteMarkByTime(String time) {
        String original = time;
        int minuteMark = 0;

        // The trimmed text is first tried as a plain number, and the fallbacks run only when that
        // parse fails. Text with a colon maps to 0 before any stoppage check. If trimming leaves
        // "90+3", the parse fails, there is no colon and "90+" matches, so the result is 90 + 3 =
        // 93. "45+2" becomes 45 with the extra minutes dropped, and any other text yields -1.
        time = formatter.trimSoccerTime(time);
        try {
            minuteMark = Integer.valueOf(time);
        } catch (NumberFormatException nfe) {
            if (time.contains(":")) {
                minuteMark = 0;
            } else if (time.contains("90+")) {
                minuteMark = FINAL_STOPPAGE;
                try {
                    minuteMark += Integer.valueOf(time.replace("90+", ""));
                } catch (NumberFormatException e) {
                    // If the part after "90+" is not a number, the mark stays at 90.
                    SLog.e(e, "could not deal with time %s", original);
                }
            } else if (time.contains("45+")) {
                minuteMark = HALFTIME;
            } else {
                minuteMark = -1;
            }
        }
        return minuteMark;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Every play's time is parsed again on each call, so the cost grows with the number of
        // plays.
        for (int i = 0; i < getCount(); i++) {
            SoccerPlayMVO play = getItem(i);
            int timeAsInt = getMinuteMarkByTime(play.getValues().getTime());
            // Plays whose time could not be read (-1) never match a bucket.
            if (timeAsInt < 0) continue;
            int sectionTime = 0;
            try {
                // The bucket label goes through the same trimming as play times. A label that
                // still fails to parse and contains "+" counts as minute 100, so the "90+" bucket
                // takes stoppage-time plays up to minute 100.
                sectionTime = Integer.valueOf(formatter.trimSoccerTime(sections[sectionIndex]));
            } catch (Exception ex) {
                if (sections[sectionIndex].contains("+")) {
                    sectionTime = 100;
                }
            }
            // Returns the first play, in list order, whose minute is at or below the bucket's
            // minute; if no play matches, the position is 0.
            if (timeAsInt <= sectionTime) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    private static class ViewHolder {
        private TextView details;
        private TextView time;
        private ImageView image;
    }
}
