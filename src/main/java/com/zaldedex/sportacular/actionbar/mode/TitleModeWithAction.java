/*
 * Adds one text button to the right of the title bar that forwards clicks to a secondary option's
 * onClick, with optional extra left padding on the title text. The constructor queues both the
 * title and the button through the inherited upper queue. They are therefore applied when the
 * upper fragment's view is created.
 */
package com.zaldedex.sportacular.actionbar.mode;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.ui.yactionbar.FragActQueue;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarBase;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarFrag;
import com.yahoo.citizen.android.ui.yactionbar.YActionBarSecondaryOption;

/**
 * Action bar mode with Title, and one secondary action.
 */
public class TitleModeWithAction extends TitleModeBasic {

    /**
     * Fixed at construction; read both inside the queued button action and in onPostCreateView.
     */
    private final boolean useLeftPadding;

    public TitleModeWithAction(final Context context, final String title, final YActionBarSecondaryOption action, final String actionText, final String tag) {
        // Defaults to no left padding.
        this(context, title, action, actionText, tag, false);
    }


    public TitleModeWithAction(final Context context, final String title, final YActionBarSecondaryOption action, final String actionText, final String tag,
            final boolean useLeftPadding) {
        super(context);
        this.useLeftPadding = useLeftPadding;
        // The title is submitted before the button, so it sits earlier in the queue.
        setTitle(title);
        setAction(action, actionText, tag);
    }

    public void setAction(final YActionBarSecondaryOption action, final String actionText, final String tag) {
        upperQueue.submit(new FragActQueue.FragAction() {
            @Override
            public void run(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
                // A fresh layout is inflated with no parent each time the action runs, and is then
                // attached through addViewRight.
                LinearLayout buttonLayout = (LinearLayout) View.inflate(activity, R.layout.yactionbar_button_layout, null);
                Button button = (Button) buttonLayout.findViewById(R.id.yactionbar_button);
                button.setText(actionText);
                button.setTag(tag);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        action.onClick();
                    }
                });

                // When useLeftPadding is true, addLeftTextPadding is requested both here and in
                // onPostCreateView.
                if (useLeftPadding) {
                    getUpperFragment().addLeftTextPadding();
                }

                getUpperFragment().addViewRight(buttonLayout);
            }
        });
    }

    @Override
    public void onPostCreateView(FragmentActivity activity, YActionBarBase actionbar, YActionBarFrag frag) {
        // Super dequeues the queued title and button when frag is the upper fragment.
        super.onPostCreateView(activity, actionbar, frag);
        // Runs for whichever fragment triggered the callback, after super has dequeued.
        if (useLeftPadding) {
            getUpperFragment().addLeftTextPadding();
        }
    }


}
