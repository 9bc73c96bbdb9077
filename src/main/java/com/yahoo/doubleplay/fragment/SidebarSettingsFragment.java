/*
 * Builds a settings panel with toggle rows for breaking-news and local-news notifications, ads
 * autoplay and vibration, plus a notification sound picker and an experiment opt-in row.
 * onCreateView inflates the layout, wires each row through initSettingsItemView and
 * initializeListeners, then shows or hides rows from Google Play Services availability and
 * DoublePlay flags. While the panel is open, toggle states live only in the checkbox views;
 * onPause writes back the ones whose rows are visible to DoublePlay, LocalNewsManager and
 * SharedStore. A palette listener, registered in initTheme and unregistered in onDestroyView,
 * recolors the rows from the postcard theme; without a ready theme, updateNotificationUI uses
 * fixed resource colors for the sound and vibration text.
 */
package com.yahoo.doubleplay.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.android.yconfig.ui.OptInActivity;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.manager.BreakingNewsManager;
import com.yahoo.doubleplay.manager.CategoryManager;
import com.yahoo.doubleplay.manager.LocalNewsManager;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.manager.PushNotificationManager;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.doubleplay.view.util.DisplayUtils;
import com.yahoo.mobile.client.android.postcard.GenericPostcardPaletteGenerator;
import com.yahoo.mobile.client.android.postcard.PostcardThemeLoader;
import com.yahoo.mobile.client.android.postcard.ThemeUtils;
import com.yahoo.mobile.client.android.soundpickerlib.dialog.SoundPickerDialogFragment;
import com.yahoo.mobile.client.android.soundpickerlib.util.SoundPickerHelper;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.common.store.SharedStore;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.SVGCheckBox;
import com.yahoo.mobile.common.util.SVGUtil;

public class SidebarSettingsFragment extends Fragment {
    /**
     * Alpha on the 0–255 scale for the cover image drawable, so 115 draws it at about 45% opacity.
     */
    private static int BACKGROUND_ALPHA = 115;

    private ImageView ivSettingsBackground;
    private View sidebarSettingsView;

    private SVGCheckBox cbBreakingNewsEnableNotification;
    private SVGCheckBox cbLocalNewsEnableNotification;
    private SVGCheckBox cbAdsAutoPlay;
    private View enableBreakingNewsNotifications;
    private View enableAdsAutoPlay;
    private View enableLocalNewsNotification;
    private View notificationEnableVibration;
    private View experimentOptInRow;

    private Drawable itemIcon;

    private View notificationSoundPicker;

    private SVGCheckBox cbNotificationEnableVibration;
    private TextView soundPickerTextView;
    private TextView soundPickerSummaryTextView;
    private TextView vibrationTextView;
    /**
     * Color ints read from resources in setUpSoundAndVibrationView and used by
     * updateNotificationUI only when no theme palette is ready.
     */
    private int disabled;
    private int summaryAlpha;
    private int textColor;
    /**
     * 1 when the IS_ATT boolean config is set, otherwise 0; passed to SoundPickerHelper and
     * SoundPickerDialogFragment.
     */
    private int appPatch;

    /**
     * Key the palette listener is registered under in initTheme and removed by in onDestroyView;
     * both calls must use the same value.
     */
    public String postcardTag = "doubleplay.SidebarSettingsFragment";
    /**
     * Applies the palette background, then recolors each row; postcarderizeItem skips null rows,
     * so rows not yet assigned or not created (ads autoplay outside the default locale) are passed
     * safely.
     */
    private PostcardThemeLoader.IPostcardThemePaletteColorListener themeEventListener = new PostcardThemeLoader.IPostcardThemePaletteColorListener() {

        @Override
        public void onPaletteReady() {
            sidebarSettingsView.setBackgroundColor(DoublePlayPaletteMapper.getInstance()
                    .getBackgroundOverlayColor());
            postcarderizeItem(enableBreakingNewsNotifications);
            postcarderizeItem(enableAdsAutoPlay);
            postcarderizeItem(enableLocalNewsNotification);
            postcarderizeItem(notificationEnableVibration);
            postcarderizeItem(notificationSoundPicker);
            postcarderizeItem(experimentOptInRow);
        }
    };

    /**
     * Does nothing when CategoryManager has no bitmap, leaving the ImageView as the layout defines
     * it. SRC_ATOP paints the filter color only over the image's own pixels.
     */
    private void setBackgroundImage() {
        Bitmap coverImage = CategoryManager.getInstance().getBackgroundImage();
        if (coverImage != null) {
            ivSettingsBackground = (ImageView)sidebarSettingsView.findViewById(R.id.ivSettingsBackground);
            Drawable d = new BitmapDrawable(getResources(), coverImage);
            d.setAlpha(BACKGROUND_ALPHA);
            d.setColorFilter(getResources().getColor(R.color.categories_list_filter_color),
                    PorterDuff.Mode.SRC_ATOP);
            ivSettingsBackground.setImageDrawable(d);
        }
    }

    /**
     * Applies the palette at once if it is ready, then registers for later palette events. It runs
     * before the row fields are assigned, so this first call only sets the background;
     * onCreateView repeats the call once the rows exist.
     */
    private void initTheme() {
        if (DoublePlayPaletteMapper.getInstance().isThemeReady(getActivity())) {
            themeEventListener.onPaletteReady();
        }
        PostcardThemeLoader.registerPostcardThemePaletteColorListener(postcardTag, themeEventListener);
    }

    /**
     * Removes the listener before the views go away, so a later palette event does not touch views
     * of a destroyed layout.
     */
    @Override
    public void onDestroyView() {
        PostcardThemeLoader.unregisterPostcardThemePaletteColorListener(postcardTag);
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sidebarSettingsView = inflater.inflate(R.layout.fragment_sidebar_settings, container, false);
        itemIcon = SVGUtil.getSVGDrawable(getActivity(), R.raw.icon_forward_arrow);
        // For example, IS_ATT true gives appPatch 1, which changes how the sound title and sound
        // picker are set up.
        boolean isAtt = ApplicationBase.getBooleanConfig("IS_ATT");
        if (isAtt) {
            appPatch = 1;
        } else {
            appPatch = 0;
        }
        // The section setup must follow inflation, because every row is looked up in
        // sidebarSettingsView.
        initTheme();
        setUpHeaderView();
        setupNotificationSection();
        setBackgroundImage();
        // Without Play Services, every notification-related row is hidden. With it, the
        // breaking-news row needs breaking or top news notifications, and the local row needs both
        // local news and its notifications enabled. The vibration row keeps its layout visibility
        // here.
        if (PushNotificationManager.googlePlayServicesAvailable(getActivity().getApplicationContext())) {
            if (DoublePlay.getInstance().getBreakingNewsNotificationsEnabled() ||
                    DoublePlay.getInstance().getTopNewsNotificationsEnabled()) {
                enableBreakingNewsNotifications.setVisibility(View.VISIBLE);
            } else {
                enableBreakingNewsNotifications.setVisibility(View.GONE);
            }
            if (DoublePlay.getInstance().isLocalNewsEnabled() && DoublePlay.getInstance().isLocalNewsNotificationsEnabled()) {
                enableLocalNewsNotification.setVisibility(View.VISIBLE);
            } else {
                enableLocalNewsNotification.setVisibility(View.GONE);
            }
            notificationSoundPicker.setVisibility(View.VISIBLE);
        } else {
            enableBreakingNewsNotifications.setVisibility(View.GONE);
            enableLocalNewsNotification.setVisibility(View.GONE);
            notificationEnableVibration.setVisibility(View.GONE);
            notificationSoundPicker.setVisibility(View.GONE);
        }
        // This check runs after both branches, so the vibration row is hidden whenever DoublePlay
        // disallows it, even with Play Services available.
        if (!DoublePlay.getInstance().shouldShowVibrateSettings()) {
            notificationEnableVibration.setVisibility(View.GONE);
        }
        // A null summary makes initSettingsItemView hide the summary text. The row is hidden right
        // after its click handler is attached.
        experimentOptInRow = initSettingsItemView(
                R.id.experiment_opt_in,
                getString(R.string.dpsdk_experiment_opt_in_no_trans),
                null);
        experimentOptInRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), OptInActivity.class);
                    getActivity().startActivity(intent);
                }
            });
        experimentOptInRow.setVisibility(View.GONE);
        // Second palette pass: the rows, including experimentOptInRow, now exist, unlike during
        // the initTheme call.
        if (DoublePlayPaletteMapper.getInstance().isThemeReady(getActivity())) {
            themeEventListener.onPaletteReady();
        }
        return sidebarSettingsView;
    }

    /**
     * Pads the header top through DisplayUtils, sets the title, and makes the close icon finish
     * the host activity.
     */
    private void setUpHeaderView() {
        Resources res = getResources();

        View settingsHeader = sidebarSettingsView.findViewById(R.id.settings_header);
        DisplayUtils.adjustTopPadding(settingsHeader, res);

        TextView tvSettingsHeaderTitle = (TextView)settingsHeader.findViewById(R.id.tvSettingsHeaderTitle);
        tvSettingsHeaderTitle.setText(res.getString(R.string.dpsdk_settings));

        ImageView imageView = (ImageView)settingsHeader.findViewById(R.id.ivExit);
        Drawable svgDrawable = SVGUtil.getSVGDrawable(getActivity(), R.raw.icn_close_button);
        imageView.setImageDrawable(svgDrawable);
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Saves each toggle only while its row is visible, so hidden rows never overwrite stored
     * values. enableAdsAutoPlay is null when the locale is not the default, which is why that row
     * alone has a null check.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (enableBreakingNewsNotifications.getVisibility() == View.VISIBLE) {
            DoublePlay.getInstance().enableNotifications(cbBreakingNewsEnableNotification.isChecked());
        }
        if (enableLocalNewsNotification.getVisibility() == View.VISIBLE) {
            enableLocalNewsNotification(cbLocalNewsEnableNotification.isChecked());
        }
        if (enableAdsAutoPlay != null && enableAdsAutoPlay.getVisibility() == View.VISIBLE) {
            DoublePlay.getInstance().setAutoPlayForVideo(cbAdsAutoPlay.isChecked());
            // Same key and default (true) as the read in setupAdsAutoPlaySettingsView.
            SharedStore.getInstance().setBoolean(
                    "AdsAutoPlaySettings", cbAdsAutoPlay.isChecked());
        }
        // Logged on every pause, whether or not the row is visible. Vibration is saved only while
        // its row is visible.
        TrackingUtil.logNotificationPreferenceEvent(cbBreakingNewsEnableNotification.isChecked());
        if (notificationEnableVibration.getVisibility() == View.VISIBLE) {
            // Read back by isVibrationEnabled, which defaults to true when nothing was saved.
            SharedStore.getInstance().setBoolean("BreakingNewsVibrationEnable",
                    cbNotificationEnableVibration.isChecked());
        }

    }

    /**
     * Maps the checkbox state onto the enable or disable call of LocalNewsManager.
     */
    private void enableLocalNewsNotification(boolean enableLocalNewsNotification) {
        if (enableLocalNewsNotification) {
            LocalNewsManager.getInstance().enableLocalNewsNotifications();
        } else {
            LocalNewsManager.getInstance().disableLocalNewsNotifications();
        }
    }

    /**
     * Finds the row by id, marks it clickable and sets its title; a null or empty summary hides
     * the summary view instead of showing blank text. Returns null when the id is absent, and most
     * setup methods use the result without a check, so each id they pass must exist in the layout.
     */
    public View initSettingsItemView(int resId, String title, String summary) {
        View v = sidebarSettingsView.findViewById(resId);
        if(v != null) {
            v.setClickable(true);
            TextView titleView = (TextView)v.findViewById(R.id.title);
            if(titleView != null) {
                titleView.setText(title);
            }
            TextView summaryView = (TextView)v.findViewById(R.id.summary);
            if(summaryView != null) {
                if(Util.isEmpty(summary)) {
                    summaryView.setVisibility(View.GONE);
                } else {
                    summaryView.setText(summary);
                }
            }
        }
        return v;
    }

    /**
     * Order matters: isAnyNotificationEnabled reads the breaking and local checkboxes, and
     * updateNotificationUI also needs the sound and vibration rows. So those two rows are set up
     * first, and the UI refresh runs last.
     */
    private void setupNotificationSection() {
        setupBreakingNewsSettingView();
        setupLocalNewsSettingsView();
        setupAdsAutoPlaySettingsView();
        setUpSoundAndVibrationView();
        updateNotificationUI();
    }

    private void setUpSoundAndVibrationView() {
        // The summary shows the title of the currently stored sound.
        notificationSoundPicker = initSettingsItemView(R.id.settings_choose_sound,
                getString(R.string.dpsdk_notifications_settings_choose_sound), getSoundTitle());
        notificationSoundPicker.setOnClickListener(new View.OnClickListener() {

           @Override
           public void onClick(View v) {
               // Opens the picker on the stored sound path under the fragment tag "soundpicker".
               SoundPickerDialogFragment soundPickerDialog =
                           SoundPickerDialogFragment.newInstance(getSoundPath(),appPatch);
               soundPickerDialog.show(getFragmentManager(), "soundpicker");
           }
        });
        // The sound row is enabled only while the breaking or local notification checkbox is
        // checked.
        notificationSoundPicker.setEnabled(isAnyNotificationEnabled());

        notificationEnableVibration = initSettingsItemView(
                R.id.settings_vibrate, getString(R.string.dpsdk_notifications_settings_enable_vibration), null);
        cbNotificationEnableVibration = (SVGCheckBox)notificationEnableVibration.findViewById(R.id.checkbox);
        // When vibrate settings are not shown, the checkbox gets no stored state or click handler;
        // onCreateView also hides the whole row in that case.
        if (DoublePlay.getInstance().shouldShowVibrateSettings()) {
            cbNotificationEnableVibration.setChecked(isVibrationEnabled());
            cbNotificationEnableVibration.setVisibility(isAnyNotificationEnabled() ? View.VISIBLE : View.GONE);
            // Clicking the row flips the checkbox; the value is saved only in onPause.
            notificationEnableVibration.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    boolean currentValue = cbNotificationEnableVibration.isChecked();
                    boolean newValue = !currentValue;
                    cbNotificationEnableVibration.setChecked(newValue);
                }
            });
            notificationEnableVibration.setEnabled(isAnyNotificationEnabled());
        }

        Resources res = getResources();
        // textColor and summaryAlpha are read from the same white resource; disabled is gray.
        textColor = res.getColor(R.color.solid_white);
        summaryAlpha = res.getColor(R.color.solid_white);
        disabled = res.getColor(R.color.gray);
        soundPickerTextView = (TextView) notificationSoundPicker.findViewById(R.id.title);
        soundPickerSummaryTextView= (TextView) notificationSoundPicker.findViewById(R.id.summary);
        vibrationTextView = (TextView) notificationEnableVibration.findViewById(R.id.title);

        // In the sound row, the checkbox slot shows a padded forward arrow instead of a toggle.
        setItemIcon(notificationSoundPicker);
    }

    public void setupLocalNewsSettingsView() {
        // Initial state comes from LocalNewsManager, and the checkbox becomes the source of truth
        // until onPause.
        boolean localNewsNotificationsEnabled = LocalNewsManager.getInstance().localNewsNotificationsEnabled();
        enableLocalNewsNotification = initSettingsItemView(R.id.settings_local_news_notifications,
                getString(R.string.dpsdk_local_news_notifications_enable), null);
        updateTitleAndSummaryColor(enableLocalNewsNotification, localNewsNotificationsEnabled);
        cbLocalNewsEnableNotification = (SVGCheckBox)enableLocalNewsNotification.findViewById(R.id.checkbox);
        initializeListeners(enableLocalNewsNotification, cbLocalNewsEnableNotification,
                localNewsNotificationsEnabled);
    }

    private void setupBreakingNewsSettingView() {
        // Initial state comes from BreakingNewsManager; onPause saves the checkbox through
        // DoublePlay.enableNotifications.
        boolean notificationEnabled = BreakingNewsManager.getInstance().breakingNewsNotificationsEnabled();
        enableBreakingNewsNotifications = initSettingsItemView(R.id.settings_breaking_news_notifications,
                getString(R.string.dpsdk_breaking_news_notifications_enable), null);
        updateTitleAndSummaryColor(enableBreakingNewsNotifications, notificationEnabled);
        cbBreakingNewsEnableNotification = (SVGCheckBox)enableBreakingNewsNotifications.findViewById(R.id.checkbox);
        initializeListeners(enableBreakingNewsNotifications, cbBreakingNewsEnableNotification, notificationEnabled);
    }

    private void setupAdsAutoPlaySettingsView() {
        // Outside the default locale this row is never set up, leaving enableAdsAutoPlay and
        // cbAdsAutoPlay null.
        if (LocaleManager.getInstance().isCurrentLocaleDefault()) {
            boolean autoPlayEnabled = SharedStore.getInstance().getBoolean("AdsAutoPlaySettings", true);
            enableAdsAutoPlay = initSettingsItemView(R.id.settings_ads_auto_play,
                    getString(R.string.dpsdk_ads_autoplay_enable), null);
            enableAdsAutoPlay.setVisibility(View.VISIBLE);
            updateTitleAndSummaryColor(enableAdsAutoPlay, autoPlayEnabled);
            cbAdsAutoPlay = (SVGCheckBox)enableAdsAutoPlay.findViewById(R.id.checkbox);
            initializeListeners(enableAdsAutoPlay, cbAdsAutoPlay, autoPlayEnabled);
        }
    }

    /**
     * Shared by the breaking news, local news and ads autoplay rows. Any checkbox change refreshes
     * the sound and vibration rows, including changes to the ads checkbox.
     */
    public void initializeListeners(final View enableNotifications, final SVGCheckBox cbEnableNotification, boolean enableNoti) {
        cbEnableNotification.setVisibility(View.VISIBLE);
        // Set before the listener is attached, so the initial state does not trigger
        // updateNotificationUI before the sound and vibration rows exist.
        cbEnableNotification.setChecked(enableNoti);
        cbEnableNotification.setOnCheckedChangeListener(new SVGCheckBox.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(boolean checked) {
                updateNotificationUI();
            }
        });

        enableNotifications.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Row clicks toggle the checkbox and recolor the row text. Clicks on the checkbox
                // alone fire only the change listener, which leaves the row colors as they were.
                Boolean checkState = !cbEnableNotification.isChecked();
                cbEnableNotification.setChecked(checkState);
                updateTitleAndSummaryColor(enableNotifications, checkState);
            }
        });
    }

    /**
     * White when on, gray when off. Title and summary are used without null checks, so any row
     * passed here must contain both views.
     */
    private void updateTitleAndSummaryColor(View enableNotifications, boolean checkState) {
        TextView tvtitle = (TextView) enableNotifications.findViewById(R.id.title);
        TextView tvSummary = (TextView) enableNotifications.findViewById(R.id.summary);
        if (checkState) {
            tvtitle.setTextColor(Color.WHITE);
            tvSummary.setTextColor(Color.WHITE);
        } else {
            tvtitle.setTextColor(Color.GRAY);
            tvSummary.setTextColor(Color.GRAY);
        }
    }

    /**
     * For example, breaking off and local on gives enable true, so the sound and vibration rows
     * are enabled and the vibration checkbox shows. With a ready theme, every row is recolored,
     * and postcarderizeItem picks colors from each row's enabled state; otherwise only the three
     * cached text views get fixed colors.
     */
    private void updateNotificationUI() {
        boolean enable = isAnyNotificationEnabled();
        notificationSoundPicker.setEnabled(enable);
        notificationEnableVibration.setEnabled(enable);
        if (enable) {
            cbNotificationEnableVibration.setVisibility(View.VISIBLE);
        } else {
            cbNotificationEnableVibration.setVisibility(View.GONE);
        }

        if (DoublePlayPaletteMapper.getInstance().isThemeReady(getActivity())) {
            themeEventListener.onPaletteReady();
        } else {
            if (soundPickerTextView != null) {
                soundPickerTextView.setTextColor(enable ? textColor : disabled);
            }
            if (soundPickerSummaryTextView != null) {
                soundPickerSummaryTextView.setTextColor(enable ? summaryAlpha : disabled);
            }
            if (vibrationTextView != null) {
                vibrationTextView.setTextColor(enable ? textColor : disabled);
            }
        }
    }

    public boolean isAnyNotificationEnabled() {
        // Needs both checkboxes assigned, so the breaking and local setup must run before any
        // caller.
        return cbBreakingNewsEnableNotification.isChecked() || cbLocalNewsEnableNotification.isChecked();
    }

    private String getSoundPath() {
        // Falls back to the helper's default sound when none has been stored.
        return SharedStore.getInstance().getString(
                "BreakingNewsSound", SoundPickerHelper.YAHOO_DEFAULT_SOUND);
    }

    public String getSoundTitle(){
        return SoundPickerHelper.getSoundTitle(getActivity(), getSoundPath(), appPatch);
    }

    /**
     * Defaults to true when the vibration preference has never been saved.
     */
    public boolean isVibrationEnabled(){
        return SharedStore.getInstance().getBoolean("BreakingNewsVibrationEnable", true);
    }

    /**
     * Stores the sound id under the key getSoundPath reads, and shows the new title in the sound
     * row's summary if the row exists.
     */
    public void updateSoundPicked(String id, String title){
        SharedStore.getInstance().setString("BreakingNewsSound", id);
        if (notificationSoundPicker != null) {
            TextView textView = (TextView) notificationSoundPicker.findViewById(R.id.summary);
            if (textView != null) {
                textView.setText(title);
            }
        }
    }

    protected void setItemIcon(View view){
        if(view != null) {
            ImageView imageView = (ImageView)view.findViewById(R.id.checkbox);
            if(imageView != null) {
                // Padding shrinks the arrow inside the checkbox slot.
                int padding = getResources().getDimensionPixelSize(R.dimen.settings_item_padding);
                imageView.setPadding(padding, padding, padding, padding);
                imageView.setImageDrawable(itemIcon);
                imageView.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Enabled rows get the palette text color, and their summary gets that color combined by
     * ThemeUtils.applyAlpha with the settings_alpha_overlay color. Disabled rows get the
     * generator's disabled color, solid or glassy to match the scheme. Every row also gets the
     * selector background and the palette checkbox drawable.
     */
    public void  postcarderizeItem(View v) {
        if (v != null) {
            TextView titleTextView = (TextView) v.findViewById(R.id.title);
            TextView summaryTextView = (TextView) v.findViewById(R.id.summary);

            if (v.isEnabled()) {
                if (titleTextView != null){
                    titleTextView.setTextColor(DoublePlayPaletteMapper.getInstance().getTextColor());
                }
                if (summaryTextView != null) {
                    summaryTextView.setTextColor(ThemeUtils.applyAlpha(
                            DoublePlayPaletteMapper.getInstance().getTextColor(),
                            getResources().getColor(R.color.settings_alpha_overlay)));
                }
            } else if (PostcardThemeLoader.isSolidScheme()) {
                // This branch and the glassy one set the title color without a null check, so a
                // disabled row passed here must have a title view.
                titleTextView.setTextColor(GenericPostcardPaletteGenerator.getInstance().getDisabledTextColorSolid());
                if (summaryTextView != null) {
                    summaryTextView.setTextColor(GenericPostcardPaletteGenerator.getInstance().getDisabledTextColorSolid());
                }
            } else {
                titleTextView.setTextColor(GenericPostcardPaletteGenerator.getInstance().getDisabledTextColor());
                if (summaryTextView != null) {
                    summaryTextView.setTextColor(GenericPostcardPaletteGenerator.getInstance().getDisabledTextColor());
                }
            }

            if (!PostcardThemeLoader.isSolidScheme()) {
                // Only the glassy scheme colors the divider, and it is looked up without a check,
                // so rows passed in that scheme need a settings_divider view.
                v.findViewById(R.id.settings_divider).setBackgroundColor(GenericPostcardPaletteGenerator.getInstance().getGlassyDivider());
            }

            v.setBackgroundDrawable(GenericPostcardPaletteGenerator.getInstance().getViewBackgroundSelector());

            CheckBox checkbox = (CheckBox) v.findViewById(R.id.checkbox);
            if (checkbox != null) {
                checkbox.setButtonDrawable(DoublePlayPaletteMapper.getInstance().getCheckboxSelector(getActivity().getResources()));
            }
        }
    }
}
