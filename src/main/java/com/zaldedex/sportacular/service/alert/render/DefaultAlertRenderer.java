/*
 * Turns a game alert event into an Android status-bar notification. `render` picks a notifier by
 * API level: `NotificationCompat.Builder` on Honeycomb and later, raw `Notification` fields before
 * that. It then builds a definition that matches the alert type. Start, pre-start and bet-line
 * alerts get a plain title and message, while score-style alerts get a custom `RemoteViews`
 * scoreboard. The notifier reads the definition's id, time, views, texts, ticker and pending
 * intent, and posts it through `NotificationManager` under the event's primary id. Vibration,
 * sound and the light or dark layout come from user preferences read through the DAO on each
 * display.
 */
package com.zaldedex.sportacular.service.alert.render;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ExternalCalls;
import com.zaldedex.sportacular.base.SportacularRoboBaseObject;
import com.zaldedex.sportacular.data.alert.AlertScope;
import com.zaldedex.sportacular.data.alert.GameAlertEvent;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.citizen.android.core.data.NotifTextPref;
import com.yahoo.citizen.android.core.util.format.Formatter;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.citizen.vdata.data.v2.game.GameMVO;

import java.util.Date;

/**
 * Responsible for displaying alerts to user.
 *
 */
public class DefaultAlertRenderer extends SportacularRoboBaseObject implements GameAlertRenderer {
	/**
	 * Pattern passed to `DateUtil.format` for the short date slot, used only when the event's
	 * sport has no game clock.
	 */
	public static final String DF_SHORT = "MMM dd";
	/**
	 * Date-and-time pattern written into `alertDateLong` on every score-style notification.
	 */
	public static final String DF_LONG = "MMM dd hh:mm aaa";
	
	/**
	 * Supplies string resources, the package name for `RemoteViews`, and the context for builders
	 * and pending intents.
	 */
	@Inject
	private Sportacular app;
	/**
	 * Every notification, from either notifier, is posted through this manager.
	 */
	@Inject
	private NotificationManager notificationManager;
	
	/**
	 * Read at display time for the vibrate and sound flags and the layout color preference, so a
	 * changed setting applies to the next alert.
	 */
	@Inject
	private SportacularDao sportacularDao;

	/**
	 * Maps a sport to its `SportConfig`, whose formatter and per-type alert text feed titles and
	 * messages.
	 */
	@Inject
	private SportConfigFactory sportConfigFactory;


	// ////////////////////////////////////////////////////////////////////////////////////
	// Render the event
	// ////////////////////////////////////////////////////////////////////////////////////
	public void render(GameAlertEvent event) {
		// Only `GAME` and `TEAM` scopes produce a notification; `DRAFT` only logs, and any other
		// scope value matches no case and does nothing.
		switch (event.getScope()){
		case GAME:
		case TEAM:
			GameMVO game = event.getGame();

            GameNotifier notifier;
            // `HONEYCOMB` is API 11; older devices go through the legacy path that fills
            // `Notification` fields directly.
            if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ) {
                log().debug ( "vcn sdk less than 11" );
                notifier = new GameNotifierUsingLegacy ();
            }
            else {
                log().debug ( "vcn sdk greater than or equal to 11" );
                notifier = new GameNotifierUsingBuilder ();
            }

            // Looked up by the event's sport, while the title helper and the score definition look
            // up config by the game's sport.
            SportConfig config = sportConfigFactory.getConfig( event.getSport() );
			Formatter fmt = config.getCompFactory().getFormatter();

			// Every case builds one definition and hands it to the same notifier; unlisted types
			// reach `default` and throw.
			switch (event.getType()){
			
			// Title comes from the shared helper; the message fills the `has_started` resource
			// with the team matchup title.
			case GameStart: {
                String title = getAlertMessageTitle (  event,  game,  config );
                String message = String.format (app.getString(R.string.has_started), fmt.getTeamMatchupTitle(game));

                GameTitleAndMessageNotifierDefinition dataSource =
                    new GameTitleAndMessageNotifierDefinition ( event, title, message );
                notifier.display ( dataSource );
                }
				break;
            // All of these score-style types share the `RemoteViews` scoreboard, which carries no
            // plain title or message.
            case GameEnd:
            case GameScoreChange:
            case GamePeriodChange:
            case GameInningChange:
            case GameInningChange3:
            case GameCloseGame:
            case GameOvertime: {
                GameShowScoreNotifierDefinition dataSource =
                    new GameShowScoreNotifierDefinition ( event );
                notifier.display ( dataSource );
                }
                break;
            // `starts_at` is formatted with two arguments, in this order: the matchup title, then
            // the start time only.
            case GamePrestart3Hr: {
                String title = getAlertMessageTitle (  event,  game,  config );
                String message =
                    String.format (app.getString (R.string.starts_at), fmt.getTeamMatchupTitle(game), fmt.getGameStartTimeOnly( game, app ));

                GameTitleAndMessageNotifierDefinition dataSource =
                    new GameTitleAndMessageNotifierDefinition ( event, title, message );
                notifier.display ( dataSource );
                }
                break;
            case BetLineMove: {
                // Generate title
                String title = String.format ( app.getString ( R.string.line_move ), event.getSport().getShortName() );

                // Generate message & subTitle
                // Convert values into strings
                String overUnder = ( game.getOdds() != null && game.getOdds().getOverUnder() != null ) ?
                    String.valueOf ( game.getOdds().getOverUnder() ) : null;
                String line = fmt.getBetLine ( game );

                // The formatter's "N/A" is treated as no line, so the message variants below
                // mention only values that exist.
                if ( StrUtl.equals ( "N/A" , line ) ) {
                    line = null;
                }

                // Build message
                String message;
                String teamMatchupTitle = fmt.getTeamMatchupTitle ( game );
                
                // Picks one of three resources: line and over/under, line only, or over/under
                // only.
                if ( (line != null) && (overUnder != null) ) {
                    message = String.format ( app.getString ( R.string.bet_line_ou ), teamMatchupTitle, line, overUnder );
                }
                else if ( line != null ) {
                    message = String.format ( app.getString ( R.string.bet_line ), teamMatchupTitle, line );
                }
                else if ( overUnder != null ) {
                    message = String.format ( app.getString ( R.string.bet_ou ), teamMatchupTitle, overUnder );
                }
                else {
                    // With neither value, this `break` leaves the type switch before any
                    // `display`, so no notification is posted for the event.
                    log().warn("line change alert without any odds data for the game? huh? %s", game );
                    break;
                }

                // Build subtext = Game title long 
                String subText = new StringBuilder()
                    .append ( fmt.getTeamMatchupTitleLong ( game ) )
                    .append ( ", " )
                    .append ( DateUtil.toString_mmmd ( game.getStartTime() ) )
                    .append ( " " )
                    .append ( fmt.getGameStartTimeOnly ( game, app ) )
                    .toString();

                // Only this case passes a sub text; it holds the long matchup, ", ", the month-day
                // of the start, a space, and the start time.
                GameTitleAndMessageNotifierDefinition dataSource =
                    new GameTitleAndMessageNotifierDefinition ( event, title, message, subText );
                notifier.display ( dataSource );
                }
                break;
			// Reaching here throws, so callers must pass only the listed types for game and team
			// scopes.
			default:
				log().warn("ALERT: no renderer found");
				throw new IllegalArgumentException("event not recognized:"+event.getType());
			}
			break;
		// Draft alerts are accepted but produce no notification.
		case DRAFT:
			log().warn("ALERT: no renderer found for Draft");
			break;
		}
	}

    
    /**
     * Returns the sport short name, a space, and the config's text for the alert type. When that
     * text is empty, it uses the generic `alert_message_alert` string instead. For example, with
     * config text "1st Quarter" the result is "<short name> 1st Quarter".
     */
    private String getAlertMessageTitle (  GameAlertEvent alertEvent,  GameMVO game,  SportConfig config ) {
        // Message portion of title like '1st Quarter'
        String alertMessage = config.getAlertMessage( alertEvent.getType(), app );
        
        // Build title
        StringBuilder sb = new StringBuilder();
        // Uses the game's sport, not the event's sport, for the prefix.
        sb.append ( game.getSport().getShortName() );
        if ( StrUtl.isNotEmpty ( alertMessage ) ) {
            sb.append ( " " ).append ( alertMessage );
        }
        else {
            log().warn("what, no message for %s", alertEvent.getType());
            sb.append ( " " ).append ( app.getString(R.string.alert_message_alert) );
        }

        // Return 
        return sb.toString();
    }
    
    
    // ////////////////////////////////////////////////////////////////////////////////////
    // Inner classes
    // ////////////////////////////////////////////////////////////////////////////////////
    private interface NotifierDefinition {
        /**
         * Serves as both the notification id and the `PendingIntent` request code, so equal ids
         * replace one another.
         */
        int getPrimaryId();
        /**
         * Timestamp shown on the notification.
         */
        long getWhen();
        /**
         * `null` means the platform's standard layout is used.
         */
        RemoteViews getRemoteViews();
        String getTitle();
        String getMessage();
        String getSubText();
        /**
         * Status-bar ticker text; an empty value is skipped by both notifiers.
         */
        String getTickerMessage();
        PendingIntent getPendingIntent();
    }
    
    /**
     * `display` is called once per rendered event and posts the notification itself.
     */
    public interface GameNotifier {
        public void display ( NotifierDefinition definition );
    }
    
    /**
     * A new builder comes with each notifier, and `render` makes a new notifier per event, so
     * settings never carry over between alerts.
     */
    private class GameNotifierUsingBuilder implements GameNotifier {
        private final NotificationCompat.Builder builder;
            
        public GameNotifierUsingBuilder () {
            this.builder = new NotificationCompat.Builder(app);
        }

        public void display ( NotifierDefinition definition ) {
            builder.setSmallIcon(R.drawable.statusbar_alert_icon);
            // Same LED color value and the same 300 ms on / 1200 ms off timing as the legacy path.
            builder.setLights(0xFF, 300, 1200 );
            builder.setAutoCancel(true);
            builder.setWhen(definition.getWhen());
            // Pattern {0,500}: no initial delay, then one 500 ms vibration.
            if (sportacularDao.isAlertVibrateEnabled()) {
                builder.setVibrate( new long[]{0,500} );			
            }

            if (sportacularDao.isAlertAudibleEnabled() ) {
                // Uses the device's default notification sound.
                Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                builder.setSound (sound);
            }

            // Handle remote views / layouts
            builder.setContentIntent(definition.getPendingIntent());
            RemoteViews remoteViews = definition.getRemoteViews();
            // When present, the custom view replaces the standard layout; the text fields below
            // are still set if non-empty.
            if ( remoteViews != null ) {
                builder.setContent ( remoteViews );            
            }
            
            String title =  definition.getTitle();
            // Empty or `null` fields are skipped, so a score definition yields only the custom
            // view plus the ticker.
            if ( StrUtl.isNotEmpty ( title ) ) {
                log().debug ( "vcn setting title to %s" , title );
                builder.setContentTitle( title );              
            }
            
            String message =  definition.getMessage();
            if ( StrUtl.isNotEmpty ( message ) ) {
                log().debug ( "vcn setting message to %s" , message );
                builder.setContentText( message );
            }
            
            String subText =  definition.getSubText();
            if ( StrUtl.isNotEmpty ( subText ) ) {
                log().debug ( "vcn setting subText to %s" , subText );
                builder.setSubText( subText );
            }
            
            String ticker =  definition.getTickerMessage();
            if ( StrUtl.isNotEmpty ( ticker ) ) {
                builder.setTicker( ticker );
            }

            Notification notif = builder.build();            
            // Notifying with an id already showing replaces that notification rather than adding
            // another.
            notificationManager.notify(definition.getPrimaryId(), notif);
        }
    }

    
    private class GameNotifierUsingLegacy implements GameNotifier {
        public GameNotifierUsingLegacy () {
        }
        
        public void display ( NotifierDefinition definition ) {
            // The title doubles as the initial ticker text; a non-empty ticker message overrides
            // it below.
            Notification notification = new Notification(R.drawable.statusbar_alert_icon, definition.getTitle(), definition.getWhen() );
            notification.ledARGB = 0xFF;
            // Plain assignment here must precede the `|=` lines below, or it would clear the flags
            // they add.
            notification.flags = Notification.FLAG_SHOW_LIGHTS;
            notification.ledOnMS = 300;
            notification.ledOffMS = 1200;
            if (sportacularDao.isAlertVibrateEnabled()) {
                // Vibrate and sound bits are OR'd in separately, so either, both or neither may be
                // enabled.
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
            if (sportacularDao.isAlertAudibleEnabled() ) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.contentIntent = definition.getPendingIntent();
            RemoteViews remoteViews = definition.getRemoteViews();
            if ( remoteViews != null ) {
                notification.contentView = definition.getRemoteViews();            
            }
            
            String tickerMessage =  definition.getTickerMessage();
            if ( StrUtl.isNotEmpty ( tickerMessage ) ) {
                notification.tickerText = tickerMessage;
            }
            
            String title =  definition.getTitle() ;
            String message =  definition.getMessage() ;

            
            // Score definitions return `null` for both, so they skip this and rely only on
            // `contentView`.
            if ( title != null && message != null ) {
                notification.setLatestEventInfo(app, definition.getTitle(), definition.getMessage(), definition.getPendingIntent());                
            }
            notificationManager.notify(definition.getPrimaryId(), notification);
        }
    }
    

    
    /**
     * Base notifier definition wrapping a game alert event.
     */
    protected abstract class GameNotifierDefinition implements NotifierDefinition {
        /**
         * Supplies the id, time and tap intent from the wrapped event; subclasses supply the texts
         * and views.
         */
        private final GameAlertEvent event;
        
        protected GameNotifierDefinition ( GameAlertEvent event ) {
            this.event =  event;
        }

        /**
         * @return GameAlertEvent our wrapped event
         */
        public GameAlertEvent getEvent() {
            return event;
        }
        
        /**
         * (non-Javadoc)
         * @see com.zaldedex.sportacular.service.alert.render.DefaultAlertRenderer.NotifierDefinition#getWhen()
         */
        public long getWhen(){
            // The notification time is the event's timestamp, not the moment of rendering.
            return getEvent().getTimeStamp();
        }

        
        /**
         * (non-Javadoc)
         * @see com.zaldedex.sportacular.service.alert.render.DefaultAlertRenderer.NotifierDefinition#getPendingIntent()
         */
        public PendingIntent getPendingIntent() {
            // Opens the game's tab by sport and csnid; the "ntType" extra carries the event type's
            // server label, or `null` when the type is absent.
            GameMVO game = getEvent().getGame();
            ExternalCalls.ExternGameTabIntent intent =
                new ExternalCalls.ExternGameTabIntent(app, game.getSport(), game.getCsnid());
            AlertTypeServer eventType = getEvent().getType();
            String eventTypeString = ( eventType != null ) ? eventType.getServerLabel() : null;
            intent.putString ( "ntType" , eventTypeString );            
            return getPendingIntent ( intent );
        }

        /**
         * @return PendingIntent
         */
        protected PendingIntent getPendingIntent ( ExternalCalls.ExternGameTabIntent intent ) {
           // The request code is the notification id, so each notification keeps its own
           // PendingIntent; FLAG_UPDATE_CURRENT refreshes extras such as "ntType" when one is reused.
           return  PendingIntent.getActivity(app, getPrimaryId(), intent.getIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        }

        

        /**
         * (non-Javadoc)
         * @see com.zaldedex.sportacular.service.alert.render.DefaultAlertRenderer.NotifierDefinition#getPrimaryId()
         */
        public int getPrimaryId() {
           // The same event id is used for `notify` and as the `PendingIntent` request code.
           return getEvent().getPrimaryId();
        }
        
    }
    
    

    
    /**
     * Scoreboard-style definition: a custom view plus a ticker, with `null` title, message and sub
     * text.
     */
    private class GameShowScoreNotifierDefinition extends GameNotifierDefinition {
        private final String title;
        /**
         * Assigned once in the constructor and used by both the view and the ticker.
         */
        private Formatter fmt;

        public GameShowScoreNotifierDefinition ( GameAlertEvent event ) {
            super ( event );
            SportConfig config = sportConfigFactory.getConfig( event.getGame().getSport() );
            // The title is computed once here and reused in the view header and the ticker.
            this.title =  getAlertMessageTitle ( event, event.getGame(), config );
            fmt = sportConfigFactory.getConfig( event.getGame().getSport() ).getCompFactory().getFormatter();
        }


        /**
         * @return RemoteViews
         */
        public RemoteViews getRemoteViews() {
            GameAlertEvent alertEvent = getEvent();
            GameMVO game = alertEvent.getGame();
            // Setup team 1 name
            String team1Name = fmt.getTeam1Name(game);
            String team2Name = fmt.getTeam2Name(game);

            // when both teams have the same name, prefix each with its abbreviation so it is clear
            // who is who.

            if (team1Name.equalsIgnoreCase(team2Name)) {
                // For example, two teams both named "Rangers" with abbreviations A and B become
                // "(A) Rangers" and "(B) Rangers".
                team1Name = String.format("(%s) %s", fmt.getTeam1Abbrev(game),  team1Name);
                team2Name = String.format("(%s) %s", fmt.getTeam2Abbrev(game),  team2Name);
            }
            
            // Only `Dark` selects the dark layout; any other value, including `null`, keeps the
            // default layout.
            NotifTextPref tPref = sportacularDao.getNotifTextPref();
            int notificationLayoutResId = R.layout.alert_notification_default;
            log().debug ( "vcn default color" );
            if ( NotifTextPref.Dark == tPref ) {
                log().debug ( "vcn dark color" );
                notificationLayoutResId = R.layout.alert_notification_dark;
            }

            RemoteViews remoteViews = new RemoteViews(app.getPackageName(), notificationLayoutResId);
            // Both date slots show the render time, not the event timestamp.
            Date now = new Date();
            
            remoteViews.setTextViewText(R.id.alertTitle, title );                
            remoteViews.setTextViewText(R.id.alertDateLong, DateUtil.format(now, DF_LONG ) );                
            remoteViews.setTextViewText(R.id.alertTeam1Name, team1Name);       
            remoteViews.setTextViewText(R.id.alertTeam2Name, team2Name);
            remoteViews.setTextViewText(R.id.alertTeam1Score,String.valueOf(fmt.getTeam1Score(game)));       
            remoteViews.setTextViewText(R.id.alertTeam2Score,String.valueOf(fmt.getTeam2Score(game)));
            remoteViews.setTextViewText(R.id.alertPeriod, game.getPeriod());
            

            // Sports with a clock show the time remaining while the period is active and an empty
            // string otherwise; the rest show the short date.
            if (alertEvent.getSport().hasTime()) {
                String time = "";
                if ( alertEvent.getGame().getPeriodActive() ) {
                    time = game.getTimeRemainingPretty();
                }
                remoteViews.setTextViewText(R.id.alertDateShort, time);
            }
            else {
                remoteViews.setTextViewText(R.id.alertDateShort,DateUtil.format(now, DF_SHORT ));
            }            
            return remoteViews;
        }


        /**
         * @return String
         */
        public String getTitle() {
            // A `null` title makes the builder skip the content title and the legacy path skip
            // `setLatestEventInfo`; the header text lives in the custom view.
            return null;
        }

        
        /**
         * @return String
         */
        public String getTickerMessage() {

            GameMVO game = getEvent().getGame();
            // `String.valueOf` prints "null" for a missing title. A full ticker reads like
            // "<title>: A(7) <separator> B(3) <period>".
            StringBuilder titlebuf = new StringBuilder(String.valueOf(title)).append(": ");
            
            titlebuf.append(fmt.getTeam1Abbrev(game))
                .append('(')
                .append(fmt.getTeam1Score(game))
                .append(") ")
                .append(fmt.getTeamMatchupSeparator())
                .append(' ')
                .append(fmt.getTeam2Abbrev(game))
                .append('(')
                .append(fmt.getTeam2Score(game))
                .append(") ")
                .append(game.getPeriod());


            return titlebuf.toString();
        }


        /**
         * @return String
         */
        public String getMessage() {
            // No plain message; the scores are shown only in the custom view and the ticker.
            return null;
        }


        /**
         * @return String
         */
        public String getSubText() {
            // Score notifications carry no sub text.
            return null;
        }
    }
    
    
    
    /**
     * Plain-text definition used for start, pre-start and bet-line alerts, with no custom view.
     */
    private class GameTitleAndMessageNotifierDefinition extends GameNotifierDefinition {
        private String title;
        private String message;
        private String subText;

        public GameTitleAndMessageNotifierDefinition ( GameAlertEvent event, String title, String message, String subText ) {
            super ( event );
            this.title =  title;
            this.message =  message;
            this.subText =  subText;
        }

        public GameTitleAndMessageNotifierDefinition ( GameAlertEvent event, String title, String message ) {
            // Start and pre-start alerts use this form, so their sub text is `null` and the
            // builder skips it.
            this ( event, title, message, null );
        }

        /**
         * @return RemoteViews 
         */
        public RemoteViews getRemoteViews() {
            // `null` makes both notifiers use the standard layout.
            return null;
        }


        /**
         * @return String
         */
        public String getTitle() {
            return title;
        }


        
        /**
         * @return String
         */
        public String getMessage() {
            return message;
        }


        /**
         * @return String
         */
        public String getSubText() {
            return subText;
        }

        
        /**
         * @return String
         */
        public String getTickerMessage() {
            // Build ticker message from title : message
            StringBuilder sb = new StringBuilder();
            // Title and message are joined with ": " only when both are non-empty. A title alone
            // gives just the title, and two empty parts give "", which the notifiers treat as no
            // ticker.
            if ( StrUtl.isNotEmpty ( title ) ) {
                sb.append ( title );
            }
            
            if ( StrUtl.isNotEmpty ( message ) ) {
                if ( sb.length() > 0 ) {
                    sb.append ( ": " );
                }
                sb.append ( message );
            }
            return sb.toString();

        }
    }

}
