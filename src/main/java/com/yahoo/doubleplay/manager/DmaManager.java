/*
 * Singleton that records the chosen local news market. setDmaToSelectedLocation stores the market
 * id and location name, which CategoryManager reads to name the local section, and turns the debug
 * DMA flag on; resetDmaSwitchFeature turns it off.
 */
package com.yahoo.doubleplay.manager;

import com.yahoo.mobile.common.store.SharedStore;

public class DmaManager {
    private static DmaManager instance;

    private DmaManager() {
    }

    public static synchronized DmaManager getInstance() {
        if (instance == null) {
            instance = new DmaManager();
        }
        return instance;
    }

    public void resetDmaSwitchFeature(){
        SharedStore.getInstance().setBoolean("key_debug_dma_enabled", false);
    }

    public void setDmaToSelectedLocation(String dmaId, String name) {
        SharedStore.getInstance().setString("key_local_news_dma_id", dmaId);
        SharedStore.getInstance().setString("key_local_news_location", name);
        SharedStore.getInstance().setBoolean("key_debug_dma_enabled", true);
    }
}
