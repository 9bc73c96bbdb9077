/*
 * A checkbox row for one sport's league news alert that subscribes or unsubscribes when toggled.
 * While that change is pending, the sport is marked busy in a set shared with the other rows.
 * After each change the shared adapter is notified, so every row re-reads isBusy.
 */
package com.zaldedex.sportacular.activities.settings;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.zaldedex.sportacular.adapter.TitleAndCheckboxListItemRenderer;
import com.zaldedex.sportacular.service.alert.AlertManager;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.common.Sport;

import java.util.Set;

/**
 * Checkbox renderer for a league's news alert subscription. Holds a context so it can show a toast on errors.
 */
public class NewsAlertRenderer extends TitleAndCheckboxListItemRenderer<Sport> {
    
    private final Context context;
    private final Set<Sport> busySports;
    private final BaseAdapter adapter;
    private final Lazy<AlertManager> alertManager = Lazy.attain(this, AlertManager.class);

    /*package*/ NewsAlertRenderer(final Context context, final String title, final boolean initialState, final Sport data, final Set<Sport> busySports, final BaseAdapter adapter) {
        super(context, title, initialState, data);
        this.context = context;
        this.busySports = busySports;
        this.adapter = adapter;
    }

    @Override
    protected void doWork(final boolean isChecked) throws Exception {
        Sport data = getData();
        // Marks the sport busy and refreshes the list before calling the alert manager; if the
        // call throws, the busy mark is cleared only through onError.
        busySports.add(data);
        adapter.notifyDataSetChanged();
        if(isChecked) {
            alertManager.get().subscribeToLeagueAlert(data);
        } else {
            alertManager.get().unsubscribeFromLeagueAlert(data);
        }
        onSubscriptionsChanged();
    }

    protected void onSubscriptionsChanged() {
        busySports.remove(getData());
        adapter.notifyDataSetChanged();
    }
    
    @Override
    protected void onError(final boolean isChecked, final Exception e) {
        super.onError(isChecked, e);
        // Clears the busy mark so the row does not stay busy after a failure, then tells the user.
        onSubscriptionsChanged();
        Toast.makeText(context, "Error saving alert", Toast.LENGTH_SHORT).show();
    }

    @Override
    protected boolean isBusy(Sport data) {
        return busySports.contains(data);
    }
    
}
