package com.yahoo.doubleplay.interfaces.content;

/**
 * Listener to notify the activity if an article is saved or unsaved.
 *
 */
public interface OnSaveClickListener {
    /**
     * Notify the parent activity
     * @param mUuid
     * @param isSaved
     */
    void onSaveClick(String mUuid, boolean isSaved);
}
