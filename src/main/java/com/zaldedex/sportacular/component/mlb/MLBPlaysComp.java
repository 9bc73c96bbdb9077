/*
 * Shows a baseball game's plays in a list grouped by period. renderWithPlays passes the plays to a
 * ListGrouper with a single condition keyed on period and feeds the processed items to a shared
 * adapter. On the first call it attaches the adapter; on later calls it only notifies it of the
 * change. The adapter draws an item as a period header when condition 0 is set, as an indented
 * play line when no condition is set, and as an empty view otherwise. Errors while grouping are
 * logged and passed to the core exception handler, while errors in a single row are only logged.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.BasePlaysComp;
import com.zaldedex.sportacular.utilities.ListGrouper;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.GamePlayDetail;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.List;

public class MLBPlaysComp extends BasePlaysComp {

    /**
     * One adapter instance lives as long as the component, so later calls to renderWithPlays reuse
     * it and only replace its items.
     */
    private final ConditionalListAdapter playsAdapter = new ConditionalListAdapter(this);

    public MLBPlaysComp(SportacularActivity context, Sport sport, GameYVO game) {
        super(context, sport, game);
    }

    @Override
    public void renderWithPlays(ListView listView, List<GamePlayDetail> plays) {
        try {
            // Group the plays by period
            ListGrouper<GamePlayDetail> grouper = new ListGrouper<GamePlayDetail>(plays);
            grouper.addCondition(new ListGrouper.Condition<GamePlayDetail>() {
                public Object getKey(int idx, GamePlayDetail entity) {
                    return entity.getPeriod();
                }
            });

            // Update adapter and apply
            playsAdapter.updateItems(grouper.process());
            // A list with no adapter means this is the first render, so the adapter is attached
            // once and dividers are removed. After that, a data change notification is enough to
            // redraw.
            if (listView.getAdapter() == null) {
                listView.setAdapter(playsAdapter);
                listView.setDividerHeight(0);
            } else {
                playsAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            SLog.e(e);
            CoreExceptionHandler.handleError(getActivity(), e);
        }
    }

    public static class ConditionalListAdapter extends
            SimpleListAdapter<ListGrouper.ConditionalListItem<GamePlayDetail>> {

        final private MLBPlaysComp comp;

        public ConditionalListAdapter(MLBPlaysComp comp) {
            super(comp.getActivity());
            this.comp = comp;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ListGrouper.ConditionalListItem<GamePlayDetail> clItem = getItem(position);
                // Condition 0 is the period condition added in renderWithPlays, so an item with it
                // set becomes a period header, and an item with no condition set becomes a plain
                // play line.
                if (clItem.allFalse()) {
                    return renderDefault(position, convertView, parent, clItem.getRef());
                }
                else if (clItem.getCondition(0)) {
                    return renderCondition1(position, convertView, parent, clItem.getRef());
                }
            } catch (Exception e) {
                SLog.e(e);
            }
            // An item that matches neither branch, or whose rendering throws, becomes an empty
            // placeholder view, so the list still gets a view for that position.
            return new View(comp.getActivity());
        }

        public View renderDefault(int position, View convertView, ViewGroup parent, GamePlayDetail item)
                throws Exception {
            SportacularActivity activity = comp.getActivity();
            // convertView is not reused; each call inflates a fresh row.
            TextView view = (TextView) activity.getLayoutInflater().inflate(R.layout.indented_line, null);
            int color = activity.getResources().getColor(R.color.primary);
            // Scoring plays are drawn in yellow and all other plays in the primary color.
            if (item.isScoringPlay()) {
                color = activity.getResources().getColor(R.color.sportacular_yellow);
            }
            view.setTextColor(color);
            view.setText(item.getDetails());
            return view;
        }

        public View renderCondition1(int position, View convertView, ViewGroup parent, GamePlayDetail item)
                throws Exception {
            SportacularActivity activity = comp.getActivity();
            View view = activity.getLayoutInflater().inflate(R.layout.mlbplaysheader, null);

            String period = item.getPeriod();

            ViewTK.setText(view, R.id.period, period);
            return view;
        }
    }
}
