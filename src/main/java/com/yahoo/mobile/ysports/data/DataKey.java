/*
 * A serializable lookup key for a data service. It exposes its key-value pairs, its registry, the
 * response data and per-key metadata such as the auto-refresh marker.
 */
package com.yahoo.mobile.ysports.data;

import java.io.Serializable;
import java.util.Map;

@SuppressWarnings("unchecked")
public interface DataKey<RTYPE> extends Serializable {

    Map<Serializable, Serializable> getKeyValCopy();

    String getKeyValString();

    Serializable[] getSortedKeys();

    FreshRegistry<?> getRegistry();

    Serializable getValue(final Serializable key);

    RTYPE getResponseData();

    void setMetaData(final String key, final Object data);

    <T> T getMetaData(final String key);

}
