package com.yahoo.doubleplay.justifiedview;

/**
 * A width and height in pixels, kept as doubles so that scaling does not round.
 */
public class Dimension {

    private final double width;

    private final double height;

    public Dimension(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }
}
