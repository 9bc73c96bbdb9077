/*
 * Builds the avatar pages: position 0 is the add-account orb and each later position shows one
 * account's avatar.
 */
package com.yahoo.mobile.client.share.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.yahoo.mobile.client.share.account.IAccount;

public class ManageAccountsAvatarAdapter extends ManageAccountsPagerAdapter {

    public ManageAccountsAvatarAdapter(FragmentManager fm, ManageAccountsItems items) {
        super(fm, items);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            // The add fragment is created once and kept in the inherited field, so later requests
            // for position 0 return the same instance.
            if (mAddButtonFragment == null) {
                mAddButtonFragment = new ManageAccountsAddAccountAvatarFragment();
            }
            fragment = mAddButtonFragment;
        } else {
            // Positions are shifted by one to make room for the add page, so position 3 reads
            // account index 2.
            IAccount account = mManageAccountsItems.getAccountAtIndex(position - 1);
            Bundle args = new Bundle();
            String imageUri = account.getImageUri();
            // The image URI and the account name go in as fragment arguments.
            args.putString(ManageAccountsAvatarFragment.ARG_AVATAR, imageUri);
            args.putString("account_name", account.getAccountName());
            fragment = new ManageAccountsAvatarFragment();
            fragment.setArguments(args);
        }
        return fragment;
    }

}
