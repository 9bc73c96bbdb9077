/*
 * Dialog listing extra sidebar sites, where picking one logs an analytics event and forwards the
 * item to an OnMenuItemClickListener. newInstance puts the items and a theme id into the fragment
 * arguments, and onCreate reads the items back from there, so both survive fragment recreation.
 * onCreateDialog picks how to build the AlertDialog by API level, using a ContextThemeWrapper from
 * the theme id on API 14 and up. The listener is held only in a field, so it has to be set again
 * on a recreated fragment.
 */
package com.yahoo.mobile.client.share.sidebar.subnav;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.yahoo.mobile.client.share.sidebar.OnMenuItemClickListener;
import com.yahoo.mobile.client.share.sidebar.R;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuFragment;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.adapter.SubItemsDialogAdapter;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

import java.util.ArrayList;
import java.util.List;

/**
 * The "more..." sites as a DialogFragment.
 *
 */
public class MoreSitesDialogFragment extends DialogFragment {

    private static final String TAG = "MoreSitesDialogFragment";

    private OnMenuItemClickListener onMenuItemClickListener;
    
    private List<SidebarMenuItem> items;
    
    private Context themedContext;
    
    /**
     * Constructors shouldn't generally be called directly. Instead use
     * {@link #newInstance(java.util.List, int) }. This is only kept public
     * to support Fragment restoration.
     */
    public MoreSitesDialogFragment() {
        
    }
    
    /**
     * Get a new instance of this fragment. 
     * @param items the sites to list in the dialog.
     * @param themeId the theme used for the dialog.
     * @return the new instance of this fragment.
     */
    public static MoreSitesDialogFragment newInstance(List<SidebarMenuItem> items, int themeId) {
        // Callers should use this factory rather than the empty constructor, because the dialog
        // reads its items and theme only from the arguments.
        MoreSitesDialogFragment f = new MoreSitesDialogFragment();
        
        Bundle args = new Bundle();
        // The items are copied into an ArrayList because the Bundle only stores parcelable lists
        // of that type; a null list throws NullPointerException here.
        args.putParcelableArrayList("items", new ArrayList<SidebarMenuItem>(items));
        args.putInt("themeId", themeId);
        f.setArguments(args);
        
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {        
        super.onCreate(savedInstanceState);

        // Read in onCreate, which runs before onCreateDialog, so the adapter and click handler
        // always see the list.
        items = getArguments().getParcelableArrayList("items");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        
        Context ctx = getActivity();

        AlertDialog.Builder bldr;
        // Below API 11 the plain builder is used, from API 11 to 13 the traditional dialog theme,
        // and from API 14 the theme id from the arguments.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                bldr = new AlertDialog.Builder(ctx);
            } else {
                bldr = newAlertDialogBuilderApi17(ctx);
            }
        } else {
            // Fails loudly when the fragment has no activity to wrap rather than building a dialog
            // on a null context.
            if (!initThemedContext()) {
                throw new IllegalStateException("Themed context is not set");
            }
            // The themed context also goes to the adapter below, so the rows share the dialog's
            // theme.
            ctx = themedContext;
            bldr = new AlertDialog.Builder(ctx);
        }
        bldr.setTitle( getString(R.string.sidebar_more_sites) )
                .setCancelable(true)
                .setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setAdapter(new SubItemsDialogAdapter(ctx, items), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The index matches the adapter's row order, which is built from the same
                        // items list.
                        SidebarMenuItem item = items.get(which);

                        // The analytics event is logged only when a listener is set, before the
                        // listener runs; the dialog is dismissed in both cases.
                        if (onMenuItemClickListener != null) {
                            Analytics.getInstance().logSiteEvent(item, which);
                            onMenuItemClickListener.onMenuItemClick(item);
                        } else {
                            Log.e(TAG, "No menu click listener is set");
                        }

                        dialog.dismiss();
                    }
                });

        return bldr.create();
    }

    @TargetApi(17)
    private AlertDialog.Builder newAlertDialogBuilderApi17(Context ctx) {
        return new AlertDialog.Builder(ctx,
                AlertDialog.THEME_TRADITIONAL);
    }

    /**
     * Builds the themed context once and caches it; it returns false only while no activity is
     * attached, and falls back to THEME_DEFAULT when the arguments or the themeId key are missing.
     */
    private boolean initThemedContext() {
        if (themedContext == null) {
            if (getActivity() == null) {
                return false;
            }
            Bundle args = getArguments();
            int themeId = args != null ? 
                    args.getInt("themeId", SidebarMenuFragment.THEME_DEFAULT) 
                    : SidebarMenuFragment.THEME_DEFAULT;
            themedContext = new ContextThemeWrapper(getActivity(), themeId);
        }
        return true;
    }

    /**
     * Listen for menu item clicks.
     * @param onMenuItemClickListener the listener notified when a site is picked.
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }
}
