package com.zaldedex.android.core;

/**
 * Interface for rendering items in the framework.  Once inside the render()
 * call you query for the data and populate the object.
 */
public interface Renderable 
{
    /**
     * Method to call when you are ready to render.  
     * @throws Exception
     */
    public abstract void render() throws Exception;
}
