/*
 * Runs search queries against the search service URL. Team-only search adds type=team; general
 * search can add a priority sport. Both entry points funnel into one private builder that passes
 * the cached flag to setOnlyIfCached and loads through loadOrFail, so failures reach the caller.
 */
package com.zaldedex.sportacular.data.webdao;

import com.google.gson.reflect.TypeToken;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.webdao.BaseWebDao;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.common.net.ContentTransformerHelper;
import com.yahoo.citizen.common.net.IWebLoader;
import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.vdata.data.SearchResultMVO;

import java.util.Collection;

@AppSingleton
public class SearchWebDao extends BaseWebDao {

    private final Lazy<URLHelper> urlHelper = Lazy.attain(this, URLHelper.class);
    private final Lazy<IWebLoader> webLoader = Lazy.attain(this, IWebLoader.class);
    private final Lazy<ContentTransformerHelper> transformerHelper = Lazy.attain(this, ContentTransformerHelper.class);

    public Collection<SearchResultMVO> getSearchResultTeams(String query, boolean cached)
            throws Exception {
        return getSearchResults(query, "team", null, cached);
    }

    public Collection<SearchResultMVO> getSearchResult(String query, Sport priority, 
            boolean cached) throws Exception {
        return getSearchResults(query, null, priority, cached);
    }
    
    private Collection<SearchResultMVO> getSearchResults(String query, String typeFilter, Sport priority, 
            boolean cached) throws Exception {
        WebRequest.Builder<Collection<SearchResultMVO>> wrb = webLoader.get().newBuilderByBaseUrl(urlHelper.get().getSearchServiceURL());
        // When cached is true, the request is restricted to cached responses, as setOnlyIfCached
        // specifies.
        wrb.setOnlyIfCached(cached);
        wrb.setContentTransformer(transformerHelper.get().forType(new TypeToken<Collection<SearchResultMVO>>(){}));
        wrb.addQueryParam("text", query);
        // A type parameter is added only for a non-empty filter. getSearchResult passes null, so
        // general searches send none.
        if(StrUtl.isNotEmpty(typeFilter)) {
            wrb.addQueryParam("type", typeFilter);
        }
        if(priority != null){
            // Example: query "sox" with a priority sport whose modern symbol is "X" sends text=sox
            // and prioritySport=X.
            wrb.addQueryParam("prioritySport", priority.getSportacularSymbolModern());
        }
        return webLoader.get().loadOrFail(wrb.build()).getContent();
    }
}
