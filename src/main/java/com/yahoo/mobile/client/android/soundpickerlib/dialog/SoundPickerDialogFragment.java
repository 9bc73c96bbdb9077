/*
 * Shows a single-choice dialog of notification sounds: the adapter's four fixed rows followed by
 * the device's internal notification sounds, which a CursorLoader supplies. The current choice
 * lives in mSoundPath and mSoundTitle. They are restored from saved state first, then taken from
 * the arguments, and reset to the Yahoo default sound when no title resolves. Tapping a row plays
 * it, except the no-sound row, while the custom row opens a file explorer whose result returns
 * through onActivityResult. OK hands the current path and title to the listener, which comes from
 * setListener or from a host activity implementing OnSoundPickedListener.
 */
package com.yahoo.mobile.client.android.soundpickerlib.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.yahoo.mobile.client.android.soundpickerlib.adapter.ISoundListAdapterListener;
import com.yahoo.mobile.client.android.soundpickerlib.adapter.SoundListAdapter;
import com.yahoo.mobile.client.android.soundpickerlib.model.ColorDataHolder;
import com.yahoo.mobile.client.android.soundpickerlib.util.SoundPickerHelper;
import com.yahoo.mobile.client.share.activity.FileExplorerActivity;

public class SoundPickerDialogFragment extends DialogFragment implements
        LoaderManager.LoaderCallbacks<Cursor> {
    
    // tag to be used with fragment transition manager
    public static final String SOUND_PICKER_DIALOG_TAG = "soundpicker";
    /**
     * Keys for the arguments bundle built in newInstance; saved instance state uses the separate
     * pair of keys below.
     */
    private static final String SOUNDPICKER_DIALOG_SOUND_PATH = "soundpickerfragment_soundpath";
    private static final String SOUNDPICKER_DIALOG_APP_PATCH = "soundpickerfragment_apppatch";
    private static final String SELECTED_SOUND_PATH_KEY = "soundpicker_soundPath";
    private static final String SELECTED_SOUND_APP_PATCH = "soundpicker_app_patch";
    
    /**
     * Loader id for the sound cursor; onCreateLoader returns null for any other id.
     */
    private static final int CURSOR_SOUNDPICKER_ID = 1;

    // Listener to notify the picked sound
    private OnSoundPickedListener mListener;
    
    /**
     * Request code for the file explorer, matched in onActivityResult.
     */
    public static final int SELECT_FILE = 1;
    
    private SoundListAdapter mListAdapter;
    
    private String mSoundPath;
    
    private Ringtone mRingtone;
    
    /**
     * Never null here, so the adapter applies this holder's text color and radio selector to every
     * row it binds.
     */
    private ColorDataHolder mColordataColorDataHolder = new ColorDataHolder();
    
    private String mSoundTitle = null;
    
    /**
     * -1 marks the patch as not yet restored, so onCreateDialog takes it from the arguments
     * instead.
     */
    private int mAppPatch = -1;
    
    public static SoundPickerDialogFragment newInstance(String soundFileAbsolutePath) {
        return newInstance(soundFileAbsolutePath, 0);
    }
    
    /**
     * Returns the instance of the SoundPickerDialogFragment. Appropriate params are fed to dialog
     * through arguments bundle
     * 
     * @param soundFileAbsolutePath Sound file absolute path
     * @param appPatch App patch
     * @return Instance of SoundPickerDialogFragment
     */
    public static SoundPickerDialogFragment newInstance(String soundFileAbsolutePath, int appPatch) {
        SoundPickerDialogFragment f = new SoundPickerDialogFragment();

        // Supply params through arguments bundle
        Bundle args = new Bundle();
        args.putString(SOUNDPICKER_DIALOG_SOUND_PATH, soundFileAbsolutePath);
        args.putInt(SOUNDPICKER_DIALOG_APP_PATCH, appPatch);
        f.setArguments(args);

        return f;
    }
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get arguments
        Bundle args = getArguments();
        
        // Saved state is read first and wins, since the arguments only fill values still null or
        // -1; after a rotation, a file picked earlier survives rather than the original argument
        // path.
        if (null != savedInstanceState) {
            mSoundPath = savedInstanceState.getString(SELECTED_SOUND_PATH_KEY);
            mAppPatch = savedInstanceState.getInt(SELECTED_SOUND_APP_PATCH);
        }
        
        if (null != args) {
            // fall back to the arguments when nothing was restored
            if (null == mSoundPath) {
                mSoundPath = args.getString(SOUNDPICKER_DIALOG_SOUND_PATH);
            }
            if (-1 == mAppPatch) {
                mAppPatch = args.getInt(SOUNDPICKER_DIALOG_APP_PATCH, 0);
            }
        }
        
        // A null title means the path did not resolve, so the path is reset to the Yahoo default
        // sound and its title is read again.
        mSoundTitle = SoundPickerHelper.getSoundTitle(getActivity(), mSoundPath, mAppPatch);
        if (null == mSoundTitle) {
         // default to yahoo default sound
            mSoundPath = SoundPickerHelper.YAHOO_DEFAULT_SOUND;
            mSoundTitle = SoundPickerHelper.getSoundTitle(getActivity(), mSoundPath, mAppPatch);
        }
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        
        // The cursor starts out null, so at first only the four local rows show; device sounds
        // appear once onLoadFinished swaps in the loaded cursor.
        mListAdapter = new SoundListAdapter(getActivity(), null, mAppPatch, mColordataColorDataHolder);
        
        // No dialog click listener is given because each row view has the adapter as its click
        // listener, and the adapter reports the choice through onSoundChanged.
        builder.setAdapter(mListAdapter, null);
        
        mListAdapter.setSoundListAdapterListener(new ISoundListAdapterListener() {
            
            @Override
            public void onSoundChanged(String sound, String title) {
                // Until a file comes back, mSoundPath keeps the previous selection.
                if (!"custom.sound".equals(sound)) {
                    mSoundPath = sound;
                    mSoundTitle = title;
                }
                if ("custom.sound".equals(sound)) {
                    Intent fileExplorerIntent = new Intent(getActivity(), FileExplorerActivity.class);
                    fileExplorerIntent.putExtra("custom_file_explorer", "custom_audio_filter");
                    startActivityForResult(fileExplorerIntent, SELECT_FILE);
                }
                else if ("no.sound".equals(mSoundPath)) {
                    // nothing
                }
                else {
                    // Any other row is treated as a URI or file path and previewed.
                    playSound(sound);
                }
            }
        });
        
        // Creates the loader through onCreateLoader, or reuses an existing one; its cursor arrives
        // in onLoadFinished.
        getLoaderManager().initLoader(CURSOR_SOUNDPICKER_ID, null, this);
        
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (mListener != null) {
                    // Sends the current values even when nothing changed; Cancel sends nothing.
                    mListener.soundPicked(mSoundPath, mSoundTitle);
                }
            }
        });
        builder.setNegativeButton(android.R.string.cancel, null);
        
        return builder.create();
    }
    
    /*
     * (non-Javadoc)
     * @see android.support.v4.app.DialogFragment#onAttach(android.app.Activity)
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // register listener if host activity supports it
        if (activity instanceof OnSoundPickedListener) {
            // Registered only when the host implements the interface; a later setListener call
            // replaces it.
            mListener = (OnSoundPickedListener) activity;
        }
    }
    
    private void playSound(String uri){
        // Stops the previous preview first so that only one sound plays at a time.
        if (mRingtone != null && mRingtone.isPlaying()) {
            mRingtone.stop();
        }
        mRingtone = RingtoneManager.getRingtone(getActivity(), Uri.parse(uri));
        // getRingtone can return null when the URI cannot be turned into a ringtone, and then
        // nothing plays.
        if (mRingtone != null) {
            mRingtone.play();
        }
    }
    
    /**
     * Only an OK result with data from the file explorer changes the selection; a cancelled pick
     * keeps the previous mSoundPath, because onSoundChanged never stored the custom marker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        
        switch (requestCode) {
            case SELECT_FILE:
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        // Set the selected sound title and play selected
                        if (data != null) {
                            String soundFileAbsolutePath = data
                                    .getStringExtra("selected_file_absolute_path");
                            mSoundPath = soundFileAbsolutePath;
                            mSoundTitle = SoundPickerHelper.getSoundTitle(getActivity(), mSoundPath, mAppPatch);
                            // setSound throws IllegalArgumentException for an empty path, so the
                            // returned extra must hold a non-empty path.
                            mListAdapter.setSound(mSoundPath);
                            // The custom row's title becomes the change-custom-sound text when the
                            // path counts as a custom sound.
                            mListAdapter.setCustomSoundTitle(mSoundPath);
                            playSound(soundFileAbsolutePath);
                        }
                        break;
                }
                break;
        }
    }
    
    /**
     * Save sound data so that it can be used in case of screen rotation
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        // Only the path and patch are kept; onCreateDialog rebuilds the title from the path.
        outState.putString(SELECTED_SOUND_PATH_KEY, mSoundPath);
        outState.putInt(SELECTED_SOUND_APP_PATCH, mAppPatch);
    }
    
    
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == CURSOR_SOUNDPICKER_ID) {
            // Selects audio in internal storage that is flagged as a notification, sorted by title
            // ascending; these rows appear from adapter position 4 onward.
            return new CursorLoader(getActivity(),
                    Media.INTERNAL_CONTENT_URI,
                    SoundPickerHelper.NOTIFICATION_SOUND_PROJECTION,
                    Media.IS_NOTIFICATION, null, Media.TITLE + " ASC");
        }
        return null;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // Stops a preview that is still playing when the dialog leaves the foreground.
        if(mRingtone!=null && mRingtone.isPlaying())
        {
            mRingtone.stop();
        }
    }
    
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mListAdapter.swapCursor(data);
        // Rechecks the radio buttons against mSoundPath once the new rows exist.
        mListAdapter.setSound(mSoundPath);
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference to the cursor the loader is releasing.
        mListAdapter.swapCursor(null);
    }
    
    public void setListener(OnSoundPickedListener listener) {
        mListener = listener;
    }

    /**
     * Interface to be implemented by activity which uses this dialog fragment to get callback with
     * selected sound and sound title
     */
    public interface OnSoundPickedListener {
        /**
         * callback method to register the selected sound uri and title
         * 
         * @param data
         * @param title
         */
        public void soundPicked(String data, String title);
    }
    
}
