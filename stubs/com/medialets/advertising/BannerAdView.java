// Stand-in for the Medialets rich-media ad SDK, which no registry serves: only the members this app calls. There is no ad service here: the service never connects and no ad is ever ready.
package com.medialets.advertising;

import android.content.Context;

public class BannerAdView extends AdView {
    public BannerAdView(Context context) {
        super(context);
    }

    /** Shows the loaded banner; with no ad service nothing is ever loaded, so this does nothing. */
    public void display() {
    }
}
