/*
 * Builds and shows a list dialog of sports, where each row shows a sport config's long name and
 * icon. The public showSportDialog overloads wrap an OnSportChangedListener in a click handler.
 * That handler reads the clicked row's SportConfig back from the dialog's list adapter and passes
 * on its Sport. The private overloads build the dialog either from the standard list or from a
 * caller-given title and list. The standard list is favorites, then trending, then the factory's
 * active sports. Errors while showing the dialog or handling a click are logged and handed to
 * CoreExceptionHandler with the activity.
 */
package com.zaldedex.sportacular;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.yahoo.citizen.android.core.AndroidLogger;
import com.yahoo.citizen.android.core.errors.CoreExceptionHandler;
import com.yahoo.citizen.common.OnSportChangedListener;
import com.yahoo.citizen.common.Sport;

import java.util.ArrayList;
import java.util.List;

public class SelectSportDialog extends AlertDialog.Builder {

    /**
     * Holds one SportConfig per sport, in the order of the sports list passed to the constructor.
     */
    private final SportAdapter adapter;

    public SelectSportDialog(Context context, DialogInterface.OnClickListener onClickListener, String title, SportConfigFactory f, List<Sport> sports) {
        super(context);
        // The adapter is filled before setAdapter, so every row exists when the dialog is shown.
        this.adapter = new SportAdapter(context, f, sports);
        setTitle(title);
        setAdapter(adapter, onClickListener);
    }

    /**
     * Row i maps to the i-th sport given to the constructor; with the standard list, 0 is FAV and
     * 1 is TREND.
     */
    public SportConfig getItem(int i) {
        return adapter.getItem(i);
    }

    private static void showSportDialog(final Sportacular sportacular, final Activity activity, SportConfigFactory f, boolean showDefaultOption, DialogInterface.OnClickListener onClickListener) {
        try {
            // FAV is added first and TREND second, ahead of the active sports in the order the
            // factory returns them.
            List<Sport> sports = new ArrayList<Sport>();
            sports.add(Sport.FAV);
            sports.add(Sport.TREND);
            sports.addAll(f.getActiveSports());
            // The default-selection title is used when showDefaultOption is true, otherwise the
            // plain dialog title.
            String title = activity.getResources().getString(showDefaultOption ? R.string.sportDialogDefaultTitle : R.string.sportDialogTitle);
            SelectSportDialog builder = new SelectSportDialog(activity, onClickListener, title, f, sports);
            builder.show();
        }
        catch (Exception e) {
            AndroidLogger.getInstance(SelectSportDialog.class).error(e);
            CoreExceptionHandler.handleError(activity, "Trying to show the sport dialog", e);
        }
    }

    public static void showSportDialog(final Sportacular sportacular, final Activity activity, SportConfigFactory f, boolean showDefaultOption, final OnSportChangedListener listener) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // With a null listener, a row click runs none of the code below.
                if (listener != null) {
                    try {
                        AlertDialog ad = (AlertDialog)dialogInterface;
                        // The config is read back from the shown dialog's list adapter, because
                        // this handler is created before the builder exists.
                        SportConfig config = (SportConfig)ad.getListView().getAdapter().getItem(i);
                        Sport sport = config.getSport();
                        listener.onSportChanged(sport);
                    }
                    catch (Exception e) {
                        AndroidLogger.getInstance(SelectSportDialog.class).error(e);
                        CoreExceptionHandler.handleError(activity, "Trying to show the sport dialog", e);
                    }
                }
            }
        };
        showSportDialog(sportacular, activity, f, showDefaultOption, onClickListener);
    }

    /**
     * Shows exactly the given sports, in the given order, with no FAV or TREND entries added.
     */
    private static void showSportDialog(final Sportacular sportacular, final Activity activity, SportConfigFactory f, String title, List<Sport> sports, DialogInterface.OnClickListener onClickListener) {
        try {
            SelectSportDialog builder = new SelectSportDialog(activity, onClickListener, title, f, sports);
            builder.show();
        }
        catch (Exception e) {
            AndroidLogger.getInstance(SelectSportDialog.class).error(e);
            CoreExceptionHandler.handleError(activity, "Trying to show the sport dialog", e);
        }
    }
    /**
     * Same click handling as the other public overload, but the caller supplies the title and the
     * list of sports.
     */
    public static void showSportDialog(final Sportacular sportacular, final Activity activity, SportConfigFactory f, String title, List<Sport> sports, final OnSportChangedListener listener) {
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                if (listener != null) {
                    try {
                        AlertDialog ad = (AlertDialog)dialogInterface;
                        SportConfig config = (SportConfig)ad.getListView().getAdapter().getItem(i);
                        Sport sport = config.getSport();
                        listener.onSportChanged(sport);
                    }
                    catch (Exception e) {
                        AndroidLogger.getInstance(SelectSportDialog.class).error(e);
                        CoreExceptionHandler.handleError(activity, "Trying to show the sport dialog", e);
                    }
                }
            }
        };
        showSportDialog(sportacular, activity, f, title, sports, onClickListener);
    }

    /**
     * Inner adapter that turns each Sport into its SportConfig once, at construction.
     */
    private class SportAdapter extends ArrayAdapter<SportConfig> {

        public SportAdapter(Context context, SportConfigFactory sportConfigFactory, List<Sport> sports) {
            // getView below inflates its own row layout, so the base class's layout id is not used
            // for rows.
            super(context, -1);
            for (Sport s : sports) {
                // getConfig throws for a null sport or when no config is found; that escapes the
                // constructor into showSportDialog's catch, so the dialog is not shown.
                SportConfig config = sportConfigFactory.getConfig(s);
                add(config);
            }
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused as is; a row is inflated only when none is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_dialog_item_img_txt, null);
            }
    
            ViewGroup root = (ViewGroup)convertView;
            SportConfig config = getItem(position);
    
            TextView selected = (TextView)root.findViewById(R.id.title);
            selected.setText(config.getLongName());
    
            ImageView img = (ImageView)root.findViewById(R.id.imageLeft);
            img.setImageResource(config.getSelectSportsIcon());
            return root;
        }

    }
}
