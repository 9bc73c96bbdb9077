/*
 * Builds a full-screen, translucent, title-less dialog around a caller-supplied view. The view is
 * wrapped in an inflated container layout, and a click on that container dismisses the dialog.
 */
package com.yahoo.citizen.android.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.BaseObject;

@ContextSingleton
public class DialogSupport extends BaseObject {

    private final Lazy<Activity> activity = Lazy.attain( this, Activity.class );
    private final Lazy<LayoutInflater> layoutInflater = Lazy.attain( this, LayoutInflater.class );

    /**
     * The activity supplies the dialog's context, so call this while that activity is alive. root
     * must not already have a parent, because addView throws for a view that is already attached.
     */
    public Dialog newTransNoTitleDialog( View root ) {

        // Make the custom Dialog
        final Dialog dialog = new Dialog( activity.get() , android.R.style.Theme_Translucent_NoTitleBar );

        // Inflate the XML
        LinearLayout toInflate = (LinearLayout) layoutInflater.get().inflate( R.layout.translucent_dialog , null );
        toInflate.addView( root );

        // Listeners
        toInflate.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // All done now replace the content view
        dialog.setContentView( toInflate );
        return dialog;
    }
}
