/*
 * NASCAR driver standings screen. Its title bar reads "<sport long name> Standings", with the menu
 * button whose id is 3 removed. onStart finds mainBody and loads the standings. The controller and
 * its click handler are created once, but the standings are rendered on every load. Tapping a
 * driver fetches that driver's info and shows it in a dialog once rendering succeeds.
 * onErrorResults clears pending messages and the loading symbol, then shows a dialog whose "Try
 * again" reloads the standings.
 */
package com.zaldedex.sportacular.activities.nascar;

import android.app.AlertDialog;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.nascar.NascarDriverInfoController;
import com.zaldedex.sportacular.component.nascar.NascarStandingsController;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.RenderFinishedDelegate;
import com.yahoo.citizen.android.ui.MenuButton;
import com.yahoo.citizen.vdata.data.RaceDriverMVO;

import java.util.List;

public class NascarStandingsActivity extends SportacularActivity {

    @Inject private Sportacular app;
    @Inject private SportacularDao sportacularDao;

	private LinearLayout mainBody;
	private NascarStandingsController standingsController;

    @Override
    public ViewGroup buildContentView() {
        ViewGroup out = (ViewGroup) getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
        return out;
    }
    
    @Override
	protected SportacularTitleBar buildTitleBar() {
        // updateText returns the title bar itself, so the configured bar is what this method
        // returns.
        return new SimpleTextTitleBar(this, app, sportacularDao) {
            @Override
            public List<MenuButton> getMenuButtons() {

                // Drops the menu button with id 3 from the inherited list.
                return MenuButton.removeId(super.getMenuButtons(), (short) 3);
            }
        }.updateText(getSIntent().getSport().getLongName() + " Standings");
	}

	@Override
	public short getRootMenuId() {
	    return 1;
	}
	
	@Override
	public void onErrorResults(Message msg) {
	    // Clears pending messages and the loading symbol before the no-data dialog appears.
	    lch().clearAllMessages();
	    getTitleBar().hideLoadingSymbol();
	    showNoDataDialogTryAgainIgnore();
    }
	
    public void showNoDataDialogTryAgainIgnore() {
        Runnable tryAgain = new Runnable() {
            @Override
            public void run() {
                // "Try again" clears pending messages and reloads the standings.
                lch().clearAllMessages();
                loadStandingsPage();
            }
        };
        // The static helper shows the dialog; only the try-again action is supplied here.
        Sportacular.showNoDataDialogTryAgainIgnore(this, tryAgain);
    }
	
	@Override
	public void onStart() {
		super.onStart();
		try {
			mainBody = (LinearLayout) getContentLayout().findViewById(R.id.mainBody);
			// Runs on every onStart, so returning to the screen renders the standings again.
			loadStandingsPage();
		} catch(Exception e) {
			log().error(e);
            lch().sendErrorResults(e);
		}
	}

	private void loadStandingsPage() {
		try {
			// Created only once, so neither the click listener nor the view is added to mainBody
			// twice.
			if(standingsController == null) {
				standingsController = new NascarStandingsController(this);
				standingsController.setOnItemClickListener(new AdapterView.OnItemClickListener(){
		            @Override
		            public void onItemClick(AdapterView<?> parentView, View clickedView, int position, long id) {
		                try {
		                    // The cast assumes every adapter item in the standings list is a
		                    // RaceDriverMVO.
		                    final RaceDriverMVO ranking = (RaceDriverMVO) ((Adapter)parentView.getAdapter()).getItem(position);
		                    long driverId = ranking.getCsnid();
		                    
		                    // Each tap builds a fresh controller and view, so no dialog content is
		                    // shared between taps.
		                    final NascarDriverInfoController ndiCntrl = new NascarDriverInfoController(NascarStandingsActivity.this);
		                    final RelativeLayout infoView = ndiCntrl.getView();
		                    ndiCntrl.render(new RenderFinishedDelegate() {
		                    	@Override
		                    	public void finished(boolean success)
		                    	{
		                    		// The dialog opens only after the driver info has rendered,
		                    		// and only when rendering succeeded.
		                    		if (!success) {
		                    			return;
		                    		}
		                    		// Reached only after the driver info has rendered
		                    		// successfully; a failed render shows nothing.
		                    		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(NascarStandingsActivity.this.getActivity());
		                    		dialogBuilder.setIcon(null);
		                    		dialogBuilder.setView(infoView);
		                    		// The shown dialog is kept so the click listener below can
		                    		// dismiss it.
		                    		final AlertDialog alertDialog = dialogBuilder.show();
		                        	// Tapping anywhere on the driver info closes the dialog.
		                        	infoView.setOnClickListener(new View.OnClickListener(){
		                        		@Override
		                        		public void onClick(View v) {
		                        			alertDialog.dismiss();
		                        		}});
		                        }}, driverId);
		                    
		                } catch (Exception e) {
		                	// Errors from a tap are only logged, not sent to the error results.
		                	log().error(e);
		                }
		            }
		        });   
				mainBody.addView(standingsController.getView());
			}
			// Called on every load, including each "Try again", so the standings data is refreshed
			// each time.
			standingsController.render();
		} catch(Exception e) {
			// Failures are logged and sent through lch().sendErrorResults.
			log().error(e);
            lch().sendErrorResults(e);
		}
	}
}
