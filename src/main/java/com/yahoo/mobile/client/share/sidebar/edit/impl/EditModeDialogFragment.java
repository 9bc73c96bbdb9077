/*
 * Hosts an EditModeDialog for one sidebar section and forwards its add, remove and move events to
 * an EditModeHandler. The section id, edit-mode config and the saved state of an add-item fragment
 * are kept in the instance-state bundle, but the section object is not. After recreation, a caller
 * must call setHandler and then setSection or restoreSectionFromNewMenu to reconnect it. The
 * add-item fragment, added under a fixed tag, is saved and removed on pause, and is requested
 * again from the handler once both a handler and saved state are present. Exit analytics and the
 * handler's exit callback run once per shown dialog.
 */
package com.yahoo.mobile.client.share.sidebar.edit.impl;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.yahoo.mobile.client.share.sidebar.SidebarMenu;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuFragment;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuItem;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuSection;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeConfig;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeFragment;
import com.yahoo.mobile.client.share.sidebar.edit.EditModeHandler;
import com.yahoo.mobile.client.share.sidebar.util.Analytics;

/**
 * This class is a dialog fragment that hosts a list view for sections, which support edit mode.
 */
public class EditModeDialogFragment extends DialogFragment
                              implements EditModeFragment, EditModeDialog.Listener {

    /**
     * Bundle key for the add-item fragment's saved state, written by onSaveInstanceState and read
     * back in onCreate.
     */
    public static final String PARAM_ADD_ITEM_FRAGMENT_SAVED_STATE = "addItemFragmentSavedState";

    // Const parameter names
    private static final String PARAM_SECTION_ID = "sectionId";
    private static final String PARAM_EDIT_MODE_CONFIG = "editModeConfig";

    // The tag to be used for the add item fragment when it's added to the fragment manager
    private static final String ADD_ITEM_FRAGMENT_TAG = "editModeAdditem";

    // Instance members
    private static final String TAG = "EditMode";
    /**
     * The live section is never written to the bundle; sectionId and editModeConfig are kept so it
     * can be rebuilt from a new menu.
     */
    private SidebarMenuSection section;
    private int sectionId;
    private EditModeConfig editModeConfig;
    private EditModeHandler handler;
    private Context themedContext;
    /**
     * Non-null means an add-item fragment was open at pause and should be recreated with this
     * state; displayAddItemFragment consumes it.
     */
    private Fragment.SavedState addItemFragmentSavedState;
    /**
     * Cancelling a dialog also dismisses it, so both onCancel and onDismiss run; this flag makes
     * only the first of them report the exit.
     */
    private boolean exitReported;

    /**
     * Used to create a new instance of the edit mode fragment
     * @see {@link #setSection(SidebarMenuSection)}
     * @see {@link #setHandler(EditModeHandler)}
     * @param themeId the theme that the dialog should be drawn in
     */
    public static EditModeDialogFragment newInstance(int themeId) {
        // The theme id goes into the arguments so it survives recreation; initThemedContext reads
        // it back.
        EditModeDialogFragment f = new EditModeDialogFragment();

        Bundle args = new Bundle();
        args.putInt("themeId", themeId);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the id, config and pending add-item state come back here; section stays null until
        // setSection or restoreSectionFromNewMenu runs.
        if (savedInstanceState != null) {
            sectionId = savedInstanceState.getInt(PARAM_SECTION_ID);
            editModeConfig = savedInstanceState.getParcelable(PARAM_EDIT_MODE_CONFIG);
            addItemFragmentSavedState = savedInstanceState.getParcelable(
                PARAM_ADD_ITEM_FRAGMENT_SAVED_STATE);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The wrapper needs an attached activity, so a dialog created while detached fails here.
        if (!initThemedContext()) {
            throw new IllegalStateException("Themed context is not set");
        }

        // Log appearance of this edit mode
        exitReported = false;
        // Resetting exitReported just before this event lets the new dialog report its own exit
        // once.
        Analytics.getInstance().logEditModeShownEvent(true);

        // section may still be null here; passSectionToDialog hands it over later if the dialog is
        // showing by then.
        EditModeDialog dialog = new EditModeDialog(themedContext, section, this);

        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (exitReported) {
            return;
        }
        exitReported = true;
        Analytics.getInstance().logEditModeShownEvent(false);
        if (handler != null) {
            handler.onEditModeExited(this);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (exitReported) {
            return;
        }
        exitReported = true;
        Analytics.getInstance().logEditModeShownEvent(false);
        if (handler != null) {
            handler.onEditModeExited(this);
        }
    }

    /**
     * Initialize the themed context object
     * @return true if we successfully initialized it, false otherwise
     */
    private boolean initThemedContext() {
        boolean result = true;

        // The wrapper is built once and reused for every later dialog of this fragment.
        if (themedContext == null) {

            if (getActivity() == null) {
                result = false;
            } else {
                Bundle args = getArguments();
                // Falls back to the default theme when there are no arguments or no themeId entry.
                int themeId = SidebarMenuFragment.THEME_DEFAULT;
                if (args != null) {
                    themeId = args.getInt("themeId",
                                          SidebarMenuFragment.THEME_DEFAULT);
                }
                themedContext = new ContextThemeWrapper(getActivity(), themeId);
            }
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt(PARAM_SECTION_ID, sectionId);
        outState.putParcelable(PARAM_EDIT_MODE_CONFIG, editModeConfig);
        if (addItemFragmentSavedState != null) {
            outState.putParcelable(PARAM_ADD_ITEM_FRAGMENT_SAVED_STATE, addItemFragmentSavedState);
        }
    }

    public void setHandler(EditModeHandler handler) {
        this.handler = handler;
        // Setting the handler can immediately make it handle an add-item request when state is
        // pending from a previous pause.
        restoreAddItemFragment();
    }

    public void setSection(SidebarMenuSection section) {
        this.section = section;
        // A null section keeps the previous id and config, and passSectionToDialog then only logs
        // a warning.
        if (section != null) {
            sectionId = section.getSectionId();
            editModeConfig = section.findEditModeConfig();
        }
        passSectionToDialog();
    }

    public void restoreSectionFromNewMenu(SidebarMenu menu) {
        // Acts only when the section is missing or has lost its edit-mode config, and a nonzero id
        // was recorded; an id of 0 counts as no section known. The saved config is put back on the
        // section before it is passed on.
        if ((section == null || section.findEditModeConfig() == null) && sectionId != 0) {

            if (section == null) {
                section = menu.getSection(sectionId);
            }

            section.setEditModeConfig(editModeConfig);
            passSectionToDialog();
        }
    }

    private void passSectionToDialog() {
        // The dialog is updated only when the section has a config with edit mode enabled.
        if (section != null && section.findEditModeConfig() != null &&
            section.findEditModeConfig().isEditModeEnabled()) {

            EditModeDialog dlg = (EditModeDialog) getDialog();
            // A dialog not yet created gets the section through its constructor in onCreateDialog.
            if (dlg != null && dlg.isShowing()) {
                dlg.setSection(section);
            }
            restoreAddItemFragment();

        } else {
            Log.w(TAG, "Section is null or doesn't have edit mode");
        }
    }

    /**
     * Restore the add item fragment if it was saved.
     */
    private void restoreAddItemFragment() {
        // The tag check keeps a second add-item request from reaching the handler while one
        // fragment is already attached.
        if (addItemFragmentSavedState != null && handler != null) {
            // Only ask for a new add item fragment if none is attached yet
            Fragment fr = getFragmentManager().findFragmentByTag(ADD_ITEM_FRAGMENT_TAG);
            if (fr == null) {
                handler.handleAddItem(this, section);
            }
        }
    }

    @Override
    public void displayAddItemFragment(Fragment f) {
        Fragment fr = getFragmentManager().findFragmentByTag(ADD_ITEM_FRAGMENT_TAG);
        if (fr == null) {
            // Applying the saved state before the add lets the new fragment restore what the user
            // had entered.
            if (addItemFragmentSavedState != null) {
                f.setInitialSavedState(addItemFragmentSavedState);
            }

            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.add(f, ADD_ITEM_FRAGMENT_TAG);
            t.commit();
        }

        // Cleared even when f was not added because one already existed, so the saved state is
        // applied at most once.
        addItemFragmentSavedState = null;
    }

    @Override
    public void onPause() {
        // For example, pausing with the add-item fragment open saves its state and removes it;
        // later setHandler or setSection calls restoreAddItemFragment, the handler handles the
        // add, and displayAddItemFragment reapplies the state.
        Fragment fr = getFragmentManager().findFragmentByTag(ADD_ITEM_FRAGMENT_TAG);
        if (fr != null) {
            addItemFragmentSavedState = getFragmentManager().saveFragmentInstanceState(fr);
            FragmentTransaction t = getFragmentManager().beginTransaction();
            t.remove(fr);
            t.commit();
        } else {
            addItemFragmentSavedState = null;
        }
        super.onPause();
    }

    @Override
    public void onAddItemClicked() {
        // Dialog events are dropped until both handler and section are set.
        if (handler != null && section != null) {
            handler.handleAddItem(this, section);
        }
    }

    @Override
    public void onItemRemoved(SidebarMenuItem item) {
        if (handler != null && section != null) {
            handler.onItemDeleted(this, section, item);
        }
    }

    @Override
    public void onItemMoved(SidebarMenuItem item,
                                 int originalPosition,
                                 int newPosition) {
        if (handler != null && section != null) {
            handler.onItemMoved(this, section, item, originalPosition, newPosition);
        }
    }

    @Override
    public void refresh() {
        // Before the dialog exists there is nothing to refresh.
        EditModeDialog dlg = (EditModeDialog) getDialog();
        if (dlg != null) {
            dlg.refresh();
        }
    }
}
