/*
 * Shows one slideshow image in a zoomable TouchImageView sized to the whole display. newInstance
 * stores the Image under "photos", onCreate reads it back, and onCreateView sizes the view and
 * starts the load through Universal Image Loader. A host can then fade the slide with setOpacity
 * or reach the view through getCurrentView.
 */
package com.yahoo.doubleplay.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.doubleplay.view.content.TouchImageView;
import com.yahoo.doubleplay.view.util.DisplayUtils;

public class SlideshowFragment extends Fragment {
    private Image image;
    private TouchImageView ivSlide;

    public static SlideshowFragment newInstance(Image photo) {
        SlideshowFragment frag = new SlideshowFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("photos", photo);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made by newInstance; otherwise the arguments and image are
        // missing.
        image = getArguments().getParcelable("photos");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_slideshow, null);
        ivSlide = (TouchImageView) rootView.findViewById(R.id.ivSlide);
        int realWidth = DisplayUtils.getDisplayWidthPixels(getActivity());
        int realHeight = DisplayUtils.getDisplayHeightPixels(getActivity());
        ViewGroup.LayoutParams params = ivSlide.getLayoutParams();
        // Sets the view to the full display size in pixels, whatever size the layout declares.
        params.height = realHeight;
        params.width = realWidth;
        ImageLoader.getInstance().displayImage(image.getUrl(), ivSlide);
        return rootView;
    }

    /**
     * A zero-duration AlphaAnimation with fillAfter holds the given opacity: 0 is invisible and 1
     * is opaque. Before onCreateView it does nothing.
     */
    public void setOpacity(float opacity) {
        if (ivSlide != null) {
            AlphaAnimation alpha = new AlphaAnimation(opacity, opacity);
            alpha.setDuration(0);
            alpha.setFillAfter(true);
            ivSlide.startAnimation(alpha);
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public TouchImageView getCurrentView() {
        return ivSlide;
    }
}
