package com.yahoo.mobile.client.android.yvideosdk.callback;

/**
 * Watches playback pass given fractions of the video (e.g. 0, 0.25, 0.5...). Each fraction is
 * reported once, by its index, until reset().
 */
public abstract class YTimeLineListener {

    private final float[] percentages;
    private int nextIndex;

    protected YTimeLineListener(float[] percentages) {
        this.percentages = percentages == null ? new float[0] : percentages.clone();
    }

    /** Called once for each fraction passed, with its index. */
    public abstract void onPassedTimeLinePercent(int newPercentageIndex);

    /** Reports every fraction up to the given one that was not reported yet. */
    public void setCurrentPercent(float percent) {
        while (nextIndex < percentages.length && percent >= percentages[nextIndex]) {
            onPassedTimeLinePercent(nextIndex++);
        }
    }

    public void reset() {
        nextIndex = 0;
    }
}
