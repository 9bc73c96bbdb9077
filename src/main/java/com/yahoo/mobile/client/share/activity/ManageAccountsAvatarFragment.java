/*
 * Shows one account's avatar orb, dims it when the account is logged out and reports taps to the
 * hosting activity. Arguments set by the adapter carry the image URI and the account name.
 * onCreateView resolves the account by name and starts loading the image, and onStart refreshes
 * the alpha and spoken description each time the page starts. onAttach must run first because it
 * supplies the callback and accessibility manager used later.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.util.AccountImageLoader;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Fragment that displays an account avatar orb.
 */
public class ManageAccountsAvatarFragment extends Fragment implements View.OnClickListener {
    /**
     * Argument key for the image URI; a missing or empty value leaves the layout's default image
     * in place.
     */
    static final String ARG_AVATAR = "avatar";
    /**
     * Logged-in accounts are drawn at full opacity and logged-out ones at half.
     */
    static final float ACTIVE_ACCOUNT_AVATAR_ALPHA = 1.0F;
    static final float INACTIVE_ACCOUNT_AVATAR_ALPHA = 0.5F;
    private static final String TAG = "AvatarFragment";
    private Bundle mArgs;
    private IAccount mIAccount;
    private AvatarActionable mCallback;
    private ImageView mImageView;
    private AccessibilityManager mAccessibilityManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mAccessibilityManager = (AccessibilityManager) activity.getSystemService(Context.ACCESSIBILITY_SERVICE);
        try {
            mCallback = (AvatarActionable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AvatarActionable");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.manage_accounts_avatar_fragment, container, false);
        mArgs = getArguments();
        mImageView = (ImageView) layout.findViewById(R.id.account_img_avatar);
        mImageView.setOnClickListener(this);
        // The account is resolved here, before onStart, so updateAttributes and updateContentDesc
        // always find it set.
        AccountManager am = AccountManager.getInstance(getActivity().getApplicationContext());
        mIAccount = am.getAccountSynchronized(mArgs.getString("account_name"));
        String imageUri = mArgs.getString(ARG_AVATAR);
        if (!Util.isEmpty(imageUri)) {
            loadOrbIntoImageView(mImageView, Uri.parse(imageUri));    
        }
        if (mAccessibilityManager.isEnabled()) {
            layout.setFocusableInTouchMode(true);
        }
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs again on every start, so a sign-in or account switch made elsewhere shows up when
        // the page returns.
        updateContentDesc();
        updateAttributes();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.account_img_avatar) {
            // Skips the tap once the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                mCallback.onItemSelected(mArgs.getString("account_name"));
            }
        }
    }

    private void updateAttributes() {
        if (!mIAccount.isLoggedIn()) {
            mImageView.setAlpha(INACTIVE_ACCOUNT_AVATAR_ALPHA);
        } else {
            mImageView.setAlpha(ACTIVE_ACCOUNT_AVATAR_ALPHA);
        }
    }

    public void updateContentDesc() {
        // The label is joined with commas: display name, then the logged-in or logged-out text,
        // then an unfocused marker only when this is not the pager's current account.
        String userName = AccountUtils.getDisplayName(mIAccount);
        if (!mIAccount.isLoggedIn()) {
            userName = userName + "," + getActivity().getString(R.string.account_content_desc_logged_out);
        } else {
            userName = userName + "," + getActivity().getString(R.string.account_content_desc_logged_in);
        }
        if (!mCallback.isCurrentAccount(mIAccount.getUserName())) {
            userName = userName + "," + getActivity().getString(R.string.account_content_desc_avatar_unfocused);
        }
        mImageView.setContentDescription(userName);
    }

    private void loadOrbIntoImageView(final ImageView avatar, Uri imageUri) {
        // The image is cached on disk and in memory, both sides are capped at the orb's maximum
        // size, and it is cropped inside that box.
        final ImageLoadOptions options = new ImageLoadOptions();
        options.setCacheOnDisk(true);
        options.setUseMemoryCache(true);
        int maxDimen = getActivity().getResources().getDimensionPixelSize(R.dimen.account_img_avatar_orb_max_size);
        options.setMaxWidth(maxDimen);
        options.setMaxHeight(maxDimen);
        options.setCropInside(true);
        final IImageCacheLoader loader = AccountImageLoader.getAccountImageLoader(getActivity().getApplicationContext());
        loader.loadOrbImage(new IImageCacheLoader.ILoadListener4() {
            @Override
            public void onImageReady(
                    Drawable originalImage,
                    final Uri originalUri,
                    final ImageLoadOptions originalOptions) {
                    // Only the full-image callback updates the view, and only with a non-null
                    // drawable; failures are logged and the preview callbacks do nothing.
                    if(originalImage != null) {
                        avatar.setImageDrawable(originalImage);
                    }
            }

            @Override
            public void onImageLoadFailed(Uri uri, int errCode) {
                Log.e(TAG, "Image load failed: " + errCode);
            }

            @Override
            public void onImageReady(Drawable previewImage, Uri originalUri) { }

            @Override
            public void onImageReady(Drawable previewImage) { }
        }, null, options, options, imageUri);
    }

    /**
     * Interface required to be implemented by hosting Activity.
     */
    public interface AvatarActionable {
        public void onItemSelected(String accountName);

        public boolean isCurrentAccount(String name);
    }
}
