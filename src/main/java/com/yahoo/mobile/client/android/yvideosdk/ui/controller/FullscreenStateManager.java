/*
 * Runs the fullscreen state machine for the video player: it tracks both the step under way
 * (transitionState) and the latest requested end state (targetState). Requests arrive through
 * transitionToFullscreen and transitionToWindowed, and progress comes from dialog-shown,
 * dialog-dismissed and animation-end events. Each move goes through goToTransitionState, which
 * calls back into YFullScreenManager to show or dismiss the dialog, move contents, animate, or
 * report the transition done. Going fullscreen runs WINDOWED, SHOWING_DIALOG,
 * ANIMATING_TO_FULLSCREEN, FULLSCREEN, and going windowed runs the reverse through
 * DISMISSING_DIALOG. setFullscreenManager must be called before any request or event.
 */
package com.yahoo.mobile.client.android.yvideosdk.ui.controller;

import com.yahoo.mobile.client.android.yvideosdk.YVideoPlayer.WindowState;
import com.yahoo.mobile.client.share.logging.Log;

class FullscreenStateManager {
	public static final String TAG = FullscreenStateManager.class.getSimpleName();
	private YFullScreenManager fullscreenManager;
	/**
	 * The step actually in progress; it can disagree with targetState when a request arrives
	 * mid-transition, and the next event resolves the difference.
	 */
	private TransitionState transitionState = TransitionState.WINDOWED;
	private WindowState targetState = WindowState.WINDOWED;

	/**
	 * Jumps straight to a settled state without any callbacks, for seeding the machine; every
	 * value other than WINDOWED is treated as FULLSCREEN.
	 */
	void setWindowState(WindowState newState) {
		if (newState.equals(WindowState.WINDOWED)) {
			transitionState = TransitionState.WINDOWED;
		} else {
			transitionState = TransitionState.FULLSCREEN;
		}
		targetState = newState;
	}

	void setFullscreenManager(YFullScreenManager fullscreenManager) {
		this.fullscreenManager = fullscreenManager;
	}

	public WindowState getTargetState() {
		return targetState;
	}

	public boolean isDismissingDialog() {
		return transitionState.equals(TransitionState.DISMISSING_DIALOG);
	}

	/**
	 * Returns false only when already settled in WINDOWED, which lets the back-key handler leave
	 * the key unconsumed; every other state counts the request as handled.
	 */
	boolean transitionToWindowed() {
		Log.v(TAG, "requested transition to windowed");

		boolean transitionConsumed = true;

		targetState = WindowState.WINDOWED;

		switch (transitionState) {
			// While the dialog is being shown or dismissed, only targetState changes; the pending
			// dialog event reads it and redirects the transition.
			case SHOWING_DIALOG:
			case DISMISSING_DIALOG:
			case ANIMATING_TO_WINDOWED:
				break;

			// Reversing mid-animation closes the unfinished fullscreen transition before opening
			// the windowed one, so listeners see an ended call for each started call.
			case ANIMATING_TO_FULLSCREEN:
				fullscreenManager.onTransitionEnded(WindowState.FULLSCREEN);
				fullscreenManager.onTransitionStarted(WindowState.WINDOWED);
				goToTransitionState(TransitionState.ANIMATING_TO_WINDOWED);
				break;

			case FULLSCREEN:
				fullscreenManager.onTransitionStarted(WindowState.WINDOWED);
				goToTransitionState(TransitionState.ANIMATING_TO_WINDOWED);
				break;

			case WINDOWED:
				transitionConsumed = false;
				break;
		}

		return transitionConsumed;
	}

	boolean transitionToFullscreen() {
		Log.v(TAG, "requested transition to fullscreen");

		boolean transitionConsumed = true;

		targetState = WindowState.FULLSCREEN;

		switch (transitionState) {
			// Mirror of the mid-animation reversal in transitionToWindowed: the windowed
			// transition is closed before the fullscreen one opens.
			case ANIMATING_TO_WINDOWED:
				fullscreenManager.onTransitionEnded(WindowState.WINDOWED);
				fullscreenManager.onTransitionStarted(WindowState.FULLSCREEN);
				goToTransitionState(TransitionState.ANIMATING_TO_FULLSCREEN);
				break;

			case ANIMATING_TO_FULLSCREEN:
			case SHOWING_DIALOG:
			case DISMISSING_DIALOG:
				break;

			case FULLSCREEN:
				transitionConsumed = false;
				break;

			// The dialog must exist before contents can move into it, so the first step only shows
			// it.
			case WINDOWED:
				fullscreenManager.onTransitionStarted(WindowState.FULLSCREEN);
				goToTransitionState(TransitionState.SHOWING_DIALOG);
				break;
		}

		return transitionConsumed;
	}

	/**
	 * Animation ends that arrive in non-animating states are ignored.
	 */
	void onAnimationEnded() {
		switch (transitionState) {
			case ANIMATING_TO_FULLSCREEN:
				onTransitionEvent(FullscreenStateManager.TransitionEvent.ANIMATING_TO_FULLSCREEN_ENDED);
				break;

			case ANIMATING_TO_WINDOWED:
				onTransitionEvent(FullscreenStateManager.TransitionEvent.ANIMATING_TO_WINDOWED_ENDED);
				break;

			default:
				break;
		}
	}

	void onFullscreenDialogShown() {
		onTransitionEvent(FullscreenStateManager.TransitionEvent.FULLSCREEN_SHOWN_DIALOG);
	}

	void onFullscreenDialogDismissed() {
		onTransitionEvent(FullscreenStateManager.TransitionEvent.DISMISSED_DIALOG);
	}

	/**
	 * Each event either continues toward targetState or, if the target flipped meanwhile, ends the
	 * current transition and starts the opposite one. Example: fullscreen requested, then windowed
	 * requested while SHOWING_DIALOG; FULLSCREEN_SHOWN_DIALOG finds target WINDOWED and dismisses
	 * the dialog without ever moving contents.
	 */
	private void onTransitionEvent(TransitionEvent event) {
		Log.v(TAG, "transition event " + event);

		switch (event) {
			case ANIMATING_TO_FULLSCREEN_ENDED:
				if (targetState == WindowState.WINDOWED) {
					fullscreenManager.onTransitionEnded(WindowState.FULLSCREEN);
					fullscreenManager.onTransitionStarted(WindowState.WINDOWED);
					goToTransitionState(TransitionState.ANIMATING_TO_WINDOWED);
				} else {
					goToTransitionState(TransitionState.FULLSCREEN);
				}
				break;

			case ANIMATING_TO_WINDOWED_ENDED:
				if (targetState == WindowState.FULLSCREEN) {
					fullscreenManager.onTransitionEnded(WindowState.WINDOWED);
					fullscreenManager.onTransitionStarted(WindowState.FULLSCREEN);
					goToTransitionState(TransitionState.ANIMATING_TO_FULLSCREEN);
				} else {
					// Contents go back into the windowed view before the dialog is dismissed, so
					// they are not lost with it.
					fullscreenManager.moveContentsToWindowed();
					goToTransitionState(TransitionState.DISMISSING_DIALOG);
				}
				break;

			case FULLSCREEN_SHOWN_DIALOG:
				if (targetState == WindowState.WINDOWED) {
					fullscreenManager.onTransitionEnded(WindowState.FULLSCREEN);
					fullscreenManager.onTransitionStarted(WindowState.WINDOWED);
					goToTransitionState(TransitionState.DISMISSING_DIALOG);
				} else {
					// Contents move only once the dialog's view exists, and the animation starts
					// from the bounds it was given at inflation.
					fullscreenManager.moveContentsToFullscreen();
					goToTransitionState(TransitionState.ANIMATING_TO_FULLSCREEN);
				}
				break;

			case DISMISSED_DIALOG:
				if (targetState == WindowState.FULLSCREEN) {
					fullscreenManager.onTransitionEnded(WindowState.WINDOWED);
					fullscreenManager.onTransitionStarted(WindowState.FULLSCREEN);
					goToTransitionState(TransitionState.SHOWING_DIALOG);
				} else {
					goToTransitionState(TransitionState.WINDOWED);
				}
				break;
		}
	}

	/**
	 * The state is assigned before the side effect, so any event raised from inside that call sees
	 * the new state.
	 */
	private void goToTransitionState(TransitionState newState) {
		Log.v(TAG, "go to " + newState);
		transitionState = newState;
		switch (newState) {
			case ANIMATING_TO_FULLSCREEN:
				fullscreenManager.startDialogFragmentAnimation(WindowState.FULLSCREEN);
				break;

			case ANIMATING_TO_WINDOWED:
				fullscreenManager.startDialogFragmentAnimation(WindowState.WINDOWED);
				break;

			case FULLSCREEN:
				fullscreenManager.onTransitionEnded(WindowState.FULLSCREEN);
				break;

			case DISMISSING_DIALOG:
				fullscreenManager.dismissDialogFragment();
				break;

			case SHOWING_DIALOG:
				fullscreenManager.showDialogFragment();
				break;

			case WINDOWED:
				fullscreenManager.onTransitionEnded(WindowState.WINDOWED);
				break;
		}
	}

	enum TransitionState {
		SHOWING_DIALOG,
		ANIMATING_TO_FULLSCREEN,
		FULLSCREEN,
		ANIMATING_TO_WINDOWED,
		DISMISSING_DIALOG,
		WINDOWED
	}


	enum TransitionEvent {
		FULLSCREEN_SHOWN_DIALOG,
		ANIMATING_TO_FULLSCREEN_ENDED,
		ANIMATING_TO_WINDOWED_ENDED,
		DISMISSED_DIALOG
	}
}
