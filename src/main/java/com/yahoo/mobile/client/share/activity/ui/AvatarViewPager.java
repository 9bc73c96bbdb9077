package com.yahoo.mobile.client.share.activity.ui;

import android.support.v4.view.ViewPager;
import com.yahoo.mobile.client.share.activity.AvatarPageTransformer;
import com.yahoo.mobile.client.share.activity.ManageAccountsAvatarAdapter;

public class AvatarViewPager extends ViewPager {
    public void addOnPageChangeListener(ManageAccountsViewPager.AvatarPageChangeListener p0) {
    }
    public Object getCurrentItem() {
        return null;
    }
    public Object onPageScrolled(int p0, float p1, int p2) {
        return null;
    }
    public void removeOnPageChangeListener(ManageAccountsViewPager.AvatarPageChangeListener p0) {
    }
    public void scrollTo(int p0, int p1) {
    }
    public void setAdapter(ManageAccountsAvatarAdapter p0) {
    }
    public void setClipToPadding(boolean p0) {
    }
    public void setCurrentItem(int p0) {
    }
    public void setCurrentItem(int p0, boolean p1) {
    }
    public void setPageTransformer(boolean p0, AvatarPageTransformer p1) {
    }
}
