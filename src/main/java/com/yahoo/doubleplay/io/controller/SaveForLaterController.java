/*
 * Declares the save and unsave operations for an article, each taking both a uuid and a cid.
 */
package com.yahoo.doubleplay.io.controller;

public interface SaveForLaterController {
    /**
     * Implementations may ignore an id; the news controller keys saves on uuid alone.
     */
    public void add(String uuid, String cid);
    public void remove(String uuid, String cid);
}
