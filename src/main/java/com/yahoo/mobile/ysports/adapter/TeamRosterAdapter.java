/*
 * Builds one roster row per player, showing a headshot when the activity's sport has headshots,
 * plus display name, jersey number and position. Tapping a row builds a player-page intent and
 * passes it to ScreenEventManager. The helpers are obtained lazily after the constructor starts
 * injection, and the player list is used by reference, with refresh telling the list to redraw.
 */
package com.yahoo.mobile.ysports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.BaseAdapter;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.PlayerMVO;
import com.yahoo.mobile.ysports.activity.PlayerPageActivity;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;

import java.util.List;

public class TeamRosterAdapter extends BaseAdapter {

    private final Lazy<ImgHelper> imgHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportacularActivity> activity = Lazy.attain(this, SportacularActivity.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<ScreenEventManager> screenEventManager = Lazy.attain(this, ScreenEventManager.class);

    private final List<PlayerMVO> players;
    private final Formatter formatter;

    public TeamRosterAdapter(Context context, List<PlayerMVO> players) {
        // Injection is started here, before getView or a click reads any of the Lazy fields.
        FuelInjector.ignite(context, this);
        // The caller's list is kept as is, not copied. Changes the caller makes show up after
        // refresh.
        this.players = players;
        this.formatter = new Formatter(context);
    }

    @Override
    public int getCount() {
        return players.size();
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows are not selectable list items; taps are handled only by each row's own click
        // listener.
        return false;
    }

    @Override
    public Object getItem(int position) {
        return players.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, with -1 for a position past the end.
        return position >= players.size() ? -1 : position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.roster_row, null);

        // Any failure while filling the row is logged, and the partly filled view is still
        // returned.
        try {

            final PlayerMVO player = players.get(position);

            ImageView playerImage = (ImageView) view.findViewById(R.id.roster_row_image);

            if (activity.get().getSport().hasHeadshots()) {
                playerImage.setVisibility(View.VISIBLE);
                // The headshot cutout dimension is truncated to whole pixels before it is passed
                // to the image loader.
                int width = (int) parent.getContext().getResources().getDimension(R.dimen.headshotCutoutWidth);
                imgHelper.get().loadHeadshotCutoutImageAsync(player.getPlayerCsnId(), playerImage, true, width, true);
            } else {
                playerImage.setVisibility(View.GONE);
            }

            ((TextView) view.findViewById(R.id.roster_row_name)).setText(formatter.getPlayerDisplayName(player));
            ((TextView) view.findViewById(R.id.roster_row_number)).setText(
                parent.getContext().getResources().getString(R.string.jersey_number, player.getJerseyNumber()));

            TextView posTextView = (TextView) view.findViewById(R.id.roster_row_position);
            posTextView.setText(player.getPosition());

            // The listener captures this row's player and parent, so each row opens its own
            // player's page.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The formatter for the full name is built from the parent's context when
                        // the tap happens, not taken from the field.
                        Formatter fmt = new Formatter(parent.getContext());
                        PlayerPageActivity.PlayerPageActivityIntent intent =
                            new PlayerPageActivity.PlayerPageActivityIntent.Builder(activity.get().getSport(), player.getPlayerCsnId())
                                .yahooPlayerId(player.getYahooIdFull()).playerName(fmt.getPlayerFullName(player))
                                .build();
                        screenEventManager.get().firePlayerPageOpen(intent);
                    } catch (Exception e) {
                        // If building or firing the intent fails, the error is logged and the tap
                        // does nothing.
                        SLog.e(e);
                    }
                }
            });

        } catch (Exception e) {
            SLog.e(e);
        }

        return view;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

}
