/*
 * Serves as the base for home-screen score widgets: it injects its lazy dependencies at the start
 * of each framework callback, answers the custom scores-update broadcast by rerunning onUpdate for
 * the small-widget ids, and drops stored widget data when widgets are deleted. Subclasses call the
 * protected helpers to fill a RemoteViews with team names, scores, a sport badge and a next-game
 * date. Team logos load off the UI thread through ImageSetter, which pushes the same RemoteViews
 * to AppWidgetManager again once each image arrives.
 */
package com.zaldedex.sportacular.widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.RemoteViews;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.util.AsyncTaskSafe;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;
import com.yahoo.mobile.client.android.ymagine.BitmapFactory;

import java.util.Map;

public abstract class ScoreWidgetProvider extends AppWidgetProvider {

    /**
     * Protected so subclasses can read widget ids and game data. Like the other lazy fields, it
     * resolves from the application injector when first used.
     */
    protected Lazy<ScoresWidgetManager> scoresWidgetManager = Lazy.attain(FuelInjector.getApp(), ScoresWidgetManager.class);
    private final Lazy<SportFactory> sportFactory = Lazy.attain(FuelInjector.getApp(), SportFactory.class);
    private final Lazy<ImgHelper> imgHelper = Lazy.attain(FuelInjector.getApp(), ImgHelper.class);
    private final Lazy<Application> app = Lazy.attain(FuelInjector.getApp(), Application.class);
    
    /**
     * Goes through SportFactory to the sport's config and then its component factory, which builds
     * a formatter for the application context. The lookup repeats on every call.
     */
    protected Formatter getFormatter(Sport sport){
        return sportFactory.get().getConfig(sport).getCompFactory().getFormatter(app.get());
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        FuelInjector.ignite(context, this);     
        // On the custom update action, only the ids from getAllSmallWidgetIds are refreshed,
        // through the subclass's onUpdate. Every other action goes to AppWidgetProvider's normal
        // dispatch.
        if (ScoresWidgetManager.WIDGET_SCORES_UPDATE_INTENT.equals(intent.getAction())) {
            final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            onUpdate(context, mgr, scoresWidgetManager.get().getAllSmallWidgetIds());
        } else {
            super.onReceive(context, intent);
        }
    }
    
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // inject before subclasses do their work
        FuelInjector.ignite(context, this);
    }
    @Override
    public void onDeleted(Context context, int[] appWidgetIds)
    {        
        FuelInjector.ignite(context, this);   
        super.onDeleted(context, appWidgetIds);
        // Clears the manager's stored settings for exactly the ids the framework removed.
        scoresWidgetManager.get().deleteWidgetInfo(appWidgetIds);
    }

    /**
     * A null text becomes the empty string, so a missing value blanks the view instead of leaving
     * earlier text.
     */
    protected void setTextViewText(RemoteViews views, int id, String text) {
        views.setTextViewText(id, text == null ? "" : text);
    }
    
    /**
     * Only NCAABB, NCAAWBB and NCAAFB show a badge; NCAAWBB, for example, decodes
     * icon_favorites_ncaawb. Every other sport sets the image view to GONE, so a reused layout
     * never keeps a badge from a previous game.
     */
    protected void setSportImg(RemoteViews views, GameMVO game) {
        Sport gameSport = game.getSport();
        if(gameSport.equals(Sport.NCAABB)){
            views.setViewVisibility(R.id.widgetScoresSportImage, View.VISIBLE);
            views.setImageViewBitmap(R.id.widgetScoresSportImage, 
                    BitmapFactory.decodeResource(app.get().getResources(), R.drawable.icon_favorites_ncaab));
        }
        else if(gameSport.equals(Sport.NCAAWBB)){
            views.setViewVisibility(R.id.widgetScoresSportImage, View.VISIBLE);
            views.setImageViewBitmap(R.id.widgetScoresSportImage, 
                    BitmapFactory.decodeResource(app.get().getResources(), R.drawable.icon_favorites_ncaawb));
        }
        else if(gameSport.equals(Sport.NCAAFB)){
            views.setViewVisibility(R.id.widgetScoresSportImage, View.VISIBLE);
            views.setImageViewBitmap(R.id.widgetScoresSportImage, 
                    BitmapFactory.decodeResource(app.get().getResources(), R.drawable.icon_favorites_ncaaf));
        }
        else{
            views.setViewVisibility(R.id.widgetScoresSportImage, View.GONE);
        }
    }
    
    protected void setScores(RemoteViews views, GameMVO gameInfo, Formatter gameFormatter) {
        // The score views are made visible again because hideScores may have set them to GONE.
        views.setViewVisibility(R.id.widgetTeam1Score, View.VISIBLE);
        views.setViewVisibility(R.id.widgetTeam2Score, View.VISIBLE);
        setTextViewText(views, R.id.widgetTeam1Score, gameFormatter.getTeam1Score(gameInfo));
        setTextViewText(views, R.id.widgetTeam2Score, gameFormatter.getTeam2Score(gameInfo));
    }

    protected void setTeams(RemoteViews views, GameMVO gameInfo, Formatter gameFormatter, Integer appWidgetId) {
        // One blank 32x32 bitmap is shown at once in both logo slots. It is also kept as the
        // fallback if a logo fails to load.
        Bitmap emptyBitmap = imgHelper.get().newBitmap(32, 32);
        views.setImageViewBitmap(R.id.widgetTeam1Image, emptyBitmap);
        views.setImageViewBitmap(R.id.widgetTeam2Image, emptyBitmap);
        // Each ImageSetter later calls updateAppWidget itself, so the logos reach the widget in a
        // separate push after this method returns.
        new ImageSetter(emptyBitmap, views, 
                R.id.widgetTeam1Image, gameFormatter.getTeam1CsnId(gameInfo), app.get(), appWidgetId).execute();
        new ImageSetter(emptyBitmap, views, 
                R.id.widgetTeam2Image, gameFormatter.getTeam2CsnId(gameInfo), app.get(), appWidgetId).execute();
        setTextViewText(views, R.id.widgetTeam1Name, gameFormatter.getTeam1Name(gameInfo));
        setTextViewText(views, R.id.widgetTeam2Name, gameFormatter.getTeam2Name(gameInfo));
    }

    protected void hideScores(RemoteViews views) {
        views.setViewVisibility(R.id.widgetTeam1Score, View.GONE);
        views.setViewVisibility(R.id.widgetTeam2Score, View.GONE);
    }

    /**
     * Clears the text but leaves visibility alone, unlike hideScores.
     */
    protected void hideDate(RemoteViews views) {
        setTextViewText(views, R.id.widgetDate, "");
    }

    protected void hidePeriod(RemoteViews views) {
        setTextViewText(views, R.id.widgetPeriod, "");
    }
    /**
     * An empty date hides the view. Any other text is set and the view is shown, so the view never
     * stays visible with blank text.
     */
    protected void setNextDateText(RemoteViews views, String dateText) {
        setTextViewText(views, R.id.widgetNextDate, dateText);
        if (StrUtl.isEmpty(dateText))
        {
            views.setViewVisibility(R.id.widgetNextDate, View.GONE);
        } else {
            views.setViewVisibility(R.id.widgetNextDate, View.VISIBLE);
        }
    }

    /**
     * Finishes one logo slot: it loads the team image in the background, then writes it into the
     * shared RemoteViews and pushes that to the one widget id.
     */
    private class ImageSetter extends AsyncTaskSafe<Bitmap> {

        private final Bitmap empty;
        private final RemoteViews remoteViews;
        private final int id;
        private final String teamId;
        private final Context context;
        private final Integer appWidgetId;

        public ImageSetter(Bitmap empty, RemoteViews remoteViews, int id, String teamId, Context context, Integer appWidgetId) {
            this.empty = empty;
            this.remoteViews = remoteViews;
            this.id = id;
            this.teamId = teamId;
            this.context = context;
            this.appWidgetId = appWidgetId;
        }

        @Override
        protected Bitmap doInBackground(Map<String, Object> params) throws Exception {
            // Fetches the logo by team CSN id, sized by the spacing_teamImage_3x dimension
            // resource.
            return imgHelper.get().loadTeamImage(teamId, R.dimen.spacing_teamImage_3x);
        }

        @Override
        protected void onPostExecute(Map<String, Object> params, AsyncPayload<Bitmap> payload) {
            // If no image came back, the placeholder stays. The whole RemoteViews is then pushed,
            // so the second setter to finish sends both logos if the first one's bitmap is already
            // set.
            remoteViews.setImageViewBitmap(id, payload.getData() == null ? empty : payload.getData());
            AppWidgetManager.getInstance(context).updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
