/*
 * Lists the signed-in user's tourney brackets in a ListView that has a header, a footer that
 * launches the fantasy app, and an empty view with a full-bracket button. render(gameKey) runs an
 * AsyncTaskSafe in three steps. First it shows the loading view and hides the list and the empty
 * view. Then it fetches the brackets for the key through BracketWebDao in the background. Finally
 * it shows the list again and either fills MyBracketsAdapter or reports the error and clears the
 * adapter. Each row is bound lazily in getView, and taps on rows and buttons go through mApp and
 * mActivity.
 */
package com.yahoo.mobile.ysports.view.tourney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.TourneyBracketActivity;
import com.zaldedex.sportacular.data.webdao.BracketWebDao;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.net.CacheAwareWebResponse;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGroupsMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketYql;
import com.yahoo.mobile.ysports.manager.FantasyManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.List;
import java.util.Map;

/*
 * Displays the list of basic info of brackets corresponding to the users Bracket user account
 * Clicking a bracket view loads the full bracket view with the correct bracketId set
 */
public class TourneyPhaseThreeSignedInTabView extends BaseLinearLayout {

    // Contributes to viewing footer and below
    private final Lazy<FantasyManager> mFantasyManager = Lazy.attain(this, FantasyManager.class);
    // Contributes to viewing the list
    private final Lazy<SportacularActivity> mActivity = Lazy.attain(this, SportacularActivity.class);
    /**
     * The application object used to start TourneyBracketActivity from mActivity, both from the
     * empty view's button and from each row.
     */
    private final Lazy<Sportacular> mApp = Lazy.attain(this, Sportacular.class);
    /**
     * Supplies the bracket list that render fetches in its background step.
     */
    private final Lazy<BracketWebDao> mBracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private final Lazy<ImgHelper> mImgHelper = Lazy.attain(this, ImgHelper.class);

    private final ListView mListView;
    /**
     * Made visible by setLoading and hidden by setDoneLoading, in turn with the list.
     */
    private final View mLoadingMessage;
    private final MyBracketsAdapter mAdapter;
    /**
     * Assigned in addEmptyView rather than in the constructor body, so it cannot be final.
     * setLoading uses it, so addEmptyView must run before any render.
     */
    private View mEmptyView;

    public TourneyPhaseThreeSignedInTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflate
        LayoutInflater.from(getContext()).inflate(R.layout.bracket_phasethree_signedin_listview, this, true);

        // Find views
        mListView = (ListView) findViewById(R.id.list);
        mLoadingMessage = findViewById(R.id.bracket_list_loading);

        // Add views
        addHeaderView();
        addFooterView();
        addEmptyView();

        // Set adapter
        mAdapter = new MyBracketsAdapter(context);
        // The header and footer are added above, before this call. On older Android versions,
        // ListView accepts headers and footers only before its adapter is set.
        mListView.setAdapter(mAdapter);
    }

    public void render(final String gameKey) {
        // Each call starts a new task, so every render fetches again and writes its result into
        // the same adapter.
        new AsyncTaskSafe<CacheAwareWebResponse<TourneyGameMvo>>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the UI thread before the background step, so the loading view appears
                // before the fetch starts.
                setLoading();
            }

            @Override
            protected CacheAwareWebResponse<TourneyGameMvo> doInBackground(Map<String, Object> keyvals) throws Exception {
                SLog.d("YAUTH: TourneyPhaseThreeSignedInTabView.doInBackground - getBrackets");
                // Runs in the background and touches no views. It reads only gameKey and the DAO.
                return mBracketWebDao.get().getBrackets(gameKey);
            }

            @Override
            protected void onPostExecute(Map<String, Object> keyvals, AsyncPayload<CacheAwareWebResponse<TourneyGameMvo>> payload) {
                super.onPostExecute(keyvals, payload);
                // Shows the list again before handling the result, so the loading view is cleared
                // on both success and failure.
                setDoneLoading();
                try {
                    // Re-raises a failure recorded in the payload, so fetch errors and errors from
                    // reading the result are handled by the same catch below.
                    payload.rethrowIfHasException();
                    TourneyGameMvo tourneyGameTemp = payload.getData().getPayload();
                    List<TourneyBracketGroupsMvo> brackets = tourneyGameTemp .getBrackets();
                    mAdapter.updateItems(brackets);
                    mAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    SLog.e(e);
                    // On any failure the error goes to CoreExceptionHandler with the current
                    // activity. The adapter is then emptied, so brackets from an earlier render
                    // don't stay on screen.
                    CoreExceptionHandler.handleError(mActivity.get(), e);
                    mAdapter.removeAll();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    private void addHeaderView() {
        // Inflated with a null parent, so the layout root's own layout parameters are not applied
        // and the ListView supplies its own.
        View header = LayoutInflater.from(getContext()).inflate(R.layout.tourney_phase_three_signedin_tab_view_header, null);
        mListView.addHeaderView(header);
    }

    private void addFooterView() {
        View footer = LayoutInflater.from(getContext()).inflate(R.layout.tourney_phase_three_signedin_tab_view_footer, null);
        mListView.addFooterView(footer);

        // Set up footer
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                try {
                    mFantasyManager.get().launchFantasyApp("tourneyLaunchFantasy");
                } catch (Exception e) {
                    SLog.e(e);
                }
            }
        });
    }

    private void addEmptyView() {
        mEmptyView = findViewById(R.id.bracket_list_empty_view);
        // The ListView shows this view in place of the list while the adapter has no rows.
        mListView.setEmptyView(mEmptyView);

        // Get view full bracket button
        View fullBracketButton = findViewById(R.id.view_bracket_text);
        // Set button listener
        fullBracketButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The no-argument intent opens the full bracket with no particular bracket chosen.
                // Row taps pass the bracket's name, key and image instead.
                TourneyBracketActivity.TourneyBracketActivityIntent intent = TourneyBracketActivity.TourneyBracketActivityIntent.newIntent();
                mApp.get().startActivity(mActivity.get(), intent);
            }
        });
    }

    private void setLoading() {
        mLoadingMessage.setVisibility(VISIBLE);
        mEmptyView.setVisibility(GONE);
        mListView.setVisibility(GONE);
    }

    private void setDoneLoading() {
        mLoadingMessage.setVisibility(GONE);
        mListView.setVisibility(VISIBLE);
    }

    // Provides a simple list of brackets
    private class MyBracketsAdapter extends SimpleListAdapter<TourneyBracketGroupsMvo> {
        public MyBracketsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            try {
                // Inflate listview row
                if (view == null) {
                    // Reuses the recycled row when one is given. Only a null view inflates a new
                    // row.
                    view = LayoutInflater.from(getContext()).inflate(R.layout.tourney_phase_three_signedin_tab_view_row, null);
                }

                // Get views from listview row
                TextView bracketNameText = (TextView) view.findViewById(R.id.bracket_row_name);
                TextView bracketPicksText = (TextView) view.findViewById(R.id.bracket_row_picks);
                ImageView bracketImageView = (ImageView) view.findViewById(R.id.bracket_row_image);

                // Get items from listview row
                final TourneyBracketGroupsMvo bracket = getItem(position);

                // Appearance
                int size = (int) TourneyPhaseThreeSignedInTabView.this.getResources().getDimension(R.dimen.iconSizeIdentity);
                final ImgHelper.CircleConverter conv = new ImgHelper.CircleConverter(size, size);

                String ownerImageUrl = bracket.getBracket().getBracketImage();

                // Loads the owner image asynchronously into the row's ImageView, with the
                // THREE_HOURS cache policy and the TRANSPARENT_WHEN_MISSING missing-image policy.
                mImgHelper.get().loadBitmapAsync(ownerImageUrl, bracketImageView, true, ImgHelper.ImageCachePolicy.THREE_HOURS, null, conv, null, true, null, true, ImgHelper.ImageMissingPolicy.TRANSPARENT_WHEN_MISSING);

                // Set views
                bracketNameText.setText(bracket.getBracket().getName());
                // Formats bracket_pick_success with the number of correct picks first, then the
                // number of picks made, for example 20 and 32.
                bracketPicksText.setText(TourneyPhaseThreeSignedInTabView.this.getResources().getString(R.string.bracket_pick_success, bracket.getStatus().getNumCorrectPicks(), bracket.getStatus().getNumPicksMade()));

                // Set button listener
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TourneyBracketYql mBracket = bracket.getBracket();
                        TourneyBracketActivity.TourneyBracketActivityIntent intent = TourneyBracketActivity.TourneyBracketActivityIntent.newIntent(mBracket.getName(), mBracket.getBracketKey(), mBracket.getBracketImage());
                        mApp.get().startActivity(mActivity.get(), intent);
                    }
                });
            } catch (Exception e) {
                // Binding errors are only logged. The view is still returned, filled as far as
                // binding got.
                SLog.e(e);
            }

            return view;
        }
    }
}
