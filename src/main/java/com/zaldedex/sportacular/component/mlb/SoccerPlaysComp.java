/*
 * Shows play-by-play in a ListView, grouped by period. renderWithPlays keys each play on its
 * period string through ListGrouper and hands the processed items to ConditionalListAdapter. The
 * adapter builds each row from the conditions set on its item and gives every row it builds a dark
 * gray background.
 */
package com.zaldedex.sportacular.component.mlb;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.adapter.BaseListAdapter;
import com.zaldedex.sportacular.component.BasePlaysComp;
import com.zaldedex.sportacular.component.common.BulletedLine;
import com.zaldedex.sportacular.utilities.ListGrouper;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.Colors;
import com.yahoo.citizen.android.ui.UIActivity;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Game;
import com.yahoo.citizen.vdata.data.PlayDetails;

import java.util.List;

public class SoccerPlaysComp extends BasePlaysComp {

    public SoccerPlaysComp(UIActivity context, Sport sport, Game game) {
        super(context, sport, game);
    }

    @Override
    public void renderWithPlays(ListView listView, List<PlayDetails> plays) {
        ListGrouper<PlayDetails> grouper = new ListGrouper<PlayDetails>(plays);
        // This is the only condition added, so it is condition 0, the one the adapter tests with
        // getCondition(0).
        grouper.addCondition(new ListGrouper.Condition<PlayDetails>() {
            @Override
            public Object getKey(int index, PlayDetails ref) {
                return ref.getPeriodString();
            }
        });
        ConditionalListAdapter listAdapter = new ConditionalListAdapter(this, grouper.process());
        listView.setAdapter(listAdapter);
        // A zero divider height makes the adapter's rows sit flush against each other.
        listView.setDividerHeight(0);
    }

    public static class ConditionalListAdapter extends BaseListAdapter<ListGrouper.ConditionalListItem<PlayDetails>> {

        public ConditionalListAdapter(SoccerPlaysComp comp, List<ListGrouper.ConditionalListItem<PlayDetails>> items) {
            super(comp.getActivity(), items);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ListGrouper.ConditionalListItem<PlayDetails> item = (ListGrouper.ConditionalListItem<PlayDetails>) getItem(position);
                // An item with no condition set is drawn as a bulleted line of the play's details
                // text.
                if (item.allFalse()) {
                    return renderDefault(position, convertView, parent, item.getRef());
                } else if (item.getCondition(0)) {
                    return renderCondition1(position, convertView, parent, item.getRef());
                }
            } catch (Exception e) {
                log().error(e);
            }
            // Reached when neither case matches or rendering throws; an empty placeholder view
            // gives the list a non-null row.
            return new View(getActivity());
        }

        public View renderDefault(int position, View convertView, ViewGroup parent, PlayDetails playDetails) throws Exception {
            // Each call builds a fresh BulletedLine from the play's details text.
            View v = new BulletedLine(getBActivity(), playDetails.getDetails()).render();
            v.setBackgroundColor(Colors.DARK_GRAY);
            return v;
        }

        public View renderCondition1(int position, View convertView, ViewGroup parent, PlayDetails playDetails) throws Exception {
            View v = getActivity().getLayoutInflater().inflate(R.layout.mlbplaysheader, null);
            ViewTK.setText(v, R.id.period, playDetails.getPeriodString());
            v.setBackgroundColor(Colors.DARK_GRAY);
            return v;
        }
    }
}
