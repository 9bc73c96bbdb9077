/*
 * A deprecated startup activity that shows a neutral dialog with an OK button before moving on to
 * the main activity. The button's Runnable posts START to the handler, and the handler then calls
 * the base startMainActivity. A new intent replaces the current one and repeats the same flow.
 */
package com.zaldedex.sportacular.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zaldedex.sportacular.Sportacular;

@Deprecated
public class UCommClickActivity extends StartupActivity {

    /**
     * Message code checked only by this activity's own handler.
     */
    private static final int START = 4097;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so the
     * base startMainActivity runs on that thread.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (message.what == START)
                UCommClickActivity.super.startMainActivity();
        }
    };

    @Override
    protected void startMainActivity() {
        try {
            
            Sportacular.showMsgDialogNeutral(this, "", "OK", new Runnable() {
                public void run() {
                    handler.sendEmptyMessage(START);
                }
            });
            
        }
        catch (Exception e) {
            // Failures while showing the dialog are only logged, and the main activity is then not
            // started from here.
            log().error(e);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Stored first so that later getIntent calls see the new intent.
        setIntent(intent);
        startMainActivity();
    }
}
