/*
 * Profile screen that, on its first start, adds a Facebook auth module and a settings list built
 * by renderOptions. The list has four rows in call order: the Facebook prompt preference, team
 * settings, picks and badges. Choosing a prompt option saves it to the injected user prefs and
 * calls renderOptions again, which clears and rebuilds the list so the row shows the new value.
 * onActivityResult hands results to the Facebook session of the controller created in onStart.
 */
package com.zaldedex.sportacular.activities.profile;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularIntent;
import com.zaldedex.sportacular.activities.team.TeamSettingsActivity;
import com.zaldedex.sportacular.adapter.SimpleOnClickAdapter;
import com.zaldedex.sportacular.adapter.TitleAndMoreListItemRenderer;
import com.zaldedex.sportacular.adapter.TitleAndSelectionListItemRenderer;
import com.zaldedex.sportacular.component.SimpleViewModuleComponent;
import com.zaldedex.sportacular.component.facebook.FacebookAuthController;
import com.zaldedex.sportacular.data.FBPrompt;
import com.zaldedex.sportacular.data.persistent.SportacularUserPrefs;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.ui.common.SimpleTextListDialog;
import com.yahoo.citizen.android.ui.common.YListDialog;

public class UserProfileActivity extends SportacularActivity {

    /**
     * Injected field, read and written only by the Facebook prompt row.
     */
    @Inject
    private SportacularUserPrefs sportacularUserPrefs;

    /**
     * Layout that contains the profile list
     */
    private ViewGroup layout;
    private ListView listview;
    /**
     * Created once in onStart, and it also supplies the Facebook session that onActivityResult
     * feeds.
     */
    private FacebookAuthController fbCtrl;

    private SimpleOnClickAdapter adapter;


    @Override
    public ViewGroup buildContentView() {
        // Kept in the layout field so renderOptions can find the user_profile_list container
        // inside it.
        final ViewGroup out = layout = (ViewGroup) getLayoutInflater().inflate(R.layout.user_profile_activity, null);
        return out;
    }

    @Override
    public short getRootMenuId() {
        return 14;
    }

    @Override
    protected SportacularTitleBar buildTitleBar() {
        return new SimpleTextTitleBar(this, "Profile");
    }

    @Override
    public void onStart() {
        super.onStart();
        try {

            // onStart runs on every return to this activity, and a non-null controller means the
            // screen is already built, so the auth view and list are not added twice.
            if (fbCtrl == null) {
                final ViewGroup layout = getContentLayout();

                fbCtrl = new FacebookAuthController(this);
                final View v = new SimpleViewModuleComponent(this, fbCtrl.render(), "Profile").getView();
                ((ViewGroup) layout.findViewById(R.id.fbauthcontainer)).addView(v);

                renderOptions();
            }

        } catch (Exception e) {
            // A failure while building is logged and also sent through lch().sendErrorResults, and
            // whatever was added before the failure stays on screen.
            log().error(e);
            lch().sendErrorResults(e);
        }


    }

    private void renderOptions() {
        try {
            // Each getView call inflates a fresh bevel_1top_1bot wrapper and places the row view
            // built by the superclass inside its container.
            adapter = new SimpleOnClickAdapter(this) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    final ViewGroup wrapper = (ViewGroup) UserProfileActivity.this.getLayoutInflater().inflate(R.layout.bevel_1top_1bot, null);
                    final View out = super.getView(position, convertView, parent);
                    ((ViewGroup) wrapper.findViewById(R.id.container)).addView(out);
                    return wrapper;
                }
            };
            ViewGroup container = ((ViewGroup) layout.findViewById(R.id.user_profile_list));
            // Clearing the container first lets renderOptions run again after a preference change
            // without stacking a second list under the first.
            container.removeAllViewsInLayout();
            listview = (ListView) getLayoutInflater().inflate(R.layout.listview_mw, null);

            // The adapter is also the item click listener, so taps on rows reach the adapter.
            listview.setOnItemClickListener(adapter);
            listview.setItemsCanFocus(false);
            listview.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listview.setDividerHeight(1);
            listview.setDivider(getResources().getDrawable(R.drawable.background));
            listview.setAdapter(adapter);

            final View v = new SimpleViewModuleComponent(this, listview, "Profile Settings").getView();
            container.addView(v);

            // The order of these calls sets the order of rows in the list.
            addFBPromptOption();
            addFavoriteTeamsAndAlertsOption();
            addPicks();
            addBadges();

        } catch (Exception e) {
            // Unlike onStart, errors while building the list are only logged.
            log().error(e);
        }
    }

    private void addFBPromptOption() throws Exception {
        FBPrompt pref = sportacularUserPrefs.getFBPromptPref();
        // The row is built around the saved FBPrompt value, which getSelectionLabel turns into the
        // text shown beside the title.
        adapter.add(new TitleAndSelectionListItemRenderer<FBPrompt>(this, R.string.fbpromptlabel, pref) {


            @Override
            protected String getSelectionLabel() {
                return getData().label(UserProfileActivity.this.getResources());
            }

            @Override
            public int getLayoutId() {
                return R.layout.list_item_text_text;
            }


            @Override
            public void onClick() {

                final SimpleTextListDialog dialog = new SimpleTextListDialog(UserProfileActivity.this,
                        UserProfileActivity.this.getResources().getString(R.string.fbpromptlabel),
                        new YListDialog.DialogEventListener() {

                            @Override
                            public void onClick(final int position) {

                                // The tapped position is used directly as an FBPrompt id, so the
                                // order of toLabelArray must match the ids that fromId accepts.
                                final FBPrompt pref = FBPrompt.fromId(position);
                                sportacularUserPrefs.setFBPromptPref(pref);
                                // Rebuilding the whole list is what refreshes the label; the
                                // previous adapter and list view are replaced.
                                renderOptions();

                            }
                        });
                dialog.create(FBPrompt.toLabelArray(UserProfileActivity.this.getResources())).show();
            }

        }
        );
    }

    private void addFavoriteTeamsAndAlertsOption() throws Exception {
        adapter.add(new TitleAndMoreListItemRenderer(this, getString(R.string.teamsettingslabel)) {

            @Override
            public void onClick() {
                // Opens team settings for this activity's sport with request code 19 through the
                // app object.
                UserProfileActivity.this.app().startActivity(UserProfileActivity.this,
                        new TeamSettingsActivity.TeamSettingsActivityIntent(UserProfileActivity.this.getSport()), 19);
            }

        });

    }

    private void addPicks() throws Exception {
        adapter.add(new TitleAndMoreListItemRenderer(this, "Check your Picks") {

            @Override
            public void onClick() {
                // The picks leaderboard gets the sport from the intent this activity was launched
                // with.
                YCSIntent intent = new SportacularIntent(PicksLeaderboardActivity.class,
                        UserProfileActivity.this.getSIntent().getSport());
                UserProfileActivity.this.app().startActivity(UserProfileActivity.this, intent);
            }

        });
    }

    private void addBadges() throws Exception {
        adapter.add(new TitleAndMoreListItemRenderer(this, "Check your Badges") {

            @Override
            public void onClick() {
                YCSIntent intent = new UserBadgesActivity.UserBadgesActivityIntent(UserProfileActivity.this.getSIntent().getSport());
                UserProfileActivity.this.app().startActivity(UserProfileActivity.this, intent);
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code, including 19 from team settings, is passed to the Facebook session.
        if (fbCtrl != null) {
            fbCtrl.getFb().getSession().authorizeCallback(requestCode, resultCode, data);
        } else {
            // With no controller the result is only logged and dropped.
            log().warn("no fbCtrl in onActivityResult");
        }
    }
}
