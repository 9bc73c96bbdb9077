/*
 * Callbacks for login completion, the fetching stage after login, and logout completion.
 */
package com.yahoo.citizen.android.core.account;

public interface GenericAuthSupport {
    
    void onLoginFinished(AuthInfo authInfo, Exception e);
    
    void onLoginSuccessAndFetching(AuthInfo authInfo);
    
    void onLogoutFinished();
}
