/*
 * Callback with one method that receives a FullPageAdFontSize value.
 */
package com.yahoo.mobile.client.share.android.ads.util;

public interface FontResizeListener {
  public void onFontSizeChanged(FullPageAdFontSize fontSize);
}
