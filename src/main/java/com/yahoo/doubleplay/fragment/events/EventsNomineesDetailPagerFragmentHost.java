/*
 * Activity callbacks the nominee pages need: open a slideshow at an image position, and set the
 * action bar title.
 */
package com.yahoo.doubleplay.fragment.events;

import com.yahoo.doubleplay.model.content.SlideShowElement;

import java.util.List;

public interface EventsNomineesDetailPagerFragmentHost {
    public void launchSlideshow(int position, List<SlideShowElement> elements);
    public void updateActionBarTitle(String Title);

}
