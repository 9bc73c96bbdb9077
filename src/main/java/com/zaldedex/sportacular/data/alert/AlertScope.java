package com.zaldedex.sportacular.data.alert;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Each constant carries the matcher type string the server uses for that alert source.
 * fromServerLabel maps that string back to the constant.
 */
public enum AlertScope {

    /**
     * Alert scope to game alerts
     */
    GAME("SRC_EQ_GAME"),

    /**
     * Alert scope to team alerts (based on when it affects a particular team)
     * 
     */
    TEAM("SRC_GAME_HAS_TEAM"),

    /**
     * Alert scope to draft alerts
     * 
     */
    @Deprecated
    DRAFT(null),


    /**
     * Alert scope to league news
     * 
     */
    LEAGUE("SRC_EQ_LEAGUE"),

    /**
     * Alert scope to trending news
     * 
     */
    TRENDING("SRC_EQ_TRENDING"),

    /**
     * Alert scope to news alerts based on when it affects a particular team
     *
     */
    TEAM_NEWS("SRC_EQ_TEAM");

    private final String serverAlertMatcherType;
    
    /**
     * The matcher type may be null, as it is for DRAFT.
     */
    AlertScope(String serverAlertMatcherType){
        this.serverAlertMatcherType = serverAlertMatcherType;
    }
    
    public String getServerAlertMatcherType(){
        return this.serverAlertMatcherType;
    }

    /**
     * Built once in the static block and read-only afterwards. A duplicate label would leave only
     * the later constant reachable.
     */
    private static final Map<String, AlertScope> serverLabelToAlertScope;
    static {
        HashMap<String, AlertScope> tmp = new HashMap<String, AlertScope>(AlertScope.values().length);
        for(AlertScope as : AlertScope.values()){
            // HashMap accepts a null key, so DRAFT is stored under null.
            tmp.put(as.getServerAlertMatcherType(), as);
        }

        serverLabelToAlertScope = Collections.unmodifiableMap(tmp);
    }

    /**
     * Returns null for any label not listed. Because DRAFT is keyed by null, a null label returns
     * DRAFT.
     */
    public static AlertScope fromServerLabel(String serverLabel) {
        return serverLabelToAlertScope.get(serverLabel);
    }
}
