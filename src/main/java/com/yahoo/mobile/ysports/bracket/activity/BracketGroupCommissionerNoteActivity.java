/*
 * Edits a group's commissioner note and guards against leaving with unsaved edits. The launch
 * intent supplies the group key and the original note, and onPostCreate hands both to the note
 * view. The done action asks the view to save. A back press compares the view's current note with
 * the intent's original. When the two differ, a confirmation dialog appears instead of leaving,
 * and choosing discard finishes the activity. Text the user has typed survives recreation through
 * the saved-state bundle.
 */
package com.yahoo.mobile.ysports.bracket.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.actionbar.SportacularActionBar;
import com.zaldedex.sportacular.actionbar.mode.TitleModeWithAction;
import com.yahoo.citizen.android.core.frag.BaseDialogFragment;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketGroupCommissionerNote320w;

public class BracketGroupCommissionerNoteActivity extends BracketLoginActivity {

    /**
     * Each extra falls back to an empty string when missing. The back check compares against that
     * value as the unchanged note.
     */
    public static class BracketGroupCommissionerNoteActivityIntent extends SportacularIntent {
        private static final String KEY_groupKey = "groupKey";
        private static final String KEY_commissionerNote = "commissionerNote";

        protected BracketGroupCommissionerNoteActivityIntent( Intent intent ) {
            super( intent );
        }
        public BracketGroupCommissionerNoteActivityIntent( String key, String commissionerNote) {
            super( BracketGroupCommissionerNoteActivity.class, Sport.TOURNEY );
            putString( KEY_groupKey, key );
            putString( KEY_commissionerNote, commissionerNote );
        }

        public String getGroupKey() {
            return getString( KEY_groupKey, "" );
        }

        public String getCommissionerNote() {
            return getString( KEY_commissionerNote, "" );
        }
    }

    private BracketGroupCommissionerNote320w noteView;

    /**
     * Bundle key for the note being edited, distinct from the intent's extra names.
     */
    private static final String KEY_commishNote = "commishNoteSaved";

    @Override
    public ViewGroup buildContentView() {
        ViewGroup screen = (ViewGroup) getLayoutInflater().inflate( R.layout.screen_bracket_group_commissioner_note, null );
        // Kept in a field because onPostCreate, the done action, state saving and the back check
        // all use this view.
        noteView = (BracketGroupCommissionerNote320w) screen.findViewById( R.id.bracket_group_commissioner_note );
        return screen;
    }

    @Override
    public void onPostCreate() {
        BracketGroupCommissionerNoteActivityIntent intent = (BracketGroupCommissionerNoteActivityIntent)getSIntent();
        // Seeds the view with the group key and the note as it was at launch.
        noteView.init( intent.getGroupKey(), intent.getCommissionerNote() );
    }

    @Override
    public void onSaveInstanceState( Bundle savedInstanceState ) {
        super.onSaveInstanceState( savedInstanceState );
        // Saves the current text whether or not it has been edited.
        savedInstanceState.putString( KEY_commishNote, noteView.getCommissionerNote() );
    }

    @Override
    public void onRestoreInstanceState( Bundle savedInstanceState ) {
        super.onRestoreInstanceState( savedInstanceState );
        BracketGroupCommissionerNoteActivityIntent intent = (BracketGroupCommissionerNoteActivityIntent)getSIntent();
        String commissionerNoteSaved = savedInstanceState.getString( KEY_commishNote );
        // Re-initializes with the intent's group key and the saved text. If no saved value exists,
        // the view is left as it was.
        if ( commissionerNoteSaved != null ) {
            noteView.init( intent.getGroupKey(), commissionerNoteSaved );
        }
    }

    @Override
    protected void initActionBar( SportacularActionBar actionBar ) {
        String text = getString( R.string.actionbar_edit_note );

        YActionBarSecondaryOption action = new YActionBarSecondaryOption( this, R.drawable.button_titlebar_primary ) {
            @Override
            public void onClick() {
                // Saving is delegated to the note view.
                noteView.onSaveCommissionerNoteClicked();
            }
        };

        TitleModeWithAction mode = new TitleModeWithAction( this, text, action, getString( R.string.done ), "actionBarDoneButton" );
        actionBar.setActionMode( mode );
    }

    @Override
    public boolean onBackPressed( Object btn ) {
        // Example: launched with note "Hi", the user types "Hi!". StrUtl.equals returns false, so
        // the dialog shows and true is returned to consume the press. If the text is back to "Hi",
        // the base handling runs instead.
        boolean retval = false;
        BracketGroupCommissionerNoteActivityIntent intent = (BracketGroupCommissionerNoteActivityIntent)getSIntent();
        if ( StrUtl.equals( intent.getCommissionerNote(), noteView.getCommissionerNote() ) ) {
            retval = super.onBackPressed( btn );
        } else {

            // Returning true keeps the activity open while the dialog asks the user.
            new NoteChangedDialog().show( getSupportFragmentManager(), "noteChanged" );
            retval = true;
        }
        return retval;
    }

    /**
     * A public static nested class, as the fragment manager requires to recreate a dialog fragment
     * after a configuration change.
     */
    public static class NoteChangedDialog extends BaseDialogFragment {
        @Override
        public Dialog onCreateDialog( Bundle savedInstanceState ) {
            AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
            builder.setMessage( R.string.bracket_commissioner_note_changed_warning )
                .setNegativeButton( gardarel.stateside.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int id ) {
                        dialog.cancel();
                    }
                } )
                .setPositiveButton( R.string.bracket_commissioner_note_discard_changes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int id ) {
                        // Discard closes the dialog and then finishes the host activity, which
                        // drops the unsaved text.
                        dialog.cancel();
                        getActivity().finish();
                    }
                } );
            return builder.create();
        }
    }

    @Override
    protected ScreenSpace getScreenSpace() {
        // Analytics screen for editing the commissioner note.
        return ScreenSpace.COMMISH_NOTE_EDIT;
    }
}
