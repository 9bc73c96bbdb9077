/*
 * Contract the activity hosting the events fragments must implement; fragments cast getActivity()
 * to it to get intents for nominee and news screens and to open slideshows, category navigation
 * and reset the header.
 */
package com.yahoo.doubleplay.fragment.events;

import android.content.Context;
import android.content.Intent;

import com.yahoo.doubleplay.fragment.SlideshowPagerFragment;

public interface EventsPagerFragmentHost {

    public Intent launchNominee(String categoryName, int position);

    public Intent launchNewsDetail(Context context, int position);

    public void launchSlideshow(SlideshowPagerFragment.SlideshowLaunchInfo slideLaunchInfo);

    public void launchCategoryNavigation();

    public void resetEventsHeaaderView();

}
