/*
 * Wraps a player card component in a cancelable dialog that fills the screen width and closes when
 * the card is tapped or a touch lands outside it. The card's view is attached once, in the
 * constructor. Each showDialog call retitles the same dialog with the player's name, fills the
 * card for that game and shows it again.
 */
package com.zaldedex.sportacular.component;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.android.core.data.entity.BasicPlayerInfo;
import com.zaldedex.android.core.data.entity.Game;

public class PlayerCardDialog {
	private final Dialog dialog;
	private final PlayerCardComponent<?, ?> playerCard;

	public PlayerCardDialog(Context context, PlayerCardComponent<?, ?> cardComponent) {
		dialog = new Dialog(context);
		playerCard = cardComponent;
		View theView = playerCard.getView();
		theView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(theView);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
	}

	public Dialog showDialog(Game game, BasicPlayerInfo playerInfo) {
		dialog.setTitle("Stats for " + playerInfo.getPlayerName());
		playerCard.displayPlayerCard(game, playerInfo);
		dialog.show();
		return dialog;
	}
}
