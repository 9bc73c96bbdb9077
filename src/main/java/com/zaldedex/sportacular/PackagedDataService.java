/*
 * Copies data shipped inside the app's assets into the web cache, so requests can be answered
 * before any network call. For each sport, moveAssetIntoWebCache reads
 * packagedData/<collection>/<symbol>.gz.bin and parses it with the content transformer of the
 * matching WebRequest. It stores the parsed object and the raw bytes under that request's cache
 * key, with an ETag read from a companion .head.txt asset. Conferences are loaded on the caller's
 * thread and also written to user prefs; teams are loaded on a background task. Every failure is
 * logged and turns into a null result instead of an exception.
 */
package com.zaldedex.sportacular;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.WebCacheDao;
import com.yahoo.citizen.android.core.data.WebCachedItem;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collection;
import java.util.Map;

@ContextSingleton
public class PackagedDataService extends BaseObject
{
    /**
     * Each Lazy resolves its dependency on the first get(), so nothing is looked up until a
     * preload actually runs.
     */
    private final Lazy<WebCacheDao> webCacheDao = Lazy.attain(this, WebCacheDao.class);
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<ConferenceManager> confMgr = Lazy.attain(this, ConferenceManager.class);

    public void prepopulateConferencesBySport()
    {
        // Runs on the calling thread and makes one asset read per NCAA sport, so a caller on the
        // UI thread waits for all of them.
        for (Sport sport : Sport.getSportsInNcaa())
        {
            moveSportConferencesIntoWebCache(sport);
        }
    }

    private void moveSportConferencesIntoWebCache(Sport sport)
    {
        if (SLog.isDebug())
            SLog.v("pre-loading %s conferences from packaged file", sport);

        // If the preload fails, conferences is null, and that null is still handed to
        // saveConferencesToUserPrefs below.
        final Collection<ConferenceMVO> conferences = moveAssetIntoWebCache(sport.getSportacularSymbolModern(), "conferencesBySport", webDao.get().getNcaaConferencesRequest(sport), 0, 600);

        confMgr.get().saveConferencesToUserPrefs(sport, conferences);
    }

    public void prepopulateTeamsByLeagueInCacheinBackground()
    {
        new AsyncTaskSimple<Void>()
        {
            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception
            {
                for(Sport sport : Sport.getSportsWithTeams())
                {
                    // Sports that are not active are skipped, so their team lists stay out of the
                    // cache.
                    if (sport.isActive())
                        moveSportTeamsIntoWebCache(sport);
                }
                return null;
            }
        }.execute();
    }

    private void moveSportTeamsIntoWebCache(Sport sport)
    {
        if (SLog.isDebug())
            SLog.v("pre-loading %s teams from packaged file", sport);

        moveAssetIntoWebCache(sport.getSportacularSymbolModern(), "teamsByLeague", webDao.get().getAllTeamsRequest(sport, null), 0, 600);
    }


    /**
     * name is the sport symbol and collection the asset folder; both are reused for the .head.txt
     * path read by getEtag.
     */
    private <T> T moveAssetIntoWebCache(String name, String collection, WebRequest<T> webRequest, int maxAgeSeconds, int staleSeconds)
    {
        T ret = null;
        try
        {
            // load the gzipped json data
            byte[] data = app.get().getAssetFileContents("packagedData/" + collection, name + ".gz.bin", true);
            // The ETag is null when the head file is missing or holds no matching line; the item
            // is cached anyway.
            String etag = getEtag(name, collection);

            // transform the json
            ret = webRequest.getContentTransformer().fromData(data);

            // cache the results
            WebCachedItem<T> cachedItem = new WebCachedItem<T>(webRequest.getCacheKey(), etag, System.currentTimeMillis(), System.currentTimeMillis(), maxAgeSeconds, staleSeconds, ret);
            // Both the parsed object and the raw bytes are handed over; any exception from
            // reading, parsing or saving lands in the catch below.
            webCacheDao.get().saveCachedItem(cachedItem, data);
        }
        catch(Exception e)
        {
            SLog.w(e, "could not preload %s", name);
            // Resetting here means a parse that succeeded but a save that failed still returns
            // null to the caller.
            ret = null;
        }

        return ret;
    }

    private static final String ETAG = "ETag: ";
    /**
     * "ETag: " is 6 characters, so a line "ETag: abc" yields "abc".
     */
    private final int ETAG_LENGTH = ETAG.length();

    private String getEtag(String name, String collection)
    {
        String ret = null;
        BufferedReader reader = null;
        try
        {
            final InputStream inputStream = app.get().getAssets().open("packagedData/" + collection + "/" + name + ".head.txt");
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String currLine;
            while((currLine = reader.readLine()) != null)
            {
                // The match is case-sensitive and the first matching line wins; a line starting
                // "etag: " is not picked up.
                if (currLine.startsWith(ETAG))
                {
                    ret = currLine.substring(ETAG_LENGTH);
                    break;
                }
            }

        }
        catch(Exception e)
        {
            SLog.e(e, "could not load etag for %s", name);
        }
        finally
        {
            // Closing the reader also closes the asset stream under it; if open() threw, reader is
            // still null and nothing is closed.
            try
            {
                if (reader != null)
                    reader.close();
            }
            catch(IOException e)
            {
                SLog.e(e);
            }
        }

        return ret;
    }
}
