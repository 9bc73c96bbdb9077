package com.yahoo.mobile.client.share.activity.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.activity.AvatarPageTransformer;
import com.yahoo.mobile.client.share.activity.ManageAccountsAvatarAdapter;
import com.yahoo.mobile.client.share.activity.ManageAccountsAvatarFragment;
import com.yahoo.mobile.client.share.activity.ManageAccountsDetailsAdapter;
import com.yahoo.mobile.client.share.activity.ManageAccountsItems;
import com.yahoo.mobile.client.share.activity.ManageAccountsPagerAdapter;
import com.yahoo.mobile.client.share.util.Util;

import java.util.Set;

/**
 * Two pagers, avatars and details, share one ManageAccountsItems and are kept on the same
 * position. Page 0 of each is the add button, and page n shows account n - 1.
 */
public class ManageAccountsViewPager extends LinearLayout {

    private Context mContext;
    private ViewPager mDetailsViewPager;

    // only changed when we add an account or remove an account
    private ManageAccountsItems mManageAccountsItems;

    private ManageAccountsDetailsAdapter mDetailsPagerAdapter;
    private AccountAnimatorListenerAdapter mAccountAnimatorListenerAdapter;
    private FragmentManager mFragmentManager;
    private DetailsPageChangeListener mDetailsPageChangeListener;
    private AccountManager mAccountManager;
    private AvatarViewPager mAvatarViewPager;
    private ManageAccountsAvatarAdapter mAvatarPagerAdapter;
    private AvatarPageChangeListener mAvatarPageChangeListener;
    // false while the avatar pager is being dragged or settling
    private boolean shouldScrollDetailsPage;
    // false while the details pager is being dragged or settling
    private boolean shouldScrollAvatarPage;
    private static int ANIMATE_DURATION_IN_MILLIS = 500;

    public ManageAccountsViewPager(Context context) {
        this(context, null);
    }

    public ManageAccountsViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ManageAccountsViewPager(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.manage_accounts_viewpager, this);
        initialize(context);
    }

    private void initialize(Context context) {
        mContext = context;
        // The context must be a FragmentActivity, or this cast throws.
        mFragmentManager = ((FragmentActivity) mContext).getSupportFragmentManager();
        mAccountManager = AccountManager.getInstance(mContext);
        // Instantiate a ViewPager and a PagerAdapter.
        mDetailsViewPager = (ViewPager)findViewById(R.id.account_pager_details);
        mDetailsViewPager.setClipToPadding(false);
        mDetailsPageChangeListener = new DetailsPageChangeListener();

        mAvatarViewPager = (AvatarViewPager)findViewById(R.id.account_pager_avatar);
        mAvatarViewPager.setClipToPadding(false);
        mAvatarViewPager.setPageTransformer(true, new AvatarPageTransformer());
        mAvatarPageChangeListener = new AvatarPageChangeListener();
        mManageAccountsItems = new ManageAccountsItems();

        mDetailsPagerAdapter = new ManageAccountsDetailsAdapter(mFragmentManager,
                mManageAccountsItems);
        mAvatarPagerAdapter = new ManageAccountsAvatarAdapter(mFragmentManager,
                mManageAccountsItems);
        mDetailsViewPager.setAdapter(mDetailsPagerAdapter);
        mAvatarViewPager.setAdapter(mAvatarPagerAdapter);
    }

    /**
     * Load accounts and show the first card. This should happen only when we
     * are sure we have a non-empty list of accounts.
     *
     * @param accountSet
     *            the set of accounts to display.
     */
    private void loadAccounts(Set<IAccount> accountSet) {

        // Listeners are detached while reloading, so the setCurrentItem calls below do not trigger
        // cross-pager syncing or content description updates.
        mDetailsViewPager.removeOnPageChangeListener(mDetailsPageChangeListener);
        mAvatarViewPager.removeOnPageChangeListener(mAvatarPageChangeListener);

        mManageAccountsItems = new ManageAccountsItems(accountSet,
                mAccountManager.getCurrentActiveAccount());

        mDetailsPagerAdapter.setManageAccountsItems(mManageAccountsItems);
        mAvatarPagerAdapter.setManageAccountsItems(mManageAccountsItems);

        // Every page is kept alive so getFragmentByPosition can reach any of them for syncing,
        // animation and content descriptions.
        mDetailsViewPager.setOffscreenPageLimit(mDetailsPagerAdapter.getCount());
        mAvatarViewPager.setOffscreenPageLimit(mAvatarPagerAdapter.getCount());

        updateDetailsContentDesc();

        // Set position by default: the first account, right after the add button
        mDetailsViewPager.setCurrentItem(1, false);
        mAvatarViewPager.setCurrentItem(1, false);

        // Register page change listener
        mDetailsViewPager.addOnPageChangeListener(mDetailsPageChangeListener);
        mAvatarViewPager.addOnPageChangeListener(mAvatarPageChangeListener);
    }

    /**
     * Show the card which corresponds to a given account name.
     *
     * @param accountName
     *            account name
     */
    public void setCurrentItem(String accountName) {

        // A negative index means the name was not found, and then neither pager moves.
        int index = mManageAccountsItems.getIndex(accountName);

        if (index >= 0) {
            // For example, item index 0 becomes pager position 1.
            index = index + 1; // add one since we also have an add button item
            mDetailsViewPager.setCurrentItem(index);
            mAvatarViewPager.setCurrentItem(index);
        }

    }

    public IAccount getCurrentAccount() {
        // The avatar pager's position stands for the current account. Position 0 maps to item
        // index -1.
        return getAccountAtPosition(mAvatarViewPager.getCurrentItem());
    }

    /**
     * Remove an account and animate the corresponding card.
     *
     * @param accountName
     *            account name
     */
    public void animateRemovePage(String accountName) {
        final int currentViewPosition = mDetailsViewPager.getCurrentItem();
        // Removal only proceeds for the account shown on the current details page. An empty name,
        // or any other name, throws.
        if (Util.isEmpty(accountName) || !getAccountAtPosition(currentViewPosition).getAccountName().equals(accountName))
            throw new IllegalStateException(
                    "Mismatch between the user name of this page and the user name that is being removed.");

        // The removal only starts when the details adapter holds at least one page.
        if (mDetailsPagerAdapter.getCount() > 0) {
            // When the last page is removed, the previous page slides in. Otherwise the following
            // page does. With a single account the count is 2, so removing position 1 makes
            // position 0, the add button, the neighbour.
            if ((mDetailsPagerAdapter.getCount() - 1) == currentViewPosition) {
                removeAccountInternal(currentViewPosition,currentViewPosition-1);
            } else {
                removeAccountInternal(currentViewPosition,currentViewPosition+1);
            }
        }
    }

    private void removeAccountInternal(final int currentViewPosition,
            final int nextViewPosition) {

        // Hide the current fragment kept on viewpager details
        Fragment currentDetailsFragment = mDetailsPagerAdapter
                .getFragmentByPosition(currentViewPosition);
        if (currentDetailsFragment != null) {
            ((FragmentActivity) mContext).getSupportFragmentManager()
                    .beginTransaction().hide(currentDetailsFragment).commit();
        }

        // Hide the current fragment kept on viewpager avatar
        Fragment currentAvatarFragment = mAvatarPagerAdapter
                .getFragmentByPosition(currentViewPosition);
        if (currentAvatarFragment != null) {
            ((FragmentActivity) mContext).getSupportFragmentManager()
                    .beginTransaction().hide(currentAvatarFragment).commit();
        }

        // Animate the next record which displays in the current position
        boolean isLast = false;
        // The neighbour counts as last when it is the final page or position 0, the add button. In
        // that case no page lies beyond it, so the listener on its animation performs the removal.
        // Otherwise the listener on the following page's animation does it.
        if (((mDetailsPagerAdapter.getCount() - 1) == nextViewPosition || nextViewPosition == 0)) {
            isLast = true;
        } else {
            isLast = false;
        }

        // Animate next fragments on accountsViewPager
        setUpAnimation(mDetailsViewPager, currentViewPosition, nextViewPosition, false, null);

        // Animate next fragments on accountsAvatarViewPager
        mAccountAnimatorListenerAdapter = new AccountAnimatorListenerAdapter(
                nextViewPosition,currentViewPosition,nextViewPosition,isLast);
        setUpAnimation(mAvatarViewPager, currentViewPosition, nextViewPosition,true,
                mAccountAnimatorListenerAdapter);

        // Also animate the next next fragment
        if (!isLast) {
            // Continue one more step in the same direction as current to next. For example,
            // current 2 and next 3 give 4, while current 3 and next 2 give 1.
            int newNextViewPosition = nextViewPosition * 2 - currentViewPosition;
            int newCurrentViewPosition = nextViewPosition;
            setUpAnimation(mDetailsViewPager, newCurrentViewPosition, newNextViewPosition,
                    false, null);

            // Animate the next next fragment on accountsAvatarViewPager
            mAccountAnimatorListenerAdapter = new AccountAnimatorListenerAdapter(
                    newNextViewPosition,currentViewPosition,nextViewPosition,true);
            setUpAnimation(mAvatarViewPager, newCurrentViewPosition, newNextViewPosition,false,
                    mAccountAnimatorListenerAdapter);
        }
    }

    private void setUpAnimation(ViewPager container, int currentViewPosition,
            final int nextViewPosition, boolean isScale,
            AccountAnimatorListenerAdapter accountAnimatorListenerAdapter) {

        // The sign comes from current minus next. A page to the right (next = current + 1) gives
        // -1 and moves left into the vacated slot. A page to the left gives +1.
        int translationDirection = currentViewPosition-nextViewPosition;
        Fragment nextFragment = ((ManageAccountsPagerAdapter) container
                .getAdapter()).getFragmentByPosition(nextViewPosition);

        // If the fragment or its view is absent, nothing animates and the given listener is never
        // attached to any animator.
        if (nextFragment != null && nextFragment.getView() != null) {
            // Animate next card
            int translationXBy = container.getPageMargin()
                    + nextFragment.getView().getWidth();
            animateViews(nextFragment.getView(), translationDirection*translationXBy,
                    isScale,
                    accountAnimatorListenerAdapter);
        }
    }

    private void animateViews(View view, int translationXBy,
            boolean isScale,
            AnimatorListenerAdapter animatorListenerAdapter) {

        AnimatorSet animatorSet = new AnimatorSet();
        int duration = ANIMATE_DURATION_IN_MILLIS;

        // Set animation for next view and current view
        if (view != null) {
            // The scale animates back to 1, so the sliding avatar ends at full size whatever the
            // page transformer had applied.
            if (isScale) {
                // ofFloat with a single value animates from the property's current value to this
                // one. So translationX ends at translationXBy as an absolute value, not an offset.
                animatorSet
                        .playTogether(
                                ObjectAnimator
                                        .ofFloat(view,
                                                View.TRANSLATION_X.getName(),
                                                translationXBy)
                                        .setDuration(duration),
                                ObjectAnimator
                                        .ofFloat(view, View.SCALE_X.getName(),
                                                1).setDuration(duration),
                                ObjectAnimator
                                        .ofFloat(view, View.SCALE_Y.getName(),
                                                1).setDuration(duration));
            } else {
                animatorSet
                        .playTogether(ObjectAnimator
                                .ofFloat(view, View.TRANSLATION_X.getName(),
                                        translationXBy).setDuration(duration));
            }
        }
        if (animatorListenerAdapter != null) {
            animatorSet.addListener(animatorListenerAdapter);
        }
        animatorSet.start();
    }

    /**
     * Retrieves the animation listener for the account removal.
     * @return the animator listener adapter. Null if it doesn't exist
     */
    public AnimatorListenerAdapter getAccountAnimatorListenerAdapter() {
        // This returns the listener from the most recent removal, or null before any removal.
        return mAccountAnimatorListenerAdapter;
    }

    /**
     * Given a set of accounts, checks if that set has changed with the current
     * set of accounts. It assumes that both sets (parameter as well as current
     * set) contains no duplicates.
     *
     * @param accountSet
     *            the new set of accounts.
     * @return true if the set of accounts has changed.
     */
    boolean checkAccountSetChanged(Set<IAccount> accountSet) {
        int numAccounts = mManageAccountsItems.getCount();

        if (accountSet == null) {
            // A null set counts as empty, so it is a change only if accounts are currently shown.
            return (numAccounts != 0);
        }

        // Because neither set holds duplicates, equal sizes plus every new account being present
        // means the sets match.
        if (accountSet.size() != numAccounts) {
            return true;
        }

        for (IAccount account : accountSet) {
            if (!mManageAccountsItems.contains(account)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Loads the set of input accounts if it has changed. It calls out to the
     * load method only when the account set has changed, thereby avoiding a
     * redraw. It is strongly recommended to use this method rather than the
     * <code>loadAccounts</code> method.
     *
     * @param accountSet
     *            the set of accounts to load.
     */
    public void loadAccountsIfNeeded(Set<IAccount> accountSet) {
        // Reloading resets both pagers to the first account, so it is skipped when the set is
        // unchanged.
        if (checkAccountSetChanged(accountSet)) {
            loadAccounts(accountSet);
        }
    }

    public void removePage(int position) {
        // Position 0 is the add button
        if (position == 0) {
            throw new IllegalStateException("Position should not be ADD_BUTTON_POSITION");
        }

        String accountId = getAccountAtPosition(position).getYID();

        mAccountManager.getAccountSynchronized(accountId);
        mAccountManager.signoutFromDevice(accountId);

        // Update items
        // ManageAccountsItems doesn't store add_button item in it. Therefore
        // we need to decrease one more for it
        mManageAccountsItems.remove(position - 1);

        // Both adapters share the same items, and both must be notified so their page counts stay
        // equal.
        mDetailsPagerAdapter.notifyDataSetChanged();
        mAvatarPagerAdapter.notifyDataSetChanged();

        updateDetailsContentDesc();
    }

    ViewPager.OnPageChangeListener getAvatarPageChangeListener() {
        return mAvatarPageChangeListener;
    }

    ViewPager.OnPageChangeListener getDetailsPageChangeListener() {
        return mDetailsPageChangeListener;
    }

    class AccountAnimatorListenerAdapter extends
            AnimatorListenerAdapter {

        private final int mAnimatePosition;
        private final int mCurrentPosition;
        private final int mNextPosition;
        private final boolean mIsLast;

        public AccountAnimatorListenerAdapter(int animatePosition, int currentPosition,
                int nextPosition,boolean isLast) {
            mAnimatePosition = animatePosition;
            mCurrentPosition = currentPosition;
            mNextPosition = nextPosition;
            mIsLast = isLast;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Display the animated next card to the current position
            Fragment nextAvatarFragment = mAvatarPagerAdapter.getFragmentByPosition(mAnimatePosition);
            Fragment nextDetailsFragment = mDetailsPagerAdapter.getFragmentByPosition(mAnimatePosition);
            if (nextAvatarFragment.getView() != null) {
                // The shifted views are put back at rest before the pager repositions. Otherwise
                // they would stay offset by one page after the removal.
                nextAvatarFragment.getView().setTranslationX(0);
            }
            if (nextDetailsFragment.getView() != null) {
                nextDetailsFragment.getView().setTranslationX(0);
            }

            if (mIsLast) {
                // Set position to the animated next card
                mDetailsViewPager.setCurrentItem(mNextPosition,false);
                mAvatarViewPager.setCurrentItem(mNextPosition,false);

                // Real remove
                removePage(mCurrentPosition);
            }
        }
    }

    private class DetailsPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Make sure the content descriptions of the avatar pages are updated.
            updateAvatarContentDesc();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

            // Starts synchronizing currentPageScrolled if it's being scrolled
            if (!shouldScrollDetailsPage)
                shouldScrollAvatarPage = true;

            if (shouldScrollAvatarPage) {
                // Get next page in accounts view pager
                Fragment nextAvatarFragment = mAvatarPagerAdapter
                        .getFragmentByPosition(position);

                if (nextAvatarFragment != null
                        && nextAvatarFragment.getView() != null) {

                    View avatarView = nextAvatarFragment.getView();

                    // The avatar target is shifted back one page width. For example, left 600,
                    // padding 0, width 300 and offset 0.5 give 600 + 150 - 300 = 450.
                    int scrollTo =
                            (avatarView.getLeft() - avatarView.getPaddingLeft())
                                    + (int) Math
                                            .ceil(avatarView.getWidth() * positionOffset)
                                    - nextAvatarFragment.getView().getWidth();

                    mAvatarViewPager.scrollTo(scrollTo, 0);

                    // Synchronize the animated current page
                    mAvatarViewPager.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                shouldScrollDetailsPage = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // Once the details page is settled, we want to scroll the avatar page too.
                shouldScrollDetailsPage = true;
                // Force the scrolling of avatar page after it has been finished.
                int detailsCurrentItem = mDetailsViewPager.getCurrentItem();
                // When details come to rest, the avatar pager is snapped to the same item. Any
                // drift from the manual scrollTo ends on a whole page.
                mAvatarViewPager.setCurrentItem(detailsCurrentItem);
                break;
            default:
                break;
            }
        }
    }

    private class AvatarPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // Make sure the content description of the avatar page is updated.
            updateAvatarContentDesc();
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {

            // Starts synchronizing currentPageScrolled if it's being scrolled
            if (!shouldScrollAvatarPage)
                shouldScrollDetailsPage = true;

            if (shouldScrollDetailsPage) {
                // Get next page in accounts view pager
                Fragment nextDetailsFragment = mDetailsPagerAdapter
                        .getFragmentByPosition(position);

                if (nextDetailsFragment != null
                        && nextDetailsFragment.getView() != null) {

                    View detailsView = nextDetailsFragment.getView();

                    // Unlike the avatar side, no padding or one-page shift is applied here. For
                    // example, left 600, width 300 and offset 0.5 give 750.
                    int scrollTo = detailsView.getLeft()
                            + (int) Math
                                    .ceil(detailsView.getWidth() * positionOffset);

                    mDetailsViewPager.scrollTo(scrollTo, 0);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
            case ViewPager.SCROLL_STATE_SETTLING:
                shouldScrollAvatarPage = false;
                break;
            case ViewPager.SCROLL_STATE_IDLE:
                // Once the avatar page is settled, we want to scroll the details page too.
                shouldScrollAvatarPage = true;
                // Force the scrolling of details page after it has been finished.
                int avatarCurrentItem = mAvatarViewPager.getCurrentItem();
                // When avatars come to rest, the details pager is snapped to the same item.
                mDetailsViewPager.setCurrentItem(avatarCurrentItem);
                break;
            default:
                break;
            }
        }
    }

    private IAccount getAccountAtPosition(int position) {
        // ManageAccountsItems doesn't store add_button item in it. Therefore
        // we need to decrease one more for it
        return mManageAccountsItems.getAccountAtIndex(position -1);
    }

    private void updateAvatarContentDesc() {
        // Loop through each avatar fragment (after the add button) to update the content descriptions
        for (int i = 1; i <= mAvatarPagerAdapter
                .getCount(); i++) {
            ManageAccountsAvatarFragment avatarFragment = (ManageAccountsAvatarFragment) mAvatarPagerAdapter
                    .getFragmentByPosition(i);
            if (avatarFragment != null) {
                avatarFragment.updateContentDesc();
            }
        }
    }

    private void updateDetailsContentDesc() {
        // Don't set content description when there's only one account.
        if (mManageAccountsItems.getCount() <= 1) {
            mDetailsViewPager.setContentDescription(null);
        } else {
            mDetailsViewPager.setContentDescription(mContext
                    .getString(R.string.account_content_desc_swipe));
        }
    }

}
