/*
 * Shows NASCAR standings inside a vertical container and opens a driver-info dialog when a row is
 * tapped. Each attach to a window renders the standings. The controller and its view are created
 * and added on the first attach only, then reused. A tap builds a new driver-info controller for
 * that row's driver and shows the dialog only after a successful render.
 */
package com.yahoo.mobile.ysports.view.standings;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.component.nascar.NascarDriverInfoController;
import com.zaldedex.sportacular.component.nascar.NascarStandingsController;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.RenderFinishedDelegate;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.vdata.data.RaceDriverMVO;
import com.yahoo.mobile.ysports.view.BaseLinearLayout;

public class NascarStandingsView extends BaseLinearLayout {
	
	/**
	 * Resolves the hosting activity, which both controllers and the dialog builder use as their
	 * context.
	 */
	private final Lazy<SportacularActivity> sActivity = Lazy.attain(this, SportacularActivity.class);

	private final LinearLayout mainBody;
	
	private NascarStandingsController standingsController;
	
	public NascarStandingsView(Context context, AttributeSet attr) {
		 super(context, attr);
		 LayoutInflater.from(context).inflate(R.layout.default_linearlayout_vertical_ff, this, true);
	     mainBody = (LinearLayout) findViewById(R.id.container);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		try {
            loadStandingsPage();
		} catch(Exception e) {
			SLog.e(e);
		}
	}

	private void loadStandingsPage() {
		try{
			// This null check keeps a re-attach from creating a second controller or adding its
			// view to mainBody twice.
			if(standingsController == null){
				standingsController = new NascarStandingsController(sActivity.get());
				standingsController.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parentView, View view, int position, long id) {
						try{
			                // Rows are read back from the adapter by position and must be
			                // RaceDriverMVO. Any other type throws, and the error is only logged.
			                RaceDriverMVO ranking = (RaceDriverMVO) parentView.getAdapter().getItem(position);
			                String driverCsnId = ranking.getCsnid();
			                
			                NascarDriverInfoController ndiCntrl = new NascarDriverInfoController(sActivity.get());
			                final RelativeLayout infoView = ndiCntrl.getView();
			                ndiCntrl.render(new RenderFinishedDelegate() {
								// The dialog is shown only when the driver info was fetched and bound.
								public void finished(boolean success) {
									if (!success) {
										return;
									}
					                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(sActivity.get());
					                dialogBuilder.setIcon(null);
					                dialogBuilder.setView(infoView);
					                
					                final AlertDialog alertDialog = dialogBuilder.show();
					                // Tapping anywhere on the info content closes the dialog,
					                // since the builder adds no buttons.
					                infoView.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											alertDialog.dismiss();
											
										}
									});
								}
							}, driverCsnId);
					                
			                
						} catch(Exception e) {
							SLog.e(e);
						}										
					}
				});
				mainBody.addView(standingsController.getView());
			}
			
			// Runs on every attach, not only the first, so the standings render again each time
			// the view returns to a window.
			standingsController.render();
		} catch(Exception e) {
			SLog.e(e);
		}
	}
}
