/*
 * A compact view for inviting friends to a bracket group. It shows an invite link and offers two
 * ways to pass that link on. Tapping the copy button or the header puts the link on the clipboard,
 * shows a toast and logs a tracking event. Tapping the share button opens a system chooser with a
 * plain-text message that contains the group name and the link. setData must run before any click,
 * because both click paths read the link and group name it stores.
 */
package com.yahoo.mobile.ysports.bracket.view.groups;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.mobile.ysports.analytics.SportacularTracker;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class BracketGroupInviteFriends320w extends BaseLinearLayout implements View.OnClickListener {

    private final TextView inviteFriendsLink;
    private final TextView copyLinkButton;
    private final TextView shareButton;
    private final LinearLayout inviteHeader;

    /**
     * Filled only by setData; until then it is null, and the clipboard and share paths pass null
     * along.
     */
    private String inviteLink;
    private String doneGroupKey;
    private String groupName;

    private Lazy<Activity> activity = Lazy.attain(this, Activity.class);
    private Lazy<SportacularTracker> tracker = Lazy.attain(this, SportacularTracker.class);

    public BracketGroupInviteFriends320w(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true puts the layout's children directly inside this view,
        // so the findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.merge_bracket_group_invite_friends_320w, this, true);
        inviteFriendsLink = (TextView) findViewById(R.id.bracket_group_invite_friends_link);
        copyLinkButton = (TextView) findViewById(R.id.bracket_group_invite_friends_copy_link);
        shareButton = (TextView) findViewById(R.id.bracket_group_invite_friends_share);
        inviteHeader = (LinearLayout) findViewById(R.id.bracket_group_invite_header);
        copyLinkButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        // The copy button and the header both reach the same clipboard branch in onClick.
        inviteHeader.setOnClickListener(this);
    }

    /**
     * Only the link is shown on screen; the key and name are kept for later use by click handling.
     */
    public void setData(String inviteLink, String inviteGroupKey, String groupName) {
        this.inviteLink = inviteLink;
        doneGroupKey = inviteGroupKey;
        this.groupName = groupName;
        inviteFriendsLink.setText(inviteLink);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bracket_group_invite_friends_copy_link:
            // The missing break on the copy-link case makes both IDs run this block.
            case R.id.bracket_group_invite_header: {
                // The service is held as an Object because its type depends on the API level; each
                // branch below casts it to the matching clipboard class.
                final Object clipboard = getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                // ClipData appeared in API 11, so older devices use the plain-text clipboard call;
                // the @TargetApi(HONEYCOMB) above relies on this check.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    ((android.text.ClipboardManager) clipboard).setText(inviteLink);
                } else {
                    ClipData clip = ClipData.newPlainText("invite link", inviteLink);
                    ((ClipboardManager) clipboard).setPrimaryClip(clip);
                }
                // The event is logged after the copy, so it is recorded even if nothing was
                // actually pasted.
                tracker.get().logEvent("Share Link Copied");
                Toast.makeText(getContext(), getResources().getText(R.string.share_invite_link_copied_to_clipboard), Toast.LENGTH_SHORT).show();
            }
            break;
            case R.id.bracket_group_invite_friends_share: {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.bracket_invite_friends_invite_subject));
                // The message format receives the group name first and the link second, in the
                // order the string resource expects.
                sendIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.bracket_invite_friends_invite_message, groupName, inviteLink));
                sendIntent.setType("text/plain");
                tracker.get().logEvent("Share Sheet Opened");
                // The chooser title is the share button's label followed by the ellipsis string.
                getContext().startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.share_invite_link_button) + getResources().getString(R.string.ellipses)));
            }
            break;
        }
    }

    /**
     * Nothing in this view calls this; it finishes whichever Activity the view is attached to.
     */
    public void onDoneClicked() {
        CSApplicationBase.finishActivity(activity.get());
    }

}
