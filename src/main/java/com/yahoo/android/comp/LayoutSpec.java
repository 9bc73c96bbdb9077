package com.yahoo.android.comp;

/**
 * The size, in pixels, of a component's view at a layout pass. Either value is null when it has
 * not been measured yet.
 */
public class LayoutSpec {
    private final Integer widthPx;
    private final Integer heightPx;

    public LayoutSpec(Integer widthPx, Integer heightPx) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
    }

    public Integer getWidthPx() {
        return widthPx;
    }

    public Integer getHeightPx() {
        return heightPx;
    }

    @Override
    public String toString() {
        return "LayoutSpec[" + widthPx + "x" + heightPx + "]";
    }
}
