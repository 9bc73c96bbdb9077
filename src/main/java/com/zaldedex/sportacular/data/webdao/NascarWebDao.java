/*
 * Builds request URLs under the NASCAR service base URL from the sport's path-escaped modern
 * symbol and loads them with the web loader. Each request gets a content transformer from the
 * helper for the expected result type. Every request goes through loadOrFail, so failures reach
 * the caller as exceptions. Both public getRaceDetails variants funnel into one private method,
 * passing either a numeric event id or the literal "currentEvent" as the final path segment.
 */
package com.zaldedex.sportacular.data.webdao;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.android.core.util.UriUtil;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.DriverInfoMVO;
import com.yahoo.citizen.vdata.data.RaceDetailsMVO;
import com.yahoo.citizen.vdata.data.RaceDriverMVO;
import com.yahoo.citizen.vdata.data.RaceMVO;
import com.yahoo.kiwi.collect.Lists;

import java.util.Collection;
import java.util.List;

@AppSingleton
public class NascarWebDao extends BaseWebDao {

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);
    
    /**
     * The code is sent as the future query parameter in getRaces: FUTURE sends 1 and PAST sends 0.
     */
    public enum FuturePast {
        FUTURE(1), PAST(0);
        private final int code;
        private FuturePast(int code) {this.code = code;}
        public int getCode() {return code;}
        public boolean isFuture() {return this == FUTURE;}
    }
    
    public List<RaceMVO> getRaces(Sport sport, FuturePast futurePast) throws Exception {
        // Example: base "B", symbol "X" and PAST give "B/events/X?future=0". Only the symbol is
        // escaped; the code is an int.
        String urlStr = String.format("%s/events/%s?future=%s", urlHelper.get().getNascarServiceURL(), UriUtil.escapeURIPathParam(sport.getSportacularSymbolModern()), futurePast.getCode());
        WebRequest.Builder<Collection<RaceMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlStr);
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so the
        // transformer can build a Collection of RaceMVO.
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<RaceMVO>>(){}));
        Collection<RaceMVO> out = webLoader.get().loadOrFail(wrb.build()).getContent();
        // The loaded collection is copied into a new list so that callers get a List.
        return Lists.newArrayList(out);
    }
    
    public RaceDetailsMVO getRaceDetails(long eventId, Sport sport) throws Exception {
        // Example: eventId 42 becomes the path segment "42".
        return getRaceDetails (String.valueOf(eventId), sport);
    }
    public RaceDetailsMVO getCurrentRaceDetails(Sport sport) throws Exception {
        // The literal "currentEvent" takes the place of an event id in the same path.
        return getRaceDetails("currentEvent", sport);
    }
    private RaceDetailsMVO getRaceDetails(String rankOrEventId, Sport sport) throws Exception {
        // Example: base "B", symbol "X" and id "42" give "B/X/42". The last segment is inserted as
        // given.
        String urlStr = String.format("%s/%s/%s", urlHelper.get().getNascarServiceURL(), UriUtil.escapeURIPathParam(sport.getSportacularSymbolModern()), rankOrEventId);
        WebRequest.Builder<RaceDetailsMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlStr);
        wrb.setContentTransformer(transformerHelper.get().forClass(RaceDetailsMVO.class));
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }
    
    public List<RaceDriverMVO> getStandings(Sport sport) throws Exception {
        // Example: base "B" and symbol "X" give "B/standings/X". The result is copied into a list,
        // as in getRaces.
        String urlStr = String.format("%s/standings/%s", urlHelper.get().getNascarServiceURL(), UriUtil.escapeURIPathParam(sport.getSportacularSymbolModern()));
        WebRequest.Builder<Collection<RaceDriverMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlStr);
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<RaceDriverMVO>>(){}));
        return Lists.newArrayList(webLoader.get().loadOrFail(wrb.build()).getContent());
    }
    
    public DriverInfoMVO getDriverInfo(Sport sport, String csnId) throws Exception {
        // Example: "B/driverInfo/X/<csnId>", with csnId inserted as given.
        String urlStr = String.format("%s/driverInfo/%s/%s", urlHelper.get().getNascarServiceURL(), UriUtil.escapeURIPathParam(sport.getSportacularSymbolModern()), csnId);
        WebRequest.Builder<DriverInfoMVO> wrb = webLoader.get().newBuilderByBaseUrl(urlStr);
        wrb.setContentTransformer(transformerHelper.get().forClass(DriverInfoMVO.class)); 
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }
}
