/*
 * Reports loading state through the one target its constructor received: a counted ProgressDialog
 * for a Context, the action bar's loading counter for a YActionBarBase, or a BusyListener. Each
 * constructor sets only one target, and show() and hide() test them in the order context, action
 * bar, listener. On the dialog path, show() and hide() must be paired; the dialog stays open until
 * every show has been matched.
 */
package com.yahoo.citizen.android.ui.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;

import java.util.concurrent.atomic.AtomicInteger;

/** Shows loading state through a dialog, the action bar or a busy listener */
public class ProgressHelper {
    private final String                  msg;
    private ProgressDialog                dialog;
    /** Counts the number of shows vs. hides */
    private AtomicInteger                 counter = new AtomicInteger(0);
    private Context                       context;
    private YActionBarBase                yactionbar;
    private BusyListener                  busyListener;

    public ProgressHelper(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    public ProgressHelper(BusyListener busyListener, String msg) {
        this.busyListener = busyListener;
        this.msg = msg;
    }

    public ProgressHelper(YActionBarBase yactionbar, String msg) {
        this.yactionbar = yactionbar;
        this.msg = msg;
    }

    /** Shows the progess dialog, if needed */
    public void show() {
        if (context != null) {
            // Only the change from 0 to 1 opens the dialog; for example, two shows and then one
            // hide keep the same dialog open at a count of 1.
            if (counter.incrementAndGet() == 1) {
                dialog = ProgressDialog.show(context, null, msg);
            }
        } else if (yactionbar != null) {
            yactionbar.incLoading();
        } else if (busyListener != null) {
            busyListener.setBusy(true);
        }
    }

    /** Hides the progress dialog, if needed */
    public void hide() {
        if (context != null) {
            // The dialog is dismissed only when the count lands exactly on 0, so after two shows
            // it is the second hide that closes it.
            if (counter.decrementAndGet() == 0) {
                dialog.dismiss();
                dialog = null;
            }
        } else if (yactionbar != null) {
            yactionbar.decLoading();
        } else if (busyListener != null) {
            // The listener gets a plain true or false with no counting, so each hide reports not
            // busy even if other shows are still outstanding.
            busyListener.setBusy(false);
        }
    }

    @Override
    public void finalize() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        counter = null;
    }
}
