/*
 * Configures the NASCAR home-screen widget: it reads the widget id from the launching intent,
 * shows a dialog listing the series in listItems, and on a pick saves the widget-to-sport mapping
 * in the background. Only after a successful save does it return RESULT_OK with the widget id;
 * until then the result stays RESULT_CANCELED.
 */
package com.zaldedex.sportacular.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.CSApplicationBase;
import com.yahoo.citizen.android.ui.common.SimpleProgressTask;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The configuration screen for the nascar widget
 *
 */
public class NascarWidgetConfigurationActivity extends BaseActivity {

    private int                      widgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
    private final Lazy<ScoresWidgetManager> scoresWidgetManager    = Lazy.attain(this, ScoresWidgetManager.class);

    private static final List<Sport> listItems = Collections.unmodifiableList(
            Arrays.asList(
                Sport.SPRINT,
                Sport.NWD
            )
    );

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first so that leaving before a successful save tells the widget host to drop the
        // widget.
        setResult(RESULT_CANCELED);

        final Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID,
                               AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // Without a widget id there is nothing to configure, so the activity closes at once.
        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        // Labels are built in listItems order, so the dialog's itemIndex maps straight back to
        // listItems.get(itemIndex).
        CharSequence[] items = new CharSequence[listItems.size()];
        for (int i=0; i< listItems.size(); i++) {
            items[i] = getString(listItems.get(i).getLongNameRes());
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.pick_nascar_series));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, final int itemIndex) {
        		new SimpleProgressTask( NascarWidgetConfigurationActivity.this ){

					@Override
					protected void doInBackground() throws Exception {
						final long sportId = listItems.get(itemIndex).getSportId();
						scoresWidgetManager.get().saveNewNascarWidgetInfo(widgetId, sportId);
					}

					@Override
					protected void onPostExecute(Exception ex) {
		                if(ex != null){
		                	// On failure only a toast is shown; the activity stays open and the
		                	// result stays canceled.
		                	SLog.w(ex, "unable to add nascar widget");
		                	Toast.makeText(NascarWidgetConfigurationActivity.this, getResources().getString(R.string.widget_failed), Toast.LENGTH_SHORT).show();
		                }
		                else{
		                    SLog.v("Saved nascar widget info for %d", widgetId);
		                    Intent resultValue = new Intent();
		                    // The host expects the configured widget id back in the result intent.
		                    resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
		                    setResult(RESULT_OK, resultValue);
		                    finish();
		                }
					}
		        }.execute();
           }
        });

        builder.create().show();
    }
    
    public Activity getActivity(){
    	return null;
    }
    
    public CSApplicationBase app(){
    	return null;
    }
}
