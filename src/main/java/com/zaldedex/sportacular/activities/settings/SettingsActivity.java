/*
 * Top-level settings menu: a vertical layout holds one list whose rows each pair an Intent with a
 * label. onStartup fills the list with Team, Alert and App settings entries, plus a Tests entry
 * when the app reports it is debuggable. Tapping a row turns it back into its Intent and label and
 * starts that activity through the app, passing along the state carried by the intent.
 */
package com.zaldedex.sportacular.activities.settings;

import android.content.Intent;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.android.activities.test.TestMenuActivity;
import com.zaldedex.android.core.lang.Pair;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.android.core.util.IntentUtl;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.IntentListAdapter;
import com.zaldedex.sportacular.controller.view.listitem.IntentListItemView;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.TitleBar;

public class SettingsActivity extends SportacularActivity implements AdapterView.OnItemClickListener {
   private ListView listView;
   private ListAdapter listAdapter;
   
   @Override
   public ViewGroup buildContentView() {
      LinearLayout layout = new LinearLayout(this);
      layout.setOrientation(LinearLayout.VERTICAL);
      listView = new ListView(this);
      // The list fills the layout using the parameters returned by LayoutUtl.newLFF().
      layout.addView(listView, LayoutUtl.newLFF());
      return layout;
   }

   @Override    public short getRootMenuId() { return 8; }
   @Override    protected TitleBar buildTitleBar() { return new SimpleTextTitleBar(this).updateText("Settings"); }
   
   
   @Override
   public void onStartup(Message msg) {
      super.onStartup(msg);

      IntentListAdapter intentListAdapter = new IntentListAdapter(app());
      listAdapter = intentListAdapter;
      listView.setAdapter(listAdapter);
      listView.setOnItemClickListener(this);
      listView.setItemsCanFocus(false);
      listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
      
      // Only the Team Settings intent gets a copy of the current SAState attached here; the other
      // entries are plain action intents with no state set.
      SAState tsState = SAState.newCopy(state());
      
      YCSIntent favIJ = YCSIntent.newIntent(new Intent(IntentUtl.toAction(TeamSettingsSelectorActivity.class)));
      favIJ.setState(tsState);
      intentListAdapter.addItem(favIJ.getIntent(), "Team Settings");
      intentListAdapter.addItem(new Intent(IntentUtl.toAction(AlertSettingsActivity.class)), "Alert Settings");
      intentListAdapter.addItem(new Intent(IntentUtl.toAction(AppSettingsActivity.class)), "App Settings");
      
      // The Tests row is added only when the app is debuggable, so row positions after App
      // Settings differ between builds.
      if (app().getAppDebuggable()) 
         intentListAdapter.addItem(new Intent(IntentUtl.toAction(TestMenuActivity.class)), "Tests");
   }
   
   /**
    * List item was clicked: start the activity for the item's intent
    */
   @Override
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      try {
         // toPair recovers the intent and label for the tapped row; a failure here or while
         // starting the activity shows the no-data dialog and finishes this screen.
         Pair<Intent,String> ijPair = IntentListItemView.toPair(parent, view, position, id);
         YCSIntent ij = YCSIntent.newIntent(ijPair.first);
         // The target activity is started with a copy of the state carried inside the row's
         // intent, which for rows without state is whatever getStateCopy returns for it.
         app().startActivity(this, ij, ij.getStateCopy()); 
      } catch (Exception e) {
         Sportacular.showNoDataDialogAndFinish(this);
      }
   }

   
   @Override
   public boolean onPrepareOptionsMenu(Menu menu) {
      super.onPrepareOptionsMenu(menu);
      // Menu button 3 is disabled after the base class has prepared the menu, and returning true
      // keeps the menu displayable.
      getMenuHelper().disableMenuButton(menu, 3);
      return true;
   }

}
