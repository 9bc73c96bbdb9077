/*
 * Base class for the game-detail sub-tabs. It wraps the launching intent as a YCSGameIntent on
 * first request and keeps it, reruns onStartup on every resume, and clears pending handler
 * messages on pause so queued work does not run while the tab is hidden.
 */
package com.zaldedex.sportacular.activities.game;

import android.os.Message;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.lang.YCSGameIntent;

public abstract class BaseGameDetailsSubTabActivity extends SportacularSubTabActivity {
    private YCSGameIntent intent;
    
    public YCSGameIntent getStartIntent(){
        if(intent == null) intent = new YCSGameIntent(getIntent());
        return intent;
    }
    
    public void onResume(Message msg) {
        super.onResume(msg);
        onStartup(msg);
    }

    public void onPause(Message msg) {
        super.onPause(msg);
        lch().clearAllMessages();
    }

    // root menu id of the game details screens
    public short getRootMenuId() {
        return 15;
    }


}
