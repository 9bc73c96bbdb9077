/*
 * A screen for editing a pool's commissioner note: an edit box capped at BracketState's maximum
 * note length, and a save action that sends the note for a group. init must run first, because it
 * supplies the group key that the save sends and fills in the current note. The save runs as a
 * SimpleProgressTask. On success it logs an event, marks the hosting activity's result as data
 * changed and finishes that activity.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

/**
 * A compound-View that shows an edit box for saving a Commissioner's note on a
 * group
 */
public class BracketGroupCommissionerNote320w extends BaseRelativeLayout {

    /**
     * The only input on this screen; getCommissionerNote reads from it and init writes to it.
     */
    private final EditText commissionerNoteText;

    private Lazy<BracketWebDao> bracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);

    /**
     * Stays null until init is called, so a save before init sends a null group key.
     */
    private String groupKey;

    public BracketGroupCommissionerNote320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_commissioner_note_320w, this, true);
        commissionerNoteText = (EditText) findViewById(R.id.bracket_group_commissioner_note_text);
        // The length cap is read from BracketState once, at construction. Android applies input
        // filters to setText as well, so a longer note passed to init is cut to this length too.
        commissionerNoteText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(bracketState.get().getMaxCommissionerNoteLength()) });
    }

    public String getCommissionerNote() {
        return commissionerNoteText.getText().toString();
    }

    @SuppressWarnings("unused")
    public void onSaveCommissionerNoteClicked() {
        // The text is read once, at click time, and this final copy is what the task sends.
        final String commishNote = getCommissionerNote();
        new SimpleProgressTask(getContext(), getResources().getString(R.string.update_commissioner_note), true) {
            @Override
            protected void doInBackground() throws Exception {
                bracketWebDao.get().saveGroupSettings(groupKey, null, commishNote);
            }

            @Override
            protected void onPostExecute(Exception exception) {
                // On failure the activity stays open with the edited text in place, and
                // BracketUtil.handleError reports the error with the note-failed message.
                if (exception != null) {
                    BracketUtil.handleError(exception, BracketGroupCommissionerNote320w.this.getResources().getString(R.string.bracket_edit_commissioner_note_failed), activity.get());
                } else {
                    tracker.get().logEvent("Commissioner Note Edited");
                    // The result code is an id resource, which tells the calling screen that the
                    // group data changed before this one closes.
                    activity.get().setResult(R.id.sportacular_result_data_changed);
                    activity.get().finish();
                }

            }
        }.execute();
    }

    /**
     * Must be called before a save. It sets the key that onSaveCommissionerNoteClicked sends and
     * shows the existing note.
     */
    public void init(String groupKey, String commissionerNote) {
        this.groupKey = groupKey;
        commissionerNoteText.setText(commissionerNote);
    }

}
