/*
 * Builds the detail pages on the same layout as the avatar pages: position 0 is the add/create
 * fragment and each later position describes one account.
 */
package com.yahoo.mobile.client.share.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;

public class ManageAccountsDetailsAdapter extends ManageAccountsPagerAdapter {

    public ManageAccountsDetailsAdapter(FragmentManager fm, ManageAccountsItems items) {
        super(fm, items);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            // The add fragment is created once and reused through the inherited field, so later
            // requests for position 0 return the same instance.
            if (mAddButtonFragment == null) {
                mAddButtonFragment = new ManageAccountsAddAccountDetailsFragment();
            }
            fragment = mAddButtonFragment;
        } else {
            // Position p shows account p - 1, the same mapping as the avatar adapter; position 1
            // reads index 0.
            IAccount account = mManageAccountsItems.getAccountAtIndex(position - 1);
            Bundle args = new Bundle();
            args.putString("account_name", account.getAccountName());
            // The display name goes under first and the user name under email, next to the account
            // name.
            args.putString("first", AccountUtils.getDisplayName(account));
            args.putString("email", account.getUserName());
            fragment = new ManageAccountsDetailsFragment();
            fragment.setArguments(args);
        }
        return fragment;
    }

}
