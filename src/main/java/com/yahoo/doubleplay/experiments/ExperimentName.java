package com.yahoo.doubleplay.experiments;

/** ExperimentName Enums to maintain the experiment names on application.  */
public enum ExperimentName {

    /**
     * Each string is the config key read in assignBucketId, and earlier constants take priority.
     */
    SearchIconFeature("search_icon_feature"),
    ShowMailIcon("show_mail_button");

    private final String name;
    
    private ExperimentName(String name) {
        this.name = name;
    }
    
    /** @return Name of the experiment.  */
    public String getName() {
        return name;
    }

}
