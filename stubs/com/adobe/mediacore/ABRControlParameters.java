// Stand-in for com.adobe.mediacore.ABRControlParameters (the Adobe Primetime media player SDK), which no registry serves: only the members this app calls.
package com.adobe.mediacore;

public class ABRControlParameters {
    public static Object ABRPolicy = null;
}
