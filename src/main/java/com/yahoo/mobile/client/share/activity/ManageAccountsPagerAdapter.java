package com.yahoo.mobile.client.share.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public class ManageAccountsPagerAdapter {
    public ManageAccountsPagerAdapter() {
    }
    public ManageAccountsPagerAdapter(FragmentManager p0, ManageAccountsItems p1) {
    }
    public Fragment mAddButtonFragment;
    public Object mManageAccountsItems;
    public Fragment getItem(int position) {
        return null;
    }
}
