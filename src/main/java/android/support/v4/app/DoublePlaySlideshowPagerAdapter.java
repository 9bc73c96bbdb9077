/*
 * Serves a slideshow as pages: each photo in the list becomes one fragment, built on demand for
 * its position by the state pager.
 */
package android.support.v4.app;

import com.yahoo.doubleplay.fragment.SlideshowFragment;
import com.yahoo.doubleplay.model.content.Image;

import java.util.List;

/**
 * One {@link SlideshowFragment} page per slideshow photo.
 */
public class DoublePlaySlideshowPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Image> photos;

    public DoublePlaySlideshowPagerAdapter(FragmentManager fm, List<Image> photos) {
        super(fm);
        this.photos = photos;
    }

    @Override
    public Fragment getItem(int position) {
        return SlideshowFragment.newInstance(photos.get(position));
    }

    @Override
    public int getCount() {
        // A null list counts as empty and gives zero pages.
        return photos == null ? 0 : photos.size();
    }
}
