/*
 * Row contract: bind a search result, then handle its click.
 */
package com.yahoo.mobile.ysports.view.search;

import com.yahoo.citizen.vdata.data.SearchResultMVO;

public interface ISearchResult {
    void setData(SearchResultMVO result);

    void onClick();
}
