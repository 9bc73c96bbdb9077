/*
 * Hosts a custom action bar as a fragment whose layout holds a main-menu button, a back button, a
 * context-menu container and left and right button containers. onActivityCreated looks up those
 * views and wires their clicks, so every method that uses getView() depends on the view having
 * been created. setActionMode hands the bar to a YActionBarMode, places the mode's upper fragment
 * and arranges for the mode to hear when its fragments finish creation. The context menu is a list
 * of spinner items plus one selected id: the selection is drawn collapsed in the bar, and with two
 * or more items a click opens a translucent dialog listing them. Left and secondary options are
 * views added to their containers and tagged so they can later be found or removed.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.zaldedex.sportacular.R;
import com.yahoo.android.comp.ViewTK;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom action bar used in place of the Android one.
 */
public class YActionBarBase extends Fragment {

    /**
     * Fade-in durations in milliseconds, read from string resources in onActivityCreated. Zero,
     * the initial value, means no animation is attached.
     */
    private int ctxmenuCollapsedFadeinMills = 0;
    private int ctxmenuExpandedFadeinMills = 0;

    private View mainMenuView;
    private View backButton;
    private View ctxmenuview;
    
    /**
     * The fragment callbacks read this field when they fire, so they notify whichever mode is
     * current at that moment rather than the one that registered them.
     */
    private YActionBarMode mode = null;
    
    /**
     * Kept in insertion order. Lookups by id return the first match, so a later item with a
     * duplicate id is never found by id.
     */
    private final List<YActionBarSpinnerItem> contextMenuItems = new ArrayList<YActionBarSpinnerItem>();
    /**
     * Stays -1 until setSelectedContextMenuItemById is called. If no item has the stored id,
     * getActiveContextMenuItem returns null.
     */
    private int contextMenuSelectedId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yactionbar_base_layout, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Both resources must hold plain integers, because parseInt throws NumberFormatException
        // otherwise.
        ctxmenuCollapsedFadeinMills = Integer.parseInt(getString(R.string.yactionbar_ctxmenu_collapsed_fadein_mills));
        ctxmenuExpandedFadeinMills = Integer.parseInt(getString(R.string.yactionbar_ctxmenu_expanded_fadein_mills));

        // enable the mainmenu button
        mainMenuView = getView().findViewById(R.id.yactionbar_mainmenu);
        mainMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMainMenuClicked();
            }
        });

        // enable the back button
        backButton = getView().findViewById(R.id.yactionbar_backbutton);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackClicked();
            }
        });

        // enable the context menu
        ctxmenuview = getView().findViewById(R.id.yactionbar_ctxmenu_container);
        ctxmenuview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A single item cannot be switched, so the expanded list only opens for two or
                // more items.
                if (contextMenuItems.size() > 1) {
                    newTransNoTitleDialog().show();
                }
            }
        });
        
    }

    /**
     * Passing null clears the mode. The upper container is then emptied by removing any fragment
     * tagged yactionbar_upper_fragment.
     */
    public void setActionMode(YActionBarMode mode) {
        // let the mode know that the action bar is about to create the view and add fragments
        this.mode = mode;
        YActionBarFrag upperFrag = null;
        if (mode != null) {
            // onPreCreateView runs before the fragments are fetched, which gives the mode a chance
            // to prepare them.
            mode.onPreCreateView(getActivity(), this);
            upperFrag = mode.getUpperFragment();
            if (upperFrag != null) {
                // If the fragment was already created, setOnPostCreateViewListener runs this
                // callback immediately. The mode is notified first and only then marked as having
                // its upper half created.
                upperFrag.setOnPostCreateViewListener(new YActionBarFrag.OnPostCreateViewListener() {
                    @Override
                    public void onPostCreateView(YActionBarFrag frag) {
                        YActionBarBase.this.mode.onPostCreateView(getActivity(), YActionBarBase.this, frag);
                        YActionBarBase.this.mode.setPostCreateViewUpper();
                    }
                });
            }
            // The lower fragment gets the same kind of callback but is not added to a container
            // here. Its callback fires only when that fragment reaches onActivityCreated.
            YActionBarFrag lowerFrag = mode.getLowerFragment();
            if (lowerFrag != null) {
                lowerFrag.setOnPostCreateViewListener(new YActionBarFrag.OnPostCreateViewListener() {
                    @Override
                    public void onPostCreateView(YActionBarFrag frag) {
                        YActionBarBase.this.mode.onPostCreateView(getActivity(), YActionBarBase.this, frag);
                        YActionBarBase.this.mode.setPostCreateViewLower();
                    }
                });
            }
        }
        

        // add the fragment to the upper container
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // The fixed tag lets a later call find and remove this fragment when the next mode has no
        // upper fragment.
        replaceFrag(ft, R.id.yactionbar_upper_container, upperFrag, "yactionbar_upper_fragment");
        ft.setCustomAnimations(R.anim.fade_in_anim, R.anim.fade_out_anim);
        ft.commit();
    }
    
    /**
     * With a fragment, replace puts it in the container under the tag. With null, any fragment
     * already under the tag is removed, and if there is none the transaction gets no operation for
     * this container.
     */
    private void replaceFrag(FragmentTransaction ft, int containerId, Fragment frag, String tag) {
        if (frag != null) {
            ft.replace(containerId, frag, tag);
        }
        else {
            Fragment tmp = getFragmentManager().findFragmentByTag(tag);
            if (tmp != null) {
                ft.remove(tmp);
            }
        }
    }

    /**
     * Currently a no-op
     */
    public void incLoading() {
    }

    /**
     * Currently a no-op
     */
    public void decLoading() {
    }

    /**
     * Currently a no-op
     */
    public void clearLoading() {
    }

    /**
     * Hides both buttons. showBackButton and showMenuButton each show exactly one of the two and
     * hide the other.
     */
    public void showNoButton() {
        getView().findViewById(R.id.yactionbar_backbutton).setVisibility(View.GONE);
        getView().findViewById(R.id.yactionbar_mainmenu).setVisibility(View.GONE);
    }

    public void showBackButton() {
        getView().findViewById(R.id.yactionbar_backbutton).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.yactionbar_mainmenu).setVisibility(View.GONE);
    }

    public void showMenuButton() {
        getView().findViewById(R.id.yactionbar_backbutton).setVisibility(View.GONE);
        getView().findViewById(R.id.yactionbar_mainmenu).setVisibility(View.VISIBLE);
    }

    /**
     * This reinitializes the data used by this actionbar.
     */
    public final void reinitialize() {
        onReinitialize();
    }

    /**
     * Refreshes the current mode; subclasses may override
     */
    protected void onReinitialize() {
        // Without a mode, reinitializing does nothing.
        if (mode != null) {
            mode.doRefresh(getActivity(), this);
        }
    }

    /**
     * hide the action bar
     */
    public void hide() {
        // Only sets GONE. No method of this class makes the view visible again.
        getView().setVisibility(View.GONE);
    }

    /////////
    // context menu
    /////////
    public YActionBarSpinnerItem getActiveContextMenuItem() {
        return getContextMenuItemById(contextMenuSelectedId );
    }
    
    /**
     * Linear scan by id. Returns null when nothing matches, including when the list is empty.
     */
    public YActionBarSpinnerItem getContextMenuItemById(int id) {
        for(YActionBarSpinnerItem item : contextMenuItems) {
            if(id == item.getId()) return item;
        }
        return null;
    }
    
    /**
     * The id is stored even when no item matches, and then the bar's view is left as it was.
     * Example: with items of ids 3 and 7, selecting 7 draws item 7 collapsed with index 1;
     * selecting 9 stores 9, changes nothing on screen, and makes getActiveContextMenuItem return
     * null.
     */
    public void setSelectedContextMenuItemById(int id) {
        contextMenuSelectedId = id;
        final YActionBarSpinnerItem item = getActiveContextMenuItem();
        if(item != null) {
            int index = contextMenuItems.indexOf(item);
            View v;
            // A sole item gets the variant with its down arrow hidden, matching the click handler
            // that won't open the list for one item.
            if (contextMenuItems.size() == 1) {
                v = item.getCollapsedViewOnlyOneItem(getActivity(), LayoutInflater.from(getActivity()), index, null, null);
            }
            else {
                v = item.getCollapsedView(getActivity(), LayoutInflater.from(getActivity()), index, null, null);
            }
            
            ViewGroup ctxMenuContainer = (ViewGroup) getView().findViewById(R.id.yactionbar_ctxmenu_container);
            // The container shows only the current selection, so the old content is cleared before
            // the new view is added.
            ctxMenuContainer.removeAllViews();
            ctxMenuContainer.addView(v);
            
            // setAnimation only attaches the fade; it plays when the container is next drawn.
            if (ctxmenuCollapsedFadeinMills > 0) {
                AlphaAnimation anim = new AlphaAnimation(0,1);
                anim.setDuration(ctxmenuCollapsedFadeinMills);
                ctxMenuContainer.setAnimation(anim);
            }
            
        }
    }
    
    /**
     * Adding an item does not change what the bar shows until setSelectedContextMenuItemById draws
     * one.
     */
    public void addContextMenuItem(YActionBarSpinnerItem item) {
        contextMenuItems.add(item);
    }
    
    public void removeAllContextMenuItems() {
        // Keeps contextMenuSelectedId and the view already drawn in the bar.
        contextMenuItems.clear();
    }
    
    /**
     * Builds the expanded context-menu dialog but does not show it; the click handler shows it.
     */
    private Dialog newTransNoTitleDialog() {
        final LayoutInflater inflater = getActivity().getLayoutInflater();
        Dialog dialog;


        // on small screen phones, the status bar can get in the way of the spinner menu. If enough pixels are gained by removing the status bar, then do so.
        boolean hideStatusBar = false;
        // Screen height in dip is compared with the dpsToHideStatusBar dimension converted from
        // pixels to dip, and shorter screens get the full-screen theme. For example, with a 500
        // dip threshold a 480 dip tall screen drops the status bar, while a 640 dip screen keeps
        // it.
        double heightInDip = ViewTK.getScreenHeightInDip(getActivity());
        int xtraPixels = (int) getResources().getDimension(R.dimen.dpsToHideStatusBar);
        double xtraDip = ViewTK.pixelToDip(getActivity(), xtraPixels);
        if (heightInDip < xtraDip) {
            hideStatusBar = true;
        }

        if (hideStatusBar) {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            dialog = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        }

        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.yactionbar_ctxmenu_expanded_layout, null);
        
        // need to inflate with a view group parent for layout params to kick in
        View spinnerview = inflater.inflate(R.layout.yactionbar_spinner_expander_layout, layout, true);
        final ListView lv = (ListView)spinnerview.findViewById(R.id.yactionbar_ctxmenu_listview);
        lv.setDividerHeight(0);
        
        final YActionBarSpinnerAdapter adapter = new YActionBarSpinnerAdapter(getActivity());
        // The active item, possibly null, is set before the items go in. Every item, selected one
        // included, is added, so list positions match contextMenuItems and the adapter draws the
        // selected row as an empty view.
        adapter.setSelected(getActiveContextMenuItem());
        adapter.addAll(contextMenuItems);
        lv.setAdapter(adapter);
        
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                YActionBarSpinnerItem item = (YActionBarSpinnerItem) parent.getItemAtPosition(position);
                // The collapsed view in the bar is redrawn before the item's own hook runs, and
                // the dialog closes last.
                setSelectedContextMenuItemById(item.getId());
                item.onItemSelected(getActivity());
                dialog.dismiss();
            }

        });
        
        if (ctxmenuExpandedFadeinMills > 0) {
            AlphaAnimation anim = new AlphaAnimation(0,1);
            anim.setDuration(ctxmenuExpandedFadeinMills);
            spinnerview.setAnimation(anim);
        }
        
        // A click on the backdrop layout dismisses the dialog without changing the selection.
        layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        return dialog;
    }

    /////////
    // secondary menu
    /////////
    public void addSecondaryMenuOption(YActionBarSecondaryOption option) {
    	addSecondaryMenuOption(option, null);
    }
    
    /**
     * The tag is stored under yactionbar_secondary_item_tag, the key the lookups read. A null tag
     * makes the option unfindable by tag, because lookups return null for a null tag. The icon is
     * set after the view is attached.
     */
    public void addSecondaryMenuOption(final YActionBarSecondaryOption option, String tag) {
        ViewGroup rightButtons = (ViewGroup)getView().findViewById(R.id.yactionbar_rightbuttons_container);
        ImageView view = option.getView();
        view.setTag(R.id.yactionbar_secondary_item_tag, tag);
        rightButtons.addView(view);
        view.setImageResource(option.getIconResId());
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                option.onClick();
        }});
    }
    
    public void removeSecondaryMenuOptionByTag(String tag) {
        ViewGroup rightButtons = (ViewGroup)getView().findViewById(R.id.yactionbar_rightbuttons_container);
        if(rightButtons != null) {
            // Only the first child with this tag is removed. A null or unknown tag removes
            // nothing.
            View view = getSecondaryMenuOptionByTag(tag);
            if(view != null)
                rightButtons.removeView(view);
        }
    }
    
    public boolean hasSecondaryMenuOptionByTag(String tag) {
        return getSecondaryMenuOptionByTag(tag) != null;
    }
    
    /**
     * Scans the right-button children in order, comparing tags with equals, and returns the first
     * match or null.
     */
    private View getSecondaryMenuOptionByTag(String tag) {
        if(tag == null) return null;
        ViewGroup rightButtons = (ViewGroup)getView().findViewById(R.id.yactionbar_rightbuttons_container);
        View view;
        if(rightButtons != null) {
            for(int i = 0; i < rightButtons.getChildCount(); i++) {
                view = rightButtons.getChildAt(i);
                if(view != null) {
                    Object curTag = view.getTag(R.id.yactionbar_secondary_item_tag);
                    if(tag.equals(curTag)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }
    
    /////////
    // left menu
    /////////
    public void addLeftMenuOption(YActionBarLeftOption option) {
        addLeftMenuOption(option, null);
    }

    /**
     * Uses the same tag key as secondary options, but the left lookups search only the left
     * container, so the same tag can be used on both sides.
     */
    public void addLeftMenuOption(final YActionBarLeftOption option, String tag) {
        ViewGroup leftButtons = (ViewGroup) getView().findViewById(R.id.yactionbar_leftbuttons_container);
        View leftOptionView = option.getView();
        leftOptionView.setTag(R.id.yactionbar_secondary_item_tag, tag);
        leftButtons.addView(leftOptionView); 
        leftOptionView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                option.onClick();
            }
        });
    }

    public void removeLeftMenuOptionByTag(String tag) {
        ViewGroup leftButtons = (ViewGroup) getView().findViewById(R.id.yactionbar_leftbuttons_container);
        if (leftButtons != null) {
            View view = getLeftMenuOptionByTag(tag);
            if (view != null) {
                leftButtons.removeView(view);
            }
        }
    }

    public boolean hasLeftMenuOptionByTag(String tag) {
        return getLeftMenuOptionByTag(tag) != null;
    }

    /**
     * The same scan as getSecondaryMenuOptionByTag, but over the left-button container.
     */
    private View getLeftMenuOptionByTag(String tag) {
        if (tag == null)
            return null;
        ViewGroup leftButtons = (ViewGroup) getView().findViewById(R.id.yactionbar_leftbuttons_container);
        View view;
        if (leftButtons != null) {
            for (int i = 0; i < leftButtons.getChildCount(); i++) {
                view = leftButtons.getChildAt(i);
                if (view != null) {
                    Object curTag = view.getTag(R.id.yactionbar_secondary_item_tag);
                    if (tag.equals(curTag)) {
                        return view;
                    }
                }
            }
        }
        return null;
    }
    
    protected void onMainMenuClicked() {
        // no-op unless overridden
    }
    
    protected void onBackClicked() {
        // no-op unless overridden
    }
}
