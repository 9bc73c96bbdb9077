/*
 * App-wide singleton that names a sport for news: Sport.UNK gives the trending string, and any
 * other sport gives its long-name resource, read through the lazily obtained Application.
 */
package com.zaldedex.sportacular.data.alert;

import android.app.Application;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.Sport;

@AppSingleton
public class NewsAlertHelper extends BaseObject {

    private final Lazy<Application> app = Lazy.attain(this, Application.class);

    public String getSportNameDefaultToTrending(Sport sport) {
        return (sport == Sport.UNK) ? app.get().getString(R.string.news_trending) : app.get().getResources().getString(sport.getLongNameRes());
    }
}
