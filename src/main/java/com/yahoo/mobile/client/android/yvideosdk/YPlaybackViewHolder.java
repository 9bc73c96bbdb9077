package com.yahoo.mobile.client.android.yvideosdk;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import com.yahoo.mobile.client.android.yvideosdk.callback.YOnViewContentsMovedListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlay;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayType;
import com.yahoo.mobile.client.android.yvideosdk.ui.YCustomOverlayWrapper;
import com.yahoo.mobile.client.android.yvideosdk.ui.YVideoScrubEventListenerManager;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeInProgressListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.WindowStateChangeListener;
import com.yahoo.mobile.client.android.yvideosdk.ui.controller.YFullScreenManager;
import com.yahoo.videoads.resources.Configuration;

public class YPlaybackViewHolder {
    public void disableChrome() {
    }
    public void enableChrome() {
    }
    public YCustomOverlayWrapper getCustomOverlayWrapper(YCustomOverlayType p0) {
        return null;
    }
    public Object getPlaybackViewContainer() {
        return null;
    }
    public Object getWindowState() {
        return null;
    }
    public boolean hasWindowFocus() {
        return false;
    }
    public void hideAllCustomOverlays() {
    }
    public void hideAllCustomOverlaysWithAnimation() {
    }
    public void hideCustomOverlay(String p0) {
    }
    public void init(YVideoToolbox p0, boolean p1) {
    }
    public boolean isOverlayTypeVisible(String p0) {
        return false;
    }
    public void onLoadStart() {
    }
    public void onLoadSuccess() {
    }
    public void onPlayComplete(boolean p0) {
    }
    public void onPlaybackError() {
    }
    public void registerWindowStateChangedListener(WindowStateChangeListener p0) {
    }
    public void removeCustomOverlay(YCustomOverlayType p0) {
    }
    public void removePlaybackSurfaceFromParent() {
    }
    public void removeViewsFromContainer() {
    }
    public void reset() {
    }
    public void setAdMoreInfoButtonClickUrl(String p0, String p1) {
    }
    public void setAdSlug(String p0) {
    }
    public void setClosedCaptionsAvailable(boolean p0) {
    }
    public void setClosedCaptionsEnabled(boolean p0) {
    }
    public Object setClosedCaptionsToggleClickListener(OnClickListener p0) {
        return null;
    }
    public void setCustomOverlay(YCustomOverlay p0, YVideoToolbox p1, YCustomOverlayType p2) {
    }
    public void setFullScreenManager(YFullScreenManager p0) {
    }
    public void setFullScreenMode() {
    }
    public void setFullScreenPlayerControlOptions(YVideoPlayerControlOptions p0) {
    }
    public Object setOnViewContentsMovedListener(YOnViewContentsMovedListener p0) {
        return null;
    }
    public void setPlaybackSurface(View p0) {
    }
    public void setPlaybackViewContainer(ViewGroup p0) {
    }
    public void setPlayerControlOptions(YVideoPlayerControlOptions p0) {
    }
    public void setScrubEventListener(YVideoScrubEventListenerManager p0) {
    }
    public Object setWindowStateChangeInProgressListener(WindowStateChangeInProgressListener p0) {
        return null;
    }
    public void setWindowedMode() {
    }
    public void showCustomOverlay(String p0) {
    }
    public void showRelevantOverlayBeforePlayback(YVideoToolbox p0) {
    }
    public void tellOverlaysLoadHasCompleted(boolean p0) {
    }
    public void unregisterWindowStateChangedListener(WindowStateChangeListener p0) {
    }
    public boolean updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize() {
        return false;
    }
    public boolean updatePlaybackSurfaceAndCustomOverlaysSizeToVideoSize(float p0, float p1) {
        return false;
    }
    public void updateViewSizeOnConfigurationChanged(Configuration p0) {
    }
}
