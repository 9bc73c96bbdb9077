/*
 * Lets a host open either a breaking news story or a top news story by uuid.
 */
package com.yahoo.doubleplay.fragment;

import android.content.Context;

public interface BreakingNewsFragmentHost {
    
    public void launchBreakingNews(Context context, String uuid);
    public void launchTopNews(Context context, String uuid);

}
