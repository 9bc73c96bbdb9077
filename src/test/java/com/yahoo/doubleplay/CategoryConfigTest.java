package com.yahoo.doubleplay;

import com.yahoo.doubleplay.config.DoublePlayFeatureConfig;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.ysports.extern.doubleplay.DoublePlayHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The news categories that a stored feature configuration names, as the category manager offers them at start. */
@RunWith(RobolectricTestRunner.class)
public class CategoryConfigTest {

    @Test
    public void categoriesSharingADisplayNameAreBothOffered() throws Exception {
        // the configuration as a fetch stored it on an earlier run (DoublePlay opens the store first)
        SharedStore.getInstance().init(RuntimeEnvironment.getApplication());
        DoublePlayFeatureConfig.saveConfiguration(DoublePlayFeatureConfig.buildFeatureConfigKey("en-US"), new JSONObject(
                "{\"default_category_system_name\":\"\",\"initial_category_system_name\":\"\",\"categories\":["
                        + "{\"systemName\":\"nfl\",\"serverCategoryKey\":\"NFL\",\"displayName\":\"Football\"},"
                        + "{\"systemName\":\"soccer\",\"serverCategoryKey\":\"SOCCER\",\"displayName\":\"Football\"}]}"));
        DoublePlayHelper.initDoublePlay((ApplicationBase) RuntimeEnvironment.getApplication());
        NewsStreamTest.waitFor("the configured categories", () -> CategoryManager.getInstance().getSelectedItems().startsWith("NFL"));
        assertEquals("NFL, SOCCER", CategoryManager.getInstance().getSelectedItems());
    }
}
