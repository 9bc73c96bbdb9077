/*
 * Loads the promo banner configuration, a request that takes no parameters.
 */
package com.yahoo.mobile.ysports.data;

import com.zaldedex.sportacular.data.webdao.WebDao;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.vdata.data.PromoBannerMVO;

@ContextSingleton
public class PromoBannerDataSvc extends BaseDataSvc<PromoBannerMVO>
{
    private final Lazy<WebDao> webDao = Lazy.attain(this, WebDao.class);

    @Override
    protected PromoBannerMVO fetchData(DataKey<PromoBannerMVO> key) throws Exception
    {
        return webDao.get().getPromoBannerConfig();
    }

    /**
     * The key has only the fixed name "configs.promoBanner", so every caller gets the same key,
     * and fetchData ignores it.
     */
    public DataKey obtainKey()
    {
        return obtainDataKey("configs.promoBanner");
    }
}
