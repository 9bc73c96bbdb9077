/*
 * Immutable news alert carrying the message, article id, time stamp, server type and the set of
 * league symbols it concerns.
 */
package com.zaldedex.sportacular.data.alert;

import com.zaldedex.sportacular.base.SportacularBaseObject;
import com.yahoo.citizen.vdata.data.alerts.AlertTypeServer;
import com.yahoo.kiwi.base.Splitter;
import com.yahoo.kiwi.collect.Sets;

import java.util.Set;

public class NewsAlertEvent extends SportacularBaseObject {

    private final String message;
    private final String articleId;
    private final long timeStamp;
    private final AlertTypeServer type;
    private final Set<String> sportSymbols;

    public NewsAlertEvent(AlertTypeServer type, String message,
			long timeStamp, String articleId, String leagues) {
        super();
        this.type = type;
        this.articleId = articleId;
        this.message = message;
        this.timeStamp = timeStamp;
        // Splits the comma-separated leagues into a set, so "a,b,a" gives {"a","b"}; no trimming
        // is done, so "a, b" keeps " b" with its space.
        this.sportSymbols = Sets.newHashSet(Splitter.on(",").split(leagues));
    }

    public String getMessage() {
        return message;
    }

    public String getArticleId() {
        return articleId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public AlertTypeServer getType() {
        return type;
    }

    public Set<String> getSportSymbols() {
        return sportSymbols;
    }
}
