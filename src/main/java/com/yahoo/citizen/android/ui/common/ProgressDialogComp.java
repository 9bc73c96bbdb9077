/*
 * Keeps a single progress dialog on screen while any show() remains unmatched by a hide(), and
 * ties it to the component lifecycle. Each show() increments the shared counter, and only the
 * first one opens the dialog. Each hide() decrements it, and the dialog is dismissed when the
 * count reaches zero. onPause dismisses any open dialog and nulls the counter, so show() and
 * hide() do nothing until onResume installs a fresh counter at zero.
 */
package com.yahoo.citizen.android.ui.common;

import android.app.ProgressDialog;
import android.content.Context;

import com.yahoo.citizen.android.core.comp.Component;

import java.util.concurrent.atomic.AtomicInteger;

@Deprecated
public class ProgressDialogComp extends Component {
    private Context         context;
    private String          msg;
    private ProgressDialog  dialog;
    /** Counts the number of shows vs. hides */
    private AtomicInteger   counter = new AtomicInteger(0);

    public ProgressDialogComp(Context context, String msg) {
        super(context);
        this.context = context;
        this.msg = msg;
    }

    /** Shows the progess dialog, if needed */
    public void show() {
        if (counter != null) {
            if (counter.incrementAndGet() == 1) {
                dialog = ProgressDialog.show(context, null, msg);
            }
        }
    }

    /** Hides the progress dialog, if needed */
	public void hide() {
        if (counter != null) {
            // The get() > 0 check keeps an unmatched hide from driving the count negative; for
            // example, show, hide, hide leaves the count at 0, not -1, so the next show still
            // opens the dialog.
            if (counter.get() > 0 && counter.decrementAndGet() == 0) {
                if(dialog != null) {
	                dialog.dismiss();
	                dialog = null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        // A new counter at zero restarts counting, because onPause discarded the old count along
        // with the dialog.
        counter = new AtomicInteger(0);
    }

    @Override
    public void onPause() {
        if(dialog != null){
            dialog.dismiss();
            dialog = null;
        }
        counter = null;
    }
}
