/*
 * Hosts a paged photo slideshow in a SlideshowPagerFragment and tells its caller whether any save
 * status changed. launchActivity packs the launch info into extras. onCreate rebuilds it and adds
 * the fragment unless one was already restored. finish puts the fragment's hasSaveStatusChanged
 * flag into the result. Save clicks from the share overlay go back to the fragment, and share
 * clicks are tracked before the overlay opens.
 */
package com.yahoo.doubleplay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.config.ActivityResultConstants;
import com.yahoo.doubleplay.fragment.SlideshowPagerFragment;
import com.yahoo.doubleplay.interfaces.content.OnSaveClickListener;
import com.yahoo.doubleplay.interfaces.content.OnShareClickListener;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.mobile.client.share.util.Util;
import com.yahoo.mobile.common.tracking.TrackingUtil;
import com.yahoo.mobile.common.util.ShareOverlayHelper;

/**
 * This activity wraps up a paged slideshow
 */
public class SlideshowActivity extends FragmentActivity implements OnSaveClickListener, OnShareClickListener {

    /**
     * Cached reference. When it is null, getSlideshowPagerFragment looks it up in the container,
     * for example after the activity is recreated.
     */
    private SlideshowPagerFragment slideshowFrag;
    private ShareOverlayHelper shareoverlayHelper;

    /**
     * Launches the activity for result. The result extra holds, under the key
     * "intent_key_has_save_status_changed", whether the save status has changed.
     * If the slideshow has no photos, an error toast is shown instead.
     * @param calling the activity that will launch the slide show
     * @param slideShowInfo the {@link SlideshowPagerFragment.SlideshowLaunchInfo} contains the information about
     *                      the photos in the slideshow
     */
    public static void launchActivity(final Activity calling, SlideshowPagerFragment.SlideshowLaunchInfo slideShowInfo) {
        // A null caller does nothing.
        if (calling != null) {
            Intent intent = new Intent(calling, SlideshowActivity.class);
            Bundle bundle = slideShowInfo.toBundle();
            // An empty or missing photo list shows a toast and never starts the activity, so the
            // caller receives no result.
            if (Util.isEmpty(slideShowInfo.photos)) {
                Toast.makeText(calling, R.string.dpsdk_error_loading_slideshow, Toast.LENGTH_SHORT).show();
            } else {
                intent.putExtras(bundle);
                // The request code lets the caller match the result that finish() sets.
                calling.startActivityForResult(intent, ActivityResultConstants.SLIDESHOW_REQUEST);
            }
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DoublePlay.getInstance().onAppStart();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slideshow);

        // Launch info is read from the extras every time but used only when no fragment exists
        // yet.
        final SlideshowPagerFragment.SlideshowLaunchInfo slideshowLaunchInfo = SlideshowPagerFragment.SlideshowLaunchInfo.fromBundle(getIntent().getExtras());

        // After recreation, super.onCreate has already restored the fragment, so this lookup finds
        // it and no duplicate is added.
        slideshowFrag =  getSlideshowPagerFragment();
        if (null == slideshowFrag) {
            slideshowFrag = createSlideshowFragment(slideshowLaunchInfo);
            getSupportFragmentManager().beginTransaction().add(R.id.slideshowPagerFragmentContainer, slideshowFrag).commit();
            // Runs the add at once so the fragment is attached before onCreate returns.
            getSupportFragmentManager().executePendingTransactions();
        }
        shareoverlayHelper = new ShareOverlayHelper(this, getSupportFragmentManager());
        // Save clicks in the share overlay come back through onSaveClick.
        shareoverlayHelper.setOnSaveClickListener(this);
    }

    @Override
    public void finish() {
        // Without a fragment no result is set, so the caller sees the default RESULT_CANCELED.
        if (null != slideshowFrag) {
            Intent intent = new Intent();
            intent.putExtra("intent_key_has_save_status_changed", slideshowFrag.hasSaveStatusChanged());
            setResult(RESULT_OK, intent);
        }
        super.finish();
    }


    /**
     * Subclasses can override this to supply a different SlideshowPagerFragment built from the
     * same launch info.
     */
    protected SlideshowPagerFragment createSlideshowFragment(SlideshowPagerFragment.SlideshowLaunchInfo slideshowLaunchInfo) {
        return SlideshowPagerFragment.newInstance(slideshowLaunchInfo);
    }

    protected SlideshowPagerFragment getSlideshowPagerFragment() {
        if (null == slideshowFrag) {
            slideshowFrag = (SlideshowPagerFragment) getSupportFragmentManager().findFragmentById(R.id.slideshowPagerFragmentContainer);
        }
        return slideshowFrag;
    }

    @Override
    public void onSaveClick(String uuid, boolean save) {
        // Goes through the getter so an uncached fragment is looked up first. The uuid argument is
        // not used; only the save flag is passed on.
        getSlideshowPagerFragment().saveContentForLater(save);
    }

    @Override
    public void onDismissShareView() {
        shareoverlayHelper.dismissShareView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        TrackingUtil.onActivityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        TrackingUtil.onActivityStop(this);
    }

    @Override
    public void onShareClick(final Content content, final int position) {
        // The share click is logged under the content's uuid before the overlay opens.
        TrackingUtil.flurryLogArticleShareClick(content.getUuid());
        shareoverlayHelper.showShareFragment(content, position, false, true);
    }
}
