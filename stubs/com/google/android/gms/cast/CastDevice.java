// Stand-in for com.google.android.gms.cast.CastDevice (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
    public Object getFriendlyName() {
        return null;
    }
    public static CastDevice getFromBundle(Bundle p0) {
        return null;
    }
}
