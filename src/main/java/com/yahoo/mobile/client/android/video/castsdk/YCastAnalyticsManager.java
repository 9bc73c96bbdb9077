/*
 * Turns cast user actions into analytics events sent through a Snoopy instance that is held only
 * weakly. Each event method starts from getDefaultParams, adds "V_sec" set to "ctrl" and sometimes
 * "value" or "play_pos", and hands the builder to logEvent with a SnoopyCastEvent. logEvent
 * resolves the weak reference at that moment, so once the Snoopy instance has been collected,
 * events are dropped without any error.
 */
package com.yahoo.mobile.client.android.video.castsdk;

import android.text.TextUtils;
import android.util.Log;

import com.yahoo.mobile.client.android.snoopy.YSNSnoopy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Use the analytics family of classes to abstract away analytics logging to enable the implementing client to configure
 * various loggers as they please.
 */
public class YCastAnalyticsManager {
  /**
   * Keeping this as a weakreference to prevent memory leaks.
   */
  private final WeakReference<YSNSnoopy> mSnoopyRef;

  YCastAnalyticsManager(YSNSnoopy snoopyInstance) {
    // The weak reference does not keep the Snoopy instance alive, so every later log depends on
    // the caller still holding it.
    mSnoopyRef = new WeakReference<>(snoopyInstance);
  }

  /**
   * Creates a new {@link YCastAnalyticsManager} that logs through the given Snoopy instance.
   *
   * @param snoopy A instance of Snoopy.
   * @return Returns a new instance of the YCastAnalyticsManager.
   */
  public synchronized static YCastAnalyticsManager newInstance(YSNSnoopy snoopy) {
    return new YCastAnalyticsManager(snoopy);
  }

  // ======================================================================
  // User action analytics
  // ======================================================================
  public void onPlayPauseButtonClicked(boolean isPlaying) {
    // isPlaying true is reported as "play" and false as "pause".
    final ParamBuilder cb = getDefaultParams()
        .withParam("value", isPlaying ? "play" : "pause")
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_PLAYPAUSE_BUTTON_CLICKED, cb);
  }

  void onCastDeviceConnected(long currentPosition) {
    // value 1 marks a connection; onCastDeviceDisconnected sends the same CAST_CONNECTED code with
    // value 0, so the two are told apart only by value.
    final ParamBuilder cb = getDefaultParams()
        .withParam("value", 1)
        .withParam("play_pos", currentPosition)
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_CONNECTED, cb);
  }

  public void onCastConnectInitiated() {
    final ParamBuilder cb = getDefaultParams()
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_CONNECT_INITIATED, cb);
  }

  public void onCastConnectInitiatedCanceled() {
    final ParamBuilder cb = getDefaultParams()
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_CONNECT_INITIATED_CANCELED, cb);
  }

  public void onCastConnectDeviceSelected() {
    final ParamBuilder cb = getDefaultParams()
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_CONNECT_DEVICE_SELECTED, cb);
  }

  public void onCastDisconnectInitiated() {
    final ParamBuilder cb = getDefaultParams()
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_DISCONNECT_INITIATED, cb);
  }

  public void onCastDisconnectSelected() {
    final ParamBuilder cb = getDefaultParams()
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_DISCONNECT_SELECTED, cb);
  }

  public void onCastDisconnectInitiatedCanceled() {
    final ParamBuilder cb = getDefaultParams()
        .withParam("value", 0)
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_DISCONNECT_INITIATED_CANCELED, cb);
  }

  void onCastDeviceDisconnected() {
    final ParamBuilder cb = getDefaultParams()
        .withParam("value", 0)
        .withParam("V_sec", "ctrl");
    logEvent(SnoopyCastEvent.CAST_CONNECTED, cb);
  }

  // =====================================================================
  // ParamBuilder
  // =====================================================================
  public ParamBuilder getDefaultParams() {
    ParamBuilder pb = ParamBuilder.newInstance();
    // The empty-string value is kept, because withParam only rejects an empty key or a null value.
    pb.withParam("_V", "");

    return pb;
  }

  // =====================================================================
  // Utility Methods
  // =====================================================================
  private void logEvent(SnoopyCastEvent event, ParamBuilder paramsBuilder) {
    final YSNSnoopy snoopy = getSnoopyInstance();
    Map<String, Object> params = paramsBuilder.build();

    // Without a live Snoopy instance the event is neither written to logcat nor sent.
    if (snoopy != null) {
      Log.d("YCastAnalytics", event.toString() + ": " + params.toString());

      // The event name sent is the enum's short code from toString, not the constant name.
      snoopy.logDirectEvent(event.toString(), params, 100);
    }
  }

  YSNSnoopy getSnoopyInstance() {
    return mSnoopyRef == null ? null : mSnoopyRef.get();
  }

  // =====================================================================
  // YCastAnalyticsManager.SnoopyCastEvent
  // =====================================================================
  public enum SnoopyCastEvent {
    /**
     * Each constant carries the short code that logEvent sends as the event name.
     */
    CAST_CONNECTED("ui_chrmc"),
    CAST_PLAYPAUSE_BUTTON_CLICKED("ui_cstpp"),
    CAST_CONNECT_INITIATED("ui_cstcn"),
    CAST_DISCONNECT_INITIATED("ui_cstdc"),
    CAST_CONNECT_INITIATED_CANCELED("ui_cstcnc"),
    CAST_CONNECT_DEVICE_SELECTED("ui_cstdvs"),
    CAST_DISCONNECT_SELECTED("ui_cstdcs"),
    CAST_DISCONNECT_INITIATED_CANCELED("ui_cstdcc")
    ;

    private final String mStringValue;

    SnoopyCastEvent(String s) {
      mStringValue = s;
    }

    @Override
    public String toString() {
      return mStringValue;
    }
  }

  interface Params {}

  // =====================================================================
  // YCastAnalyticsManager.ParamBuilder
  // =====================================================================
  static class ParamBuilder {
    /**
     * Filled in place by withParam; build hands back this same map rather than a copy, so later
     * withParam calls on the builder would change it.
     */
    private Map<String, Object> params = new HashMap<>();

    private ParamBuilder() {}

    static ParamBuilder newInstance() {
      return new ParamBuilder();
    }

    ParamBuilder withParam(String key, Object value) {
      // Entries with an empty or null key or a null value are skipped silently; a repeated key
      // overwrites the earlier value.
      if (!TextUtils.isEmpty(key) && value != null) {
        params.put(key, value);
      }
      // Returns this so calls can be chained.
      return this;
    }

    Map<String, Object> build() {
      return params;
    }
  }
}
