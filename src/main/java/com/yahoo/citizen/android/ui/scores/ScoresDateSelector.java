/*
 * Builds the navigation bar above a scores view, through which the user changes the shared
 * ScoresContext by picking a college conference or stepping through dates or weeks. onCreate
 * inflates one of two layouts: a conference bar for NCAA sports when useConferences is set, whose
 * button is filled in by a background Worker lookup, or a week or date bar with an optional
 * calendar button. Either way it then attaches a date renderer to the date_list view, chosen by
 * sport and by useConferences. The dialogs change scoresContext in place and pass it to the change
 * listener, while render lets the owner redraw the dates after the context changes elsewhere.
 */
package com.yahoo.citizen.android.ui.scores;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.DefaultSportDaoIfc;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.data.webdao.CoreWebDao;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.widget.DatePickerView;
import com.yahoo.citizen.android.ui.R;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.android.ui.common.SimpleTextListDialog;
import com.yahoo.citizen.android.ui.common.YListDialog;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.citizen.vdata.data.ScoresContext;

import java.util.Date;

public class ScoresDateSelector extends UIViewComponent2 {

    /** the components */
    private final Lazy<DefaultSportDaoIfc> defaultSportDao = Lazy.attain(this, DefaultSportDaoIfc.class);
    private final Lazy<ConferenceManager> conferenceManager = Lazy.attain(this, ConferenceManager.class);
    /**
     * Set by the Worker lookup in onCreate and read in its finished callback; it stays null until
     * that lookup has run.
     */
    private ConferenceMVO                                  conference;
    private ScoresContextDateRenderer                      dateRenderer;
    private final Lazy<CoreWebDao> webDao = Lazy.attain(this, CoreWebDao.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(this, SportFactory.class);

    /** the ui */
    private ScoresContext                                  scoresContext;
    /**
     * Plays two roles: with an NCAA sport it selects the conference bar, and for sports other than
     * Y_NFL and NCAAFB it picks day rendering over month rendering.
     */
    private boolean                                        useConferences;
    private OnScoresContextChangeListener                  changeListener;
    private Button                                         conferenceSelector;
    private View                                           calendarSelector;
    private ViewGroup                                      dateList;

    public ScoresDateSelector(SportacularActivity activity, ScoresContext scoresContext, OnScoresContextChangeListener changeListener,
                              boolean useConferences) {
        super(activity, R.layout.linearlayout_fw);
        this.scoresContext = scoresContext;
        this.changeListener = changeListener;
        this.useConferences = useConferences;

        // The listener is invoked on every conference pick and every calendar date change, so a
        // null one is rejected when the object is built rather than at the first click.
        if (changeListener == null) throw new IllegalArgumentException("OnDateChangeListener cannot be null!");
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        /*
         * inflate the views
         */
        final Sport sport = scoresContext.getSport();
        if (useConferences && sport.isNCAA()) {
            ViewGroup navbar = inflateViewGroup(R.layout.scores_week_navbar_ncaa);
            this.vtk().findViewGroupById(R.id.mainBody).addView(navbar);
            conferenceSelector = vtk().findButtonById(R.id.conference_selector);
            // The placeholder text and the disabled state keep the button from being used until
            // the background lookup has resolved the current conference.
            conferenceSelector.setText("...");
            conferenceSelector.setEnabled(false);

            // The conference lookup runs off the main thread, and the finished callback updates
            // the button. On failure the button stays disabled showing "..." and a short toast is
            // shown.
            Worker.exec(new Worker.WorkerDelegate() {

                public void run() throws Exception {
                    conference = conferenceManager.get().getConferenceById(scoresContext.getConferenceId(), sport);
                }

            }, new Worker.FinishedDelegate() {

                public void finished(boolean success) {
                    if (success) {
                        conferenceSelector.setText(conference.getConferenceAbbrev());
                        conferenceSelector.setEnabled(true);
                    }
                    else {
                    	Toast.makeText(getActivity(),  "Unable to load conferences, try again later", Toast.LENGTH_SHORT).show();
                    }
                }

            });
            conferenceSelector.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    SimpleTextListDialog dialog = new SimpleTextListDialog(getActivity(), "Conference",
                            new YListDialog.DialogEventListener() {

                                public void onClick(int id) {
                                    // id is an index into the stale conference list, while the
                                    // dialog rows come from getConferenceNamesStale, so both lists
                                    // must keep the same order for a picked row to map to the
                                    // right conference.
                                    ConferenceMVO conf = conferenceManager.get().getConferencesStale(sport).get(id);
                                    conferenceSelector.setText(conf.getConferenceAbbrev());
                                    // The context is updated before the listener is notified, so
                                    // the listener sees the new conference id; it is then also
                                    // stored as the user's default conference for this sport.
                                    scoresContext.setConferenceId(conf.getConferenceId());
                                    changeListener.onChange(scoresContext);
                                    defaultSportDao.get().setUserDefaultSportConferenceId(sport, conf.getConferenceId());
                                }

                    });
                    dialog.create(conferenceManager.get().getConferenceNamesStale(sport));
                    dialog.show();
                }

            });
        }
        else {
            ViewGroup navbar;
            // Week-based sports get the week navbar and all other sports get the date navbar; both
            // are expected to contain the date_list view found below.
            if (scoresContext.getSport().isWeekBased()) {
                navbar = inflateViewGroup(R.layout.scores_week_navbar);
            }
            else {
                navbar = inflateViewGroup(R.layout.scores_date_navbar);
            }            
            vtk().findViewGroupById(R.id.mainBody).addView(navbar);
            calendarSelector = vtk().findViewById(R.id.calendar_button);
            // The click handler is attached only when the inflated navbar has a calendar button.
            if (calendarSelector != null) {
                calendarSelector.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        showScoresDatePickerDialog(getActivity(), scoresContext, new OnDateChangeListener() {
                            public void onDateChange() {
                                // need to rerender the date navigation
                                dateRenderer.render(scoresContext);
                                // Called after the redraw, with the same context object whose game
                                // date the picker has already set.
                                changeListener.onChange(scoresContext);
                            };
                        });
                    }
                });
            }
        }
        dateList = (ViewGroup) vtk().findViewById(R.id.date_list);

        // Football sports use the week renderer whatever useConferences says; for example NCAAFB
        // with useConferences true gets the conference bar together with week rendering.
        if (sport == Sport.Y_NFL || sport == Sport.NCAAFB) {
            dateRenderer = new SportContextWeekRenderer(getActivity(), dateList, scoresContext, changeListener, sportFactory.get());
        }
        else {
            if (useConferences) { // controls day vs month rendering
                dateRenderer = new SportContextDayRenderer(getActivity(), dateList, scoresContext, changeListener);
            }
            else {
                dateRenderer = new SportContextMonthRenderer(getActivity(), dateList, scoresContext, changeListener);
            }
        }

        // First draw of the dates for the starting context.
        dateRenderer.render(scoresContext);
    }

    /**
     * Does nothing before onCreate has created the renderer.
     */
    public void render(ScoresContext updated) {
        if (dateRenderer != null) {
            dateRenderer.render(updated);
        }
    }

    /**
     * Opens the picker at the context's current game date. Any button other than CANCEL writes the
     * picked date into the same context and then calls stateChangeListener; CANCEL leaves the
     * context unchanged. Exceptions from opening the picker or from handling the click are logged
     * and swallowed.
     */
    private void showScoresDatePickerDialog(Context context, final ScoresContext scoresContext,
                                            final OnDateChangeListener stateChangeListener) {
        try {
            Date date = scoresContext.getGameDate();

            DatePickerView.showDatePickerDialog("Choose a date", date, context, new DatePickerView.DatePickerClickListener() {

                public void onClick(DatePickerView view, DatePickerView.DatePickerButton clicked, int year, int month, int day) {
                    try {
                        /*
                         * handle click
                         */
                        if (DatePickerView.DatePickerButton.CANCEL.equals(clicked) == false) {
                            Date newDate = DateUtil.newDate(year, month, day);
                            scoresContext.setGameDate(newDate);
                            stateChangeListener.onDateChange();
                        }
                    }
                    catch (Exception ex) {
                        log().error(ex);
                    }
                }
            });
        }
        catch (Exception ex) {
            log().error(ex);
        }
    }

    /**
     * Date change listener.
     */
    public interface OnDateChangeListener {

        /**
         * Fired after the calendar picker has written a new game date into the context.
         */
        void onDateChange();
    }

    public static interface OnScoresContextChangeListener {

        /**
         * Receives the changed context after a conference pick or a date change.
         */
        void onChange(ScoresContext scoresContext);
    }

    public static interface ScoresContextDateRenderer {

        /**
         * Draws the date navigation for the given context into the date list.
         */
        void render(ScoresContext scoresContexts);
    }

}
