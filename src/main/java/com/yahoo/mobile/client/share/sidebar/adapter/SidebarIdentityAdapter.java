/*
 * Presents a list of IdentityHolder entries as rows, inflating a one-line or a two-line layout
 * depending on whether the entry has a subtitle. getView fills in the title, subtitle and icon.
 * When an entry has no local icon, it loads the remote picture through the account image loader.
 * It also applies an explicit row width when one is set. setAccounts replaces the list and
 * notifies observers; getCount, getItem and getItemId all read that same list, and the position
 * serves as the id.
 */
package com.yahoo.mobile.client.share.sidebar.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccountImageLoaderListener;
import com.yahoo.mobile.client.share.accountmanager.ImageLoader;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.util.SidebarStyleable;

import java.util.ArrayList;

/**
 * <p>
 * Adapter that shows a list of identities, each with a title, an optional subtitle and an icon.
 * </p>
 */
public class SidebarIdentityAdapter extends BaseAdapter {
    private static final String TAG = "SidebarIdentityAdapter";
    private final Context context;
    private final LayoutInflater inflater;
    private int width;
    /**
     * Remains null if the account manager throws in the constructor; getView then skips remote
     * pictures and hides the icon of entries without a local one.
     */
    private ImageLoader imageLoader;

    public SidebarIdentityAdapter(Context context) {
        this(context, 0);
    }

    /**
     * A width of 0, the single-argument default, leaves rows at the width of their layout.
     */
    public SidebarIdentityAdapter(Context context, int width) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.width = width;
        try {
            imageLoader = AccountManager.getInstance(context).getImageLoader();
        } catch (Exception ex) {
            Log.e(TAG, "An error occurred in the account provider");
        }
    }

    public void setViewWidth(int width) {
        this.width = width;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call; convertView is never reused.
        final IdentityHolder item = (IdentityHolder) getItem(position);

        View rowView;
        // Any non-null substring, even an empty one, selects the two-row layout.
        if (item.substring == null) {
            rowView = inflater.inflate(R.layout.sidebar_identity_popup_one_row, null);
        } else {
            rowView = inflater.inflate(R.layout.sidebar_identity_popup_two_row, null);
            TextView subtitleText = (TextView) rowView.findViewById(R.id.identity_subtitle);
            if (subtitleText != null) {
                subtitleText.setText(item.substring);
            }
        }

        TextView titleText = (TextView) rowView.findViewById(R.id.identity_title);
        if (titleText != null) {
            titleText.setText(item.title);
            titleText.setContentDescription(item.title);
        }

        final ImageView imageView = (ImageView) rowView.findViewById(R.id.identity_icon);
        if (imageView != null) {
            // Precedence: the local icon first, then pictureUrl when a loader exists; otherwise
            // the icon is made INVISIBLE, so it still keeps its space.
            if (item.icon != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(item.icon);
            } else if (item.pictureUrl != null && this.imageLoader != null) {
                imageView.setVisibility(View.VISIBLE);
                // The image stays blank until the loader calls complete, which then sets the
                // drawable on this row's captured ImageView.
                imageView.setImageDrawable(null);
                this.imageLoader.getImageBitmap(item.pictureUrl, new IAccountImageLoaderListener() {
                    @Override
                    public void complete(Bitmap bm) {
                        if (bm != null) {
                            // The loaded drawable is also kept on the entry; a null bitmap falls
                            // back to the themed signed-in drawable instead.
                            item.picture = new BitmapDrawable(context.getResources(), bm);
                            imageView.setImageDrawable(item.picture);
                        } else {
                            // Set generic account image
                            imageView.setImageDrawable(SidebarStyleable.getDrawable(context,
                                    R.styleable.SidebarTheme_sidebarIdentitySignedIn));
                        }
                    }

                });
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        // no need in this widget
        final View dropDownIcon = rowView.findViewById(R.id.identity_dropdown);
        if (dropDownIcon != null) {
            dropDownIcon.setVisibility(View.GONE);
        }

        // Example: a width of 300 gives the row AbsListView.LayoutParams 300 wide with
        // wrap-content height.
        if (width > 0) {
            rowView.setLayoutParams(new AbsListView.LayoutParams(width, AbsListView.LayoutParams.WRAP_CONTENT));
        }

        return rowView;
    }

    /**
     * List of IdentityHolders.
     */
    private ArrayList<IdentityHolder> accounts = new ArrayList<IdentityHolder>();

    /**
     * Unlike setAccounts, this does not call notifyDataSetChanged.
     */
    public void clear() {
        accounts.clear();
    }

    /**
     * @return the accounts
     */
    public ArrayList<IdentityHolder> getAccounts() {
        // Returns the live list, so changes made through it show up in the adapter.
        return accounts;
    }

    /**
     * Set accounts.
     */
    public void setAccounts(ArrayList<IdentityHolder> accounts) {
        // A non-null list is taken over without copying. Null clears the current list instead of
        // being stored, so getCount returns 0 rather than failing.
        if (accounts != null) {
            this.accounts = accounts;
        } else {
            this.accounts.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    /**
     * Returns the number of entries
     */
    public int getCount() {
        return accounts.size();
    }

    @Override
    /**
     * Returns the entry at the given position.
     */
    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for positions outside 0 to getCount() - 1.
        return accounts.get(position);
    }

    @Override
    /**
     * Returns a unique id value for this item.
     */
    public long getItemId(int position) {
        // Just use position as id.
        return position;
    }
}
