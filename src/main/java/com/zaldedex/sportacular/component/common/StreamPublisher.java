/*
 * Publish-to-stream panel with Facebook and Twitter checkbox rows, which callers read through
 * isFacebookChecked and isTwitterChecked. The constructor inflates the layout, wires both rows to
 * onClick, then applies the stored prompt preference: Always toggles the Facebook row at once and
 * Never hides the whole panel. Facebook toggles go through fb.require behind a lock flag, so a
 * second tap gets a toast until the callback clears the flag. Twitter toggles just flip the box.
 * render and getView return the same inflated layout.
 */
package com.zaldedex.sportacular.component.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.data.FBPrompt;
import com.zaldedex.sportacular.data.persistent.SportacularUserPrefs;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.support.facebook.FB;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;

public class StreamPublisher extends ComponentOld implements View.OnClickListener {

    private ViewGroup layout;
    private CheckBox tweetCheck;
    /**
     * Set while a Facebook toggle is waiting on fb.require; it is cleared in that callback, or at
     * once when the box is being unchecked.
     */
    private boolean fbLocked = false;
    private CheckBox fbCheck;
    private ViewGroup fbRow, tweetRow;
    private TextView fbLabel, tweetLabel;
    private FB fb;
    private SportacularActivity sActivity;
    private FBPrompt promptPref;
    
    @Inject private SportacularUserPrefs sportacularUserPrefs;
    @Inject private PrefsDao prefsDao;
    @Inject private URLHelper urlHelper;
    @Inject private ImgHelper imgHelper;
    @Inject private Functions functions;

    /**
     * init runs right away, so a failure during setup makes this constructor throw
     * IllegalStateException.
     */
    public StreamPublisher(SportacularActivity sActivity) {
        super(sActivity);
        this.sActivity = sActivity;
        init();
    }

    /**
     * Any failure is logged and rethrown as an IllegalStateException that wraps the cause.
     */
    private void init() throws IllegalStateException {
        try {
            fb = new FB(sActivity, functions, prefsDao, urlHelper, imgHelper);
            promptPref =  sportacularUserPrefs.getFBPromptPref();

            // Inflated with no parent; the caller attaches the view returned by getView.
            this.layout = (ViewGroup) getLayoutInflater().inflate(com.zaldedex.sportacular.R.layout.publishtostream, null);

            // FB
            fbRow = (ViewGroup) this.layout.findViewById(com.zaldedex.sportacular.R.id.facebookRow);
            fbCheck = (CheckBox) this.layout.findViewById(com.zaldedex.sportacular.R.id.facebookCheckbox);
            fbLabel = (TextView) this.layout.findViewById(com.zaldedex.sportacular.R.id.facebookLabel);

            // Tweet
            tweetRow = (ViewGroup) this.layout.findViewById(com.zaldedex.sportacular.R.id.twitterRow);
            tweetCheck = (CheckBox) this.layout.findViewById(com.zaldedex.sportacular.R.id.twitterCheckbox);
            tweetLabel = (TextView) this.layout.findViewById(com.zaldedex.sportacular.R.id.twitterLabel);

            // Listen for user clicks
            fbRow.setOnClickListener(this);
            tweetRow.setOnClickListener(this);

            // Hide if setting is never - else look at the current state
            if(FBPrompt.Always == promptPref) {
                onClick(fbRow);
            } else if (FBPrompt.Never == promptPref) {
                layout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            log().error(e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == fbRow) {
            // Check for locked, prompt user if locked
            if (fbLocked) {
                Toast.makeText(sActivity.getActivity(), "Please wait while we talk to Facebook.", Toast.LENGTH_SHORT)
                        .show();
            } else {
                fbLocked = true;
                // Flips the box; for example, unchecked becomes checked and then takes the require
                // branch below.
                fbCheck.setChecked(fbCheck.isChecked() ? false : true);
                if (fbCheck.isChecked()) {
                    fb.require(new Runnable() {
                        @Override
                        public void run() {
                            // Inside the callback given to fb.require, the box is unchecked again
                            // if isValid is false, and then the lock is released.
                            if (!fb.isValid()) fbCheck.setChecked(false);
                            fbLocked = false;
                        }
                    });
                } else {
                    // Unchecking needs no call, so the lock is released at once.
                    fbLocked = false;
                }
            }
        } else if (v == tweetRow) {
            // Tweet is easier - we don't try to validate anything
            this.tweetCheck.setChecked(!tweetCheck.isChecked());
        }
    }

    /**
     * Returns the same view as getView and never builds a new one.
     */
    @Override
    public View render() throws Exception {
        return getView();
    }

    @Override
    public View getView() {
        return this.layout;
    }

    /**
     * Reflects the box as shown, so it is already true while a Facebook check is still pending.
     */
    public boolean isFacebookChecked() {
        return fbCheck.isChecked();
    }

    /**
     * Returns the single instance created in init.
     */
    public FB getFb() {
        return fb;
    }

    public boolean isTwitterChecked() {
        return tweetCheck.isChecked();
    }

}
