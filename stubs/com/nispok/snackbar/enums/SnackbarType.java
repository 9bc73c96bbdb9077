// Stand-in for com.nispok.snackbar.enums.SnackbarType (Snackbar library); the served release lacks
// members the app calls (backgroundResource, textAppearance), so a small working one stands here.
package com.nispok.snackbar.enums;

public enum SnackbarType {
    SINGLE_LINE(1),
    MULTI_LINE(2);

    private final int maxLines;

    SnackbarType(int maxLines) {
        this.maxLines = maxLines;
    }

    public int getMaxLines() {
        return maxLines;
    }
}
