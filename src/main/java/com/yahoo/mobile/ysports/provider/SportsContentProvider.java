/*
 * Serves favourite teams, cookies and migration info to other apps through a read-only content
 * provider. The authority is fixed when the class loads, and the three URI paths are registered
 * once the app has started. queryInit matches the incoming URI and builds a single-table
 * MatrixCursor for that path. Each cursor builder catches its own failure and returns null, as
 * does an unknown URI. getType maps the same paths to item MIME types, and insert, delete and
 * update change nothing.
 */
package com.yahoo.mobile.ysports.provider;

import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.service.FavoriteTeamsService;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.TeamMVO;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.mobile.client.android.snoopy.YIDCookie;
import com.yahoo.mobile.client.android.snoopy.YSNSnoopyError;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.SecurityUtil;
import com.yahoo.mobile.ysports.SBuild;
import com.yahoo.mobile.ysports.manager.MigrateToNewAppManager;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SportsContentProvider extends InitContentProvider {

    /**
     * Evaluated during class initialization, so an exception thrown by getAuthority makes the
     * class fail to load.
     */
    private final static String SPORTS_AUTHORITY = getAuthority();

    private static String getAuthority() {
        String result = "com.yahoo.datastore.yahoo.sports";

        // Non-release builds append the APP_PATCH suffix to the authority; release builds use no suffix.
        String suffix = ApplicationBase.getStringConfig("APP_PATCH");
        if (!SBuild.isRelease()) {
            if (StrUtl.isEmpty(suffix)) {
                throw new IllegalStateException("Build type is not release but APP_PATCH is not defined");
            }
            // For example, a non-release build with APP_PATCH "beta" uses
            // "com.yahoo.datastore.yahoo.sports.beta".
            result += "." + suffix;
        }

        return result;
    }

    /**
     * Match codes returned by URI_MATCHER; each one is used by both queryInit and getType.
     */
    private static final int FAVE_TEAMS_ID = 0;
    private static final int COOKIES_ID = 1;
    private static final int MIGRATE_ID = 2;

    /**
     * Static and empty at first; paths match only after onCreateAppComplete has added them.
     */
    private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    private static final String MIME_TYPE_TEAMS_ITEM = "vnd.android.cursor.item/vnd.com.yahoo.datastore.yahoo.sport.provider.favorite_teams";

    private static final String MIME_TYPE_COOKIES_ITEM = "vnd.android.cursor.item/vnd.com.yahoo.datastore.yahoo.sport.provider.cookies";

    private static final String MIME_TYPE_MIGRATE_ITEM = "vnd.android.cursor.item/vnd.com.yahoo.datastore.yahoo.sport.provider.migrate";

    // Resources
    private final Lazy<FavoriteTeamsService> mFaves = Lazy.attain(this, FavoriteTeamsService.class);

    private final Lazy<GenericAuthService> mAuth = Lazy.attain(this, GenericAuthService.class);

    private final Lazy<MigrateToNewAppManager> mMigrate = Lazy.attain(this, MigrateToNewAppManager.class);

    /**
     * Column order must match the order of values in each row built by addFavoriteTeamsToCursor.
     */
    private String[] COLUMN_NAMES_TEAMS = { "lang", "region", "favTeams", "updatedAt" };

    /**
     * Order matches the row built in getCookiesCursor: auth cookie, bCookie, then the time in
     * milliseconds.
     */
    private String[] COLUMN_NAMES_COOKIES = { "ytCookie", "bCookie", "updatedAt" };

    // Contains all migrate info
    private String[] COLUMN_NAMES_MIGRATE = { "migrateInfo" };

    /**
     * Runs in the create-complete callback, before the latch opens, so the URIs are registered
     * before any query reaches queryInit.
     */
    @Override
    protected void onCreateAppComplete() {
        // Setup
        try {
            // The favourite-teams code answers the "v1/signal" path.
            URI_MATCHER.addURI(SPORTS_AUTHORITY, "v1/signal", FAVE_TEAMS_ID);
            URI_MATCHER.addURI(SPORTS_AUTHORITY, "v1/cookies", COOKIES_ID);
            URI_MATCHER.addURI(SPORTS_AUTHORITY, "v1/migrate", MIGRATE_ID);
        } catch (Exception e) {
            SLog.e(e, "failed to onCreate SportsContentProvider");
        }
    }

    @Override
    public Cursor queryInit(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor result = null;

        if (SLog.isDebug()) {
            SLog.d("content provider QUERY for uri: %s", uri);
        }

        // Outside debug builds, the calling package is checked by SecurityUtil. Anything it throws
        // propagates to query, which logs it and returns null.
        if (!SBuild.isDebug()) {
            SecurityUtil.ensureTrustedClientPackage(getContext());
        }

        // An unmatched URI yields NO_MATCH, hits no case and leaves result null.
        switch (URI_MATCHER.match(uri)) {
        case FAVE_TEAMS_ID:
            result = getFavoriteTeamsCursor();
            break;
        case COOKIES_ID:
            result = getCookiesCursor();
            break;
        case MIGRATE_ID:
            result = getMigrateCursor();
            break;
        }

        return result;

    }

    /**
     * Get the favorite teams.
     *
     * @return a cursor of the favorite teams, or null on failure
     */
    private Cursor getFavoriteTeamsCursor() {
        MatrixCursor result = null;
        try {
            result = new MatrixCursor(COLUMN_NAMES_TEAMS);
            addFavoriteTeamsToCursor(result);
        } catch (Exception e) {
            SLog.e(e, "could not get favorite or geo local teams in content provider");
            // A partly filled cursor is discarded, so the caller sees null rather than incomplete
            // rows.
            result = null;
        }
        return result;
    }

    /**
     * Emits one row per favorite team to the cursor, or a single row with an empty team id when there are none.
     *
     * @param result
     * @throws Exception
     */
    private void addFavoriteTeamsToCursor(MatrixCursor result) throws Exception {
        // The language of this content. Syntax: language code + "-" + country code.
        String bcp47Locale = String.format("%s-%s", Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());

        // Taken once, so every row of this query shares the same updatedAt.
        long timestamp = System.currentTimeMillis();

        // With no favorites, return the empty string as the team id.
        Iterable<String> faveTeamYahooIds = getFavoriteTeamIds();
        if (Iterables.size(faveTeamYahooIds) > 0) {
            for (String faveTeamYahooId : faveTeamYahooIds) {
                // Example: with default locale en_US and favourites A and B, the rows are (en-US,
                // US, A, t) and (en-US, US, B, t).
                Object[] teamRowValues = new Object[] { bcp47Locale, Locale.getDefault().getCountry(), faveTeamYahooId,
                        timestamp };
                result.addRow(teamRowValues);
            }
        } else {
            if (SLog.isDebug()) {
                SLog.d("no faves so returning just one row: bcp47: %s", bcp47Locale);
            }
            Object[] teamRowValues = new Object[] { bcp47Locale, Locale.getDefault().getCountry(), "", timestamp };
            result.addRow(teamRowValues);
        }
    }

    /**
     * @return the iterable of yahoo team ids.
     */
    private Iterable<String> getFavoriteTeamIds() throws Exception {
        final Set<TeamMVO> favorites = mFaves.get().getFavorites();
        // Each TeamMVO is mapped to a string id through TeamMVO.TO_YahooIdFull.
        return Iterables.transform(favorites, TeamMVO.TO_YahooIdFull);
    }

    private Cursor getCookiesCursor() {
        MatrixCursor results = null;
        try {
            results = new MatrixCursor(COLUMN_NAMES_COOKIES);

            // Cookie order corresponds to the order of columns defined in COLUMN_NAMES_COOKIES
            // If there is yahoo auth and cookie exists, get it, else return ""
            String authCookie = mAuth.get().getCookie();
            // A missing auth cookie becomes the empty string, so the ytCookie column is never
            // null.
            String cookieToPass = (authCookie != null) ? (authCookie) : ("");
            final StringBuffer firstEntryOfbCookie = new StringBuffer();
            // The callback may run on another thread; the StringBuffer carries its result back
            // here.
            final CountDownLatch latch = new CountDownLatch(1);

            YIDCookie.getBcookie(new YIDCookie.SnoopyGetBcookieCallBack() {
                @Override
                public void onCompleted(String newBcookie, YSNSnoopyError error) {
                    // On error nothing is appended and the latch is not counted down, so the wait
                    // below runs its full two seconds and bCookie stays empty.
                    if (error != null) {
                        SLog.w("error getting bCookie: %s", error.getMsg());
                    } else {
                        firstEntryOfbCookie.append(newBcookie);
                        latch.countDown();
                    }
                }
            });

            // Wait up to two seconds for snoopy to return the bcookie.
            latch.await(2, TimeUnit.SECONDS);

            // After a timeout or an error, this is the empty string.
            String bCookie = firstEntryOfbCookie.toString();

            Object[] cookieRowValues = new Object[] { cookieToPass, bCookie, System.currentTimeMillis() };
            // Only whether each cookie is present is logged, never its value.
            SLog.d("adding ytCookie (present: %s)", !cookieToPass.isEmpty());
            SLog.d("adding bCookie (present: %s)", !bCookie.isEmpty());
            results.addRow(cookieRowValues);
        } catch (Exception e) {
            SLog.e(e, "could not get cookies in content provider");
            // Any exception, including an interrupted wait, drops the cursor and returns null.
            results = null;
        }
        return results;
    }

    private Cursor getMigrateCursor() {
        MatrixCursor results = null;

        try {
            results = new MatrixCursor(COLUMN_NAMES_MIGRATE);
            // One row with one column, holding the whole migration info as a single string from
            // MigrateToNewAppManager.
            Object[] migrateRowValues = new Object[] { mMigrate.get().getAppMigrationInfoString() };
            results.addRow(migrateRowValues);
        } catch (Exception e) {
            SLog.e(e, "could not get migrate info in content provider");
            results = null;
        }
        return results;
    }

    @Override
    public String getType(Uri uri) {
        String result = null;
        // Uses the same URI codes as queryInit; an unmatched URI gives a null type.
        switch (URI_MATCHER.match(uri)) {
        case FAVE_TEAMS_ID:
            result = MIME_TYPE_TEAMS_ITEM;
            break;
        case COOKIES_ID:
            result = MIME_TYPE_COOKIES_ITEM;
            break;
        case MIGRATE_ID:
            result = MIME_TYPE_MIGRATE_ITEM;
            break;
        }
        return result;

    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Nothing is stored, so insert reports no new URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Reports zero rows deleted.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Reports zero rows updated.
        return 0;
    }
}
