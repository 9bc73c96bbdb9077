/*
 * A header or footer shown while pulling an article view toward the previous or next article. The
 * pull mode picks which layout is inflated and which title, image and label views are bound.
 * onPull slides the image by up to the label's height as the pull grows, refreshing hides the
 * image, and reset shows it again. disablePullToRefresh sets a flag that hides every view and
 * stops reset and showInvisibleViews from showing them again. The label and drawable setters have
 * no effect here.
 */
package com.yahoo.mobile.common.views.pulltorefresh.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.doubleplay.model.content.Image;
import com.yahoo.mobile.common.util.ImageFetcher;
import com.yahoo.mobile.common.views.pulltorefresh.PullToRefreshBase;

public class PullArticleLayout extends RefreshLayout {

    /**
     * Once set, nothing shown here clears it.
     */
    private boolean pullToRefreshDisabled;

    private TextView labelView;

    private TextView textViewContentTitle;

    private ImageView imageViewMainImage;

	public PullArticleLayout(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.Orientation scrollDirection, TypedArray attrs) {
		super(context, mode, scrollDirection, attrs);
        // PULL_FROM_START binds the previous-article views; every other mode binds the
        // next-article ones.
        if (mode == PullToRefreshBase.Mode.PULL_FROM_START) {
            LayoutInflater.from(context).inflate(R.layout.pull_down_to_prev_article, this);
            mInnerLayout = (ViewGroup) findViewById(R.id.pull_down_inner);

            textViewContentTitle = (TextView) mInnerLayout.findViewById(R.id.textViewPrevTitle);
            imageViewMainImage = (ImageView) mInnerLayout.findViewById(R.id.imageViewPrevImage);
            labelView = (TextView) mInnerLayout.findViewById(R.id.textViewForPrevious);
        } else {
            LayoutInflater.from(context).inflate(R.layout.pull_up_to_next_article, this);
            mInnerLayout = (ViewGroup) findViewById(R.id.pull_up_inner);

            textViewContentTitle = (TextView) mInnerLayout.findViewById(R.id.textViewNextTitle);
            imageViewMainImage = (ImageView) mInnerLayout.findViewById(R.id.imageViewNextImage);
            labelView = (TextView) mInnerLayout.findViewById(R.id.textViewForNext);
        }
	}

	public void setLastUpdatedLabel(CharSequence label) {

	}

	public void setLoadingDrawable(Drawable imageDrawable) {

	}

	public void setPullLabel(CharSequence pullLabel) {

	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {

	}

	public void setReleaseLabel(CharSequence releaseLabel) {

	}

	public void setTextTypeface(Typeface tf) {
	}

	@Override
    public void onPull(float scaleOfLayout) {

        // The label's share of the inner layout; until the pull passes this fraction, the offset
        // stays 0.
        float minAlpha = (float) labelView.getHeight() / mInnerLayout.getHeight();
        float alpha = 0;

        if(scaleOfLayout > minAlpha){
            // Example: a 50px label in a 250px inner layout gives minAlpha 0.2. At scale 0.6 the
            // offset is 50 * (0.4 / 0.8) = 25, and it reaches 50 at scale 1.
            alpha = labelView.getHeight() *  ((scaleOfLayout - minAlpha) / (1f-minAlpha));
        }

        if (mMode == PullToRefreshBase.Mode.PULL_FROM_START) {
            // Pulling from the start inverts the offset, so the image begins scrolled by the label
            // height and reaches 0 at full pull.
            alpha = labelView.getHeight() - alpha;
            imageViewMainImage.scrollTo(0, (int) alpha);
        } else {
            imageViewMainImage.scrollTo(0, (int) alpha);
        }
    }

	@Override
	public void pullToRefresh() {
	}

	@Override
	public void refreshing() {
		imageViewMainImage.setVisibility(View.INVISIBLE);
	}

	@Override
	public void releaseToRefresh() {
	}

	@Override
	public void reset() {
        // Views stay hidden once pull-to-refresh is disabled.
        if(!pullToRefreshDisabled){
            imageViewMainImage.setVisibility(View.VISIBLE);
        }
	}

    @Override
    public void showInvisibleViews() {
        if(!pullToRefreshDisabled){
            // Only INVISIBLE views are restored, so a label made GONE by setTitle(null) stays
            // gone.
            if(textViewContentTitle.getVisibility() == View.INVISIBLE){
                textViewContentTitle.setVisibility(View.VISIBLE);
            }

            if(imageViewMainImage.getVisibility() == View.INVISIBLE){
                imageViewMainImage.setVisibility(View.VISIBLE);
            }

            if(labelView.getVisibility() == View.INVISIBLE){
                labelView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideAllViews() {
        // INVISIBLE rather than GONE keeps the layout space and pairs with showInvisibleViews.
        if(textViewContentTitle.getVisibility() == View.VISIBLE){
            textViewContentTitle.setVisibility(View.INVISIBLE);
        }
        if (imageViewMainImage.getVisibility() == View.VISIBLE) {
            imageViewMainImage.setVisibility(View.INVISIBLE);
        }

        if (labelView.getVisibility() == View.VISIBLE) {
            labelView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setTitle(String title) {
        // A null title shows as empty text and removes the label.
        if (title == null){
            title = "";
            labelView.setVisibility(GONE);
        }
        textViewContentTitle.setText(title);
    }

    @Override
    public void setImage(Image largeImage, Drawable drawable) {
        // With an Image, its URL loads through ImageFetcher and the view is redrawn once shown;
        // otherwise the given drawable becomes the background.
        if(largeImage != null){
            ImageFetcher.getInstance().displayImage(largeImage.getUrl(), imageViewMainImage,
                    new ImageFetcher.ImageDisplayedListener() {
                        @Override
                        public void imageDisplayed() {
                            imageViewMainImage.postInvalidate();
                        }
                    });
        } else {
            imageViewMainImage.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void disablePullToRefresh() {
        // Set before hiding, so later reset or showInvisibleViews calls leave the views hidden.
        this.pullToRefreshDisabled = true;
        hideAllViews();
    }
}
