// Stand-in for com.medialets.advertising.AdView (the Medialets rich-media ad SDK), which no registry serves: only the members this app calls.
package com.medialets.advertising;

import android.widget.FrameLayout;

public class AdView extends android.widget.FrameLayout {
    public AdView() {
    }
    public boolean prepare(String p0) {
        return false;
    }
    public static class AdListener {
    }
}
