/*
 * Fetches tennis tournaments for a sport and day from the tennis service. The URL is built from
 * the service base, the sport and the date formatted with DATE_FORMAT, and every request sends the
 * device's default time zone ID as the tz parameter. getMatches returns the whole response and can
 * set an allowed staleness, while getSchedule returns only the parsed content.
 */
package com.yahoo.citizen.android.core.data.webdao;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.TypeContentTransformer;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.TennisTourneyMVO;
import com.yahoo.mobile.ysports.manager.ScoresContext;

import java.util.Collection;
import java.util.Date;
import java.util.TimeZone;

@AppSingleton
public class TennisWebDao extends BaseWebDao {
    /**
     * Month is not padded but the day and the two-digit year are, e.g. month 3, day 5 of a year
     * ending in 14 gives "3-05-14".
     */
    private static final String DATE_FORMAT = "M-dd-yy";
    /**
     * Placeholders are the service base URL, the sport and the formatted date.
     */
    private static final String MATCHES_URL = "%s/games/%s/%s";
    private static final String SCHEDULE_URL = "%s/events/%s/%s";

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);

    public WebResponse<Collection<TennisTourneyMVO>> getMatches(ScoresContext scoresContext, Integer allowSecondsStale) throws Exception {
        final String formattedDate = DateUtil.format(scoresContext.getGameDate(), DATE_FORMAT);
        final String url = String.format(MATCHES_URL, urlHelper.get().getTennisServiceURL(), scoresContext.getSport(),
                formattedDate);
        WebRequest.Builder<Collection<TennisTourneyMVO>> builder = webLoader.get().newBuilderByBaseUrl(url);


        // Null keeps the loader's default staleness for this request.
        if (allowSecondsStale != null) {
            builder.setAllowedStaleSeconds(allowSecondsStale);
        }
        builder.setContentTransformer(getTennisTourneyCollectionTransformer());
        // The device's default zone ID lets the server interpret the date in local time.
        builder.addQueryParam("tz", TimeZone.getDefault().getID());
        return webLoader.get().loadOrFail(builder.build());
    }

    public Collection<TennisTourneyMVO> getSchedule(Sport sport, Date day) throws Exception {
        final String formattedDate = DateUtil.format(day, DATE_FORMAT);
        // The sport is put into the path through its toString, as in getMatches.
        final String url = String.format(SCHEDULE_URL, urlHelper.get().getTennisServiceURL(), sport, formattedDate);
        WebRequest.Builder<Collection<TennisTourneyMVO>> builder = webLoader.get().newBuilderByBaseUrl(url);
        builder.setContentTransformer(getTennisTourneyCollectionTransformer());
        builder.addQueryParam("tz", TimeZone.getDefault().getID());

        WebResponse<Collection<TennisTourneyMVO>> response = webLoader.get().loadOrFail(builder.build());

        return response.getContent();
    }

    private TypeContentTransformer<Collection<TennisTourneyMVO>> getTennisTourneyCollectionTransformer() {
        // Shared by both calls to parse the body as a collection of tournaments.
        return transformerHelper.get().forType(new TypeToken<Collection<TennisTourneyMVO>>() {
        });
    }

}
