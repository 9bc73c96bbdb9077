/*
 * An app singleton that builds JSON content transformers backed by a shared Gson instance, which
 * is obtained lazily through the injector under the FLAVOR_GSON_MREST flavor.
 */
package com.yahoo.citizen.common.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.AppSingleton;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;

@AppSingleton
public class ContentTransformerHelper extends BaseObject {
    private final Lazy<Gson> gson =
        Lazy.attain(FuelInjector.getApp(), Gson.class, SportacularFuelModule.FLAVOR_GSON_MREST);

    public <X> TypeContentTransformer<X> forClass(Class<X> clazz) {
        return new TypeContentTransformer<X>(gson.get(), clazz);
    }

    /**
     * Passes the TypeToken's full Type so that generic targets such as a list of X keep their
     * element type during parsing.
     */
    public <X> TypeContentTransformer<X> forType(TypeToken<X> type) {
        return new TypeContentTransformer<X>(gson.get(), type.getType());
    }
}
