package com.yahoo.yadsdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import com.yahoo.yadsdk.YAdViewListener;
import com.yahoo.yadsdk.ads.YAd;
import com.zaldedex.android.activities.test.MedialetsActivity;
import java.util.HashMap;

public class YAdView extends FrameLayout {
    public YAdView() {
    }
    public YAdView(Context p0) {
    }
    public static final int GONE = 1;
    public static final int VISIBLE = 2;
    public int getVisibility() {
        return 0;
    }
    public void initialize(HashMap<String,String> p0, String p1, Activity p2, YAdViewListener p3) {
    }
    public void initialize(HashMap<String,String> p0, String p1, MedialetsActivity p2, YAdViewListener p3) {
    }
    public void refreshAd() {
    }
    public void release() {
    }
    public static void resumeMedialets(MedialetsActivity p0) {
    }
    public void setBackgroundResource(int p0) {
    }
    public static void startMedialets(MedialetsActivity p0) {
    }
    public static void stopMedialets(MedialetsActivity p0) {
    }
    public void transitionToLandingPage() {
    }
    public static class YAdViewReadyCallback {
        public void onViewReady(Object p0, YAd p1) {
        }
        public void onViewReady(View p0, YAd p1) {
        }
    }
}
