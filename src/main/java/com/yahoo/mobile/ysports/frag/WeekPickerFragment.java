/*
 * Shows a single-choice dialog of the current sport's weeks, with the week from the shared scores
 * context pre-checked. Tapping a row maps the row position to a week value and asks the scores
 * context manager whether that week has games; only then does it set the week there. The dialog
 * closes after every tap, whatever the outcome.
 */
package com.yahoo.mobile.ysports.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.frag.BaseDialogFragment;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.config.SportFactory;
import com.yahoo.citizen.vdata.data.sport.WeekBasedSport;
import com.yahoo.mobile.ysports.manager.ScoresContext;
import com.yahoo.mobile.ysports.manager.ScoresContextManager;

/**
 * Lists the weeks of the current week-based sport. A picked week is applied to the shared scores
 * context only if it has games; otherwise a toast says so and the context stays as it was.
 */
public class WeekPickerFragment extends BaseDialogFragment {

    private final Lazy<ScoresContextManager> mScoresContextManager = Lazy.attain(this, ScoresContextManager.class);
    private final Lazy<SportFactory> mSportFactory = Lazy.attain(this, SportFactory.class);

    public static WeekPickerFragment newInstance() {
        return new WeekPickerFragment();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A copy is read, so building the list cannot change the shared context; the only change
        // made here is the setWeek call in the click handler.
        final ScoresContext scoresContext = mScoresContextManager.get().getScoresContextCopy();
        // The dialog is meant only for a sport whose config is week-based; any other config makes
        // this cast throw before the dialog is built.
        final WeekBasedSport weekSport = (WeekBasedSport) mSportFactory.get().getConfig(scoresContext.getSport());
        final String[] weeks = weekSport.getWeekDisplayStrings();
        // In a single-choice list, -1 means no row is checked, so if the index lookup throws, the
        // list opens with nothing selected.
        int checked = -1;
        try {
            checked = weekSport.getWeekDisplayIndex(scoresContext.getWeek());
        } catch (Exception e) {
            SLog.e(e);
        }
        return new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(weeks, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // which is the tapped row's position, and it is turned into the week
                            // value the context stores.
                            int week = weekSport.getWeekParamByWeekIndex(which);
                            if (mScoresContextManager.get().hasGame(week)) {
                                mScoresContextManager.get().setWeek(week);
                            } else {
                                Toast.makeText(getActivity(), R.string.no_games_on_date, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            SLog.e(e);
                        }
                        // Runs after success, after the no-games toast and after a logged failure
                        // alike.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
