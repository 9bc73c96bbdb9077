/*
 * Shows one game's alert types as a checkbox list and lets the user subscribe to or unsubscribe
 * from each type. On attach, a background task loads subscriptions through AlertManager. Only on
 * success does updateAdapter fill the list from the sport's config. Each row's checked state is
 * read live from AlertManager whenever the row is bound. A tap marks the type busy, runs the
 * matching subscribe or unsubscribe call on a worker, then clears the busy mark and redraws.
 * setGame should be called before the view is attached, because updateAdapter and every row
 * callback read the game.
 */
package com.zaldedex.sportacular.component.alerts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.BaseSportacularComponent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.settings.TogglableCheckBoxAdapter;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.BadYahooCredentialsException;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.alerts.AlertType;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

public class GameAlertsComponent extends BaseSportacularComponent {

    //
    // Member variables
    //

    private GameYVO game;
    private ListView listView;
    private OldSimpleListAdapter<AlertType> adapter;
    /**
     * Alert types whose subscribe or unsubscribe request is still running. Rows report busy while
     * their type is listed. A second tap on the same type adds it again, and because remove drops
     * one entry at a time, the row stays busy until both requests finish.
     */
    private List<AlertType> busyAlertTypes;

    //
    // Injected
    //

    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);

    //
    // Constructors
    //

    public GameAlertsComponent(Context context) {
        super(context);
    }

    public GameAlertsComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GameAlertsComponent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //
    // Public API
    //

    public GameYVO getGame() {
        return game;
    }

    public void setGame(GameYVO game) {
        this.game = game;
    }

    //
    // Implementation
    //

    @Override
    protected void init() {
        // Builds the list view in code and wires the adapter and click listener. The list stays
        // empty until onAttachedToWindow succeeds and calls updateAdapter.
        super.init();
        listView = new ListView(getContext());
        addView(listView);
        busyAlertTypes = Lists.newArrayList();
        // The label comes from the alert type's string resource. Checked state is asked of
        // AlertManager on every bind rather than cached, and busy state comes from busyAlertTypes.
        adapter = new TogglableCheckBoxAdapter<AlertType>(getContext()) {
            @Override
            protected String getLabel(AlertType data) {
                return getContext().getResources().getString(data.getLabelRes());
            }

            @Override
            protected boolean isChecked(AlertType data) {
                boolean isSubscribed;
                try {
                    // A row counts as subscribed when AlertManager returns a non-null subscription
                    // for this game and the type's server label. Any exception is logged and the
                    // row shows unchecked, so binding the row never fails.
                    isSubscribed = (null != alertManager.get().getGameAlertSubscription(
                            game, data.getServerAlertType().getServerLabel()));
                } catch (Exception ex) {
                    SLog.e(ex, "could not do isChecked for game: %s, alertType: %s", game, data);
                    isSubscribed = false;
                }
                return isSubscribed;
            }

            @Override
            protected boolean isBusy(AlertType data) {
                return busyAlertTypes.contains(data);
            }
        };
        listView.setAdapter(adapter);
        // Keeping items unfocusable lets taps on a row reach the OnItemClickListener instead of
        // being taken by the row's checkbox.
        listView.setItemsCanFocus(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new GameAlertsClickListener());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();        
        // This runs on every attach. On success the list is filled. Bad credentials trigger a
        // login renewal and leave the list unfilled. Any other error is reported through the
        // activity's error results.
        new SimpleProgressTask(getSportacularActivity()) {
            
            @Override
            protected void doInBackground() throws Exception {
                alertManager.get().ensureAlertSubscriptions();
            }
            
            @Override
            protected void onPostExecute(Exception ex) {
                if(null == ex) {
                    updateAdapter();
                } else if (ex instanceof BadYahooCredentialsException) {
                    SLog.w("bad yahoo credentials, prompting for login");
                    try {
                        auth.get().renewYahooAuth();
                    } catch (Exception ex2) {
                        SLog.e(ex2, "renewYahooAuth failed");
                    }
                } else {
                    getSportacularActivity().lch().sendErrorResults();
                }
            }
        }.execute();
    }

    /**
     * Takes the sport's alert types, filtered by whether the device has GCM, and drops team news
     * because it does not belong to a single game. Any failure, including a null game, is logged
     * and forwarded to the activity rather than thrown.
     */
    protected void updateAdapter() {
        try {
            SportConfig config = sportFactory.get().getConfig(game.getSport());
            List<AlertType> alertTypes = config.getAlertTypes(alertManager.get().deviceHasGcm(), true);
            alertTypes.remove(AlertType.TEAM_NEWS); // Remove "News" alerts from this list
            adapter.updateItems(alertTypes);
        } catch (Exception ex) {
            SLog.e(ex);
            getSportacularActivity().lch().sendErrorResults(ex);
        }
    }

    //
    // Listeners
    //

    private final class GameAlertsClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            final AlertType alertType = (AlertType) parent.getItemAtPosition(position);
            final CheckBox vCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
            // The checkbox state is captured at tap time. Checked means the user is currently
            // subscribed, so the tap unsubscribes, and unchecked subscribes. The finished callback
            // uses the same captured value to choose its verb.
            final boolean isChecked = vCheckBox.isChecked();
            // The type is marked busy and the list redrawn before the request starts, so the row
            // shows its busy state while the worker runs.
            busyAlertTypes.add(alertType);
            adapter.notifyDataSetChanged();
            Worker.exec(getSportacularActivity(), new Worker.WorkerDelegate() {
                @Override
                public void run() throws Exception {
                    if (isChecked) {
                        alertManager.get().unsubscribeFromGameAlert(game, alertType.getServerAlertType());
                    } else {
                        alertManager.get().subscribeToGameAlert(game, alertType.getServerAlertType());
                    }

                    // A failure here is only logged, so the subscription change still finishes as
                    // successful.
                    try {
                        alertManager.get().enableAlertsIfNeeded();
                    } catch (Exception ex) {
                        SLog.e(ex, "failed calling enableAlertsIfNeeded");
                    }
                    SLog.v("AFTER alerts are: %s", alertManager.get().getAlertsDebugString());
                }
            }, new Worker.FinishedDelegate() {

                @Override
                public void finished(boolean successful) {
                    // Toast if failed
                    if (!successful) {
                        // Example: a failed tap on a checked row uses the remove string, and the
                        // message is formatted with the away and home abbreviations and the
                        // alert's label.
                        String verb = isChecked ? getResources().getString(R.string.alerts_remove) : getResources().getString(R.string.alerts_add);
                        Toast.makeText(getContext(), String.format(getResources().getString(R.string.alerts_fail_game), verb, game.getAwayTeamAbbrev(), game.getHomeTeamAbbrev(), getResources().getString(alertType.getLabelRes())), Toast.LENGTH_LONG).show();
                    }

                    // Update adapter
                    busyAlertTypes.remove(alertType);
                    // This runs on both success and failure. Redrawing re-queries AlertManager, so
                    // the checkbox shows the real subscription state rather than the tapped one.
                    adapter.notifyDataSetChanged();
                }
            });

        }
    }
}
