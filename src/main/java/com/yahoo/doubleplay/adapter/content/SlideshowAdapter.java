/*
 * Supplies slide views for a list of image URLs. populateImages appends the URLs and records how
 * many there are, and getView inflates or reuses a slide layout, sets its padding, shows a
 * placeholder colour, and then asks ImageFetcher to load the URL into the slide's image view.
 * totalImagesViewed counts every getView call, repeats included.
 */
package com.yahoo.doubleplay.adapter.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.theme.DoublePlayPaletteMapper;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.views.CustomTopCenterImageView;

import java.util.ArrayList;

/*
 * @description Adapter for slideshow images.
 */
public class SlideshowAdapter extends ArrayAdapter<String> {

    private LayoutInflater inflater;

    private CustomTopCenterImageView ivSlideshowSlide;

    private float scaleDpToPx;
    private int origLeftPaddingPx;
    private int origRightPaddingPx;
    private int imageCount = 0;
    private int totalImagesViewed = 0;

    private final String uuid;

    public SlideshowAdapter(Context context, int id, String uuid) {
        super(context, id);
        inflater = LayoutInflater.from(context);
        scaleDpToPx = getContext().getResources().getDisplayMetrics().density;
        // Converts dp to px, rounding by adding 0.5 before the int cast. At density 2, 17dp gives
        // 34.5, which becomes 34, and -11dp gives -21.5, which the cast truncates toward zero to
        // -21.
        origLeftPaddingPx = (int)(17.0f*scaleDpToPx+0.5f);
        origRightPaddingPx = (int)(-11.0f*scaleDpToPx+0.5f);
        this.uuid = uuid;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final String imgUrl = getItem(position);
        totalImagesViewed++;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.slideshow_slide, parent, false);
        }

        // the first slide has no left padding
        if(position == 0){
            convertView.setPadding(0,0,origRightPaddingPx, 0);
        }else{
            convertView.setPadding(origLeftPaddingPx, 0,origRightPaddingPx, 0);
        }

        ivSlideshowSlide = (CustomTopCenterImageView)convertView.findViewById(R.id.ivSlideshowSlide);
        // The placeholder colour is set on every bind, so a recycled slide does not show its
        // previous image while the new one loads.
        ivSlideshowSlide.setImageDrawable(getContext().getResources().
                getDrawable(R.color.stream_image_default_background_color));

        if (DoublePlayPaletteMapper.getInstance().isThemeReady(getContext())){
            ivSlideshowSlide.setBackgroundColor(DoublePlayPaletteMapper.getInstance().
                        getImagebackgroundResource(getContext()));
        }
        ivSlideshowSlide.setTag(imgUrl);
        ImageFetcher.getInstance().displayImageWithUri(imgUrl, ivSlideshowSlide);
        ivSlideshowSlide.setVisibility(android.view.View.VISIBLE);

        // last image gets extra right padding
        if(position == imageCount-1){

            int left = ((View)ivSlideshowSlide.getParent()).getPaddingLeft();
            int right = (int)(18.0f*scaleDpToPx+0.5f);
            ((View)ivSlideshowSlide.getParent()).setPadding(left, 0, right, 0);
        }

        return convertView;
    }

    public void populateImages(ArrayList<String> imageUrl){
        // imageCount is set to this call's list size and not added to the current count, and it is
        // the value the last-slide check uses.
        imageCount = imageUrl.size();
        for (int i = 0; i < imageUrl.size(); ++i){
            add(imageUrl.get(i));
        }
        notifyDataSetChanged();
    }
}
