/*
 * Builds dialogs that show a caller's view inside a translucent, title-less window, wrapped in an
 * inflated LinearLayout whose click listener dismisses the dialog.
 */
package com.zaldedex.android.core.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldedex.android.core.BaseObject;
import com.zaldedex.android.core.CSApplicationBase;
import com.zaldedex.android.core.IBaseActivity;
import com.zaldedex.android.core.R;

public class DialogSupport extends BaseObject {
    private IBaseActivity<? extends CSApplicationBase> context;

    public DialogSupport(IBaseActivity<? extends CSApplicationBase> context) {
        this.context = context;
    }

    public Dialog newTransNoTitleDialog(View view) {

        final Dialog dialog =
                new Dialog(this.context.getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
        // invisible view
        LinearLayout translucentView =
                (LinearLayout) context.getLayoutInflater().inflate(R.layout.translucent_dialog, null);
        // The caller's view becomes a child of the wrapper, so it must not already have a parent.
        translucentView.addView(view);


        translucentView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The dialog is returned without being shown; callers call show() themselves.
        dialog.setContentView(translucentView);
        return dialog;
    }
}
