// Stand-in for com.google.android.gms.cast.CastMediaControlIntent (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

public class CastMediaControlIntent {
    public static Object categoryForCast(String p0) {
        return null;
    }
}
