/*
 * Loads league standings for the current sport into a black-background WebView inside the
 * web-with-ad layout. onStartup builds the URL from the sport and the league intent extra, passing
 * no conference. Any failure during setup is logged and reported through lch().sendErrorResults().
 */
package com.zaldedex.sportacular.activities.standings;

import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.sportacular.R;

public class LeagueStandingsActivity extends SportacularSubTabActivity {

   private WebView webView;
   private ViewGroup layout;
   
      
   @Override    public short getRootMenuId() { return 1; }

   
   @Override
   public ViewGroup buildContentView() {
       layout = (ViewGroup)getLayoutInflater().inflate(R.layout.webwithad, null);
       return layout;
   }
   
   @Override
   public void onStartup(Message msg) {
      super.onStartup(msg);
      try {
         // layout is assigned in buildContentView, which has to run before onStartup for this call
         // to reach a real view.
         layout.setBackgroundColor(Color.BLACK);
         Sport sport = state().getSport();
         String leagueCode = getIntent().getStringExtra("com.zaldedex.sportacular.league");
         // Unlike the conference screen, null is passed as the conference argument to the URL
         // helper.
         String url = urlHelper().getStandingsURL(sport, leagueCode, null);
         webView = (WebView)findViewById(R.id.webView);
         webView.setBackgroundColor(Color.BLACK);
         webView.getSettings().setJavaScriptEnabled(true);
         webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
         webView.loadUrl(url);
      } catch (Exception e) {
         log().error(e);
         lch().sendErrorResults();
      }
   }

   
}
