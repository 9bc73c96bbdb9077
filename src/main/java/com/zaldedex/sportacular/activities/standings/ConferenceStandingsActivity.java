/*
 * Shows standings for one conference in a JavaScript-enabled WebView, with a button that names the
 * current conference and opens a picker. loadStandings works out the conference and the standings
 * URL on a worker and, on success, updates the button text and loads the URL. The picker stores
 * its choice in the shared conference field and calls loadStandings again, so that field carries
 * the selection from one load to the next.
 */
package com.zaldedex.sportacular.activities.standings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.Conference;

public class ConferenceStandingsActivity extends SportacularSubTabActivity {
   private Button conferenceButton;
   private Conference conference;
   private String url;
   private WebView webView;
   
      
   @Override    public short getRootMenuId() { return 1; }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      super.onPrepareOptionsMenu(menu);
      // Menu button 3 is disabled after the base class prepares the menu; returning true keeps the
      // menu displayable.
      getMenuHelper().disableMenuButton(menu, 3);
      return true;
   }

   @Override
   public ViewGroup buildContentView() {
       ViewGroup layout = (ViewGroup)getLayoutInflater().inflate(R.layout.standingsconference, null);
       return layout;
   }
   
   @Override
   public void onStartup(Message msg) {
      super.onStartup(msg);
      webView = (WebView)findViewById(R.id.standingsWebView);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
      conferenceButton = (Button)findViewById(R.id.standingsConferenceButton);
      conferenceButton.setTextColor(Color.BLUE);
      conferenceButton.setOnClickListener(new ConferenceButtonClickListener());       
      loadStandings();
   }

   
   private void loadStandings() {
      
      Worker.exec(new Worker.WorkerDelegate() {
         public void run() throws Exception {
            Sport sport = state().getSport();
            // getStringExtra returns null when the league extra is absent, and that null is passed
            // on to the URL helper.
            String leagueCode = getIntent().getStringExtra("com.zaldedex.sportacular.league");
            // Only the first load falls back to the conference manager's last used conference for
            // the sport; later loads keep the one already set, such as a picker choice.
            conference = conference != null ? conference : app().conferenceManager().getLastUsedConference(state().getSport());            
            url = urlHelper().getStandingsURL(sport, leagueCode, conference);            
         }},
         new Worker.FinishedDelegate() {
            public void finished(boolean success) {
               // On failure nothing changes: the button keeps its previous text and the WebView
               // keeps its previous page.
               if (success)
               {
                  conferenceButton.setText(conference.getName());
                  webView.loadUrl(url);
               }
            }
         });
      
   }
   
   private class ConferenceButtonClickListener implements View.OnClickListener
   {            
      public void onClick(View v) {
         app().dao();
         AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(ConferenceStandingsActivity.this);
         dialogBuilder.setTitle(R.string.conferenceDialogTitle);
         // Picker items come from getConferenceNames while the chosen index is looked up in
         // getConferences, so both must list the same sport's conferences in the same order.
         dialogBuilder.setItems(app().conferenceManager().getConferenceNames(state().getSport()), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               conference = app().conferenceManager().getConferences(state().getSport()).get(which);
               loadStandings();
            }
         });
         dialogBuilder.show();
      }
      
   };

}
