/*
 * Carries a Game in a YCSIntent under the key "YCSGameIntent.game". setGame stores it through
 * putJSONSerializable, and getGame reads it back into a new Game through getJSONSerializable.
 */
package com.zaldedex.android.core.lang;

import android.content.Context;
import android.content.Intent;

import com.zaldedex.android.core.data.entity.Game;

public class YCSGameIntent extends YCSIntent {
	protected YCSGameIntent(){}
	public YCSGameIntent(final Intent intent) {
		super(intent);
	}
	public YCSGameIntent(final Class<? extends Context> action) {
		super(action);
	}
	protected YCSGameIntent(final String action) {
		super(action);
	}
	public Game getGame() {
		return getJSONSerializable("YCSGameIntent.game", new Game());
	}
	public YCSGameIntent setGame(final Game game) {
		putJSONSerializable("YCSGameIntent.game", game);
		return this;
	}
}
