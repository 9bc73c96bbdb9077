/*
 * Returns the lifecycle listener for an ad type: type 1, marked as CPC ads, gets one shared static
 * listener, and every other type falls back to the default factory.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.impl;

import com.yahoo.mobile.client.share.android.ads.core.impl.AdLifecycleListener;
import com.yahoo.mobile.client.share.android.ads.core.impl.DefaultAdLifecycleListenerFactory;

public class YahooAdLifecycleListenerFactory extends DefaultAdLifecycleListenerFactory {

  /**
   * Created once when the class loads, so every type 1 request receives this same listener object.
   */
  private final static YahooCPCAdLifecycleListener cpcListener = new YahooCPCAdLifecycleListener();

  private static final class LazyHolder {
    public static final YahooAdLifecycleListenerFactory INSTANCE = new YahooAdLifecycleListenerFactory();
  }

  public static YahooAdLifecycleListenerFactory getInstance() {
    return LazyHolder.INSTANCE;
  }


  @Override
  public AdLifecycleListener getListener(int type) {
    AdLifecycleListener rv = null;

    switch (type) {

    // CPC ads
    case 1:
      rv = cpcListener;
      break;

    default:
      rv = super.getListener(type);
      break;

    }

    return rv;
  }
}
