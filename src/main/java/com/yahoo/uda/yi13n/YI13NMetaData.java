package com.yahoo.uda.yi13n;

/**
 * Facts about the app that {@link YI13N} was started for.
 */
public class YI13NMetaData {
    private static final YI13NMetaData INSTANCE = new YI13NMetaData();

    public static YI13NMetaData getInstance() {
        return INSTANCE;
    }

    /**
     * @return the "appname" setting given to {@link YI13N#start}, else the app's package name, or
     * null before start
     */
    public String getAppName() {
        YI13N yi13n = YI13N.getInstance();
        String name = yi13n.getConfigValue("appname");
        if (name == null && yi13n.parentActivity != null) {
            name = yi13n.parentActivity.getPackageName();
        }
        return name;
    }
}
