/*
 * Fills a plain ListView with one row per experiment from the ConfigManager singleton, showing its
 * name and its active variant or "-". mExperiments keeps the experiments in the same order as the
 * adapter rows, so a tap at a position finds its experiment. The dialog's choice goes to
 * selectVariant(), and refresh() then rebuilds both lists.
 */
package com.yahoo.android.yconfig.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.internal.ConfigManagerImpl;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.Variant;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the experiments with their variant in force; tapping one lets the user pick another
 * variant or none.
 */
public class OptInActivity extends Activity {

    private ListView mList;
    private ArrayAdapter<String> mAdapter;
    /**
     * Parallel to the adapter's rows; refresh() rebuilds both together so that positions stay
     * aligned.
     */
    private final List<Experiment> mExperiments = new ArrayList<Experiment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ListView(this);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only because mExperiments and the adapter hold the same order.
                choose(mExperiments.get(position));
            }
        });
        setContentView(mList);
        refresh();
    }

    private ConfigManagerImpl manager() {
        // The cast needs the singleton to be a ConfigManagerImpl, for getExperiments() and
        // selectVariant(); any other implementation throws ClassCastException.
        return (ConfigManagerImpl) ConfigManager.getInstance(this);
    }

    private void refresh() {
        mExperiments.clear();
        mExperiments.addAll(manager().getExperiments().values());
        mAdapter.clear();
        for (Experiment exp : mExperiments) {
            Variant active = exp.getActiveVariant();
            // An experiment with no active variant shows as "name: -".
            mAdapter.add(exp.getName() + ": " + (active == null ? "-" : active.getName()));
        }
        mAdapter.notifyDataSetChanged();
    }

    private void choose(final Experiment exp) {
        final List<String> names = new ArrayList<String>(exp.getVariants().keySet());
        // The "-" entry at index 0 shifts every variant by one, so the dialog's index maps
        // straight back through names.
        names.add(0, "-");
        new AlertDialog.Builder(this)
                .setTitle(exp.getName())
                .setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 ("-") passes null as the variant name; any other index passes
                        // that variant's name.
                        manager().selectVariant(exp.getName(), which == 0 ? null : names.get(which));
                        refresh();
                    }
                })
                .show();
    }
}
