package com.yahoo.mobile.ysports.manager;

import android.content.Intent;
import android.net.Uri;

import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.ExternalCallHandler;
import com.zaldedex.sportacular.activities.game.DefaultGameTabActivity;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.config.SportFactory;

import java.util.List;

/**
 * Turns links opened from outside the app (VIEW intents with a web or app link) into app screens.
 * The link's path names the sport by its modern symbol, optionally followed by "game" and a game
 * id: "/nfl" opens the sport's start screen, "/nfl/game/123" that game.
 */
@AppSingleton
public class DeeplinkManager extends BaseObject {

    private static final String INTERNAL_SCHEME = "intentId";
    private static final String PATH_GAME = "game";

    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);

    public interface DeeplinkIntentCallback {

        void onIntentCreated(SportacularIntent intent);

        void onIntentFailed(Exception exception);
    }

    /**
     * True for a VIEW intent that carries a link; the app's own intents carry none.
     */
    public boolean isDeeplinkIntent(Intent intent) {
        if (intent == null || !Intent.ACTION_VIEW.equals(intent.getAction())) {
            return false;
        }
        Uri data = intent.getData();
        return data != null && data.getScheme() != null && !INTERNAL_SCHEME.equalsIgnoreCase(data.getScheme());
    }

    /**
     * Resolves the link and tells the callback which screen to open, or why none could be found.
     */
    public void handleDeeplinkIntent(Intent intent, DeeplinkIntentCallback callback) {
        SportacularIntent destination;
        try {
            destination = resolve(intent.getData());
        } catch (Exception e) {
            callback.onIntentFailed(e);
            return;
        }
        callback.onIntentCreated(destination);
    }

    private SportacularIntent resolve(Uri uri) throws Exception {
        List<String> segments = uri.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            throw new IllegalArgumentException("deeplink names no sport: " + uri);
        }
        Sport sport = Sport.getSportFromSportacularSymbolModernIgnoreCase(segments.get(0));
        SportacularIntent destination;
        if (segments.size() >= 3 && PATH_GAME.equalsIgnoreCase(segments.get(1)) && StrUtl.isNotEmpty(segments.get(2))) {
            destination = new DefaultGameTabActivity.DefaultGameTabIntent(sport, segments.get(2), mSportFactory.get());
        } else {
            destination = mSportFactory.get().getConfig(sport).getStartIntent();
        }
        destination.putBoolean(ExternalCallHandler.EXTRA_SPORTS_ISDEEPLINK_KEY, true);
        return destination;
    }
}
