/*
 * A form for naming a new pool and optionally protecting it with a password, which then creates it
 * on the server. setJoinBracket records the bracket key and picks which of three messages the form
 * shows. onCreateNewPool checks the name and password and then creates the group in a
 * SimpleProgressTask. With an empty key it creates the group with a new team; otherwise it
 * attaches the existing bracket. The password row opens a two-choice dialog, and the label it sets
 * is later read back to decide whether the password is checked. On success the standings screen
 * for the new group opens with an invite prompt, and this activity finishes.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.SportacularFuelModule;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.data.BracketState;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyContestStatusYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyGroupYql;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.bracket.activity.BracketGroupStandingsActivity;
import com.yahoo.mobile.ysports.bracket.util.BracketCenterToastService;
import com.yahoo.mobile.ysports.bracket.util.BracketUtil;
import com.yahoo.mobile.ysports.view.BaseRelativeLayout;

/**
 * A compound-View that creates the view where the user names a new pool. The
 * pool either gets a new bracket or uses an existing one, depending on the
 * values passed to
 * {@link BracketGroupCreate320w#setJoinBracket(String, String, String)} (an
 * empty bracket key means a new bracket is created).
 */
public class BracketGroupCreate320w extends BaseRelativeLayout implements View.OnClickListener {
    private final EditText createGroupName;
    private final EditText createGroupPassword;
    private final LinearLayout createGroupPasswordHeader;
    private final TextView createGroupPasswordYesNo;
    private final LinearLayout createGroupRequirePassword;
    private final TextView newGroupMessageNotInContestYet;
    private final View newGroupMessage;
    private final ViewGroup existingBracketInfo;
    private final TextView existingBracketName;
    private final ImageView existingBracketImage;

    private final Lazy<BracketWebDao> bracketWebDao = Lazy.attain(this, BracketWebDao.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);
    private final Lazy<BracketState> bracketState = Lazy.attain(this, BracketState.class);
    private final Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private final Lazy<BracketCenterToastService> centerToast = Lazy.attain(this, BracketCenterToastService.class);
    private final Lazy<ImgHelper> imageHelper = Lazy.attain(this, ImgHelper.class);
    private final Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);
    private final Lazy<GenericAuthService> auth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<ImgHelper.CircleConverter> circleConverter = Lazy.attain(this,
            ImgHelper.CircleConverter.class, SportacularFuelModule.FLAVOR_CIRCLECONVERTER_PRIMARYSIZE);

    /**
     * Set only by setJoinBracket; if that is never called it stays null, and onCreateNewPool
     * treats that like an empty key and creates a new team.
     */
    private String joinBracketKey;

    public BracketGroupCreate320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_create_group_320w, this, true);

        createGroupName = (EditText) findViewById(R.id.bracket_group_create_name);
        createGroupPassword = (EditText) findViewById(R.id.bracket_group_create_password);
        createGroupRequirePassword = (LinearLayout) findViewById(R.id.password_header);
        createGroupPasswordHeader = (LinearLayout) findViewById(R.id.bracket_create_password_header);
        createGroupPasswordYesNo = (TextView) findViewById(R.id.bracket_group_create_require_password);
        newGroupMessageNotInContestYet = (TextView) findViewById(R.id.bracket_group_create_bracket_not_in_challenge_yet);
        newGroupMessage = findViewById(R.id.bracket_group_create_new_bracket_message);
        existingBracketInfo = (ViewGroup) findViewById(R.id.bracket_group_create_existing_bracket_selected);
        existingBracketName = (TextView) findViewById(R.id.bracket_group_create_existing_bracket_name);
        existingBracketImage = (ImageView) findViewById(R.id.bracket_group_create_existing_bracket_image);

        // Both maximum lengths come from BracketState and are enforced while typing.
        // onCreateNewPool therefore checks only the minimum password length.
        createGroupName.setFilters(new InputFilter[] { new InputFilter.LengthFilter(bracketState.get().getMaxPoolNameLength()) });
        createGroupPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(bracketState.get().getMaxPasswordLength()) });

        createGroupRequirePassword.setOnClickListener(this);
    }

    public void setJoinBracket(String joinBracketKey, String joinBracketName, String joinBracketImageUrl) {
        this.joinBracketKey = joinBracketKey;
        // This flag is true when joinBracketKey is empty, the same condition under which
        // onCreateNewPool creates a new team. Here it only chooses message wording and which panel
        // is visible.
        boolean usingExistingBracket = StrUtl.isEmpty(joinBracketKey);

        // show message about not in challenge yet
        if (bracketState.get().getContestUserStatus(auth.get().getUserId()) != TourneyContestStatusYql.UserStatus.COMPLETE && bracketState.get().isContestOpen()) {
            // First case: the user's contest status is not COMPLETE and the contest is open. An
            // empty key picks the pool-and-bracket wording, and any other key picks the pool-only
            // wording.
            if (usingExistingBracket)
                newGroupMessageNotInContestYet.setText(R.string.bracket_create_new_bracket_not_in_challenge_yet_pool_and_bracket);
            else
                newGroupMessageNotInContestYet.setText(R.string.bracket_create_new_bracket_not_in_challenge_yet_pool_only);
            // Exactly one of the three message views is visible after each branch, so calling
            // setJoinBracket again fully replaces the earlier state.
            newGroupMessage.setVisibility(View.GONE);
            existingBracketInfo.setVisibility(View.GONE);
            newGroupMessageNotInContestYet.setVisibility(View.VISIBLE);
        } else if (usingExistingBracket) {
            // new contest pool
            newGroupMessageNotInContestYet.setVisibility(View.GONE);
            newGroupMessage.setVisibility(View.VISIBLE);
            existingBracketInfo.setVisibility(View.GONE);

        } else {
            // join bracket: show which bracket
            newGroupMessageNotInContestYet.setVisibility(View.GONE);
            newGroupMessage.setVisibility(View.GONE);
            existingBracketInfo.setVisibility(View.VISIBLE);

            // The bracket name is inserted into the format string, and Html.fromHtml renders any
            // markup the string resource contains.
            String msg = getResources().getString(R.string.bracket_create_this_pool_will_use, joinBracketName);
            existingBracketName.setText(Html.fromHtml(msg));

            // With an empty URL no load starts, and the image view keeps whatever it already
            // shows. Otherwise the bitmap loads asynchronously with a one-day cache, is cropped to
            // a circle by the primary-size converter, and is stored as PNG.
            if (StrUtl.isNotEmpty(joinBracketImageUrl)) {
                imageHelper.get().loadBitmapAsync(joinBracketImageUrl, existingBracketImage, true,
                        ImgHelper.CachePolicy.ONE_DAY, null, circleConverter.get(), Bitmap.CompressFormat.PNG, false, null);
            }
        }
    }

    public String getGroupName() {
        return createGroupName.getText().toString();
    }

    public void setGroupName(String groupName) {
        createGroupName.setText(groupName);
    }

    public String getGroupPassword() {
        return createGroupPassword.getText().toString();
    }

    public void setGroupPassword(String groupPassword) {
        createGroupPassword.setText(groupPassword);
    }

    public String getGroupPasswordYesNo() {
        return createGroupPasswordYesNo.getText().toString();
    }

    /**
     * Only an exact match with the "no" option string disables and hides the password input. Any
     * other value, not just the "yes" string, enables it. Unlike the dialog, this method leaves
     * the existing password text in place.
     */
    public void setGroupHasPassword(String passwordYesNo) {
        createGroupPasswordYesNo.setText(passwordYesNo);
        if (StrUtl.equals(passwordYesNo, getResources().getString(R.string.bracket_require_password_no_option))) {
            createGroupPassword.setEnabled(false);
            createGroupPasswordHeader.setVisibility(View.GONE);
        } else {
            createGroupPassword.setEnabled(true);
            createGroupPasswordHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Protection is decided by comparing the label text with the "yes" option string. Any other
     * label skips the password checks in onCreateNewPool.
     */
    private boolean isGroupGoingToBePasswordProtected() {
        return StrUtl.equals(createGroupPasswordYesNo.getText(), getResources().getString(R.string.bracket_require_password_yes_option));
    }

    @SuppressWarnings("unused")
    public void onCreateNewPool() {
        // An empty name shows a centered toast and nothing is sent.
        if (StrUtl.isEmpty(createGroupName.getText())) {
            centerToast.get().showCenterToast(R.string.bracket_create_pool_name_required, Toast.LENGTH_SHORT);
        } else {
            if (isGroupGoingToBePasswordProtected()) {
                // Example: if getMinPasswordLength were 6, an empty box shows the
                // password-required toast, "abc" (3) shows the length toast, and "abcdef" (6)
                // passes. Each failure returns before the task starts.
                int passwordLength = createGroupPassword.getText().length();
                if (passwordLength == 0) {
                    centerToast.get().showCenterToast(R.string.group_settings_password_required, Toast.LENGTH_SHORT);
                    return;
                } else if (passwordLength < bracketState.get().getMinPasswordLength()) {
                    centerToast.get().showCenterToast(R.string.group_settings_password_length_incorrect, Toast.LENGTH_SHORT);
                    return;
                }
            }
            // start creating the group
            new SimpleProgressTask(getContext(), getResources().getString(R.string.bracket_create_pool_creating), true) {

                // Assigned in doInBackground and read in onPostExecute only when no exception came
                // back, so it is set whenever the success branch uses it.
                private TourneyGroupYql newGroup;

                @Override
                protected void doInBackground() throws Exception {
                    // The box's password text is sent whether or not the group is protected.
                    // Choosing either option in the dialog empties the box.
                    String newGroupName = createGroupName.getText().toString();
                    String newPassword = createGroupPassword.getText().toString();
                    if (StrUtl.isEmpty(joinBracketKey)) {
                        // this is a non-contest pool, should create team too
                        newGroup = bracketWebDao.get().createGroupWithNewTeam(newGroupName, newPassword);
                        // Logged only after createGroupWithNewTeam returns, so a failed creation
                        // logs nothing.
                        tracker.get().logEvent("Non-Contest Bracket Created");
                    } else {
                        // The stored bracket key is converted with BracketUtil.keyToId before it
                        // is passed as the existing team.
                        newGroup = bracketWebDao.get().createGroupWithExistingTeam(newGroupName, newPassword,
                                BracketUtil.keyToId(joinBracketKey));
                    }

                }

                @Override
                protected void onPostExecute(Exception exception) {
                    if (exception != null) {
                        BracketUtil.handleError(exception, BracketGroupCreate320w.this.getResources()
                                .getString(R.string.bracket_create_pool_failed), activity.get());
                    } else {
                        tracker.get().logEvent("Pool Created");
                        // The result is set before the new screen starts. startActivityFinish
                        // receives this view's context cast to Activity, so this view must sit
                        // directly in an Activity.
                        activity.get().setResult(R.id.sportacular_result_done_job);
                        final BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent intent = new BracketGroupStandingsActivity.BracketGroupStandingsActivityIntent(
                                newGroup.getName(), newGroup.getGroupKey(), BracketGroupStandingsActivity.BracketPoolUserMessage.SHOW_INVITE);
                        app.get().startActivityFinish((Activity) BracketGroupCreate320w.this.getContext(), intent);
                    }
                }
            }.execute();
        }
    }

    /**
     * Handle all button clicks for this
     */
    @Override
    public void onClick(View v) {
        // Only the view registered in the constructor, stored as createGroupRequirePassword,
        // carries this id. Any other id is ignored.
        switch (v.getId()) {
            case R.id.password_header:
                // Order matters: the dialog listener treats index 0 as "no" and any other index as
                // "yes", so this array must keep "no" first.
                final String[] choices = new String[] { getResources().getString(R.string.bracket_require_password_no_option), getResources().getString(R.string.bracket_require_password_yes_option) };
                // clicked the Password button, start choosing one
                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getContext());
                dialogBuilder.setTitle(getResources().getString(R.string.require_password));
                dialogBuilder.setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both branches clear the password, so a switch never carries over text
                        // typed under the other choice. The label written here is what
                        // isGroupGoingToBePasswordProtected reads later.
                        if (which == 0) {
                            createGroupPasswordYesNo.setText(getResources().getString(R.string.bracket_require_password_no_option));
                            createGroupPassword.setEnabled(false);
                            createGroupPassword.setText("");
                            createGroupPasswordHeader.setVisibility(View.GONE);
                        } else {
                            createGroupPasswordYesNo.setText(getResources().getString(R.string.bracket_require_password_yes_option));
                            createGroupPassword.setEnabled(true);
                            createGroupPassword.setText("");
                            createGroupPasswordHeader.setVisibility(View.VISIBLE);
                        }
                    }
                });
                dialogBuilder.show();
                break;
            default:
                break;
        }
    }


}
