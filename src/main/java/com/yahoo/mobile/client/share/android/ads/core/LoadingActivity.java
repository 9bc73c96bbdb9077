/*
 * Shows a title-less loading screen that the back key cannot dismiss. It stays open until a
 * broadcast with the hide-loading action arrives, then unregisters its receiver and finishes. The
 * receiver callback, onStop and onDestroy share the receiver field. Each path nulls the field
 * after unregistering, so later paths skip the unregister.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

public final class LoadingActivity extends Activity {
    private HideBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);

        listenForHideBroadcast();
    }

    private void listenForHideBroadcast() {
        IntentFilter filter = new IntentFilter("com.yahoo.mobile.client.share.android.ads.core.ACTION_HIDE_LOADING");
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        receiver = new HideBroadcastReceiver();
        registerReceiver(receiver, filter);
    }

    private class HideBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nulling the field here keeps onStop and onDestroy from unregistering the same
            // receiver a second time.
            unregisterReceiver(receiver);
            receiver = null;
            finish();
        }

    }

    @Override
    protected void onStop() {
        // The receiver is released only when the activity is finishing. A stop while it stays
        // alive keeps it listening, so a later hide broadcast can still close it.
        if (receiver != null && isFinishing()) {
            try {
                // unregisterReceiver throws if the receiver is no longer registered, and that
                // failure is ignored.
                unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                // ignored
            }

            receiver = null;
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            try {
                unregisterReceiver(receiver);
            } catch (RuntimeException e) {
                // ignored
            }

            receiver = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming KEYCODE_BACK here and leaving onBackPressed empty both block the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // to disable the BACK button
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // to disable the BACK button
    }

}
