package com.yahoo.doubleplay.interfaces.content;

import com.yahoo.doubleplay.model.content.Content;

/**
 * Receives the result of a content load: either the content itself, or an error message to show
 * instead.
 */
public interface ContentAvailabilityListener {

    /**
     * The content is available. Let's update the UI.
     * @param content
     */
    public void onContentAvailable(Content content);

    /**
     * Update the UI to show an error state
     * @param error
     */
    public void onContentUnavailable(String error);

}
