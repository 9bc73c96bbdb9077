/*
 * Adds the two UI-driven actions, showing sign-in and logging out, to the YahooAuthProvider
 * contract.
 */
package com.yahoo.citizen.android.ui.login;

import com.yahoo.citizen.common.auth.YahooAuthProvider;

public interface UIYahooAuthProvider extends YahooAuthProvider {
    /**
     * Logout
     */
    void doLogout();

    /**
     * Show authentication UI, login.
     */
    void showSignIn();

}
