/*
 * Builds an AlertDialog whose body is a ViewFlipper of one or two pages, chosen from the version
 * the user updated from. Tapping a page slides to the next page. The "Thanks!" button dismisses
 * the dialog and then forwards the click to the caller's listener. Callers construct the object
 * and then call show().
 */
package com.zaldedex.sportacular.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.BaseObject;

/**
 * What's New dialog shown after an app update. Determines which "new" version of the what's new
 * pages to show.
 */
public class WhatsNewDialog extends BaseObject {

	private final AlertDialog.Builder builder;
	
	private AlertDialog dialog;
	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;
	private View.OnTouchListener gestureListener;

    public WhatsNewDialog(Context context, final DialogInterface.OnClickListener clickListener, String oldVersion, String newVersion) {
    	// The detector and touch listener are created before any page is added, because the add
    	// methods attach gestureListener to each page.
    	gestureDetector = new GestureDetector(context, new MyGestureListener());
    	gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
    	};
    	viewFlipper = new ViewFlipper(context);
        viewFlipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_in));
    	viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_out));

    	// An old version of "2.0.0" or "2.0.1" gets the single minor page; any other value,
    	// including null, gets the two larger pages.
    	if ("2.0.0".equals(oldVersion) || "2.0.1".equals(oldVersion)) {	// new changes are minor & intermediate
    		addMinorScreens(context);
    	}
    	else {							// otherwise assume user updating from older version and show big update msg
    		addScreensFor2_0_0(context);
    	}

    	builder = new AlertDialog.Builder(context);
    	builder.setView(viewFlipper);
    	builder.setNeutralButton("Thanks!", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	// The caller's listener runs after the dismissal, with the same dialog and button
            	// index.
            	clickListener.onClick(dialog, which);
            }
    	});
    }
    
    private void addScreensFor2_0_0(Context context) {
        View screen1 = LayoutInflater.from(context).inflate(R.layout.whats_new_dialog_2_0_0, null);
        View screen2 = LayoutInflater.from(context).inflate(R.layout.whats_new_dialog2_2_0_0, null);
        screen1.setOnTouchListener(gestureListener);
        screen2.setOnTouchListener(gestureListener);
        viewFlipper.addView(screen1);
        viewFlipper.addView(screen2);
    }
    
    private void addMinorScreens(Context context) {
    	View screen1 = LayoutInflater.from(context).inflate(R.layout.whats_new_dialog_minor, null);
    	screen1.setOnTouchListener(gestureListener);
        viewFlipper.addView(screen1);
    }

    /**
     * Each call builds and shows a new dialog from the same builder and keeps only the latest one.
     */
    public AlertDialog show() {
        dialog = builder.show();
        return dialog;
    }

    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event makes onTouch consume it, so the page keeps
            // receiving the rest of the gesture and taps can be detected.
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
        	// Advances to the next page, wrapping after the last; with the single minor page it
        	// stays on that page.
        	viewFlipper.showNext();
            return true;
        }
    }
}
