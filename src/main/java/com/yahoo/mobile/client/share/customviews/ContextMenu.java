package com.yahoo.mobile.client.share.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.customviews.R;
import com.yahoo.mobile.client.share.util.Util;

/**
 * Creates a context menu for a button click. Usage: 1. Create a new instance of
 * the ContextMenu with the proper parameters 2. Implement the
 * OnContextMenuItemClickListener interface in the calling activity. 3. Inside
 * callback, compare given tag to the one that was initially passed as a
 * constructor parameter. 4. Use name to identify which item was selected
 */
public class ContextMenu {

    public interface OnContextMenuItemClickListener {
        /**
         * Context menu item has been clicked
         * 
         * @param v
         *            object that was passed to ContextMenu constructor
         * @param item
         *            selected item
         */
        public void onContextMenuItemClick(Object v, ContextMenuItemDataHolder item);
    }

    /**
     * Either name or nameResId labels an item, and a non-empty name wins; iconResId is always
     * applied.
     */
    public static class ContextMenuItemDataHolder {
        public String name;
        public int nameResId;
        public int iconResId;
    }

    public static class ContextMenuItemViewHolder {
        public ImageView iIcon;
        public TextView tName;
    }

    /**
     * Rows reuse convertView and keep their view holder in the tag, so child lookups happen once
     * per inflated row.
     */
    public static class ContextMenuAdapter extends ArrayAdapter {

        private LayoutInflater mInflater;
        private int mLayoutResId;

        public ContextMenuAdapter(Context context, int layoutResourceId,
                ContextMenuItemDataHolder[] objects) {
            super(context, layoutResourceId, objects);
            mLayoutResId = layoutResourceId;
            // Rows inflate with the context passed in; ContextMenu passes the application context,
            // not the activity.
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContextMenuItemViewHolder holder;
            View v;

            if (convertView == null) {
                v = mInflater.inflate(mLayoutResId, parent, false);
                holder = new ContextMenuItemViewHolder();
                holder.iIcon = (ImageView) v.findViewById(R.id.contextMenuIcon);
                holder.tName = (TextView) v.findViewById(R.id.contextMenuName);

                v.setTag(holder);

            } else {
                v = convertView;
                // Recycled views were inflated by this adapter, so their tag is always a
                // ContextMenuItemViewHolder.
                holder = (ContextMenuItemViewHolder) v.getTag();
            }

            ContextMenuItemDataHolder data = (ContextMenuItemDataHolder) this.getItem(position);
            // A null item leaves the row's current icon and text as they were.
            if (data != null) {
                holder.iIcon.setImageResource(data.iconResId);

                // use text first, then resid
                if (!Util.isEmpty(data.name)) {
                    holder.tName.setText(data.name);
                } else {
                    holder.tName.setText(data.nameResId);
                }
            }

            return v;
        }
    }

    // predefined menu items: IM, video chat, voice chat
    public static final ContextMenuItemDataHolder CONTEXT_MENU_IM = new ContextMenuItemDataHolder();

    static {
        // The predefined items are shared static instances; changing their fields changes every
        // menu that uses them.
        CONTEXT_MENU_IM.iconResId = R.drawable.menu_im;
        CONTEXT_MENU_IM.nameResId = R.string.start_im;
    }

    public static final ContextMenuItemDataHolder CONTEXT_MENU_VIDEO = new ContextMenuItemDataHolder();

    static {
        CONTEXT_MENU_VIDEO.iconResId = R.drawable.menu_webcam;
        CONTEXT_MENU_VIDEO.nameResId = R.string.start_video_chat;
    }

    public static final ContextMenuItemDataHolder CONTEXT_MENU_VOICE = new ContextMenuItemDataHolder();

    static {
        CONTEXT_MENU_VOICE.iconResId = R.drawable.menu_voice;
        CONTEXT_MENU_VOICE.nameResId = R.string.start_voice_chat;
    }

    /**
     * Stays null when the constructor rejects its arguments.
     */
    ContextMenuAdapter mMenuAdapter = null;

    /**
     * Resource id of the menu icon image
     */
    private int mIconResId = R.drawable.menu_more;

    /**
     * A custom title view to be shown in contextmenu title bar instead of
     * showing the title text
     */
    private View mCustomTitleView = null;

    /**
     * Flag that determines if a "cancel" button should be displayed
     */
    private boolean mAddCancelButton = false;
    private DialogInterface.OnClickListener mCancelButtonListener = null;

    /**
     * mCaller and mTag are package-visible so ContextMenuItemClickListener can read them.
     */
    Activity mCaller;
    private String mTitle;
    Object mTag;

    /**
     * Constructor for a menu built from item data holders
     * 
     * @param caller
     *            the activity that wants to get notified on item selection
     * @param layoutResId
     *            layout resource used for each menu item
     * @param title
     *            menu title
     * @param tag
     *            object associated with the context menu to be passed to
     *            the callback
     * @param items
     *            array containing the menu items
     */
    public ContextMenu(Activity caller, int layoutResId, String title, Object tag,
            ContextMenuItemDataHolder[] items) {
        // sanity check
        if (caller == null || layoutResId <= 0 || items == null || items.length == 0) {
            // Rejected input leaves every field at its default: no caller, title, tag or adapter.
            return;
        }

        mCaller = caller;
        mTitle = title;
        mTag = tag;

        // create new adapter for list items
        mMenuAdapter = new ContextMenuAdapter(mCaller.getApplicationContext(),
                layoutResId, items);
    }

}
