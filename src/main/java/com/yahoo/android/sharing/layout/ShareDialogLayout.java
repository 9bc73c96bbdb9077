/*
 * Builds a vertical share sheet in code: a title line, a horizontal strip of the app's own
 * actions, and a vertical list of app rows. Each entry is a clickable text row with its provider's
 * icon on the left. A click goes to the listener that was passed in along with that list.
 */
package com.yahoo.android.sharing.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.android.sharing.services.SharingServiceProvider;

import java.util.List;

/**
 * The list form of the share sheet: a title, the app's own actions, then one row per app.
 */
public class ShareDialogLayout extends LinearLayout implements SharingUI {

    private final TextView titleView;
    private final LinearLayout actionsLayout;
    private final LinearLayout appsLayout;

    public ShareDialogLayout(Context context) {
        this(context, null);
    }

    public ShareDialogLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        actionsLayout = new LinearLayout(context);
        actionsLayout.setOrientation(HORIZONTAL);
        appsLayout = new LinearLayout(context);
        appsLayout.setOrientation(VERTICAL);
        // The add order fixes the order on screen: the title, then the actions, then the apps.
        addView(titleView);
        addView(actionsLayout);
        addView(appsLayout);
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
        // A null title hides the line so it takes no space; any other text, even an empty one,
        // shows it.
        titleView.setVisibility(title == null ? GONE : VISIBLE);
    }

    private TextView row(final SharingServiceProvider provider, final ServiceProviderListener listener) {
        TextView row = new TextView(getContext());
        // The provider gets this view's context before its label and icon are read, because
        // resource-based labels and icons resolve only once a context is set.
        provider.setContext(getContext());
        row.setText(provider.getActionLabel());
        row.setCompoundDrawablesWithIntrinsicBounds(provider.getActionIcon(), null, null, null);
        row.setPadding(16, 16, 16, 16);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the rows still take clicks but do nothing.
                if (listener != null) {
                    listener.onServiceProviderClicked(provider);
                }
            }
        });
        return row;
    }

    @Override
    public void createShareUI(List<AppIntentServiceProvider> shareIntentProviders, ServiceProviderListener listener) {
        // Old rows are removed first, so a second call replaces the list instead of adding to it;
        // a null list leaves it empty.
        appsLayout.removeAllViews();
        if (shareIntentProviders != null) {
            for (AppIntentServiceProvider provider : shareIntentProviders) {
                appsLayout.addView(row(provider, listener));
            }
        }
    }

    @Override
    public void registerServiceProviders(List<SharingServiceProvider> serviceProviders, ServiceProviderListener listener) {
        actionsLayout.removeAllViews();
        if (serviceProviders != null) {
            for (SharingServiceProvider provider : serviceProviders) {
                // Zero width with weight 1 splits the strip equally, so three actions get a third
                // of the width each.
                actionsLayout.addView(row(provider, listener), new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            }
        }
    }

    @Override
    public boolean isShowing() {
        // isShown is true only while this view and every ancestor are visible and attached to a
        // window.
        return isShown();
    }
}
