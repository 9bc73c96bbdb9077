// Stand-in for com.adobe.mediacore.BufferControlParameters (the Adobe Primetime media player SDK), which no registry serves: only the members this app calls.
package com.adobe.mediacore;

public class BufferControlParameters {
    public static BufferControlParameters createDual(int p0, int p1) {
        return null;
    }
}
