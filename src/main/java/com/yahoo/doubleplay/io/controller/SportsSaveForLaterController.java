package com.yahoo.doubleplay.io.controller;

import android.content.Context;

/**
 * The context is unused and both operations do nothing, so a saves-changed event is never posted
 * for sports.
 */
public class SportsSaveForLaterController implements SaveForLaterController {
    public SportsSaveForLaterController (Context ctx) {}
    /**
     * Save a sports article item (add it to the saved items list.)
     */
    @Override
    public void add(final String uuid, String cid) {
        // Saving sports items is not supported, so the save request is ignored.
    }

    /**
     * Remove a sported item (Remove it from the saved items list.)
     */
    @Override
    public void remove(final String uuid, String cid) {
        // Saving sports items is not supported, so the remove request is ignored.
    }
}
