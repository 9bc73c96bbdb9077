package com.yahoo.mobile.client.share.android.ads;

public interface TriggerEffectDispatcher {
}
