/*
 * The status drives both visibility and selection: setCastConnectivityStatus hides the button for
 * null or NOT_FOUND, shows it for any other status, and marks it selected only when CONNECTED. The
 * constructor runs the same method, so a new button starts in a consistent state.
 */
package com.yahoo.mobile.client.android.video.castsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.ImageButton;

import com.yahoo.mobile.client.android.video.castsdk.YCastManager;

/**
 * The button that offers casting; it shows the cast connection status by its state and is
 * hidden while no cast device is found.
 */
public class YCastButton extends ImageButton {

    /**
     * Only stored and returned here; replace it through setActivity when the host activity
     * changes.
     */
    private Activity activity;
    private YCastManager.CastConnectivityStatus status;

    public YCastButton(Context context, Activity activity, YCastManager.CastConnectivityStatus status) {
        super(context);
        this.activity = activity;
        setImageResource(android.R.drawable.ic_menu_share);
        setBackgroundColor(Color.TRANSPARENT);
        // Runs last so visibility and selection match the status the button was built with.
        setCastConnectivityStatus(status);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public YCastManager.CastConnectivityStatus getCastConnectivityStatus() {
        return status;
    }

    public void setCastConnectivityStatus(YCastManager.CastConnectivityStatus status) {
        this.status = status;
        setVisibility(status == null || status == YCastManager.CastConnectivityStatus.NOT_FOUND ? GONE : VISIBLE);
        // Selection is cleared for every status except CONNECTED, so a button that drops from
        // connected back to any other status no longer appears selected.
        setSelected(status == YCastManager.CastConnectivityStatus.CONNECTED);
    }
}
