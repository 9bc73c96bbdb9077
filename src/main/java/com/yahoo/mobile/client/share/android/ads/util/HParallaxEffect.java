package com.yahoo.mobile.client.share.android.ads.util;

import com.yahoo.mobile.client.share.android.ads.Effect;

public class HParallaxEffect implements Effect {
}
