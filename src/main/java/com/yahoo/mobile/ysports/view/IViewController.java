/*
 * Declares methods to show, hide and return an Android View.
 */
package com.yahoo.mobile.ysports.view;

import android.view.View;

public interface IViewController {
    void show();
    void hide();

    View getView();
}
