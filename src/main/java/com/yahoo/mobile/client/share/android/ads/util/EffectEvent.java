/*
 * Immutable pair of integer offsets dx and dy, set at construction.
 */
package com.yahoo.mobile.client.share.android.ads.util;

public class EffectEvent {
  public EffectEvent(int dx, int dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public final int dx;
  public final int dy;
}
