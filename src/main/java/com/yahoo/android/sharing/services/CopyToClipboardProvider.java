/*
 * Copies a shared item's summary and URL to the system clipboard as plain text and confirms with a
 * toast, choosing the clipboard API by Android version.
 */
package com.yahoo.android.sharing.services;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Build;
import android.text.ClipboardManager;
import android.widget.Toast;

import com.yahoo.android.sharing.R;
import com.yahoo.android.sharing.ShareItemBean;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Sharing service provider for "Copy to clipboard" feature. This service provider 
 * copies the summary and the URL of the shared item to the clipboard.
 */
public class CopyToClipboardProvider extends SharingServiceProvider {

    public CopyToClipboardProvider() {
        super(R.drawable.icn_copy, R.string.sharing_copy);
    }
    
    @Override
    public String getProviderName() {
        return "copy";
    }
    
    @Override
    public void performAction(ShareItemBean shareItem) {
        if (shareItem != null) {
            String copyMsg = "";
            if (!Util.isEmpty(shareItem.getSummary())) {
                copyMsg = shareItem.getSummary();
            }
            if (!Util.isEmpty(shareItem.getURL())) {
                // The URL follows two line breaks, so summary "s" and URL "u" give "s\n\nu". With
                // no summary the text starts with the two breaks, and with neither field the text
                // is empty but is still copied.
                copyMsg += "\n" + "\n" + shareItem.getURL();
            }
            copyTextToClipBoard(copyMsg);
            // The toast appears for every non-null item, even when the copied text is empty.
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.sharing_copy_toast), Toast.LENGTH_SHORT).show();
        }
    }

    @SuppressLint("NewApi")
    public void copyTextToClipBoard(String plainText){
        // Before Honeycomb only the older text-based clipboard is used; later versions get a
        // ClipData labelled "text".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(
                    Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                clipboard.setText(plainText);
            }
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext()
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText("text", plainText);
                clipboard.setPrimaryClip(clip);
            }
        }
    }
}
