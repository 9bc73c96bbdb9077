/*
 * Shows a toast centred on the screen for the current activity; the resource-id overload looks up
 * the string and then calls the CharSequence overload.
 */
package com.yahoo.mobile.ysports.bracket.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;

@ContextSingleton
public class BracketCenterToastService extends BaseObject {
    
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    
    public void showCenterToast(final int message, final int length){
        showCenterToast(activity.get().getResources().getString(message), length);
    }
    
    public void showCenterToast(final CharSequence message, final int length){
        Toast toast = Toast.makeText(activity.get(), message, length);
        // Gravity.CENTER with zero offsets replaces the default placement near the bottom.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }   
}
