package com.yahoo.citizen.android.core.data.webdao;

import com.yahoo.citizen.common.net.WebRequest;
import com.yahoo.citizen.common.net.WebResponse;

/**
 * The DAOs here call only loadOrFail on this loader.
 */
public interface IAuthWebLoader {

    public <T> WebResponse<T> load(WebRequest<T> request) throws Exception;

    public <T> WebResponse<T> loadOrFail(WebRequest<T> request) throws Exception;

}
