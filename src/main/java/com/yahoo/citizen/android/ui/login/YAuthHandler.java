package com.yahoo.citizen.android.ui.login;

/**
 * Handles Yahoo Auth events.
 */
public interface YAuthHandler {
 
    /**
     * Login is completed.
     * 
     * @param yahooSession
     */
    void onSuccess(String yahooSession);

    /**
     * Called when the Y! auth session is invalidated.
     */
    void onYAuthInvalidated();
    
    /**
     * Login show is hidden.
     */
    void onLoginHidden();

    /**
     * Login show is shown.
     */
    void onLoginShown();
    
    /**
     * Called when a Y! auth login begins.
     */
    void onLoginStartedWork();

    /**
     * Called when a Y! auth login ends.
     */
    void onLoginFinishedWork();

    /**
     * Called when a Y! login attempt fails.
     */
    void onFail(Exception e);

}
