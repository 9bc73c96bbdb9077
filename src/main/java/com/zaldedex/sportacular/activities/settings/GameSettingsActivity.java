/*
 * Shows a checkbox list of the alert types configured for one game's sport and lets the user
 * toggle each alert for that game. onStartup reads the game from the launching intent, resolves
 * its sport and builds an adapter that reads each row's checked state from the shared
 * alertSettings object. updateAdapter fills the list with the sport config's alert types, at
 * startup and again on every resume. A click flips the alert through the data access object and
 * then redraws the rows, and the whole settings object is written to user preferences on pause.
 */
package com.zaldedex.sportacular.activities.settings;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularSubTabActivity;
import com.zaldedex.android.core.Sport;
import com.zaldedex.android.core.adapter.SimpleListAdapter;
import com.zaldedex.android.core.lang.YCSGameIntent;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.data.AlertSettings;
import com.zaldedex.sportacular.data.SimpleGame;
import com.zaldedex.sportacular.data.alert.AlertType;
import com.zaldedex.sportacular.sportcfg.SportConfig;
import com.zaldedex.sportacular.sportcfg.SportUtl;

public class GameSettingsActivity extends SportacularSubTabActivity {
   private YCSGameIntent intent;
   private AlertSettings alertSettings;
   private SimpleListAdapter<AlertType> adapter;
   private ListView listView;
   private SimpleGame game;
   private Sport sport;
   
   @Override
   public ViewGroup buildContentView() {
      listView = new ListView(GameSettingsActivity.this);
      return listView;
   }
   
   @Override
   public void onStartup(Message msg) {
      super.onStartup(msg);
      
      intent = new YCSGameIntent(getIntent());
      alertSettings = app().dao().getAlertSettings();
      game = SimpleGame.copy(intent.getGame());
      sport = SportUtl.sport(game);
      
      // The adapter keeps no checked state of its own; each row asks alertSettings at draw time,
      // so calling notifyDataSetChanged after a toggle is enough to show the new value.
      adapter = new TogglableCheckBoxAdapter<AlertType>(this, true) {
         @Override
         protected String getLabel(AlertType data) {
            return data.getLabel();
         }

         @Override
         protected boolean isChecked(AlertType data) 
         {  
            return alertSettings.isGameAlertEnabled(data, sport, game);
         }
      };
      listView.setAdapter(adapter);
      listView.setItemsCanFocus(false);
      // Single choice mode with unfocusable items lets taps on a row reach the item click listener
      // instead of being taken by the checkbox.
      listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      listView.setOnItemClickListener(new GameAlertsClickListener());
      
      updateAdapter();
   }
   
   @Override
   public void onResume(Message msg) {
      super.onResume(msg);
      updateAdapter();
   }
   @Override
   public void onPause() {
      super.onPause();
      // Saving runs on every pause, and a failed save is only logged and not retried.
      try {
         app().dao().setAlertSettingsInUserPrefs(alertSettings);
      } catch (Exception e) {
         log().error(e);
      }  
   }
   
   protected void updateAdapter() {
      // Any exception from looking up the sport config or filling the adapter is logged and
      // reported through lch().sendErrorResults().
      try {
         SportConfig sportCfg = SportUtl.config(sport);
         // show the game event list
         adapter.updateEvents(sportCfg.getAlertTypes()); 
      } catch (Exception e) {
         log().error(e);
         lch().sendErrorResults();
      }
   }


   
   private final class GameAlertsClickListener implements AdapterView.OnItemClickListener {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
         AlertType alertType = (AlertType)parent.getItemAtPosition(position);
         // Each row view must contain R.id.checkBox, because its displayed state decides the new
         // value.
         CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkBox);
         
         // The new value is the inverse of what the checkbox now shows, so tapping a checked row
         // disables that alert for this sport and game.
         app().dao().toggleAlertEvent(GameSettingsActivity.this, alertType, !checkBox.isChecked(), sport, game);
         adapter.notifyDataSetChanged();
      }
   }
   @Override    public short getRootMenuId() { return 15; }

}
