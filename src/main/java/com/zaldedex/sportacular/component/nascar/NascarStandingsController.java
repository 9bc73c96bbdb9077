/*
 * Builds a gray module that holds a standings header and, once the data has loaded, a list of
 * driver rank, name and points for the activity's sport. The constructor builds the static
 * container through init. render starts a Worker job that fills the rankings field. In the
 * finished callback, the module either adds a ListView under the header or replaces everything in
 * its middle area with a "standings unavailable" message. The onItemClickListener field is read
 * only when the list is built, so setOnItemClickListener must be called before that callback runs
 * for the rows to use it.
 */
package com.zaldedex.sportacular.component.nascar;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.Component;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.NascarWebDao;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.RaceDriverMVO;

import java.util.List;

public class NascarStandingsController extends Component {

    /**
     * layout is the outer container that is handed to callers; mod1Middle is the inner area that
     * receives the header, then the list or the fallback message.
     */
    private LinearLayout layout, mod1, header, mod1Middle;
    private final SportacularActivity sActivity;
    private ListView listView;
    /**
     * Written by the Worker job and read by the finished callback; each render call replaces it.
     */
    private List<RaceDriverMVO> rankings;
    private AdapterView.OnItemClickListener onItemClickListener;
    private final Lazy<LayoutInflater> layoutInflater = Lazy.attain(this, LayoutInflater.class);
    private final Lazy<NascarWebDao> nascarWebDao    = Lazy.attain(this, NascarWebDao.class);

    public NascarStandingsController(SportacularActivity sActivity) {
        super(sActivity);
        this.sActivity = sActivity;
        init();
    }

    private void init() {
        // Any failure while inflating is only logged, so the component is still created with
        // whatever views were built before the exception.
        try {
            layout = new LinearLayout(sActivity.getActivity());
            layout.setLayoutParams(LayoutUtlOld.newLFW());
            layout.setOrientation(LinearLayout.VERTICAL);

            mod1 = (LinearLayout) layoutInflater.get().inflate(R.layout.module_gray, null);
            layout.addView(mod1);
            mod1Middle = (LinearLayout) mod1.findViewById(R.id.middleLayout);

            header = (LinearLayout) layoutInflater.get().inflate(R.layout.nascar_standings_header, null);
            mod1Middle.addView(header);
        } catch(Exception e) {
            SLog.e(e);
        }
    }

    /**
     * Returns the same container as getView; the list or the message is added into it by the
     * finished callback, not by this method itself.
     */
    public View render() throws Exception {
        super.render();

        Worker.execInProgress(getActivity(), new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                rankings = nascarWebDao.get().getStandings(sActivity.getSIntent().getSport());
            }
        }, new Worker.FinishedDelegate() {
            @Override
            public void finished(boolean wasSuccessful) {
                // A failed fetch, a null result and an empty list all take the else branch and
                // show the unavailable message.
                if(wasSuccessful && rankings != null && rankings.size() > 0) {
                    OldSimpleListAdapter<RaceDriverMVO> adapter = new OldSimpleListAdapter<RaceDriverMVO>(getActivity()) {
                        @Override
                        public View getView(int position, View row, ViewGroup parent) {
                            // A row handed back for reuse is refilled in place; a new row is
                            // inflated only when none is supplied.
                            if (row == null) {
                                row = layoutInflater.get().inflate(R.layout.nascar_standings_row, null);
                            }

                            RaceDriverMVO result  = getItem(position);

                            ViewTK.setText(row, R.id.racing_standings_rank, result.getRank(), getResources().getString(R.string.dash_padded_with_spaces));
                            ViewTK.setText(row, R.id.racing_standings_driver, result.getDriverName(), getResources().getString(R.string.dash_padded_with_spaces));
                            ViewTK.setText(row, R.id.racing_standings_points, result.getTotalPoints(), getResources().getString(R.string.dash_padded_with_spaces));
                            return row;
                        }
                    };
                    adapter.updateItems(rankings);

                    listView = new ListView(sActivity.getActivity());
                    listView.setDivider(getResources().getDrawable(R.drawable.divider_grey_padded_2x));
                    listView.setDividerHeight(1);
                    listView.setFocusable(false);
                    listView.setClickable(false);
                    listView.setItemsCanFocus(false);
                    listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
                    listView.setAdapter(adapter);

                    
                    if(onItemClickListener != null) {
						listView.setOnItemClickListener(onItemClickListener);
					}

                    mod1Middle.addView(listView);
                } else {
                    // removeAllViews also drops the header added in init, so the message stands
                    // alone in the module.
                    mod1Middle.removeAllViews();
                    TextView tv = new TextView(sActivity.getActivity());
                    // Ten density-independent pixels are converted once and used as the padding on
                    // all four sides.
                    int dip10 = ViewTK.dipToPixel(sActivity.getActivity(), 10.0);
                    tv.setPadding(dip10, dip10, dip10, dip10);
                    tv.setText(getResources().getString(R.string.standings_unavail));
                    tv.setTextColor(Color.WHITE);
                    mod1Middle.addView(tv);
                }
            }
        });

        return getView();
    }

    @Override
    public View getView() {
        return layout;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
}
