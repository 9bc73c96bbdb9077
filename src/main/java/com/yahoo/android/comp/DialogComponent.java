/*
 * Shows a ViewComponent in a modal Dialog and ties the dialog to this component's lifecycle.
 * onCreate wraps the view in a fresh RootViewComponent, then builds and shows the dialog. It
 * installs two close paths, a cancel and a tap on the root view, and each one dismisses the
 * dialog, calls the onDismiss hook and destroys the root. The other lifecycle callbacks forward to
 * that root, and onDestroy also dismisses a dialog still on screen. onCreate must run first, since
 * the later callbacks use dialog and rootComponent unchecked.
 */
package com.yahoo.android.comp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.yahoo.mobile.client.android.libs.sportscomponent.R;

public class DialogComponent extends Component {
    private Dialog dialog;
    private RootViewComponent rootComponent;
    private ViewComponent dialogViewComponent;

    public DialogComponent(Activity activity, ViewComponent dialogViewComponent) {
        super(activity);
        this.dialogViewComponent = dialogViewComponent;
    }

    /**
     * Hook run after each cancel or tap dismissal; it is empty by default.
     */
    protected void onDismiss() {
    }

    /**
     * @see com.yahoo.android.comp.Component#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The dialog's view hangs under rootComponent, not under this component, so the change is
        // passed to it explicitly.
        this.dialogViewComponent.fireOnConfigurationChanged(newConfig);
    }

    /**
     * @see com.yahoo.android.comp.Component#onCreate()
     */
    @Override
    protected void onCreate() {
        super.onCreate();

        rootComponent = new RootViewComponent(getActivity(), R.layout.component_rootviewcomponent);

        rootComponent.attachAndActivate(R.id.component_rootviewcomponent, this.dialogViewComponent);
        final ViewGroup view = rootComponent.getViewWrapper();

        this.dialog = new Dialog(getActivity());
        this.dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // The dialog parameter here is the DialogInterface being canceled, and it shadows
                // the field.
                dialog.dismiss();
                onDismiss();
                rootComponent.destroy();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onDismiss();
                rootComponent.destroy();
            }
        });

        // Window features must be requested before setContentView, so this call has to come first.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.dialog.setContentView(view);
        this.dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.dialog.setCancelable(true);
        this.dialog.setCanceledOnTouchOutside(true);

        dialog.show();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        rootComponent.onRestart();
    }

    @Override
    public void onStart() {
        super.onStart();
        rootComponent.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        rootComponent.onResume();
    }

    @Override
    public void onPause() {
        rootComponent.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        rootComponent.onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        rootComponent.onDestroy();
        super.onDestroy();
    }
}
