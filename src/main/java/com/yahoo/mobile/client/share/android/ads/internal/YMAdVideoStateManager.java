/*
 * Contract for tracking one ad's video playback. It covers auto-play checks against an app setting
 * and Wi-Fi, read and write pairs for the started, completed and view-reported flags, the player,
 * its state and the quartile tracker, and an entry point that takes an integer event type with the
 * ad's parameters.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;
import com.yahoo.mobile.client.share.android.ads.core.AdParams;

public interface YMAdVideoStateManager {
  boolean canAutoPlayVideoAppSetting();

  boolean isWifiEnabled();

  boolean isVideoPlayComplete();

  void setVideoPlayComplete(boolean videoPlayComplete);

  YVideoPlayer getVideoPlayer();

  void setVideoPlayer(YVideoPlayer controller);

  boolean hasVideoPlayStarted();

  void setVideoPlayStarted(boolean playStarted);

  boolean isVideoViewEventReported();

  void setVideoViewEventReported(boolean reported);

  YMAdQuartileManager getVideoQuartileHistory();

  void setVideoQuartileHistory(YMAdQuartileManager ql);

  YVideoState getVideoState();

  void setVideoState(YVideoState videoState);

  void onVideoEvent(int eventType, AdParams adParams);
}
