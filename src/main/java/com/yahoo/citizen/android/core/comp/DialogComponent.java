/*
 * Shows a ViewComponent inside a title-less, wrap-content Dialog once this component is created,
 * and asks the given manager to destroy it when the dialog is dismissed. In onCreate, this
 * component's own manager from getCompMgr activates the wrapped component first. Only then is the
 * wrapped view added to the inflated frame and the dialog shown.
 */
package com.yahoo.citizen.android.core.comp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;

import com.zaldedex.sportacular.R;

import org.json.JSONObject;

@Deprecated
public class DialogComponent extends Component {

    private Dialog dialog;
    private ViewGroup view;
    /**
     * This is the manager asked to destroy this component on dismiss. When it is null, dismissing
     * only closes the dialog.
     */
    private IComponentManager manager;
    private ViewComponent component;

    public DialogComponent(Context context, IComponentManager manager, ViewComponent comp) {
        super(context);
        this.manager = manager;
        this.component = comp;
    }

    @Override
    public void onCreate(JSONObject instanceState, long instanceStateAgeMs) {
        super.onCreate(instanceState, instanceStateAgeMs);
        getCompMgr().activateComponent(component);

        view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.dialog_component, null);
        dialog = new Dialog(getContext());

        // Cancelling, whether by back press or by a touch outside, closes the dialog and then runs
        // onDismiss.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
                onDismiss();
            }
        });

        // A click on the frame view closes the dialog the same way.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                onDismiss();
            }
        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // The wrapped view is added to the frame's root ViewGroup after that frame becomes the
        // dialog's content.
        view.addView(component.getView());
        dialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Subclasses can override this; by default it hands this component to the manager's destroy.
     */
    protected void onDismiss() {
        if (manager != null) {
            manager.destroy(this);
        }
    }
}
