/*
 * Fetches playoff rounds for the current sport in the background and draws them as a bracket
 * inside the inflated playoff standings layout. onStartup runs the fetch with a progress
 * indicator. The finished callback then adds a new PlayoffBracketLeftView to the bracketBody
 * container once results exist.
 */
package com.zaldedex.sportacular.activities.standings;

import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.handler.Worker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.PlayoffRound;
import com.zaldedex.sportacular.data.WebDao;

import java.util.List;

public class BracketStandingsActivity extends SportacularSubTabActivity {
   
   private PlayoffBracketLeftView leftBracket;
   private List<PlayoffRound> playoffResults; 
   private WebView webView;
   
      
   @Override    public short getRootMenuId() { return 1; }

   @Override
   public ViewGroup buildContentView() {
      ViewGroup layout = (ViewGroup)getLayoutInflater().inflate(R.layout.playoff_standings, null);
      setContentView(layout);
      return layout;
      
   }
   
   @Override
   public void onStartup(Message msg) {
      super.onStartup(msg);
      final Sport sport = state().getSport();
      // Blocks with a progress indicator and a 15000 ms limit. The finished delegate builds
      // the bracket from playoffResults once they have been fetched.
      Worker.execBlockingWithProgress(this, new Worker.WorkerDelegate() {
         public void run() throws Exception {
            // playoffResults is a field so the finished delegate, which runs later, can read what
            // this worker stored.
            playoffResults = WebDao.getPlayoffResults(sport);
         }
      }, 15000L, new Worker.FinishedDelegate() {
         public void finished(boolean success) {
            // The success flag is not consulted; only a null result stops drawing, which also
            // covers a fetch that threw before assigning the field.
            if (playoffResults == null) {
               return;
            }
            // A new bracket view is built and appended on each completion; render must run before
            // it can draw, since onDraw returns early while it has no results.
            leftBracket = new PlayoffBracketLeftView(BracketStandingsActivity.this);            
            leftBracket.render(playoffResults);
            ViewGroup conferenceRootView = (ViewGroup) getContentLayout().findViewById(R.id.bracketBody);
            conferenceRootView.addView(leftBracket);
            conferenceRootView.setScrollContainer(true);
         }       
      });
   }
   
}
