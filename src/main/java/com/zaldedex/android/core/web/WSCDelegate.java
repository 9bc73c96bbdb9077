/*
 * Callback reporting a service call's success flag, method name and response text.
 */
package com.zaldedex.android.core.web;

public interface WSCDelegate {
    void responseReturned(boolean success, String method, String response);
}
