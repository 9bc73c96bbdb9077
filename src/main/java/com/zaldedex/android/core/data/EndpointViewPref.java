/*
 * Lists the selectable score-feed endpoints, each with a display label and a host. The static
 * block builds the label array once, in declaration order, so label i in toLabelArray matches
 * fromId(i).
 */
package com.zaldedex.android.core.data;

public enum EndpointViewPref {

	PRODUCTION  ("Production",          "datasource.example"),
	VOLK_STAGING("Sandbox Staging",     "staging.example"),
	VOLK_QA     ("Sandbox QA",          "qa-feed.example"),
	LOOPING     ("Looping",             "loop-feed.example");


    private final String label;
    private final String streamingScoresHost;

    private EndpointViewPref(final String label, final String streamingScoresBase) {
        this.label = label;
		this.streamingScoresHost = streamingScoresBase;
	}
    private static final String[] labels;

    public static String[] toLabelArray() {
        return labels;
    }

    public static EndpointViewPref fromId(int id) {
        // id is the ordinal; a value outside 0 to 3 throws ArrayIndexOutOfBoundsException.
        return values()[id];
    }

    public String getLabel() {
		return this.label;
	}

    public String getStreamingScoresUrl() {
		return "http://" + this.getStreamingScoresHost() + "/api/liveScores/";
	}

    public String getStreamingScoresHost() {
		return this.streamingScoresHost;
	}

	static {
		EndpointViewPref[] values = EndpointViewPref.values();
		String[] out = new String[values.length];
		int i = 0;
		for( EndpointViewPref value : values) {
			out[i++] = value.getLabel();
		}
		labels = out;
	}
}
