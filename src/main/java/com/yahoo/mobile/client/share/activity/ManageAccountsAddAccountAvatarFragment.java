/*
 * Shows the add-account orb as the first avatar page and passes a tap to the hosting activity's
 * addAccount. onAttach must run first, because it sets the accessibility manager and the callback
 * that onCreateView and onClick rely on.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.libs.account.R;

public class ManageAccountsAddAccountAvatarFragment extends Fragment implements View.OnClickListener {

    private AddAccountActionable mCallback;
    private AccessibilityManager mAccessibilityManager;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAccessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        try {
            // A failed cast is rethrown with a message naming the activity, so a host without the
            // interface fails at attach instead of on the first tap.
            mCallback = (AddAccountActionable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AddAccountActionable");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the account avatar layout, swapping in the add orb image and an accessible label.
        View layout = inflater.inflate(R.layout.manage_accounts_avatar_fragment, container, false);
        ImageView addAccountButton = (ImageView) layout.findViewById(R.id.account_img_avatar);
        addAccountButton.setContentDescription(getString(R.string.account_sso_add));
        addAccountButton.setImageDrawable(getResources().getDrawable(R.drawable.yahoo_account_add_account_orb_stateful));
        addAccountButton.setOnClickListener(this);
        // When accessibility is on, the page itself can take focus in touch mode.
        if (mAccessibilityManager.isEnabled()) {
            layout.setFocusableInTouchMode(true);
        }
        return layout;
    }

    //Callback for the add account button
    @Override
    public void onClick(View view) {
        mCallback.addAccount();
    }


    /**
     * Interface required to be implemented by hosting Activity.
     */
    public interface AddAccountActionable {
        public void addAccount();
    }
}
