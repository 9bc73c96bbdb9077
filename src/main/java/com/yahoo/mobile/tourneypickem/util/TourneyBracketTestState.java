package com.yahoo.mobile.tourneypickem.util;

/**
 * Test state a non-release host can ask the bracket server to simulate. NONE asks for none.
 */
public enum TourneyBracketTestState {
    NONE(null);

    private final String mTestStateParam;

    private TourneyBracketTestState(String testStateParam) {
        mTestStateParam = testStateParam;
    }

    /**
     * The value sent as the testState query parameter.
     */
    public String getTestStateParam() {
        return mTestStateParam;
    }
}
