/*
 * Navigation bar for the scores screen: the previous and next buttons step the shared scores
 * context through the manager, and the label opens a date or week picker. The constructor
 * subscribes to the manager, and each change stores the new context and calls render. Render
 * writes the label, shows each arrow only when the manager reports games before or after the
 * current context, and shows the NCAA conference abbreviation. The label text comes from a
 * renderer chosen once, from the context type. A failure during render hides the whole bar instead
 * of propagating.
 */
package com.yahoo.mobile.ysports.view.scores;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.frag.DatePickerFragment;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;
import com.yahoo.mobile.ysports.analytics.SportTracker;
import com.yahoo.mobile.ysports.frag.WeekPickerFragment;
import com.yahoo.mobile.ysports.manager.ScoresContext;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;
import com.yahoo.mobile.ysports.manager.ScreenEventManager;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

import java.util.Date;

public class ScoresNavView extends BaseLinearLayout { 
        
    private final FrameLayout prevBtn;
    private final FrameLayout nextBtn;
    private final FrameLayout labelBtn;
    private final TextView labelView;
    private final View conferencePickerView;
    private final TextView confName;
    /**
     * Created lazily by attainRenderer and then kept for the view's life, so a later change of
     * context type does not swap it.
     */
    private ScoresNavRenderer renderer;
    /**
     * Latest context, replaced on each change notification; null until the first notification or
     * render, when attainScoresContext fills it from the manager.
     */
    private ScoresContext scoresContext;
    
    /**
     * Each dependency is resolved on its first get(); the manager is attained from the constructor
     * context, the others from this view.
     */
    private final Lazy<ScoresContextManager> scoresContextManager;
    private final Lazy<ConferenceManager> conferenceManager;
    private final Lazy<SportacularActivity> sActivity;
    private final Lazy<SportTracker> tracker;
    private final Lazy<ScreenEventManager> screenEvents;
        
    public ScoresNavView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflates a merge layout straight into this view, so the findViewById calls below only
        // work after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_scores_nav, this, true);
        prevBtn = (FrameLayout) findViewById(R.id.scores_nav_prev_btn);
        nextBtn = (FrameLayout) findViewById(R.id.scores_nav_next_btn);
        labelBtn = (FrameLayout) findViewById(R.id.scores_nav_label_btn);
        labelView = (TextView) findViewById(R.id.scores_nav_label);
        conferencePickerView = findViewById(R.id.scores_nav_conference_context);
        confName = (TextView) findViewById(R.id.scores_nav_conf_name);
        
        scoresContextManager = Lazy.attain(context, ScoresContextManager.class);
        conferenceManager = Lazy.attain(this, ConferenceManager.class);
        sActivity = Lazy.attain(this, SportacularActivity.class);
        tracker = Lazy.attain(this, SportTracker.class);
        screenEvents = Lazy.attain(this, ScreenEventManager.class);
 
        
        // In the layout editor preview no listener is wired and no manager is touched; render then
        // falls back to the placeholder renderer.
        if (!isInEditMode()) {
            try {
                // Each context change replaces the stored context and redraws the whole bar.
                scoresContextManager.get().subscribeAsap(new ScoresContextManager.OnScoresContextChangedListener() {
                    @Override
                    public void onChanged(ScoresContext scoresContextCopy, boolean asap) {
                        setData(scoresContextCopy);
                        render();
                    }
                });
                                
                prevBtn.setOnClickListener(clickListener);
                nextBtn.setOnClickListener(clickListener);
                labelBtn.setOnClickListener(clickListener);
                
                // The conference picker is set up only when the hosting activity's sport is NCAA;
                // initConfDrawer checks the manager's sport again and hides the picker otherwise.
                if (sActivity.get().getSport().isNCAA()) {
                    initConfDrawer();
                }

            } catch(Exception ex) {
                SLog.e(ex);
                throw new IllegalStateException(ex);
            }
        }

    }

    /**
     * Shared by all three buttons and dispatches on which view was clicked. Prev and next only ask
     * the manager to step the context; no render is called here, so the bar is redrawn through the
     * change listener.
     */
    private final OnClickListener clickListener = new OnClickListener() {            
        @Override
        public void onClick(View v) {
            try {
                if (v == prevBtn) {
                    scoresContextManager.get().decrement();
                    tracker.get().logEventUserAction("scores_datenav_click", "button_type", "prev");
                } else if (v == nextBtn) {
                    scoresContextManager.get().increment();
                    tracker.get().logEventUserAction("scores_datenav_click", "button_type", "next");
                } else if (v == labelBtn) {
                    // Reads a fresh context copy from the manager rather than the view's stored
                    // one, and the sport's week-based flag decides which picker opens.
                    ScoresContext scoresContext = scoresContextManager.get().getScoresContextCopy();
                    if (scoresContext.getSport().isWeekBased()) {
                        showScoresWeekPickerDialog(getContext(), scoresContext);
                    } else {
                        showScoresDatePickerDialog(getContext(), scoresContext);
                    }
                    tracker.get().logEventUserAction("scores_datenav_click", "button_type", "nav");
                }
            } catch (Exception ex) {
                SLog.e(ex);
                Toast.makeText(getContext(), "Something bad happened please try again", Toast.LENGTH_LONG).show();
            }
        }

    };
    
    /**
     * Shows the conference picker and forwards its clicks to the screen event manager when the
     * manager's sport is NCAA, otherwise hides it; errors are only logged, so construction carries
     * on.
     */
    private void initConfDrawer() {
        try {
            Sport sport = scoresContextManager.get().getSport();
            if(sport.isNCAA()){
                conferencePickerView.setVisibility(View.VISIBLE);
                conferencePickerView.setOnClickListener(new OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        screenEvents.get().fireConferenceSelectorClicked();
                    }  
                });  
            } else {
                conferencePickerView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }
     
    /**
     * The argument must not be null, since copy() is called on it.
     */
    public void setData(ScoresContext scoresContext) {
        this.scoresContext = scoresContext.copy();
    }
    
    /**
     * Redraws each time the view is shown, in addition to the redraws from context changes.
     */
    @Override
    protected void onShown(boolean firstTime) {
        render();
    }
    
    public void render() {
        try {
            // The context is attained first because both the renderer choice and the arrow checks
            // read it.
            ScoresContext scoresContext = attainScoresContext();
            attainRenderer().renderLabel(getContext(), this, scoresContext);
            
            Sport sport = sActivity.get().getSport();
            
            // Prev button state
            if (scoresContextManager.get().hasGamesInPast(sport, scoresContext)) {
                prevBtn.setVisibility(View.VISIBLE);
            } else {
                prevBtn.setVisibility(View.INVISIBLE);
            }

            // Next button state
            if (scoresContextManager.get().hasGamesInFuture(sport, scoresContext)) {
                nextBtn.setVisibility(View.VISIBLE);
            } else {
                nextBtn.setVisibility(View.INVISIBLE);
            }

            // For NCAA, the conference id stored in the context is looked up in the scores
            // conference list and its abbreviation is shown.
            if (sport.isNCAA()) {
                long conferenceId = scoresContext.getConferenceId();
                ConferenceMVO conference = conferenceManager.get().getConferenceById(conferenceId, sport, ConferenceMVO.ConferenceContext.SCORES);
                confName.setText(conference.getConferenceAbbrev());
            }

            
            // The bar is made visible only after every step above succeeded; an exception anywhere
            // hides it through setInvisible.
            setVisible();
        } catch(Exception ex) {
            SLog.e(ex);
            setInvisible();
        }
    }
    
    /**
     * Synchronized lazy getter: returns the stored context, or falls back to the manager's current
     * copy when none has been set yet.
     */
    protected synchronized ScoresContext attainScoresContext() throws Exception {
        if (scoresContext == null) {
            scoresContext = scoresContextManager.get().getScoresContextCopy();
        }
        
        return scoresContext;
    }

    /**
     * Picks the renderer once: the base placeholder in the layout editor, otherwise the date or
     * week renderer according to the context type. If the type is neither, nothing is cached and
     * every render throws, which render turns into a hidden bar.
     */
    protected synchronized ScoresNavRenderer attainRenderer() throws Exception {
        if (renderer == null) {
            if (isInEditMode()) {
                renderer = new ScoresNavRenderer();
            } else {
                ScoresContext sc = attainScoresContext();
                if (sc.getType().isDate()) {
                    renderer = new ScoresDateNavRenderer();
                } else if (sc.getType().isWeek()) {
                    renderer = new ScoresWeekNavRenderer();
                }
            }
            
            if (renderer == null) {
                throw new IllegalArgumentException("I don't understand: " + scoresContext.getType());
            }
        }
        
        return renderer;
    }

    /**
     * Exposed so that renderers can set the label text.
     */
    public TextView getLabelView() {
        return labelView;
    }
      

    /**
     * The picker starts at the context's game date. A picked date is applied only if the manager
     * reports a game on it; otherwise a short toast is shown and the context stays as it was.
     */
    private void showScoresDatePickerDialog(final Context context, final ScoresContext scoresContext) {
        try {
          
            final Date date = scoresContext.getGameDate();
            DatePickerFragment.newInstance(date, 
                new DatePickerFragment.DateChangeHandler() {
                    @Override
                    public void handleDateChange(int year, int monthOfYear,
                            int dayOfMonth) {
                        try {
                            // The picker hands back year, month and day separately, and the
                            // DateUtil helper builds them into a Date.
                            final Date pickedDate = DateUtil.newDateWithMonthOffByOne(year, monthOfYear, dayOfMonth);
                            if (scoresContextManager.get().hasGame(pickedDate)) {
                                scoresContextManager.get().setDate(pickedDate);
                            } else {
                                Toast.makeText(context, R.string.no_games_on_date, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            SLog.e(ex);
                        }
                    }
                }).show(((FragmentActivity)FuelInjector.getActivity()).getSupportFragmentManager(), "datePicker");        
            
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }

    /**
     * Opens the week picker through the activity's support fragment manager; errors are only
     * logged.
     */
    private void showScoresWeekPickerDialog(final Context context, final ScoresContext scoresContext) {
        try {
            WeekPickerFragment.newInstance().show(sActivity.get().getSupportFragmentManager(), "weekPicker");
        } catch (Exception ex) {
            SLog.e(ex);
        }
    }
    
    /**
     * Base renderer, used directly only in the layout editor, where it writes fixed preview text;
     * the date and week renderers override renderLabel.
     */
    public static class ScoresNavRenderer {
        
        public void renderLabel(Context context, ScoresNavView scoresNav, ScoresContext scoresContext) throws Exception {
            scoresNav.getLabelView().setText("WEEK 5"); 
        }
    }
}
