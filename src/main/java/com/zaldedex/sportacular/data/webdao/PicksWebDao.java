/*
 * Reads and writes game picks: pick leaderboards, the signed-in user's season rank, pick totals
 * per region or per state, the user's pick for a game, and posting a pick with the device
 * location. User-specific URLs embed the auth service's user id in the path. The season rank and
 * posting requests set MREST_OAUTH and go through authWebLoader, while the remaining reads go
 * through the plain webLoader. Both pick-total queries start from the shared getPickTotalsBuilder,
 * which supplies only the URL.
 */
package com.zaldedex.sportacular.data.webdao;

import android.location.Location;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.android.core.picks.view.GamePicksMapDialog;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.service.LocationService;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.data.webdao.IAuthWebLoader;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;
import com.yahoo.citizen.vdata.data.picks.GamePickLeaderMVO;
import com.yahoo.citizen.vdata.data.picks.GamePickMVO;
import com.yahoo.citizen.vdata.data.picks.GamePickRank;
import com.yahoo.citizen.vdata.data.picks.GamePickRegionTotalMVO;
import com.yahoo.citizen.vdata.data.picks.GamePickRegionTotalsMVO;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

@AppSingleton
public class PicksWebDao extends BaseWebDao {
    
    /**
     * Period codes are inserted with %d as the last path segment of the leaders URL.
     */
    public static final int PICK_PERIOD_SEASON = 1;
    public static final int PICK_PERIOD_MONTH = 2;
    public static final int PICK_PERIOD_WEEK = 3;
    public static final String PICK_DRAW_TEAMID = "-1";
    
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<SportacularDao> sportacularDao = Lazy.attain(this, SportacularDao.class);
    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<IAuthWebLoader> authWebLoader = Lazy.attain(this, IAuthWebLoader.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<Gson> gson = Lazy.attain(this, Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);
    
    
    public Collection<GamePickLeaderMVO> getPickLeaders(Sport sport, int pickPeriod) throws Exception {
        try {
            // Sports without picks return an empty list without any network request.
            if (!sport.hasPicks()) {
                SLog.w("no picks for sport ");
                return Collections.emptyList();
            }
            final String url = urlHelper.get().getMrestSslApiURL() 
                    + String.format("/picks/leaders/%s/%d", sport.getSportacularSymbolModern(), pickPeriod);
            WebRequest.Builder<Collection<GamePickLeaderMVO>> wrb = webLoader.get().newBuilderByBaseUrl(url);
            wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<GamePickLeaderMVO>>(){}));
            return webLoader.get().loadOrFail(wrb.build()).getContent();
        } catch (Exception e) {
            SLog.e(e);
            // Any failure in the request is logged and rethrown wrapped with the sport and period,
            // keeping the original as the cause.
            throw new Exception(String.format("Invalid response for GamePickLeader. Sport: %s, pickPeriod: %d", sport, pickPeriod), e);
        }
    }
    
    public GamePickRank getGamePickSeasonRank(Sport sport) throws Exception{
        String url = urlHelper.get().getMrestSslApiURL() 
                + String.format("/ro/user/%s/pickrank/%s/season", auth.get().getUserId(), sport.getCSNLeagueSymbol());
        WebRequest.Builder<GamePickRank> builder = webLoader.get().newBuilderByBaseUrl(url);
        builder.setContentTransformer(transformerHelper.get().forClass(GamePickRank.class));
        // The OAuth auth type and authWebLoader go together for this user-scoped request.
        builder.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        WebResponse<GamePickRank> response = authWebLoader.get().loadOrFail(builder.build());
        return response.getContent();
    }

    public List<GamePickRegionTotalMVO> getGamePicksByRegion(GameYVO game) throws Exception{
        WebRequest.Builder<GamePickRegionTotalsMVO> builder = getPickTotalsBuilder(game);
        builder.setContentTransformer(transformerHelper.get().forClass(GamePickRegionTotalsMVO.class));
        WebResponse<GamePickRegionTotalsMVO> response = webLoader.get().loadOrFail(builder.build());
        // The service wraps the list in a totals object, and only the inner list is returned.
        return response.getContent().getTotals();
    }

    public List<GamePickRegionTotalMVO> getGamePicksByStatesInRegion(GameYVO game,
            GamePicksMapDialog.GamePickRegion region) throws Exception {
        WebRequest.Builder<GamePickRegionTotalsMVO> builder = getPickTotalsBuilder(game);
        // Same URL as getGamePicksByRegion, narrowed by the regionId query parameter to the states
        // of one region.
        builder.addQueryParam("regionId", region.getRegionId());
        builder.setContentTransformer(transformerHelper.get().forClass(GamePickRegionTotalsMVO.class));
        WebResponse<GamePickRegionTotalsMVO> response = webLoader.get().loadOrFail(builder.build());
        return response.getContent().getTotals();
    }

    private WebRequest.Builder<GamePickRegionTotalsMVO> getPickTotalsBuilder(GameYVO game) {
        // Example: "<picks base>/game/<gameId>/pickTotals". Callers add the transformer and any
        // query parameters.
        String url = urlHelper.get().getPicksServiceURL() + "/game/" + game.getGameId() + "/pickTotals";
        return webLoader.get().newBuilderByBaseUrl(url);
    }
    
    
    public GamePickMVO addUserGamePickLocationInline(String gameCsnId, String teamCsnId)
            throws Exception {
        String url = urlHelper.get().getMrestSslApiURL()
                + String.format("/user/%s/pick/%s", auth.get().getUserId(),
                        gameCsnId);
        WebRequest.Builder<GamePickMVO> builder = webLoader.get().newBuilderByBaseUrl(url);
        // The pick is sent as a POST with form parameters: the chosen team id first, then the
        // location.
        builder.setMethod(WebRequest.MethodType.POST);
        builder.addFormParam("teamId", teamCsnId);
        // The location is looked up through SportacularDao with the given wait and accuracy
        // arguments. Its coordinates are sent as decimal strings produced by String.valueOf.
        Location location = sportacularDao.get().getLocation(app.get(), 3000L,
                LocationService.ACC_SOMETHING_HUGE);
        builder.addFormParam("latitude", String.valueOf(location.getLatitude()));
        builder.addFormParam("longitude",
                String.valueOf(location.getLongitude()));
        builder.setContentTransformer(transformerHelper.get().forClass(GamePickMVO.class)); 
        builder.setAuthTypes(WebRequest.AuthType.MREST_OAUTH);
        WebResponse<GamePickMVO> response = authWebLoader.get().loadOrFail(builder.build());
        return response.getContent();
    }
    
    public GamePickMVO getUserGamePickFanId(String gameCsnId) throws Exception {
        // Read-only path "/ro/user/<userId>/pick/<gameCsnId>". It goes through the plain webLoader
        // with load rather than loadOrFail and sets no auth type, and the content is returned as
        // loaded.
        String url = urlHelper.get().getMrestSslApiURL() + String.format("/ro/user/%s/pick/%s", auth.get().getUserId(), gameCsnId);
            WebRequest.Builder<GamePickMVO> builder = webLoader.get().newBuilderByBaseUrl(url);
            builder.setContentTransformer(transformerHelper.get().forClass(GamePickMVO.class)); 
            WebResponse<GamePickMVO> response = webLoader.get().load(builder.build());
            return response.getContent();
    }
    
    
}
