/*
 * Holds one image's source size, its laid-out size, and an untyped payload for the caller.
 */
package com.yahoo.doubleplay.justifiedview;

public class JustifiedViewCellInfo {
    Dimension originalDimension;
    Dimension justifiedDimension;
    /**
     * Untyped payload for the caller; nothing here reads it.
     */
    Object imageInfo;

    public Dimension getOriginalDimension() {
        return originalDimension;
    }

    public void setOriginalDimension(Dimension originalDimension) {
        this.originalDimension = originalDimension;
    }

    public Dimension getJustifiedDimension() {
        return justifiedDimension;
    }

    public void setJustifiedDimension(Dimension justifiedDimension) {
        this.justifiedDimension = justifiedDimension;
    }

    /**
     * Stores a new Dimension instead of changing the given one, so passing in the current
     * justified size rescales it cumulatively.
     */
    public void setJustifiedSizeToSizeMultipliedByRatio(Dimension size, double ratio) {
        Dimension justifiedSize = new Dimension(size.getWidth() * ratio, size.getHeight() * ratio);
        setJustifiedDimension(justifiedSize);
    }

}
