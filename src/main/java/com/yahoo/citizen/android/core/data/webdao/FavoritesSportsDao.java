/*
 * Keeps the user's ordered list of favorite sports in local prefs, along with a map from each
 * sport the user removed to when it was removed. Automatic additions check that map against the
 * sport's min date from the startup values, so sports the user dropped are not quietly added back,
 * while user additions always go through. Every read of the list first runs the UK soccer setup
 * when the default locale is UK. The server methods fetch and post favorite sports through the
 * auth loader and leave the local prefs alone.
 */
package com.yahoo.citizen.android.core.data.webdao;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.SqlPrefs;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.SportMVO;
import com.yahoo.kiwi.collect.Iterables;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.mobile.ysports.manager.StartupValuesManager;
import com.yahoo.mobile.ysports.util.UkFirstRunHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@AppSingleton
public class FavoritesSportsDao extends BaseWebDao {

    /**
     * Prefs key for the ordered favorite sports list, stored as enum values.
     */
    private static final String FAVORITE_SPORTS_KEY = "FavoriteSports";
    /**
     * Prefs key for the map of sport to the time the user removed it.
     */
    private static final String REMOVED_SPORTS_KEY = "RemovedSports";

    private final Lazy<SqlPrefs> prefsDao = Lazy.attain(this, SqlPrefs.class);
    private final Lazy<UkFirstRunHelper> ukFirstRunHelper = Lazy.attain(this, UkFirstRunHelper.class);
    private final Lazy<StartupValuesManager> startupValuesMgr = Lazy.attain(this, StartupValuesManager.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<IAuthWebLoader> authWebLoader = Lazy.attain(this, IAuthWebLoader.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);

    public Collection<Sport> getFavoriteSports() {
        // Runs on every read, including the reads made by add, move, remove and isFavoriteSport.
        if (Locale.getDefault().equals(Locale.UK)) {
            ukFirstRunHelper.get().initUkSoccer();
        }

        // An empty ArrayList is passed as the default; the null check still guards a null return.
        Collection<Sport> out = prefsDao.get().getCollectionEnum(FAVORITE_SPORTS_KEY, new ArrayList<Sport>(), Sport.class);
        if (out == null) {
            // Immutable, so writers copy it into a new list first.
            out = Collections.emptySet();
        }

        return out;
    }

    public void addFavoriteSport(Sport sport, boolean isUserAction) {

        //
        // A user action always adds the sport. Otherwise the sport is skipped if the user
        // manually removed it:
        //      - without a min date for the sport: within the last 10 months
        //      - with a min date for the sport: after that min date
        //
        if (!isUserAction) {
            // If anything in this check throws, for example a missing sport entry, the error is
            // logged and the sport is added anyway.
            try {
                Map<Sport, Date> sportsThatUserHasManuallyRemoved = getSportsThatUserHasManuallyRemoved();
                SportMVO sportMVO = startupValuesMgr.get().getSportMVO(sport);
                Date minDate = sportMVO.getMinDate();

                boolean hasRemovedSport = (sportsThatUserHasManuallyRemoved != null &&
                                           sportsThatUserHasManuallyRemoved.containsKey(sport));

                if (hasRemovedSport) {
                    Date now = DateUtil.getNow();
                    Date dateRemoved = sportsThatUserHasManuallyRemoved.get(sport);
                    boolean isAllowed;

                    Date tenMonthsSinceRemoval = DateUtil.addMonth(dateRemoved, 10);
                    if (minDate == null) {
                        // The ten-month boundary itself is allowed: once now equals the limit,
                        // now.before(limit) is false.
                        isAllowed = !now.before(tenMonthsSinceRemoval);
                    } else {
                        // A removal at exactly the min date counts as allowed; a removal after it
                        // blocks automatic adds until a newer removal record is no longer after
                        // the min date.
                        isAllowed = !dateRemoved.after(minDate);
                    }

                    if (!isAllowed)
                        return;
                }
            } catch (Exception e) {
                SLog.e(e);
            }
        }

        // don't add dupes
        if (!isFavoriteSport(sport)) {
            // New sports are appended at the end of the current order.
            List<Sport> faveSports = Lists.newArrayList(getFavoriteSports());
            faveSports.add(sport);
            prefsDao.get().putCollectionEnum(FAVORITE_SPORTS_KEY, faveSports);
        }
    }

    public void addFavoriteSports(Collection<Sport> sports, boolean isUserAction) {
        // A null collection is ignored; the sports are otherwise added one by one in iteration
        // order.
        if (sports != null) {
            for (Sport sport : sports) {
                addFavoriteSport(sport, isUserAction);
            }
        }
    }

    public void moveFavoriteSportToIndex(Sport sport, int index) {
        List<Sport> faveSports = Lists.newArrayList(getFavoriteSports());
        // The index is checked against the size before removal, e.g. [A,B,C] moving A to 2 gives
        // [B,C] then [B,C,A], and moving C to 0 gives [C,A,B]; an absent sport or out-of-range
        // index does nothing.
        if (faveSports.contains(sport) && index >= 0 && index < faveSports.size()) {
            faveSports.remove(sport);
            faveSports.add(index, sport);
            prefsDao.get().putCollectionEnum(FAVORITE_SPORTS_KEY, faveSports);
        }
    }

    public void removeFavoriteSport(Sport sport, boolean isUserAction) {

        // keep track of what the user removed and when
        if (isUserAction) {
            // Recorded even when the sport is not currently a favorite.
            addUserManuallyRemovedSport(sport);
        }

        List<Sport> faveSports = Lists.newArrayList(getFavoriteSports());
        // Removes the first match only; if the sport is absent, the unchanged list is still
        // written.
        faveSports.remove(sport);
        prefsDao.get().putCollectionEnum(FAVORITE_SPORTS_KEY, faveSports);
    }

    private void addUserManuallyRemovedSport(Sport sport) {
        try {
            Map<Sport, Date> userRemovedSports = getSportsThatUserHasManuallyRemoved();
            // Null means nothing was stored yet, so a new map is started.
            if (userRemovedSports == null) {
                userRemovedSports = Maps.newHashMap();
            } else {
                userRemovedSports.remove(sport);
            }
            // The latest removal time replaces any earlier one for the same sport.
            userRemovedSports.put(sport, DateUtil.getNow());
            prefsDao.get().putObject(REMOVED_SPORTS_KEY, userRemovedSports);
        } catch (Exception e) {
            SLog.e(e);
        }
    }

    public Map<Sport, Date> getSportsThatUserHasManuallyRemoved() {
        Type sportsType = new TypeToken<Map<Sport, Date>>() {
        }.getType();
        // Returns null when nothing is stored, which both callers check.
        Map<Sport, Date> userRemovedSports = prefsDao.get().getCollection(REMOVED_SPORTS_KEY, sportsType);

        return userRemovedSports;
    }

    public boolean isFavoriteSport(Sport sport) {
        return Iterables.contains(getFavoriteSports(), sport);
    }

    public void clearFavoriteSports() {
        prefsDao.get().removeFromUserPrefs(FAVORITE_SPORTS_KEY);
    }

    /**
     * Server reads and writes here never touch the local prefs. GET on the SSL base URL.
     */
    public Collection<SportMVO> getFavoriteSportsFromServer() throws Exception {
        String userId = auth.get().getUserId();

        WebRequest.Builder<Collection<SportMVO>> wrb = webLoader.get()
                .newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + "/user/" + userId + "/get_favorite_sports");
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<SportMVO>>() {
        }));
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU);

        WebResponse<Collection<SportMVO>> wbResponse = authWebLoader.get().loadOrFail(wrb.build());
        return wbResponse.getContent();
    }

    public Collection<Sport> postFavoriteSportsToServer(List<Sport> sports) throws Exception {
        String userId = auth.get().getUserId();

        WebRequest.Builder<Collection<Sport>> wrb = webLoader.get()
                .newBuilderByBaseUrl(urlHelper.get().getMrestSslApiURL() + "/user/" + userId + "/post_favorite_sports");
        wrb.setMethod(WebRequest.MethodType.POST);
        for (Sport sport : sports) {
            // One repeated sportModerns form field per sport, in list order; an empty list sends
            // none.
            wrb.addFormParam("sportModerns", sport.getSportacularSymbolModern());
        }
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<Sport>>() {
        }));
        wrb.setAuthTypes(WebRequest.AuthType.MREST_OAUTH, WebRequest.AuthType.MREST_YTCOOKIE_PASSTHRU);

        WebResponse<Collection<Sport>> wbResponse = authWebLoader.get().loadOrFail(wrb.build());
        // Returns the collection parsed from the server's reply, not the list that was posted.
        return wbResponse.getContent();
    }

}
