/*
 * Mutable holder grouping a header font size, a body font size and an ad icon top margin, all as
 * public fields set by the constructor.
 */
package com.yahoo.mobile.client.share.android.ads.util;

public class FullPageAdFontSize {
  public float headerFontSize;
  public float bodyFontSize;
  public int adIconTopMargin;

  public FullPageAdFontSize(float headerFontSize, float bodyFontSize, int adIconTopMargin) {
    this.headerFontSize = headerFontSize;
    this.bodyFontSize = bodyFontSize;
    this.adIconTopMargin = adIconTopMargin;
  }
}
