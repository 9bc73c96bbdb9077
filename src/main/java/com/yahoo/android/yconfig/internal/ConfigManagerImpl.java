package com.yahoo.android.yconfig.internal;

import android.content.Context;
import com.yahoo.android.yconfig.ConfigManager;
import java.util.Map;

public class ConfigManagerImpl {
    public Map<String, Experiment> getExperiments() {
        return null;
    }
    public static ConfigManager getInstance(Context p0) {
        return null;
    }
}
