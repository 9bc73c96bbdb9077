package com.yahoo.mobile.client.android.soundpickerlib.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.StateListDrawable;
import android.provider.MediaStore.Audio.Media;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.yahoo.mobile.client.android.soundpickerlib.R;
import com.yahoo.mobile.client.android.soundpickerlib.SoundPickerPatchResourceResolver;
import com.yahoo.mobile.client.android.soundpickerlib.model.ColorDataHolder;
import com.yahoo.mobile.client.android.soundpickerlib.model.NotificationSoundDataHolder;
import com.yahoo.mobile.client.android.soundpickerlib.util.SoundPickerHelper;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Custom CursorAdapter for displaying the SoundList in the SoundPickerDialogFragment The no of
 * available items in adapter is 4 local items + cursor
 * 
 */
public class SoundListAdapter extends CursorAdapter implements View.OnClickListener {

    // App patch
    private int mAppPatch = 0;

    // sound data
    private String mSound, mTitle;
    /**
     * Filled lazily when row 0 is first drawn, and replaced through setCustomSoundTitle once the
     * dialog receives a picked file.
     */
    private String mCustomSoundTitle;

    // Listener to notify the sound data changes
    private ISoundListAdapterListener mSoundListAdapterListener;

    // layout inflater
    private LayoutInflater mInflater;

    private ColorDataHolder mColorDataHolder = null;

    // application context
    private Context mAppContext;

    /**
     * Constructor
     * 
     * @param context Application Context
     * @param c Cursor to the notification sounds
     */
    public SoundListAdapter(Context context, Cursor c, int appPatch) {
        this(context, c, appPatch, null);
    }

    /**
     * Constructor
     * 
     * @param context Application Context
     * @param c Cursor to the notification sounds
     */
    public SoundListAdapter(Context context, Cursor c) {
        this(context, c, 0, null);
    }

    /**
     * Constructor
     * 
     * @param context Application Context
     * @param c Cursor to the notification sounds
     */
    public SoundListAdapter(Context context, Cursor c, ColorDataHolder colorDataHolder) {
        this(context, c, 0, colorDataHolder);
    }

    /**
     * Constructor
     * 
     * @param context Application Context
     * @param c Cursor to the notification sounds
     * @param appPatch App Patch
     */
    public SoundListAdapter(Context context, Cursor c, int appPatch, ColorDataHolder colorDataHolder) {
        // autoRequery is off; new cursors arrive only through swapCursor from the dialog's loader.
        super(context, c, false);
        mAppContext = context;
        mInflater = (LayoutInflater) mAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mAppPatch = appPatch;
        mColorDataHolder = colorDataHolder;
    }

    /**
     * Reads the Sound volume title from cursor
     * 
     * @param c
     * @return
     */
    private String readSoundTitle(Cursor c) {
        // The cursor's projection must include TITLE; getColumnIndex returns -1 for a missing
        // column and getString would then fail.
        return c.getString(c.getColumnIndex(Media.TITLE));
    }

    /**
     * Reads sound URI from the cursor
     * 
     * @param c
     * @return
     */
    private String readSoundData(Cursor c) {
        // The cursor's projection must include DATA, for the same reason as TITLE.
        return c.getString(c.getColumnIndex(Media.DATA));
    }

    /**
     * Returns the sound title text view from contactListItemView
     * 
     * @param contactListItemView
     * @return
     */
    private TextView getSoundTitle(final View contactListItemView) {
        TextView soundTitleView = null;
        if (null != contactListItemView) {
            soundTitleView = (TextView) contactListItemView.findViewById(R.id.soundTitle);
            if (mColorDataHolder != null) {
                // The color is reapplied on every bind because row views are recycled between
                // positions.
                soundTitleView.setTextColor(mColorDataHolder.textColor);
            }
        }
        return soundTitleView;
    }

    /**
     * Returns the sound radio button from contactListItemView
     * 
     * @param contactListItemView
     * @return
     */
    private RadioButton getSoundRadioButton(View contactListItemView) {
        RadioButton soundRadioButton = null;
        if (null != contactListItemView) {
            soundRadioButton = (RadioButton) contactListItemView
                    .findViewById(R.id.soundRadioButton);
            if (mColorDataHolder != null) {
                StateListDrawable selector = SoundPickerHelper
                        .getRadioButtonSelector(mAppContext.getResources(),
                                mColorDataHolder.radioButtonSelectorColor);
                soundRadioButton.setButtonDrawable(selector);
            }
        }
        return soundRadioButton;
    }

    /*
     * (non-Javadoc)
     * @see android.widget.CursorAdapter#newView(android.content.Context,
     * android.database.Cursor, android.view.ViewGroup)
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return mInflater.inflate(R.layout.preference_sound_item, parent, false);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.CursorAdapter#bindView(android.view.View, android.content.Context,
     * android.database.Cursor)
     */
    @Override
    public void bindView(View contactListItemView, Context context, Cursor cursor) {
        // The row view handles its own click and reads the tag set at the end of this method.
        contactListItemView.setOnClickListener(this);
        NotificationSoundDataHolder dataHolder = new NotificationSoundDataHolder();
        dataHolder.title = this.readSoundTitle(cursor);
        dataHolder.data = this.readSoundData(cursor);

        TextView soundTitle = this.getSoundTitle(contactListItemView);
        if (null != soundTitle) {
            soundTitle.setText(dataHolder.title);
        }

        RadioButton soundRadioBtn = this.getSoundRadioButton(contactListItemView);
        if (null != soundRadioBtn) {
            // When the current sound is a custom file, only a row whose data is the "custom.sound"
            // marker is checked. Otherwise rows match the current sound by path, ignoring case.
            if (!Util.isEmpty(mSound) && SoundPickerHelper.isCustomSound(mSound)
                    && "custom.sound".equalsIgnoreCase(dataHolder.data)) {
                soundRadioBtn.setChecked(true);
            } else if (!Util.isEmpty(mSound) && mSound.equalsIgnoreCase(dataHolder.data)) {
                soundRadioBtn.setChecked(true);
            } else {
                soundRadioBtn.setChecked(false);
            }
        }

        // onClick reads the selected path and title back from this tag.
        contactListItemView.setTag(dataHolder);
    }

    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions 0-3 are fixed local rows, and cursor row i is shown at position i + 4, so
        // position 6 binds cursor row 2. With no cursor, getCount is 4 and this branch is never
        // reached.
        if (position >= 4) {
            // if position is > 3, read from cursor
            return super.getView(position - 4, convertView, parent);
        } else {
            // if position <= 3, use local datas
            if (null == convertView) {
                // Same layout as newView, so a recycled view from a cursor row can serve a local
                // row and the reverse.
                convertView = mInflater.inflate(R.layout.preference_sound_item, parent, false);
            }
            if (convertView != null) {
                RadioButton soundRadioBtn = this.getSoundRadioButton(convertView);
                NotificationSoundDataHolder dataHolder = new NotificationSoundDataHolder();

                // Fixed order: 0 custom, 1 no sound, 2 default, 3 classic.
                if (position == 1) {
                    // no sound
                    dataHolder.title = mAppContext
                            .getString(R.string.notification_settings_choose_sound_no_sound_title);
                    dataHolder.data = "no.sound";
                } else if (position == 2) {
                    // yahoo default
                    dataHolder.title = mAppContext.getString(SoundPickerPatchResourceResolver
                            .getInstance(mAppPatch).getPatchDependentResourceId(1));
                    dataHolder.data = SoundPickerHelper.YAHOO_DEFAULT_SOUND;
                } else if (position == 3) {
                    // yahoo classic
                    dataHolder.title = mAppContext.getString(SoundPickerPatchResourceResolver
                            .getInstance(mAppPatch).getPatchDependentResourceId(0));
                    dataHolder.data = SoundPickerHelper.YAHOO_CLASSIC_SOUND;
                } else if (position == 0) {
                    // Custom
                    if (Util.isEmpty(mCustomSoundTitle)) {
                        this.setCustomSoundTitle(mSound);
                    }

                    dataHolder.title = mCustomSoundTitle;
                    // Marker value; the dialog opens the file explorer when this row is clicked.
                    dataHolder.data = "custom.sound";
                }

                TextView soundTitle = this.getSoundTitle(convertView);
                if (null != soundTitle) {
                    soundTitle.setText(dataHolder.title);
                }

                if (null != soundRadioBtn) {
                    // Same check as bindView. After the custom row is clicked, mSound equals
                    // "custom.sound", so the second branch keeps that row checked.
                    if (!Util.isEmpty(mSound) && SoundPickerHelper.isCustomSound(mSound)
                            && "custom.sound".equalsIgnoreCase(dataHolder.data)) {
                        soundRadioBtn.setChecked(true);
                    } else if (!Util.isEmpty(mSound) && mSound.equalsIgnoreCase(dataHolder.data)) {
                        soundRadioBtn.setChecked(true);
                    } else {
                        soundRadioBtn.setChecked(false);
                    }
                }

                convertView.setTag(dataHolder);
                convertView.setOnClickListener(this);
            }
            return convertView;
        }
    }

    /**
     * Returns the total items of adapter: Cursor + 4 local items ("Custom sound", No sound,
     * Yahoo Default, Yahoo Classic)
     */
    @Override
    public int getCount() {
        // The 4 local rows are always counted, even while the cursor is null.
        return super.getCount() + 4;
    }

    /**
     * Sets the sound to be marked as checked in the dialog
     * 
     * @param sound
     */
    public void setSound(String sound) {
        // Null or empty is rejected, so until the first valid call mSound stays null and no row is
        // checked.
        if (Util.isEmpty(sound)) {
            throw new IllegalArgumentException("sound");
        }
        mSound = sound;
        this.notifyDataSetChanged();
    }

    /**
     * Sets the custom sound title
     * 
     * @param sound
     */
    public void setCustomSoundTitle(String sound) {
        // Once a custom file is the current sound, row 0 shows the "change" title instead of the
        // "choose" title.
        if (SoundPickerHelper.isCustomSound(sound)) {
            mCustomSoundTitle = mAppContext
                    .getString(R.string.notification_settings_choose_sound_change_custom_sound_title);
        } else {
            mCustomSoundTitle = mAppContext
                    .getString(R.string.notification_settings_choose_sound_custom_sound_title);
        }
    }

    /**
     * Sets the listener to be notified of sound data change
     * 
     * @param soundListAdapterListener
     */
    public void setSoundListAdapterListener(ISoundListAdapterListener soundListAdapterListener) {
        // A null listener is rejected.
        if (null == soundListAdapterListener) {
            throw new IllegalArgumentException("soundListAdapterListener");
        }
        mSoundListAdapterListener = soundListAdapterListener;
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        if (null != v) {
            Object tag = v.getTag();
            if (null != tag && tag instanceof NotificationSoundDataHolder) {
                // The selection is stored before the listener is told, so the radio buttons are
                // redrawn for the new choice.
                mSound = ((NotificationSoundDataHolder) tag).data;
                mTitle = ((NotificationSoundDataHolder) tag).title;

                // notify change
                this.notifyDataSetChanged();

                if (null != mSoundListAdapterListener) {
                    mSoundListAdapterListener.onSoundChanged(mSound, mTitle);
                }
            }
        }
    }
}
