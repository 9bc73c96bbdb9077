/*
 * Mutable per-ad record of video playback: flags for started, completed and whether the view event
 * was reported, plus the player, its last known state and the quartile tracker. Every accessor is
 * a plain field read or write with no checks, so callers own the order of updates. Flags start
 * false, and object references stay null until they are set.
 */
package com.yahoo.mobile.client.share.android.ads.internal;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer;
import com.yahoo.mobile.client.android.yvideosdk.YVideoState;

public class YMAdVideoState {
  // Whether the video may be auto-played
  private boolean videoAutoPlayable = false;
  
  // Status of the video play
  private boolean videoPlayComplete = false;
  private boolean videoPlayStarted = false;
  
  private boolean goneFullScreenBefore = false;

  private boolean videoViewReported = false;

  private YVideoPlayer videoPlayer;
  private YVideoState videoState;
  /**
   * Stays null until setQuartileManager is called, because this class never creates one.
   */
  private YMAdQuartileManager quartileManager;

  public YVideoState getVideoState() {
    return videoState;
  }

  public void setVideoState(YVideoState videoState) {
    this.videoState = videoState;
  }

  public boolean isVideoPlayComplete() {
    return videoPlayComplete;
  }

  public void setVideoPlayComplete(boolean videoPlayComplete) {
    this.videoPlayComplete = videoPlayComplete;
  }

  public YVideoPlayer getVideoPlayer() {
    return videoPlayer;
  }

  public void setVideoPlayer(YVideoPlayer videoController) {
    this.videoPlayer = videoController;
  }

  public boolean isVideoPlayStarted() {
    return videoPlayStarted;
  }

  public void setVideoPlayStarted(boolean videoPlayStarted) {
    this.videoPlayStarted = videoPlayStarted;
  }

  public boolean isVideoViewReported() {
    return videoViewReported;
  }

  public void setVideoViewReported(boolean videoViewReported) {
    this.videoViewReported = videoViewReported;
  }

  public YMAdQuartileManager getQuartileManager() {
    return quartileManager;
  }

  public void setQuartileManager(YMAdQuartileManager quartileManager) {
    this.quartileManager = quartileManager;
  }
}
