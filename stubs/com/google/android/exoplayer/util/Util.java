// Stand-in for com.google.android.exoplayer.util.Util (the ExoPlayer r1 media player library), which no registry serves: only the members this app calls.
package com.google.android.exoplayer.util;

public class Util {
}
