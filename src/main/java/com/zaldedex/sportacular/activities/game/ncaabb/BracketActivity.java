/*
 * Abstract base for the NCAA basketball bracket screens. It asks for login as soon as the screen
 * opens and refreshes the root component whenever the user logs in or out. If the user dismisses
 * login, it finishes the activity. It builds a sport-selecting title bar labelled with the bracket
 * string and removes the button for this screen's own root menu id. Subclasses supply the content
 * view and attach their components after onPostCreate.
 */
package com.zaldedex.sportacular.activities.game.ncaabb;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportConfigFactory;
import com.zaldedex.sportacular.titlebar.SelectSportTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.zaldedex.sportacular.yauth.YAuthRequirement;
import com.yahoo.citizen.android.ui.MenuButton;

import java.util.List;

public abstract class BracketActivity extends SportacularActivity {
    @Inject private SportConfigFactory sportConfigFactory;

    @Override
    public YAuthRequirement getYAuthRequirement() {
        // Subclasses may relax this; BracketGroupActivity returns LAZY instead.
        return YAuthRequirement.IMMEDIATE;
    }

    @Override
    public short getRootMenuId() {
        // buildTitleBar also uses this id to remove the matching menu button.
        return 20;
    }

    @Override
    protected int getRootLayout() {
        return R.layout.sportacular_activity_relative_root;
    }

    @Override
    protected void onPostCreate() {
        super.onPostCreate();
    }

    @Override
    public void onLogin() {
        super.onLogin();
        // Fired after the base login handling so the attached content rebuilds for the new login
        // state.
        rootComponent.fireRefreshEvent();
    }

    @Override
    public void onLogout() {
        super.onLogout();
        rootComponent.fireRefreshEvent();
    }

    /**
     * If the user declines to log in, just return to the prior activity.
     */
    @Override
    public void onLoginDismissedWithoutAuth() {
    	super.onLoginDismissedWithoutAuth();
        finish();
    }

    @Override
    protected SportacularTitleBar buildTitleBar() {
        String text = getResources().getString(R.string.bracketLabel);
        // The anonymous override calls getRootMenuId on the outer instance when the buttons are
        // requested, so a subclass's override of that id is the one removed.
        SelectSportTitleBar out = new SelectSportTitleBar(this, text, sportConfigFactory.getActiveSportsWithExtras(), getSIntent().getSport(), this) {
            @Override
            public List<MenuButton> getMenuButtons() {
                return MenuButton.removeId(super.getMenuButtons(), BracketActivity.this.getRootMenuId());
            }
        };
        // The title bar is activated before being configured and returned.
        getMgrComp().activate(out);
        // The back action starts hidden only when the intent marks this activity as the root.
        out.setBackActionHiddenAtStart(getSIntent().isActivityRoot());
        out.showTitlebarText(text);
        return out;
    }
}
