/*
 * Callbacks an activity implements so YAuthService can read its auth requirement and report login
 * outcomes.
 */
package com.zaldedex.sportacular.yauth;

public interface YAuthSupport {

    YAuthRequirement getYAuthRequirement();
    void onLogin();
    void onLoginDismissedWithoutAuth();
    void onLoginError(Exception ex);
    void onLogout();
    void onYAuthInvalidated();
    
}
