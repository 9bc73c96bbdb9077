/*
 * A custom RelativeLayout that loads one bracket group's members and settings in the background,
 * fills its views, and lets the user change the group password or take a bracket out of the group.
 * init(groupKey) fetches the user's brackets, the group members and the group settings off the UI
 * thread. It then works out bracketsInThisGroup and calls setData, which records commissioner
 * status, pushes an analytics screen and fills the views. Clicks arrive in onClick, and
 * onBracketGroupSaveClicked saves the password, so both expect init to have finished.
 * onDetachedFromWindow pops the screen that setData pushed.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.data.BracketGroupSettingsVo;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyBracketGroupsMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGameMvo;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupMembersVo;
import com.yahoo.mobile.ysports.analytics.ScreenSpace;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupSettingsManageMembersActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketCenterToastService;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

import java.util.List;

/**
 * The view is its own click listener for the three regions registered in the constructor, and
 * onClick dispatches on the clicked view's id.
 */
public class BracketGroupSettings320w extends BaseRelativeLayout implements View.OnClickListener {

    /**
     * Each dependency is resolved through Lazy.attain and fetched with get() at the point of use,
     * for example the max password length read in the constructor.
     */
    private Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private Lazy<BracketWebDao> bracketDao = Lazy.attain(this, BracketWebDao.class);
    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private Lazy<BracketCenterToastService> centerToast = Lazy.attain(this, BracketCenterToastService.class);
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);

    /**
     * The view references are bound once in the constructor, after inflation, and never
     * reassigned.
     */
    private final TextView groupSettingsId;
    private final TextView groupSettingsName;
    private final EditText groupSettingsPassword;
    private final TextView groupSettingsPasswordYesNo;
    private final LinearLayout groupSettingsRequirePassword;
    private final TextView scoringSystem;
    private final TextView bonusPoints;
    private final TextView manageMembers;
    private final RelativeLayout groupSettingsManageMembers;
    private final LinearLayout groupSettingsPasswordHeader;
    private final TextView groupSettingsButton;
    private final View container;
    /**
     * These stay null until init's background load finishes and setData or the task stores them.
     */
    private BracketGroupSettingsVo groupSettingsInfo;
    private TourneyGameMvo bracketsInfo;
    private TourneyGroupMembersVo standingsInfo;
    /**
     * Filled in init's onPostExecute with the user's brackets that belong to this group. Both
     * leave paths index this list, so its order must match the picker rows.
     */
    List<TourneyBracketGroupsMvo> bracketsInThisGroup;
    /**
     * The password as loaded from the server, kept so that switching the toggle back to "yes" can
     * restore it in the field.
     */
    private String password;
    private boolean isCommissioner = false;
    /**
     * Non-null means a screen has been pushed to the tracker and still has to be popped when the
     * view detaches.
     */
    private ScreenSpace screenSpace = null;

    public BracketGroupSettings320w(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The merge layout is inflated with attachToRoot true, so its children become children of
        // this view, and the findViewById calls below only work after this line.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_settings_320w, this, true);

        groupSettingsId = (TextView) findViewById(R.id.bracket_group_id);
        groupSettingsName = (TextView) findViewById(R.id.bracket_group_settings_name);
        groupSettingsPassword = (EditText) findViewById(R.id.bracket_group_settings_password);
        groupSettingsPasswordYesNo = (TextView) findViewById(R.id.bracket_group_settings_require_password);
        groupSettingsRequirePassword = (LinearLayout) findViewById(R.id.password_header);
        scoringSystem = (TextView) findViewById(R.id.scoring_system);
        bonusPoints = (TextView) findViewById(R.id.bonus_points);
        manageMembers = (TextView) findViewById(R.id.manage_members);
        groupSettingsManageMembers = (RelativeLayout) findViewById(R.id.manage_members_module);
        groupSettingsPasswordHeader = (LinearLayout) findViewById(R.id.bracket_settings_password_header);
        groupSettingsButton = (TextView) findViewById(R.id.bracket_group_leave_or_disband_button);
        container = findViewById(R.id.bracket_group_settings_container);

        groupSettingsManageMembers.setOnClickListener(this);
        groupSettingsButton.setOnClickListener(this);
        groupSettingsRequirePassword.setOnClickListener(this);

        // Caps typed input at BracketState's max password length. The minimum length is checked
        // only on save.
        groupSettingsPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(bracketState.get()
                .getMaxPasswordLength())});

    }

    /**
     * Pushes the analytics screen once per attach. onDetachedFromWindow resets screenSpace to null
     * so that a later setData can push again.
     */
    private void pushScreen(boolean isCommissioner) {
        // Only try and push if we haven't already pushed. Multiple calls will
        // result in the same value although the data may
        // have changed.
        if (screenSpace == null) {
            // A commissioner gets GROUP_SETTINGS_EDIT and anyone else gets GROUP_SETTINGS_VIEW.
            screenSpace = isCommissioner ? ScreenSpace.GROUP_SETTINGS_EDIT : ScreenSpace.GROUP_SETTINGS_VIEW;
            tracker.get().pushScreen(Sport.TOURNEY, screenSpace);
        }
    }

    /**
     * Stores the loaded data and fills every view. It must run on the UI thread, which init
     * ensures by calling it from onPostExecute.
     */
    public void setData(TourneyGroupMembersVo standingsInfo, BracketGroupSettingsVo groupSettingsInfo) {
        // set all of the info coming from the top
        this.groupSettingsInfo = groupSettingsInfo;
        this.standingsInfo = standingsInfo;
        // This flag drives which views are shown here, how the save and leave buttons behave, and
        // which analytics screen is pushed.
        isCommissioner = groupSettingsInfo.getGroup().isCommissioner();

        // Now that we have the data, push the appropriate Screen
        pushScreen(isCommissioner);

        // The group key is shown after conversion through BracketUtil.keyToId rather than raw.
        groupSettingsId.setText(BracketUtil.keyToId(groupSettingsInfo.getGroup().getGroupKey()));
        groupSettingsName.setText(groupSettingsInfo.getGroup().getName());
        // The scoring CSV is wrapped in parentheses, so a CSV "x" is shown as "(x)".
        scoringSystem.setText(String.format("(%s)", groupSettingsInfo.getScoringSystemCsv()));
        bonusPoints.setText(getBonusPointsText(groupSettingsInfo));

        // if user is not commissioner then hide some of the commissioner only stuff
        if (!isCommissioner) {
            // Non-commissioners lose the password row. This branch does not set the manage-members
            // module, so it keeps whatever visibility the layout gives it.
            groupSettingsRequirePassword.setVisibility(View.GONE);
        } else {
            password = groupSettingsInfo.getSettings().getPassword();

            // A non-empty stored password sets the toggle to "yes" and enables and pre-fills the
            // field. Otherwise the field is cleared and disabled and its header hidden.
            if (!StrUtl.isEmpty(password)) {
                groupSettingsPasswordYesNo.setText(getResources().getString(R.string.bracket_require_password_yes_option));
                groupSettingsPassword.setEnabled(true);
                groupSettingsPassword.setText(password);
                groupSettingsPasswordHeader.setVisibility(View.VISIBLE);
            } else {
                groupSettingsPasswordYesNo.setText(getResources().getString(R.string.bracket_require_password_no_option));
                groupSettingsPassword.setEnabled(false);
                groupSettingsPassword.setText("");
                groupSettingsPasswordHeader.setVisibility(View.GONE);
            }

            groupSettingsManageMembers.setVisibility(View.VISIBLE);
            manageMembers.setText(BracketUtil.getMembersString(getContext(), groupSettingsInfo.getGroup().getNumTeams()));
        }

        // only show the container once all views are formatted and ready
        container.setVisibility(View.VISIBLE);
    }

    /**
     * Looks up the display name of the seed bonus type. For any type other than NONE it appends
     * the bonus CSV in parentheses, giving "name (csv)", while NONE yields just its name.
     */
    private String getBonusPointsText(BracketGroupSettingsVo groupSettingsInfo) {
        SeedBonusType seedBonusType = groupSettingsInfo.getSeedBonusType();
        String bonusTypeName = getContext().getResources().getString(seedBonusType.getResourceId());
        if (seedBonusType != SeedBonusType.NONE) {
            bonusTypeName = String.format("%s (%s)", bonusTypeName, groupSettingsInfo.getBonusPointsCsv());
        }
        return bonusTypeName;
    }

    /**
     * Returns the field text whatever the toggle says. Choosing "no" clears the field, so that
     * case gives an empty string.
     */
    public String getPassword() {
        return String.valueOf(groupSettingsPassword.getText());
    }

    @Override
    public void onClick(View v) {
        // This is read on every click, including password and manage-members clicks, so
        // standingsInfo must already be loaded by init.
        int numMyTeams = standingsInfo.getNumberOfMyTeams();
        switch (v.getId()) {
            case R.id.password_header:
                // Index 0 is "no" and index 1 is "yes", and the item listener below relies on this
                // order through `which`.
                final String[] choices = {
                        getResources().getString(R.string.bracket_require_password_no_option),
                        getResources().getString(R.string.bracket_require_password_yes_option)
                };

                new android.app.AlertDialog.Builder(getContext())
                        .setTitle(getResources().getString(R.string.require_password))
                        .setItems(choices, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // Choosing "no" clears and disables the field. Choosing "yes"
                                // restores the password loaded in setData, not anything typed
                                // earlier.
                                if (which == 0) {
                                    groupSettingsPasswordYesNo
                                            .setText(getResources().getString(R.string.bracket_require_password_no_option));
                                    groupSettingsPassword.setEnabled(false);
                                    groupSettingsPassword.setText("");
                                    groupSettingsPasswordHeader.setVisibility(View.GONE);
                                } else {
                                    groupSettingsPasswordYesNo.setText(getResources().getString(
                                            R.string.bracket_require_password_yes_option));
                                    groupSettingsPassword.setEnabled(true);
                                    groupSettingsPassword.setText(password);
                                    groupSettingsPasswordHeader.setVisibility(View.VISIBLE);
                                }
                            }
                        }).show();

                break;
            // Opens the manage-members screen for this group's key, started through the app object
            // on the host activity.
            case R.id.manage_members_module:
                BracketGroupSettingsManageMembersActivity.BracketGroupSettingsManageMembersActivityIntent manageMembersIntent = new BracketGroupSettingsManageMembersActivity.BracketGroupSettingsManageMembersActivityIntent(
                        groupSettingsInfo.getGroup().getGroupKey());
                app.get().startActivity(activity.get(), manageMembersIntent);
                break;
            // Three cases. A commissioner with one bracket in a group of more than one team is
            // blocked with leave_group_failed. A user with more than one bracket picks which one
            // to remove. Anyone else confirms removal of their only bracket.
            case R.id.bracket_group_leave_or_disband_button:
                if (isCommissionerAndNotTheOnlyMember()) {
                    createCancelDialog(
                            getContext(),
                            getResources().getString(android.R.string.dialog_alert_title),
                            getResources().getString(R.string.leave_group_failed),
                            getResources().getString(gardarel.stateside.R.string.ok), neutralInterface);
                } else if (numMyTeams > 1) {
                    removeBracketFromGroupWithChoice();
                } else {
                    removeBracketFromGroup();
                }
                break;
        }
    }

    /**
     * Shows a picker of the user's brackets in this group and then a remove confirmation for the
     * chosen one.
     */
    private void removeBracketFromGroupWithChoice() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.renew_group_list_item) {

        };

        // Rows are added in list order, so the dialog's `which` index maps straight back to
        // bracketsInThisGroup below.
        for (TourneyBracketGroupsMvo bracket : bracketsInThisGroup) {
            adapter.add(bracket.getBracket().getName());
        }

        new android.app.AlertDialog.Builder(getContext()).setTitle(R.string.bracket_leave_pick_a_bracket)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TourneyBracketGroupsMvo clickedStandingItem = bracketsInThisGroup.get(which);
                        // A null negative listener means Cancel only dismisses the dialog. The
                        // chosen bracket's key becomes the teamKey passed to leaveGroup.
                        createPositiveNegativeDialog(
                                getContext(),
                                getResources().getString(R.string.remove_bracket),
                                getResources().getString(R.string.remove_confirmation,
                                        clickedStandingItem.getBracket().getName()), getResources().getString(gardarel.stateside.R.string.cancel),
                                null, getResources().getString(R.string.remove), clickedStandingItem.getBracket().getBracketKey());
                    }
                }).show();
    }

    /**
     * Handles the single-bracket case by confirming removal of element 0. Any exception, such as
     * one from an empty list, is logged and no dialog appears.
     */
    private void removeBracketFromGroup() {
        try {
            createPositiveNegativeDialog(
                    getContext(),
                    getResources().getString(R.string.remove_bracket),
                    getResources().getString(R.string.remove_confirmation,
                            bracketsInThisGroup.get(0).getBracket().getName()), getResources().getString(gardarel.stateside.R.string.cancel), null,
                    getResources().getString(R.string.remove), bracketsInThisGroup.get(0).getBracket().getBracketKey());
        } catch (Exception e) {
            SLog.w(e);
        }
    }

    /**
     * Used to indicate if user can distribute admin rights before they leave the group
     */
    private boolean isCommissionerAndNotTheOnlyMember() {
        // True when the user is the commissioner, the group has more than one team, and the user
        // has exactly one bracket in it. For example, 5 teams with 1 of the user's gives true,
        // while a commissioner alone in a 1-team group gives false and may leave.
        return isCommissioner && groupSettingsInfo.getGroup().getNumTeams() > 1 && standingsInfo.getNumberOfMyTeams() == 1;
    }

    /**
     * Builds a confirm dialog whose positive button runs leaveGroup for teamKey in a progress
     * task, then either returns home or reports the error.
     */
    private void createPositiveNegativeDialog(
            Context context,
            String title,
            String message,
            String negativeButtonText,
            android.content.DialogInterface.OnClickListener negativeDialog,
            String positiveButtonText,
            final String teamKey) {
        new AlertDialog.Builder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
                .setNegativeButton(negativeButtonText, negativeDialog)
                .setPositiveButton(positiveButtonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        new SimpleProgressTask(getContext(), getResources().getString(R.string.removing_bracket), true) {

                            @Override
                            protected void doInBackground() throws Exception {
                                // An exception here reaches onPostExecute as e. A failure in the
                                // resync below is only logged, so the leave still counts as a
                                // success.
                                bracketDao.get().leaveGroup(groupSettingsInfo.getGroup().getGroupKey(), teamKey);

                                // sync state with web and then change activities
                                try {
                                    // Sync our internal state with the web
                                    bracketDao.get().getBrackets();
                                } catch (Exception e) {
                                    SLog.w(e);
                                }
                            }

                            @Override
                            protected void onPostExecute(Exception e) {
                                try {
                                    if (e != null) {
                                        SLog.w(e);
                                        BracketUtil.handleError(e,
                                                getResources().getString(R.string.bracket_pool_settings_failed_to_leave),
                                                activity.get());
                                    } else {
                                        // After a successful leave the app resets to the home
                                        // screen instead of returning to these settings, which no
                                        // longer apply.
                                        BracketUtil.resetToHome(app.get(), activity.get());
                                    }
                                } catch (Exception ex) {
                                    // Errors thrown while handling the result are logged rather
                                    // than propagated.
                                    SLog.e(ex);
                                }
                            }
                        }.execute();
                    }
                }).show();
    }

    /**
     * Builds a one-button alert. Its only caller passes neutralInterface, which just dismisses.
     */
    private void createCancelDialog(
            Context context,
            String title,
            String message,
            String positiveButtonText,
            android.content.DialogInterface.OnClickListener positiveDialog) {
        new AlertDialog.Builder(context).setTitle(title).setIcon(android.R.drawable.ic_dialog_alert).setMessage(message)
                .setPositiveButton(positiveButtonText, positiveDialog).show();
    }

    /**
     * This field initialiser runs during construction, so it is set before any click can use it.
     */
    final DialogInterface.OnClickListener neutralInterface = new DialogInterface.OnClickListener() {
        public void onClick(final DialogInterface dialog, final int id) {
            dialog.dismiss();
        }
    };

    /**
     * The toggle state is held only as the label text, so it is read back by comparing that text
     * with the "yes" string.
     */
    private boolean isGroupGoingToBePasswordProtected() {
        return StrUtl.equals(groupSettingsPasswordYesNo.getText(),
                getResources().getString(R.string.bracket_require_password_yes_option));
    }

    /**
     * Non-commissioners just close the activity. Commissioners have the password validated when
     * the toggle is "yes", and it is then saved in the background.
     */
    public void onBracketGroupSaveClicked() {
        // Captured as final so that the background task saves exactly what was validated here.
        final String password = getPassword();
        if (!isCommissioner) {
            activity.get().finish();
        } else {
            // if the user's toggle is set to password protected make sure they
            // actually entered a password
            if (isGroupGoingToBePasswordProtected()) {
                // With a minimum length N, an empty field shows the "required" toast and lengths 1
                // to N-1 show the length toast. Either way the method returns without saving.
                final int passwordLength = password.length();
                if (passwordLength == 0) {
                    centerToast.get().showCenterToast(R.string.group_settings_password_required, Toast.LENGTH_SHORT);
                    return;
                } else if (passwordLength < bracketState.get().getMinPasswordLength()) {
                    centerToast.get().showCenterToast(R.string.group_settings_password_length_incorrect, Toast.LENGTH_SHORT);
                    return;
                }
            }

            // save password
            new SimpleProgressTask(getContext(), getResources().getString(R.string.update_group_settings), true) {

                @Override
                protected void doInBackground() throws Exception {
                    // With the toggle on "no" the field was cleared, so an empty password is sent
                    // here.
                    bracketDao.get().saveGroupSettings(groupSettingsInfo.getGroup().getGroupKey(), password, null);
                }

                @Override
                protected void onPostExecute(Exception e) {
                    try {
                        if (e != null) {
                            BracketUtil.handleError(e, getResources()
                                    .getString(R.string.update_group_settings_failed), activity.get());
                        } else {
                            tracker.get().logEvent("Pool Settings Changed");
                            // The result code tells the calling activity that group data changed
                            // before this one finishes.
                            activity.get().setResult(R.id.sportacular_result_data_changed);
                            activity.get().finish();
                        }
                    } catch (Exception ex) {
                        SLog.e(ex);
                    }
                }
            }.execute();
        }
    }

    /**
     * Loads all three data sets for groupKey in one progress task and hands them to setData on the
     * UI thread.
     */
    public void init(final String groupKey) {
        new SimpleProgressTask(getContext(), getResources().getString(R.string.bracket_pool_settings_loading), true) {
            // These task fields shadow the view's fields of the same names. They hold the results
            // until setData copies them onto the view.
            private TourneyGroupMembersVo standingsInfo;
            private BracketGroupSettingsVo groupSettingsInfo;

            @Override
            protected void doInBackground() throws Exception {
                // get bracket info
                bracketsInfo = bracketDao.get().getBrackets().getPayload();
                // get group members
                standingsInfo = bracketDao.get().getGroupMembers(groupKey, null);
                // get group settings to populate group settings screen
                groupSettingsInfo = bracketDao.get().getGroupSettings(groupKey);
            }

            @Override
            protected void onPostExecute(Exception e) {
                try {
                    if (e != null) {
                        // Any load error goes to the error handler and returns here.
                        // setData is then never reached, so the container is not made visible.
                        BracketUtil.handleError(e, null, activity.get());
                        return;
                    }

                    // Narrows the user's brackets to those in this group, keyed by the key from
                    // the loaded settings.
                    bracketsInThisGroup = bracketsInfo.getBracketsInGroup(groupSettingsInfo.getGroup().getGroupKey());

                    if (e != null) {
                        BracketUtil.handleError(e, null, activity.get());
                    } else {
                        setData(standingsInfo, groupSettingsInfo);
                    }
                } catch (Exception ex) {
                    SLog.e(ex);
                }
            }
        }.execute();
    }

    /**
     * Logs the screen view and pops the screen pushed in setData, then clears screenSpace so the
     * next push is not skipped. Any exception, including one from the super call, is logged.
     */
    @Override
    protected void onDetachedFromWindow() {
        try {
            // Now that we've left, push a screen view and then pop ourselves off
            // before calling parent view
            if (screenSpace != null) {
                tracker.get().logScreenView();
                tracker.get().popScreen();
                screenSpace = null;
            }
            super.onDetachedFromWindow();
        } catch (Exception e) {
            SLog.e(e);
        }

    }

    /**
     * The seed bonus kinds a group can use, each tied to the string resource that
     * getBonusPointsText shows. NONE is the one kind that gets no bonus CSV appended.
     */
    public enum SeedBonusType {
        UPSET_PICK(R.string.bonus_points_upset_pick), SEED_DIFFERENCE(R.string.bonus_points_seed_difference), NONE(
                R.string.bonus_points_none);

        private final int resourceId;

        SeedBonusType(int id) {
            resourceId = id;
        }

        public int getResourceId() {
            return resourceId;
        }
    }

}
