package com.yahoo.mobile.client.share.activity;

public interface AlertListener {
    void onAlertDialogDismissed(Action actionTaken);
    void onAlertDialogDismissed(AlertListener.Action actionTaken);
    public static class Action {
    }
}
