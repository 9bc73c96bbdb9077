/*
 * Holds a tiebreaker's type string and Integer value, read through getters and printed together by
 * toString; nothing here sets them.
 */
package com.zaldedex.sportacular.data.webdao;

public class TourneyTiebreakerYql {
    private String type;
    private Integer value;

    public String getType() {
        return type;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "BracketTiebreakerYql [type=" + type + ", value=" + value + "]";
    }
}
