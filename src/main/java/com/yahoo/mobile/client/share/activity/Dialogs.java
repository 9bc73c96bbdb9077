/*
 * Provides an AlertDialog builder that replaces the platform title and message with views inflated
 * from the library's own layouts. Their text colour depends on the platform version: black on
 * Honeycomb and later, white before. Each setTitle or setMessage call inflates a fresh view, so
 * only the latest title and latest message are kept.
 */
package com.yahoo.mobile.client.share.activity;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;

public class Dialogs {
	private static int DLG_VISIBLE_HEIGHT_OFFSET_HONEYCOMB = 170;
	private static int DLG_VISIBLE_HEIGHT_OFFSET = 200;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static int getTextColor() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			return 0xFF000000; // black
		} else {
			return 0xFFFFFFFF; // white
		}
	}

	public static class BidiAlertDialogBuilder extends AlertDialog.Builder {

		private TextView titleTextView;
		private View titleView;
		private TextView messageTextView;
		private View messageView;

		/**
		 * Created in both constructors from the builder's context; the inflate helpers need it.
		 */
		LayoutInflater inflater;

		public BidiAlertDialogBuilder(Context context) {
			super(context);
			inflater = LayoutInflater.from(context);

		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		public BidiAlertDialogBuilder(Context context, int theme) {
			super(context, theme);
			inflater = LayoutInflater.from(context);
		}

		private void customMessageView() {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied.
			messageView = inflater.inflate(R.layout.account_dlg_message_view,
					null);
			messageTextView = (TextView) messageView
					.findViewById(R.id.account_alert_message);
			messageTextView.setTextColor(getTextColor());
		}

		private void customTitleView() {
			titleView = inflater.inflate(R.layout.account_dlg_title_view,
					null);
			titleTextView = (TextView) titleView
					.findViewById(R.id.account_alert_title);
			titleTextView.setTextColor(getTextColor());
		}

		@Override
		public AlertDialog.Builder setMessage(CharSequence message) {
			customMessageView();
			messageTextView.setText(message);
			// The message goes in through setView, so it fills the custom content slot; a later
			// setView call on this builder replaces the message.
			setView(messageView);
			return this;
		}

		@Override
		public AlertDialog.Builder setMessage(int messageId) {
			customMessageView();
			messageTextView.setText(messageId);
			setView(messageView);
			return this;
		}

		@Override
		public AlertDialog.Builder setTitle(int titleId) {
			customTitleView();
			titleTextView.setText(titleId);
			// setCustomTitle swaps out the whole title area, not just its text.
			setCustomTitle(titleView);
			return this;
		}

		@Override
		public AlertDialog.Builder setTitle(CharSequence title) {
			customTitleView();
			titleTextView.setText(title);
			setCustomTitle(titleView);
			return this;
		}
	}
}
