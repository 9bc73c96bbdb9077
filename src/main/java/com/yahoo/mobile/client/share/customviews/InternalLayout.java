package com.yahoo.mobile.client.share.customviews;

/**
 * Layout operations used by GlassSlider and GlassBlocker to drive sliding.
 */
public interface InternalLayout extends ILayout {
    /**
     * dx is total horizontal pixels moved since the touch went down.
     */
    void doSlide(int dx);
    /**
     * Called once when the finger lifts after a slide.
     */
    void doEndSlide();
}
