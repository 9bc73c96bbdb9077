/*
 * Lists the screens that analytics screen views can be attributed to. Each constant carries the
 * display string that getScreenName returns.
 */
package com.yahoo.mobile.ysports.analytics;

public enum ScreenSpace {

    GENERIC("Generic"),
    
    //home section
    NEWS("News"),
    SCHEDULE("Schedule"),
    TEAMS("Teams"),
    STANDINGS("Standings"),
    PLAYERS("Players"),
    
    SPLASH("Splash"),
    ONBOARDING( "Onboarding"),
    HOME("Home"),
    GAMEDETAILS("GameDetails"),
    GAME_STATS("GameStats"),
    GAME_PLAYS("GamePlays"),
    GAME_ALERTS("GameAlerts"),
    GAME_STARTERS ( "GameStarters"),
    GAME_TWITTER ("GameTwitter"),
    /**
     * The display string need not match the constant name; this one contains a space.
     */
    NEWS_ARTICLE ( "News Article"),
    VIDEO ( "Video"),
    TOURNEY_BRACKET ( "TourneyBracket"),
    TOURNEY ("Tourney"),
    
    FANTASY ("Fantasy"),

    //bracket game
    BRACKET_VIEW_OWN ("BracketViewOwn"),
    BRACKET_VIEW_OTHER ("BracketViewOther"),
    BRACKET_EDIT ("BracketEdit"),
    BRACKET_SETTINGS_EDIT ("BracketSettingsEdit"),
    GROUP_MAIN ("GroupMain"),
    GROUP_CREATE ("GroupCreate"),
    GROUP_RENEW ("GroupRenew"),
    GROUP_JOIN ("GroupJoin"),
    GROUP_SETTINGS_VIEW ("GroupSettingsView"),
    GROUP_SETTINGS_EDIT ("GroupSettingsEdit"),
    COMMISH_NOTE_EDIT ("CommishNoteEdit"),
    INVITE_FRIENDS ("InviteFriends"),
    DIALOG_WELCOME ("DialogWelcome");
    
    /**
     * This private field is separate from Enum.name(), which still returns the constant identifier
     * such as NEWS_ARTICLE.
     */
    private final String name;
    private ScreenSpace(String name)
    {
        this.name = name;
    }
    
    public String getScreenName() {return this.name;}
}
