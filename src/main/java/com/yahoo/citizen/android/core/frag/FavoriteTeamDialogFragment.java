/*
 * Wraps a FavoriteTeamDialog320w in an AlertDialog for the game supplied through setGame, and
 * tells that view when the dialog closes. The view receives the game and a dismiss callback in
 * init. If building fails, the error is logged and DialogFragment's default dialog is used
 * instead.
 */
package com.yahoo.citizen.android.core.frag;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.v2.game.GameYVO;
import com.yahoo.mobile.ysports.view.gamedetails.FavoriteTeamDialog320w;

public class FavoriteTeamDialogFragment extends BaseDialogFragment {

    private GameYVO mGame;

    /**
     * Public no-argument constructor, which the fragment framework needs to re-instantiate the
     * fragment.
     */
    public FavoriteTeamDialogFragment() {}

    private FavoriteTeamDialog320w mDialogView;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog;

        try     {
            mDialogView = new FavoriteTeamDialog320w(getActivity(), null);
            mDialogView.init(mGame, new FavoriteTeamDialog320w.DismissDialog() {
                @Override
                public void dismissDialog() {
                    try {
                        // Failures while dismissing are logged, so they never propagate back into
                        // the view.
                        FavoriteTeamDialogFragment.this.dismiss();
                    } catch (Exception e) {
                        SLog.e(e);
                    }
                }
            });

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setView(mDialogView);
            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(true);
        } catch (Exception e) {
            SLog.e(e);
            dialog = super.onCreateDialog(savedInstanceState);
        }

        return dialog;
    }

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		try {
			// Runs after super.onDismiss. Any failure, including a view that was never built, is
			// logged and does not escape dismissal.
			mDialogView.onDialogDismiss();
		} catch (Exception e) {
			SLog.e(e);
		}
	}

    /**
     * Must be called before onCreateDialog, because init receives mGame as it stands at that
     * moment.
     */
    public void setGame(GameYVO game) {
        mGame = game;
    }
}
