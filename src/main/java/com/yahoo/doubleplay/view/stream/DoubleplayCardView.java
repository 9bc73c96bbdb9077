package com.yahoo.doubleplay.view.stream;

import android.os.Handler;

import com.yahoo.doubleplay.model.content.Content;

/**
 * Interface for card views that can be bound to content.
 */
public interface DoubleplayCardView {

    /**
     * Binds the content to the card.
     * @param content
     * @param adapterPosition
     */
    public abstract void bind(Content content, int adapterPosition);

    /**
     * Loads the theme associated with the card. 
     */
    public abstract void loadTheme();

    /**
     * Sets the activity handler to use to notify the activity of certain actions (i.e. button clicks, article clicks, and such)
     *      
     * @param activityHandler
     */
    public abstract void setParentActivityHandler(Handler activityHandler);
}
