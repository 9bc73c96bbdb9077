/*
 * Fills a Dialog supplied by the caller with one of two custom layouts, sets the message and
 * button labels, and wires the given click listeners. Each method calls requestWindowFeature
 * before setContentView, because Android requires window features to be requested before any
 * content is added. The dialog must therefore not have had content set yet. These methods never
 * show or dismiss the dialog; that is left to the caller.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;

public class CustomDialogHelper {

    public static void generateOneButtonDialog(Dialog dialog, String message, String buttonText, View.OnClickListener buttonOneListener) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(R.layout.account_custom_dialog_one_button);
        // The layout contains a title view, and hiding it leaves a dialog with only a message.
        dialog.findViewById(R.id.account_custom_dialog_title).setVisibility(View.GONE);
        // Makes the window background transparent, so only the layout's own views are drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView textView_Message = (TextView) dialog.findViewById(R.id.account_custom_dialog_message);
        textView_Message.setText(message);

        Button button = (Button) dialog.findViewById(R.id.account_custom_dialog_button);
        button.setText(buttonText);
        // The listener is attached exactly as given. If it does not dismiss the dialog, the dialog
        // stays open after the tap.
        button.setOnClickListener(buttonOneListener);
    }

    public static void generateTwoButtonDialog(final Dialog dialog, String message, String buttonOneText,
              View.OnClickListener buttonOneListener, String buttonTwoText, View.OnClickListener buttonTwoListener) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_two_button);
        dialog.findViewById(R.id.account_custom_dialog_title).setVisibility(View.GONE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView textView_Message = (TextView) dialog.findViewById(R.id.account_custom_dialog_message);
        textView_Message.setText(message);

        Button buttonOne = (Button) dialog.findViewById(R.id.account_custom_dialog_button_one);
        buttonOne.setText(buttonOneText);
        buttonOne.setOnClickListener(buttonOneListener);

        Button buttonTwo = (Button) dialog.findViewById(R.id.account_custom_dialog_button_two);
        buttonTwo.setText(buttonTwoText);
        buttonTwo.setOnClickListener(buttonTwoListener);

    }

    /**
     * Same as generateTwoButtonDialog, except that the title view is shown with the given text
     * instead of being hidden.
     */
    public static void generateTwoButtonDialogWithTitle(final Dialog dialog, String title, String message, String buttonOneText,
              View.OnClickListener buttonOneListener, String buttonTwoText, View.OnClickListener buttonTwoListener) {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.account_custom_dialog_two_button);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView textTitle = (TextView) dialog.findViewById(R.id.account_custom_dialog_title);
        textTitle.setText(title);
        // Visibility is set explicitly, so the title appears whatever its default visibility in
        // the layout.
        textTitle.setVisibility(View.VISIBLE);

        TextView textView_Message = (TextView) dialog.findViewById(R.id.account_custom_dialog_message);
        textView_Message.setText(message);

        Button buttonOne = (Button) dialog.findViewById(R.id.account_custom_dialog_button_one);
        buttonOne.setText(buttonOneText);
        buttonOne.setOnClickListener(buttonOneListener);

        Button buttonTwo = (Button) dialog.findViewById(R.id.account_custom_dialog_button_two);
        buttonTwo.setText(buttonTwoText);
        buttonTwo.setOnClickListener(buttonTwoListener);
    }
}
