/*
 * Holds an optional preview article and an optional recap article for a game. fromJSON tries to
 * load each one from its own nested object and keeps only the articles that load, leaving the
 * others null. The overall load still succeeds when neither article is present.
 */
package com.yahoo.citizen.vdata.data;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.JSONSerializable;
import com.yahoo.citizen.common.JSUtl;

import org.json.JSONObject;

public class YahooGameNews extends BaseObject implements JSONSerializable {
    private YahooGameArticle previewArticle;
    private YahooGameArticle recapArticle;
    
    public boolean fromJSON(JSONObject json) {
        boolean r;
        
        try {
            previewArticle = new YahooGameArticle();
            // A fresh article is loaded and dropped if the load fails, so an article from an
            // earlier load never survives a reload.
            if ( !previewArticle.fromJSON(JSUtl.getSLOb(json, "PreviewArticle"))) {
                previewArticle = null;
            }
            
            recapArticle = new YahooGameArticle();
            if ( !recapArticle.fromJSON(JSUtl.getSLOb(json, "RecapArticle"))) {
                recapArticle = null;
            }
            
            r = true;
        } catch (Exception e) {
            log().error(e);
            r = false;
        }
        
        return r;
    }
    
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // Each article is nested under the key fromJSON reads, so the output can be loaded
            // back.
            JSUtl.putJSONSerializable(json, "PreviewArticle", previewArticle);
            JSUtl.putJSONSerializable(json, "RecapArticle", recapArticle);
        } catch (Exception e) {
            log().error(e);
        }
        return json;
    }

    public YahooGameArticle getPreviewArticle() {
        return previewArticle;
    }

    public YahooGameArticle getRecapArticle() {
        return recapArticle;
    }

}
