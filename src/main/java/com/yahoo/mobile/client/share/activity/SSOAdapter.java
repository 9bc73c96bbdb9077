/*
 * Supplies list rows for an account picker, one card per account given at construction, each
 * showing a profile orb, a display name and, when it differs, the user name. The first row uses
 * the active card layout when its account is logged in, and every other row uses the plain card.
 * Tapping a row's account key swaps the key for a progress spinner and hands that account to the
 * callback. The owner then runs that single shared spinner through startSpinner and stopSpinner.
 * Orb images load asynchronously through the supplied image loader.
 */
package com.yahoo.mobile.client.share.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.activity.ui.FujiProgressDrawable;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

public class SSOAdapter extends BaseAdapter {

    /**
     * Receives the account whose key was tapped. It is called at most once per adapter, because
     * the click handler only acts while no spinner exists.
     */
    public interface SSOAdapterCallback {
        void onAccountKeyClick(IAccount account);
    }

    /**
     * Each constant carries the layout inflated for that row kind. Its ordinal is the view type
     * reported to the list.
     */
    public enum ItemType {
        USER_CARD(R.layout.account_sso_user_card),
        USER_CARD_ACTIVE(R.layout.account_sso_user_card_active);

        int layoutResId;
        ItemType(int layoutresId) {
            layoutResId = layoutresId;
        }
    }

    /**
     * Wraps one account. The list is filled once in the constructor and never changes afterwards,
     * so row positions stay stable.
     */
    public static class SSOItem {

        IAccount account;

        SSOItem(IAccount account) {
            this.account = account;
        }
    }

    private final List<SSOItem> items = new ArrayList<>();
    private final IImageCacheLoader mImageLoader;
    /**
     * Created on the first account key click from any row and never cleared. While it is null,
     * startSpinner and stopSpinner do nothing.
     */
    private FujiProgressDrawable mSpinner;
    private SSOAdapterCallback mAdapterCallback;

    /**
     * The items are built before the callback is checked, so a null callback still throws, but
     * only after the account list has been walked.
     */
    public SSOAdapter(List<IAccount> accounts, IImageCacheLoader imageLoader,
                      @NonNull SSOAdapterCallback ssoAdapterCallback) {
        for (IAccount account : accounts) {
            this.items.add(new SSOItem(account));
        }
        mImageLoader = imageLoader;


        if (ssoAdapterCallback == null) {
            throw new RuntimeException("Adapter Callback can not be null");
        }

        mAdapterCallback = ssoAdapterCallback;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public int getViewTypeCount() {
        // Returns two, one per ItemType, so the list recycles active-card views only into
        // active-card rows.
        return ItemType.values().length;
    }

    @Override
    public Object getItem(int position) {
        if (position < 0 || position >= this.items.size()) {
            throw new IndexOutOfBoundsException();
        }

        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the position, which stays valid because the item list is fixed after
        // construction.
        if (position < 0 || position >= this.items.size()) {
            throw new IndexOutOfBoundsException();
        }

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 can be active. For example, a logged-in account at position 1 still gets
        // USER_CARD.
        return position == 0 && ((SSOItem) getItem(position)).account.isLoggedIn() ?
                ItemType.USER_CARD_ACTIVE.ordinal() : ItemType.USER_CARD.ordinal();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final SSOItem item = (SSOItem) getItem(position);
        View rootView = convertView;
        // The type is worked out before recycling, so a convertView handed back by the list
        // already has this row's layout.
        ItemType itemType = ItemType.values()[getItemViewType(position)];

        if (rootView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflating with a null root ignores any layout params the list would supply. The row
            // keeps the sizes set inside its own layout file.
            rootView = inflater.inflate(itemType.layoutResId, null);
        }

        TextView name = ((TextView) rootView.findViewById(R.id.sso_name));
        TextView email = ((TextView) rootView.findViewById(R.id.sso_email));
        final ImageView imageView = ((ImageView) rootView.findViewById(R.id.imageProfile));
        final ImageView accountKey = ((ImageView) rootView.findViewById(R.id.accountKey));
        final ImageView progressDrawable = (ImageView) rootView.findViewById(R.id.fujiProgressDrawable);

        // Visibility is set both ways on every bind, because a recycled view may still carry the
        // state of an earlier account.
        if (!shouldDisplayAccountKey(parent.getContext(), item.account)) {
            accountKey.setVisibility(View.GONE);
        } else {
            accountKey.setVisibility(View.VISIBLE);
        }

        accountKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mSpinner is shared by all rows, so the first tap on any row starts the spinner
                // and calls the callback, and every later tap on any row is ignored.
                if (mSpinner == null) {
                    accountKey.setVisibility(View.GONE);
                    mSpinner = new FujiProgressDrawable(parent.getContext(), parent);
                    progressDrawable.setImageDrawable(mSpinner);
                    progressDrawable.setVisibility(View.VISIBLE);
                    mAdapterCallback.onAccountKeyClick(item.account);
                }
            }
        });

        final String imageUri = item.account.getImageUri();
        // The tag records which URI this view is waiting for. The async callback below checks it,
        // so a recycled view never shows a late image meant for another account.
        imageView.setTag(imageUri);
        ImageLoadOptions loadOptions = new ImageLoadOptions();
        loadOptions.setCacheOnDisk(true);
        loadOptions.setUseMemoryCache(true);

        // The orb is cropped to fit a square of the max-size dimension on each side, for example
        // 96 by 96 pixels when that dimension resolves to 96.
        if (parent != null && parent.getResources() != null) {
            int orbMaxSize = parent.getResources()
                    .getDimensionPixelSize(R.dimen.account_img_avatar_orb_max_size);
            loadOptions.setMaxWidth(orbMaxSize);
            loadOptions.setMaxHeight(orbMaxSize);
            loadOptions.setCropInside(true);
        }

        if (!Util.isEmpty(imageUri)) {
            // Only the three-argument onImageReady applies the drawable. Failures and the other
            // ready variants leave the placeholder set below.
            mImageLoader.loadOrbImage(new IImageCacheLoader.ILoadListener4() {
                                          @Override
                                          public void onImageLoadFailed(Uri pUrl, int pErrCode) {
                                          }

                                          @Override
                                          public void onImageReady(Drawable pDrawable, Uri pUri) {
                                          }

                                          @Override
                                          public void onImageReady(Drawable pDrawable, Uri pUri, ImageLoadOptions pOpts) {
                                              if (imageUri.equals(imageView.getTag())) {
                                                  imageView.setImageDrawable(pDrawable);
                                              }
                                          }

                                          @Override
                                          public void onImageReady(Drawable pDrawable) {

                                          }
                                      }, null,
                    loadOptions, loadOptions, Uri.parse(imageUri));
        }

        // With no URI, or if the load has not already set a drawable, the placeholder orb is shown.
        if (Util.isEmpty(imageUri) || imageView.getDrawable() == null) {
            imageView.setImageResource(R.drawable.account_profile_user_unknown_orb);
        }

        // Falls back to the Android account name when the account has no user name.
        String userName = item.account.getUserName();
        if (Util.isEmpty(userName)) {
            userName = item.account.getAccount().name;
        }

        // Falls back to the user name, so the name line is filled whenever either value exists.
        String displayName = AccountUtils.getDisplayName(item.account);
        if (Util.isEmpty(displayName)) {
            displayName = userName;
        }

        name.setText(displayName);

        // The second line appears only when it adds something. With display name "Sam" and user
        // name "sam123" both lines show, and with equal values only the name shows.
        if (!Util.isEqual(displayName, userName)) {
            email.setText(userName);
            email.setVisibility(View.VISIBLE);
        } else {
            email.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * In multi-user mode every account shows its key. In single-user mode only the current active
     * account does, so the other cards hide it.
     */
    public boolean shouldDisplayAccountKey(Context context, IAccount account) {
        AccountManager accountManager = AccountManager.getInstance(context);
        return !accountManager.isSingleUser() || account.getAccountName()
                .equals(accountManager.getCurrentActiveAccount());
    }

    /**
     * The owner calls this after the click callback. Before any key click it does nothing.
     */
    public void startSpinner() {
        if (mSpinner != null) {
            mSpinner.start();
        }
    }

    public void stopSpinner() {
        if (mSpinner != null) {
            mSpinner.stop();
        }
    }

}
