package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.zaldedex.sportacular.actionbar.frag.GameDetailsActionBarUpperFrag;
import com.yahoo.citizen.android.ui.yactionbar.FragActQueue;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;

/**
 * Action bar mode for game details. Shows the back button and uses a game details upper fragment.
 * Queued upper fragment actions run once that fragment's view has been created.
 */
public class GameDetailsMode extends SportacularActionBarMode {

    protected FragActQueue upperQueue = new FragActQueue();

    private GameDetailsActionBarUpperFrag upper;

    public GameDetailsMode(final Context context) {
        super(context);
    }

    @Override
    public GameDetailsActionBarUpperFrag getUpperFragment() {
        if (upper == null) {
            upper = new GameDetailsActionBarUpperFrag();
        }
        return upper;
    }

    @Override
    public void onPreCreateView(final FragmentActivity activity, final YActionBarBase actionbar) {
        actionbar.showBackButton();
    }

    @Override
    public void onPostCreateView(final FragmentActivity activity, final YActionBarBase actionbar, final YActionBarFrag frag) {
        if (frag == upper) {
            upperQueue.dequeue(activity, actionbar, frag);
        }
    }

    @Override
    protected void onRefresh(FragmentActivity activity, YActionBarBase actionbar) {
    }
}
