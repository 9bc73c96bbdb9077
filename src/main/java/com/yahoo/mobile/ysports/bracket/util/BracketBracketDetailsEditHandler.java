/*
 * Drives a repeating refresh of the bracket edit screen: startRefreshIfNeeded posts a delayed
 * message, and handleMessage reloads game data and posts the next one. The loop runs only in phase
 * 3 with a positive interval, and it ends when the activity is finishing or cancelRefresh removes
 * the pending message.
 */
package com.yahoo.mobile.ysports.bracket.util;

import android.os.Handler;
import android.os.Message;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.bracket.activity.BracketBracketDetailsEditActivity;

public class BracketBracketDetailsEditHandler extends Handler {
    private static final int HANDLER_REFRESH = R.id.bracket_refresh_handler_message_type;
    
    private final BracketBracketDetailsEditActivity activity;
    private final BracketState bracketState;
    
    public BracketBracketDetailsEditHandler(BracketBracketDetailsEditActivity activity, final BracketState bracketState) {
        this.activity = activity;
        this.bracketState = bracketState;
    }
    
    @Override public void handleMessage(Message msg) {
        if (!activity.isFinishing()) {
            try {
                if (msg.what == HANDLER_REFRESH) {
                    activity.getGameDataAsync(false);
                }
            } finally {
                // Re-armed in finally, so a reload that throws does not end the loop.
                startRefreshIfNeeded();
            }
        }
    }
    
    public void startRefreshIfNeeded() {
        try {
            if (bracketState.isPhase3() && bracketState.getAutoRefreshIntervalSeconds() > 0) {
                // Removing any pending message first keeps at most one refresh queued; an interval
                // of 30 gives 30000 ms, multiplied as a long.
                cancelRefresh();
                Message msg = new Message();
                msg.setTarget(this);
                msg.what = HANDLER_REFRESH;
                sendMessageDelayed(msg, bracketState.getAutoRefreshIntervalSeconds()*1000L);
            }
        } catch (Exception e) {
            // Errors are logged and not rethrown; no message is scheduled in that case.
            SLog.e(e, "failed in startRefreshIfNeeded");
        }
    }
    
    public void cancelRefresh() {
        removeMessages(HANDLER_REFRESH);
    }
}
