/*
 * Presents a sorted list of every team in the current sport and, when one is picked, a draft-picks
 * web page for that team and fan, all in one vertical layout. A loading text, the team ListView
 * and a WebView share the layout, and only one is visible at a time: the WebView's progress
 * callback shows the text while a page loads and the page when it finishes. render fetches the fan
 * identity and teams in a blocking worker before wiring the list, and the pause and back-press
 * hooks registered in init keep the WebView and list navigation in step.
 */
package com.zaldedex.sportacular.component;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.ActivityEventManager;
import com.yahoo.citizen.android.core.BackPressTask;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.EventTask;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.data.IdentityManager;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.Division;
import com.yahoo.citizen.vdata.data.FanIdentity;
import com.yahoo.citizen.vdata.data.League;
import com.yahoo.citizen.vdata.data.Team;

import java.util.Collections;
import java.util.List;

import roboguice.inject.ContextSingleton;

/**
 * All injections within one Roboguice context receive this same instance.
 */
@ContextSingleton
@SuppressLint("SetJavaScriptEnabled")
public class TeamSelectorComp extends ComponentOld {

    // Guice
    private final SportacularActivity sActivity;
    @Inject
    private IdentityManager identityManager;
    @Inject
    private ActivityEventManager activityEventManager;
    @Inject
    private WebDao webDao;
    @Inject
    private URLHelper urlHelper;
    @Inject
    private ImgHelper imgHelper;
    
    
    // UI
    private WebView webView;
    private LinearLayout layout;
    private TextView textView;
    private ListView listView;
    /**
     * True while the team list is the active screen; back press uses it to decide whether leaving
     * the web page should return to the list.
     */
    private boolean viewingListView = true;
    /**
     * Set when a team is picked so the first finished page load wipes the WebView history, making
     * that draft page the bottom of web back navigation.
     */
    private boolean clearHistoryOnLoad;

    // Data members
    private List<Long> csnTeamIds;
    /**
     * Rebuilt on each render and sorted by name; it is also the adapter's item list, so a click
     * position indexes it directly.
     */
    private List<Team> teams;
    private FanIdentity fanIdentity;
    private List<League> leagues;
    
    @Inject
    public TeamSelectorComp(SportacularActivity sActivity) {
        super(sActivity);
        this.sActivity = sActivity;
        init();
    }

    /**
     * Any failure building the views or registering hooks is logged and rethrown as
     * IllegalStateException, so construction fails instead of leaving a half-built component.
     */
    private void init() throws IllegalStateException {
        try {
            layout = (LinearLayout) getLayoutInflater().inflate(
                    R.layout.default_linearlayout_vertical_ff, null);
            layout.setGravity(Gravity.CENTER_HORIZONTAL);
            textView = (TextView) getLayoutInflater().inflate(R.layout.emptytext, null);
            layout.addView(textView);
            
            
            // Team ListView
            listView = new ListView(getActivity());
            // Hidden until render has loaded the teams.
            listView.setLayoutParams(LayoutUtlOld.newLFF());
            listView.setDivider(getResources().getDrawable(R.drawable.gray_20pct));
            listView.setDividerHeight(1);
            listView.setVisibility(View.GONE);
            layout.addView(listView);
     
            setupWebView(layout);
            // On pause, loading stops and JavaScript is turned off; render turns JavaScript back
            // on.
            activityEventManager.doOnPause(new EventTask() {
                @Override
                public void run() {
                    webView.stopLoading();
                    webView.getSettings().setJavaScriptEnabled(false);
                }
            });

            // Returning true consumes the back press: it steps first through web history, then
            // from the web page back to the list, and returns false when hidden or already on the
            // list so other handlers run.
            activityEventManager.doOnBackPress(new BackPressTask() {
                @Override
                public boolean runBackPress() {
                    if (isVisible()) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        } else if (!viewingListView) {
                            viewingListView = true;
                            webView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            return true;
                        }
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            log().error(e);
            throw new IllegalStateException("Trouble initializing TeamSelector");
        }
    }

    private void setupWebView(final ViewGroup parent) throws Exception {
        webView = (WebView) getLayoutInflater().inflate(R.layout.webview_ff, null);
        parent.addView(webView);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        int deviceWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        // Fits a page laid out 640 pixels wide to the screen as a percentage scale: a 480-pixel
        // screen gives 480 * 100 / 640 = 75, with integer division rounding down.
        int scale = (deviceWidth * 100) / 640;
        webView.setInitialScale(scale);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(false);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        webView.getSettings().setSupportMultipleWindows(false);
        webView.getSettings().setSupportZoom(false);
        webView.setVisibility(View.GONE);
        webView.getSettings().setUseWideViewPort(true);
        // Every link loads inside this WebView and true is returned, so navigation never leaves
        // the component.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs once per team pick: the flag is cleared first, so pages loaded afterwards
                // build history normally.
                if (clearHistoryOnLoad) {
                    clearHistoryOnLoad = false;
                    webView.clearHistory();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the loading text stands in for the page; at 100 the page is shown, and
                // the list is hidden in both cases.
                if (newProgress < 100) {
                    // Show textview
                    listView.setVisibility(View.GONE);
                    textView.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.GONE);
                } else {
                    // Show webview
                    listView.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    
    @Override
    public View render() throws Exception {
        // -1 means no team is preselected, so only the list is shown.
        render(-1);
        return getView();
    }

    public void render(final long csnTeamId) throws Exception {
        super.render();
        // Undoes the pause hook so pages work again after the activity resumes.
        webView.getSettings().setJavaScriptEnabled(true);
        // Runs the fetch as a blocking call with 15000 as its timeout; results come back through
        // the fanIdentity, leagues, teams and csnTeamIds fields.
        Worker.execBlockingWithTimeout(new Worker.WorkerDelegate() {
            @Override
            public void run() throws Exception {
                // Attain Fan Identity
                fanIdentity = identityManager.attainFanID();

                leagues = webDao.sendGetAllTeamsRequestInline(sActivity.getSIntent().getSport());
                // A null or empty league list aborts render with an exception.
                if (leagues == null || leagues.size() == 0) {
                    throw new Exception("Unable to get teams");
                }
                // Fresh lists on each call, so repeated renders never accumulate teams.
                csnTeamIds = Lists.newArrayList();
                teams = Lists.newArrayList();

                // Collect the teams of every division
                for (League l : leagues) {
                    for (Division d : l.getDivisions()) {
                        // Get teams
                        for (Team t : d.getTeams()) {
                            teams.add(t);
                            csnTeamIds.add(t.getCsnId());
                        }
                    }
                } // end for leagues

                Collections.sort(teams, Team.SORT_TEAM_BY_NAME);
            }
        }, 15000);
        // Checked after the worker, since the draft URLs below need the fan id.
        if (fanIdentity == null) {
            throw new Exception("Unable to attain FanIdentity");
        }
        SimpleListAdapter<Team> teamAdaptor = new SimpleListAdapter<Team>(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Row views are recycled; a new row is inflated only when none is offered.
                if (convertView == null) {
                    convertView = TeamSelectorComp.this.getLayoutInflater().inflate(R.layout.list_menu_item_img_text_more, null);
                }
                // A failing row is logged and returned as it is, so one bad team does not break
                // the list.
                try {
                    Team team = getItem(position);
                    // Set title
                    ViewTK.setText(convertView, R.id.title, team.getName(), "-");

                    // Set logo
                    imgHelper.loadTeamImageAsync(team.getCsnId(), team.getSport(), ImgHelper.ImgSize.TNY, convertView, R.id.imageLeft);
                    
                } catch (Exception e) {
                    log().error(e);
                }
                return convertView;
            }
        };

        teamAdaptor.updateItems(teams);
        listView.setAdapter(teamAdaptor);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // teams is the same sorted list handed to the adapter, so position matches the
                // tapped row.
                Team team = teams.get(position);
                // The URL is the base plus "/draft/picks/" plus the sport symbol, with
                // team.getCsnId() filling teamId and the fan id filling userId.
                String draftURL = String.format(urlHelper.getMsiteBaseURL()+"/draft/picks/"+Sport.NFL.getSportacularSymbol()+"?teamId=%s&userId=%s", team.getCsnId(),
                        fanIdentity.getFanId());
                // Switches state so back press returns to the list; the loading text stays up
                // until the progress callback shows the page.
                viewingListView = false;
                listView.setVisibility(View.GONE);
                webView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                clearHistoryOnLoad = true;
                webView.loadUrl(draftURL);
            }
        });

        // Show correct view
        textView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A positive id skips the list and loads that team's draft page directly, with the loading
        // text shown meanwhile.
        if (csnTeamId > 0) {
            // Team was selected
            listView.setVisibility(View.GONE);
            textView.setVisibility(View.VISIBLE);

            // Show teams draft pick page in webview
            String draftURL = String.format(urlHelper.getMsiteBaseURL()+"/draft/picks/"+Sport.NFL.getSportacularSymbol()+"?teamId=%s&userId=%s", csnTeamId,
                    fanIdentity.getFanId());
            webView.loadUrl(draftURL);
        }
    }

    @Override
    public View getView() {
        return layout;
    }

    /**
     * Shows the list again and hides the web page; errors are only logged.
     */
    public void reset() {
        try {
            webView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            log().error(e);
        }
    }
}
