package com.zaldedex.android.core;

/**
 * Implemented when an element needs to know when another widget has finished rendering.
 */
public interface RenderFinishedDelegate 
{
    /**
     * Success of whether the render was completed.
     * @param success
     */
    public void finished( final boolean success );
}
