/*
 * Base for popups listing prebuilt row views. Subclasses call setItems and then create(), which
 * wraps the views in an adapter, inflates the dialog layout, wires row clicks and cancels to the
 * DialogEventListener, and builds an AlertDialog while keeping its builder. show() displays that
 * dialog, or a new one built from the same builder after a dismiss. A row click reports its
 * position and then dismisses the dialog.
 */
package com.yahoo.citizen.android.ui.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.adapter.OldSimpleListAdapter;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.StrUtl;

import java.util.Collections;
import java.util.List;

/**
 * Popup of items that can be clicked
 * 
 * 
 */
public abstract class YListDialog extends BaseObject {
    /** Context */
    private Context context;

    /** Items to display */
    private List<View> items;

    /** Dialog builder */
    private AlertDialog.Builder builder;

    /** Dialog that is shown */
    private Dialog dialog;

    /** Event listener */
    private DialogEventListener listener;

    /** Title */
    private String title;

    /**
     * All callbacks default to no-ops, so a listener overrides only the events it needs.
     */
    public static abstract class DialogEventListener {

        public void onClick(final int position) {}
        
        public void onDismissed() {}
        
        public void onCancelled() {            
        }
    }

    public YListDialog(Context context, DialogEventListener listener) {
        this.context = context;
        // An empty default lets create() run even if setItems was never called, producing a list
        // with no rows.
        items = Collections.emptyList();
        this.listener = listener;
    }

    /**
     * The dialog is null before create() and again after dismiss(), so this is only usable while a
     * dialog exists.
     */
    public Window getWindow() {
        return dialog.getWindow();
    }

    protected void setItems(List<View> items) {
        this.items = items;
    }

    protected YListDialog create() {
        // Adapter returning the prepared item views
        OldSimpleListAdapter<View> adapter = new OldSimpleListAdapter<View>(
                context) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each row is a prebuilt view, so convertView is ignored and the view at the same
                // index in items is returned; this depends on the adapter holding items in the
                // same order.
                return items.get(position);
            }
        };
        // The adapter's row count comes from this copy of the items.
        adapter.addAll(items);

        // Create dialog
        builder = new AlertDialog.Builder(context);
        ViewGroup view = (ViewGroup) getLayoutInflater().inflate(
                R.layout.ylistdialog, null);

        // Title
        if (title != null) {
            // The title row is made visible only when a title was set.
            TextView textView = (TextView) view.findViewById(R.id.title);
            textView.setText(title);
            textView.setVisibility(View.VISIBLE);
        }

        // List view
        ListView listView = (ListView) view.findViewById(R.id.listView1);
        listView.setDividerHeight(0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is called directly, so it must not be null; onClick runs before the
                // dismiss.
                listener.onClick(position);
                dismiss();
            }
        });

        // Finalize dialog
        builder.setView(view);
        // Back or an outside touch cancels and fires onCancelled; a row click dismisses instead,
        // so it does not fire onCancelled.
        builder.setCancelable(true);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialog) {
                listener.onCancelled();                                
            }});
        dialog = builder.create();

        // Remove title if needed
        if (StrUtl.isEmpty(title)) {
            // Without a title, the window's own title area is removed before the dialog is shown.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }

        return this;
    }

    public void show() {
        // Shows the dialog prepared by create(), rebuilding it from the builder after a dismiss,
        // and keeps it for dismiss() and getWindow().
        if (dialog == null) {
            dialog = builder.create();
            // Each dialog built from the builder starts with default window features, so the
            // no-title request is repeated here.
            if (StrUtl.isEmpty(title)) {
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            }
        }
        dialog.show();
    }

    protected LayoutInflater getLayoutInflater() {
        // Inflates with the dialog's context; subclasses use this to build their rows.
        return LayoutInflater.from(context);
    }

    protected void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes the next show() build a fresh dialog from the kept
            // builder.
            dialog = null;
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
