/*
 * Builds and shows a share dialog for one piece of content and, depending on caller flags and
 * DoublePlay settings, adds save, like and dislike actions to it. showShareFragment records the
 * content's id, index, saved state and interest flag in fields that the three provider objects and
 * onLikeClick/onDislikeClick later read, so it must run before any of those actions. Like and
 * dislike need a logged-in user; they close the share dialog, open a topic preference overlay when
 * the content had user interests, and then show a toast. Only one share dialog is tracked at a
 * time, and each new show dismisses the previous one.
 */
package com.yahoo.mobile.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentManager;

import com.yahoo.android.sharing.ShareDialogFragment;
import com.yahoo.android.sharing.ShareItemBean;
import com.yahoo.android.sharing.ShareTextItemBean;
import com.yahoo.android.sharing.services.DislikeProvider;
import com.yahoo.android.sharing.services.LikeProvider;
import com.yahoo.android.sharing.services.SaveProvider;
import com.yahoo.doubleplay.DoublePlay;
import com.yahoo.doubleplay.R;
import com.yahoo.doubleplay.adapter.TopicPreferenceAdapter;
import com.yahoo.doubleplay.fragment.TopicPreferenceOverlayFragment;
import com.yahoo.doubleplay.interfaces.content.OnSaveClickListener;
import com.yahoo.doubleplay.manager.LocaleManager;
import com.yahoo.doubleplay.model.content.Content;
import com.yahoo.doubleplay.view.util.ToastManager;
import com.yahoo.mobile.common.tracking.TrackingUtil;

/**
 * ShareOverlayHelper helps to sync the ShareOverlay with
 * TopicPreferenceOverlay and manages the addition of different
 * services in the ShareOverlay depending on the requested options
 * and the saved state of the content.
 */

public class ShareOverlayHelper {
    /**
     * Tag under which each share dialog is added to the FragmentManager.
     */
    private static final String SHARE_DIALOG_FRAGMENT_TAG = ShareDialogFragment.class.getSimpleName();

    private Context mContext;
    private Content mContent;
    private String mContentId;
    private int mContentIndex;
    /**
     * Drives the save action's label, choosing between save and remove from save.
     */
    private boolean mIsContentSaved;
    /**
     * Captured at show time; decides whether like and dislike open the topic preference overlay.
     */
    private boolean mHasUserInterests;
    private ShareDialogFragment mShareFragment;
    private FragmentManager mFragmentManager;
    private OnSaveClickListener mOnSaveClickListener = null;
    private TopicPreferenceAdapter.OnPreferenceClickListener mOnPreferenceClickListener = null;

    //Create a new save service provider
    private SaveProvider mSaveContentProvider = new SaveProvider() {
        // Tracks the tap, passes the uuid and the content's saved flag as it was before this tap
        // to the listener, then closes the dialog.
        @Override
        public void performAction(ShareItemBean shareItemBean) {

            // Send save click tracking
            TrackingUtil.sendArticleSaveClickListener(
                    mContent.getUuid(), mContentIndex, isUserLoggedIn(), mContent.isSaved());

            if (mOnSaveClickListener != null) {
                mOnSaveClickListener.onSaveClick(mContent.getUuid(), mContent.isSaved());
            }
            mShareFragment.dismiss();

            // Flipped locally; the next showShareFragment(Content, ...) call overwrites it with
            // the content's own saved flag.
            mIsContentSaved = !mIsContentSaved;
        }

        // Set the text label based on content state.
        // If article is saved, then label should be remove from save else save
        @Override
        public String getActionLabel() {
            return mIsContentSaved ? mContext.getResources().getString(R.string.dpsdk_remove_from_save) :
                    mContext.getResources().getString(R.string.dpsdk_save);
        }

        @Override
        public Drawable getActionIcon() {
            return mContext.getResources().getDrawable(R.drawable.bookmark);
        }
    };

    //Create a new like service provider
    private LikeProvider mLikeContentProvider = new LikeProvider() {
        // Without a login, opens the login prompt, but only while the dialog is attached to an
        // activity; with a login, hands off to onLikeClick.
        @Override
        public void performAction(ShareItemBean shareItemBean) {
            if (!isUserLoggedIn()) {
                if (mShareFragment.getActivity() != null) {
                    DoublePlay.getInstance().launchLoginPrompt(mShareFragment.getActivity());
                }
            } else {
                onLikeClick();
            }
        }

        @Override
        public String getActionLabel() {
            return mContext.getResources().getString(R.string.dpsdk_like);
        }

        @Override
        public Drawable getActionIcon() {
            return mContext.getResources().getDrawable(R.drawable.checkmark);
        }
    };

    /**
     * Mirrors the like provider, routing logged-in taps to onDislikeClick.
     */
    private DislikeProvider mDislikeContentProvider = new DislikeProvider() {
        @Override
        public void performAction(ShareItemBean shareItemBean) {
            if (!isUserLoggedIn()) {
                if (mShareFragment.getActivity() != null) {
                    DoublePlay.getInstance().launchLoginPrompt(mShareFragment.getActivity());
                }
            } else {
                onDislikeClick();
            }
        }

        @Override
        public String getActionLabel() {
            return mContext.getResources().getString(R.string.dpsdk_dislike);
        }

        @Override
        public Drawable getActionIcon() {
            return mContext.getResources().getDrawable(R.drawable.xmark);
        }
    };

    public ShareOverlayHelper(Context context, FragmentManager fragmentManager) {
        // Only the application context is kept, so resource lookups and toasts do not hold on to
        // the calling activity.
        mContext = context.getApplicationContext();
        mFragmentManager = fragmentManager;
    }

    public void setOnSaveClickListener(OnSaveClickListener onSaveClickListener) {
        mOnSaveClickListener = onSaveClickListener;
    }

    public void setOnPreferenceClickListener(TopicPreferenceAdapter.OnPreferenceClickListener onPreferenceClickListener) {
        mOnPreferenceClickListener = onPreferenceClickListener;
    }

    // Register the service providers of interests only if they are enabled in the plugin.
    public void showShareFragment(Content content, int index, boolean showPinOption, boolean showSaveOption) {
        // A null content leaves the current dialog and all fields untouched.
        if (content != null) {
            mContent = content;
            String contentId = mContent.getUuid();
            TrackingUtil.sendShareImageClickedImpression(contentId, index);

            // Dismiss before createShareFragment replaces mShareFragment; otherwise a visible
            // older dialog would lose its only reference here and this helper could no longer
            // close it.
            dismissShareView();

            mIsContentSaved = mContent.isSaved();
            mHasUserInterests = mContent.hasUserInterests();
            mContentId = contentId;
            mContentIndex = index;

            // Providers are registered on the fragment created here, before show is called at the
            // end.
            createShareFragment(mContent.getTitle(), mContent.getLink());

            // Check if like/dislike and save are enabled, and add respective providers
            if (showSaveOption && DoublePlay.getInstance().getMySaveEnabled()) {
                mShareFragment.registerServiceProvider(mSaveContentProvider);
            }

            // Like and dislike appear together, and only when the caller asks for them, topic
            // preferences are enabled and the current locale is the default one.
            if (showPinOption && DoublePlay.getInstance().getTopicPreferenceEnabled() &&
                    (LocaleManager.getInstance().isCurrentLocaleDefault())) {
                mShareFragment.registerServiceProvider(mLikeContentProvider);
                mShareFragment.registerServiceProvider(mDislikeContentProvider);
            }

            mShareFragment.show(mFragmentManager, SHARE_DIALOG_FRAGMENT_TAG);
        }
    }

    /**
     * The title fills the summary, title and subject of the shared item; the URL is the only other
     * field set, and the dialog uses the light grid theme.
     */
    private void createShareFragment(String title, String url) {
        ShareTextItemBean shareItemBean = new ShareTextItemBean();
        shareItemBean.setSummary(title);
        shareItemBean.setURL(url);
        shareItemBean.setTitle(title);
        shareItemBean.setSubject(title);

        mShareFragment = ShareDialogFragment.newInstance(shareItemBean, ShareDialogFragment.THEME_GRID_LIGHT);
    }


    // Overloaded version which shares a link and title without extra service providers
    public void showShareFragment(String articleId, String shortLinkUrl, String title) {

        // Same dismiss-then-replace order as the content variant; no providers are registered, and
        // the content fields other than mContentId keep their previous values.
        dismissShareView();

        mContentId = articleId;

        createShareFragment(title, shortLinkUrl);

        mShareFragment.show(mFragmentManager, SHARE_DIALOG_FRAGMENT_TAG);
    }

    /**
     * Reached from the dislike provider or called directly; it reads mContent, mContentIndex and
     * mHasUserInterests, so showShareFragment(Content, ...) must have run first. The overlay gets
     * false here, where the like path passes true, and the toast shows whether or not the overlay
     * appears.
     */
    public void onDislikeClick() {
        // Unlike mHasUserInterests below, the tracked interest flag is read from the content at
        // this moment.
        TrackingUtil.sendArticleDetailDislikeImpression(mContent.getUuid(), mContentIndex, isUserLoggedIn(), mContent.hasUserInterests());

        dismissShareView();
        if (mHasUserInterests) {
            TopicPreferenceOverlayFragment dislikeFragment = TopicPreferenceOverlayFragment.newInstance(mContentId, mContentIndex, false);
            if (mOnPreferenceClickListener != null) {
                dislikeFragment.setOnPreferenceClickListener(mOnPreferenceClickListener);
            }
            dislikeFragment.show(mFragmentManager, TopicPreferenceOverlayFragment.DISLIKE_FRAGMENT_TAG);
        }
        ToastManager.getInstance().show(mContext, R.string.dpsdk_fewer_stories_like_this);
    }

    /**
     * Like counterpart of onDislikeClick, with the same order: tracking, closing the share dialog,
     * the optional overlay under LIKE_FRAGMENT_TAG, then the toast.
     */
    public void onLikeClick() {
        TrackingUtil.sendArticleDetailLikeImpression(mContent.getUuid(), mContentIndex, isUserLoggedIn());

        dismissShareView();
        if (mHasUserInterests) {
            TopicPreferenceOverlayFragment likeFragment = TopicPreferenceOverlayFragment.newInstance(mContentId, mContentIndex, true);
            if (mOnPreferenceClickListener != null) {
                likeFragment.setOnPreferenceClickListener(mOnPreferenceClickListener);
            }
            likeFragment.show(mFragmentManager, TopicPreferenceOverlayFragment.LIKE_FRAGMENT_TAG);
        }
        ToastManager.getInstance().show(mContext, R.string.dpsdk_more_stories_like_this);
    }

    public void dismissShareView() {
        // isVisible skips a dialog that is not showing; dismissAllowingStateLoss avoids the
        // exception plain dismiss throws once the host has saved its state.
        if (mShareFragment != null && mShareFragment.isVisible()) {
            mShareFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Static because it reads only the DoublePlay singleton, not helper state.
     */
    private static boolean isUserLoggedIn() {
        return DoublePlay.getInstance().getAccountManagerAdapter().isUserLoggedIn();
    }


}
