/*
 * Renders each configured NASCAR home-screen widget when an update arrives. It loops over the
 * widget ids stored by scoresWidgetManager rather than the appWidgetIds passed in, loads race
 * details for each, and picks a pre-race layout or a race layout with the top six positions. A
 * partial wake lock is held for the whole loop and released in finally. Any exception, including a
 * missing start time or result list, is logged and ends the pass, so widgets later in the list are
 * not updated that round.
 */
package com.zaldedex.sportacular.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.PowerManager;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;
import com.yahoo.citizen.vdata.data.RaceDriverMVO;
import com.yahoo.kiwi.base.Preconditions;

import java.util.Date;
import java.util.List;

/**
 * Widget provider to handle rendering and events for the home screen nascar widget
 * 
 */
public class NascarWidgetProvider extends ScoreWidgetProvider {

    private final Lazy<DateUtil>                   dateUtil                  = Lazy.attain(FuelInjector.getApp(), DateUtil.class);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        PowerManager powerMgr = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        // The wake lock is tagged with the class's simple name.
        PowerManager.WakeLock wakeLock = powerMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getSimpleName());
        try {
            wakeLock.acquire();
            for (Integer appWidgetId : scoresWidgetManager.get().getAllNascarWidgetIds()) {

                RaceDetailsMVO raceDetails = scoresWidgetManager.get().getNascarRaceInfo(appWidgetId);

                final Date startTime = raceDetails.getStartTime();
                // A failed check throws, which leaves the loop and skips the remaining widgets.
                Preconditions.checkNotNull(startTime, "start time was null");
                final List<RaceDriverMVO> raceResults = raceDetails.getResults();
                Preconditions.checkNotNull(raceResults, "race results was null");
                // A race starting now or later, or one already started with no results yet, gets
                // the pre-race layout. For example, start 14:00 and now 13:00 gives pre-race, and
                // now 15:00 with an empty result list also gives pre-race. Only a started race
                // with at least one result gets the race layout.
                if ((! startTime.before(new Date())) || raceResults.isEmpty()) {
                    renderPreRaceView(context, appWidgetManager, appWidgetId, raceDetails);
                } else {
                    renderRaceView(context, appWidgetManager, appWidgetId, raceDetails);
                }
            }
        } catch (Exception e) {
            SLog.e(e);
        } finally {
            // If acquire() never ran or failed, isHeld() is false and release() is skipped.
            if ((wakeLock != null) && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
    }

    /**
     * sets up the widget to render pre race information
     *
     * @param context the context
     * @param appWidgetManager the {@link AppWidgetManager}
     * @param appWidgetId the widget id
     * @param raceDetails the {@link RaceDetailsMVO}
     */
    private void renderPreRaceView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RaceDetailsMVO raceDetails) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.nascar_widget_prerace);
        Resources res = context.getResources();

        // The click-through intent carries the sport this widget was configured with.
        view.setOnClickPendingIntent(R.id.widgetParent, ExternalCalls.buildClickThroughIntent(context, appWidgetId, raceDetails, scoresWidgetManager.get().getSportForNascarWidget(appWidgetId)));
        view.setTextViewText(R.id.widget_nascar_eventName, raceDetails.getEventName());
        view.setTextViewText(R.id.widget_nascar_trackName, raceDetails.getTrackName());
        view.setTextViewText(R.id.widget_nascar_trackLocation, raceDetails.getTrackLocation());
        // For example, 200 total laps and 500.4 total miles give "200 <laps>, 500 <miles>", since
        // %.0f rounds to a whole number.
        String lapsGoTo = String.format("%d " + res.getString(R.string.laps) + ", %.0f " + res.getString(R.string.miles), raceDetails.getTotalLaps(), raceDetails.getTotalMiles());
        view.setTextViewText(R.id.widget_nascar_lapsSection, lapsGoTo);
        view.setTextViewText(R.id.widget_nascar_previousWinner, res.getString(R.string.previous_winner) + ": " + raceDetails.getPreviousWinner());
        // Shows the start time formatted by DateUtil.
        view.setTextViewText(R.id.widget_nascar_startDate, dateUtil.get().toString_EEEEMMMMdhmma(raceDetails.getStartTime()));

        appWidgetManager.updateAppWidget(appWidgetId, view);
    }

    /**
     * sets up the widget to render race information
     *
     * @param context the context
     * @param appWidgetManager the {@link AppWidgetManager}
     * @param appWidgetId the widget id
     * @param raceDetails the {@link RaceDetailsMVO}
     */
    private void renderRaceView(Context context, AppWidgetManager appWidgetManager, int appWidgetId, RaceDetailsMVO raceDetails) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.nascar_widget);

        view.setOnClickPendingIntent(R.id.widgetParent, ExternalCalls.buildClickThroughIntent(context, appWidgetId, raceDetails, scoresWidgetManager.get().getSportForNascarWidget(appWidgetId)));
        view.setTextViewText(R.id.widget_nascar_eventName, raceDetails.getEventName());
        view.setTextViewText(R.id.widget_nascar_trackName, raceDetails.getTrackName());
        // While laps completed is below total laps, the row shows progress through the lap_of
        // format, such as 120 and 200. Once completed reaches the total, it shows the start time
        // instead.
        if (raceDetails.getLapsCompleted() < raceDetails.getTotalLaps()){
            view.setTextViewText(R.id.widget_nascar_alternateSection, String.format(context.getResources().getString(R.string.lap_of), raceDetails.getLapsCompleted(), raceDetails.getTotalLaps()));
        } else{
            view.setTextViewText(R.id.widget_nascar_alternateSection, dateUtil.get().toString_EEEEMMMMdhmma(raceDetails.getStartTime()));
        }

        // Six fixed slots are filled from result indices 0 to 5. Slots without a result are left
        // blank.
        setPositionInfo(0, raceDetails, view, R.id.widget_nascar_position_car_1, R.id.widget_nascar_position_driver_1);
        setPositionInfo(1, raceDetails, view, R.id.widget_nascar_position_car_2, R.id.widget_nascar_position_driver_2);
        setPositionInfo(2, raceDetails, view, R.id.widget_nascar_position_car_3, R.id.widget_nascar_position_driver_3);
        setPositionInfo(3, raceDetails, view, R.id.widget_nascar_position_car_4, R.id.widget_nascar_position_driver_4);
        setPositionInfo(4, raceDetails, view, R.id.widget_nascar_position_car_5, R.id.widget_nascar_position_driver_5);
        setPositionInfo(5, raceDetails, view, R.id.widget_nascar_position_car_6, R.id.widget_nascar_position_driver_6);

        appWidgetManager.updateAppWidget(appWidgetId, view);
    }

    private void setPositionInfo(int driverIndex, RaceDetailsMVO raceDetails, RemoteViews view, int car_id, int driver_id) {
        List<RaceDriverMVO> results = raceDetails.getResults();
        // Setting empty text clears these slots; with 4 results, slots 5 and 6 are blanked.
        if (driverIndex >= results.size()) {
            view.setTextViewText(car_id, "");
            view.setTextViewText(driver_id, "");
            return;
        }
        RaceDriverMVO driverResult = results.get(driverIndex);
        // The car number gets a "#" prefix, so 24 becomes "#24".
        view.setTextViewText(car_id, "#" + driverResult.getCarNumber());
        view.setTextViewText(driver_id, driverResult.getDriverName());

    }
}
