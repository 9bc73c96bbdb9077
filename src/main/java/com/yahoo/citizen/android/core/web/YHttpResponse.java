/*
 * Holds one HTTP status code, which stays 0 until set from within the package.
 */
package com.yahoo.citizen.android.core.web;

public class YHttpResponse {
    private int code;
    
    void setResponseCode(int code) { this.code = code; }
    
    public int getResponseCode() { return code; }
}
