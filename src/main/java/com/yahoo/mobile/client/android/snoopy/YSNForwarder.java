package com.yahoo.mobile.client.android.snoopy;

/**
 * The project and space the events are forwarded under.
 */
public class YSNForwarder {

    private final String projectId;
    private final String spaceId;

    public YSNForwarder(String projectId, String spaceId) {
        this.projectId = projectId;
        this.spaceId = spaceId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSpaceId() {
        return spaceId;
    }
}
