/*
 * Callback reporting an account change, an error if any, and login state.
 */
package com.yahoo.citizen.android.core.account;

public interface OnAuthChanged {
    void onAuthChanged(SAccount account, Exception ex, boolean isLoggedIn);
}
