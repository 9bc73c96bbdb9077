// Stand-in for the Adobe Primetime media player SDK (mediacore), which no registry serves: only the members this app calls.
package com.adobe.mediacore;

public final class ABRControlParameters {
    public enum ABRPolicy {
        ABR_CONSERVATIVE, ABR_MODERATE, ABR_AGGRESSIVE
    }

    private final int initialBitRate;
    private final int minBitRate;
    private final int maxBitRate;
    private final ABRPolicy abrPolicy;

    public ABRControlParameters(int initialBitRate, int minBitRate, int maxBitRate, ABRPolicy abrPolicy) {
        this.initialBitRate = initialBitRate;
        this.minBitRate = minBitRate;
        this.maxBitRate = maxBitRate;
        this.abrPolicy = abrPolicy;
    }

    public int getInitialBitRate() {
        return initialBitRate;
    }

    public int getMinBitRate() {
        return minBitRate;
    }

    public int getMaxBitRate() {
        return maxBitRate;
    }

    public ABRPolicy getABRPolicy() {
        return abrPolicy;
    }
}
