package com.yahoo.mobile.client.share.sidebar;

/** 
 * EYC is the "Edit Your Config" class that will contain constants and such
 * normally set by the product in their resource file. Instead we give you this
 * class to pass them in based on the most common use case that Sidebar SDK
 * actually support.
 */
public class EYC {
    /** The EYC constant value for the default Yahoo! partner **/
    public static final String YAHOO_PARTNER = "yahoo";
}
