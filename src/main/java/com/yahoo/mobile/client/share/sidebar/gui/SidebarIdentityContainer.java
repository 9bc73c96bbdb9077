/*
 * Vertical layout that turns a list of IdentityHolder accounts into one clickable row each and
 * passes a tapped row's holder to an AccountItemListener. The list lives in a field that
 * setAccounts replaces or clears and that getAccounts hands out as is. The rows exist only after
 * initializeViews runs, which setAccounts does itself. Icons come from the holder's drawable or
 * are fetched by URL through an image cache loader.
 */
package com.yahoo.mobile.client.share.sidebar.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.share.imagecache.DefaultImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.adapter.IdentityHolder;
import com.yahoo.mobile.client.share.sidebar.util.AccountItemListener;
import com.yahoo.mobile.client.share.sidebar.util.SidebarStyleable;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;

/**
 * Container for the account items shown on the sidebar.
 */
public class SidebarIdentityContainer extends LinearLayout {

    private static final String TAG = "SidebarIdentityContainer";

    /**
     * Shared with callers through getAccounts, so changes made to it from outside appear on screen
     * only after initializeViews runs again.
     */
    private ArrayList<IdentityHolder> accounts = new ArrayList<IdentityHolder>();

    private AccountItemListener mAccountItemListener;

    /**
     * Stays null if the factory throws in init, and then URL-only accounts get a hidden icon.
     */
    private IImageCacheLoader imageLoader;

    private LayoutInflater inflater;

    /**
     * @param context constructor for the container to hold accounts.
     */
    public SidebarIdentityContainer(Context context) {
        super(context);
        init();
    }

    /**
     * @param context see above.
     * @param attrs standard param.
     */
    public SidebarIdentityContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Shared by both constructors: fills the parent, stacks rows vertically and gets the inflater
     * and image loader that initializeViews needs.
     */
    private void init() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.VERTICAL);
        inflater = LayoutInflater.from(getContext());
        try {
            imageLoader = new DefaultImageCacheLoaderFactory().getImageCacheLoader(getContext());
        } catch (Exception fex) {
            Log.e(TAG, "An error occurred in the account provider");
        }
    }

    /**
     * Initialize the views to be loaded by the container.
     */
    public void initializeViews() {
        // Each call rebuilds every row from the current list, so repeated calls never stack
        // duplicate rows.
        removeAllViews();

        if (!Util.isEmpty(accounts)) {
            for (final IdentityHolder item : accounts) {
                View rowView;
                // A null substring picks the one-line layout; any other value, even an empty
                // string, picks the two-line layout and fills its subtitle.
                if (item.substring == null) {
                    rowView = inflater.inflate(R.layout.sidebar_identity_popup_one_row, null);
                } else {
                    rowView = inflater.inflate(R.layout.sidebar_identity_popup_two_row, null);

                    TextView subtitleText = (TextView) rowView
                            .findViewById(R.id.identity_subtitle);
                    if (subtitleText != null) {
                        subtitleText.setText(item.substring);
                    }
                }
                TextView titleText = (TextView) rowView.findViewById(R.id.identity_title);
                if (titleText != null) {
                    titleText.setText(item.title);
                    // The title is also read out by accessibility services.
                    titleText.setContentDescription(item.title);
                }
                final ImageView imageView = (ImageView) rowView.findViewById(R.id.identity_icon);
                if (imageView != null) {
                    // A ready drawable wins over a URL; with neither, or with no loader, the icon
                    // is made INVISIBLE so it still keeps its space and rows stay aligned.
                    if (item.icon != null) {
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageDrawable(item.icon);
                    } else if (item.pictureUrl != null && imageLoader != null) {
                        imageView.setVisibility(View.VISIBLE);
                        // Clears any image while the fetch is pending, so the icon slot shows
                        // blank until the callback fills it.
                        imageView.setImageDrawable(null);
                        imageLoader.loadImage(Uri.parse(item.pictureUrl),
                                new IImageCacheLoader.ILoadListener4() {

                                    @Override
                                    public void onImageReady(Drawable pDrawable) {
                                    }

                                    @Override
                                    public void onImageLoadFailed(Uri pUri, int pErrorCode) {
                                    }

                                    @Override
                                    public void onImageReady(Drawable pDrawable, Uri pUri) {
                                    }

                                    // Only this callback changes the view: a loaded drawable is
                                    // stored in item.picture and shown, and a null one falls back
                                    // to the theme's signed-in identity drawable.
                                    @Override
                                    public void onImageReady(Drawable pDrawable, Uri pUri,
                                            ImageLoadOptions pOpts) {
                                        if (pDrawable != null) {
                                            item.picture = pDrawable;
                                            imageView.setImageDrawable(item.picture);
                                        } else {
                                            imageView.setImageDrawable(SidebarStyleable.getDrawable(getContext(),
                                                    R.styleable.SidebarTheme_sidebarIdentitySignedIn));
                                        }
                                    }
                                });
                    } else {
                        imageView.setVisibility(View.INVISIBLE);
                    }
                }

                // The dropdown arrow is hidden in these rows.
                View dropDownIcon = rowView.findViewById(R.id.identity_dropdown);
                if (dropDownIcon != null) {
                    dropDownIcon.setVisibility(View.GONE);
                }

                // The listener gets the same holder object the row was built from.
                rowView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mAccountItemListener.onAccountItemClick(item);
                    }
                });

                addView(rowView);
            }
        }
    }

    /**
     * Clear the accounts.
     */
    public void clear() {
        // Only empties the list; rows already on screen stay until initializeViews runs.
        accounts.clear();
    }

    /**
     * @return the accounts that are supposed to be shown
     * on this menu.
     */
    public ArrayList<IdentityHolder> getAccounts() {
        return accounts;
    }

    /**
     * Set the list of accounts to show on this screen.
     * A null list clears the accounts. The UI is updated afterwards.
     * @param a the list of accounts to show.
     */
    public void setAccounts(ArrayList<IdentityHolder> a) {
        // A non-null list becomes the backing list by reference; null empties the current list in
        // place, so the field is never null.
        if (a != null) {
            accounts = a;
        } else {
            accounts.clear();
        }
        initializeViews();
    }

    /**
     * @param l sets the listener to listen for the account items.
     */
    public void setAccountListener(AccountItemListener l) {
        mAccountItemListener = l;
    }
}
