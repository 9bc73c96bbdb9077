// Stand-in for com.google.android.gms.cast.ApplicationMetadata (Google Play services Cast), which no registry serves: only the members this app calls.
package com.google.android.gms.cast;

public class ApplicationMetadata {
}
