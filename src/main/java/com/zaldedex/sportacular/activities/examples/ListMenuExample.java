/*
 * Builds a screen whose content is a single vertical layout holding a list of labelled intents,
 * one for the games list and one for the test activity. The list is filled through
 * IntentListAdapter, which is given the application object. onCreate must create and attach the
 * root layout before setupMenu adds the list to it.
 */
package com.zaldedex.sportacular.activities.examples;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zaldedex.android.core.BaseActivity;
import com.zaldedex.android.core.lang.Pair;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.TestActivity;
import com.zaldedex.sportacular.activities.scores.GamesListActivity;
import com.zaldedex.sportacular.adapter.IntentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListMenuExample extends BaseActivity {
	/**
	 * Width fills the parent and height wraps the content; used when the root layout is added to
	 * the window in onCreate.
	 */
	private final ViewGroup.LayoutParams LP = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
	private LinearLayout	   rootLayout;

	@Override
	public void onCreate( Bundle savedInstance ) {
		super.onCreate( savedInstance );

		rootLayout = new LinearLayout( this );
		rootLayout.setOrientation( LinearLayout.VERTICAL );
		addContentView( rootLayout, LP );
		
		setTitle( "List Menu Example" );

		setupMenu( rootLayout );
	}

	private void setupMenu( ViewGroup layout ) {
		List<Pair<Intent, String>> intents = new ArrayList<Pair<Intent, String>>();
		// Each entry pairs an intent whose action string is an activity's canonical class name
		// with the label shown for it in the list; the first label comes from resources, the
		// second is fixed text.
		intents.add( new Pair<Intent, String>(new Intent( GamesListActivity.class.getCanonicalName() ), getResources().getString( R.string.scoresLabel )) );
		intents.add( new Pair<Intent, String>(new Intent( TestActivity.class.getCanonicalName() ), "Test") );
		
		IntentListAdapter adapter = new IntentListAdapter( (Sportacular) getApplication(), intents );
        ListView menuList = new ListView(getApplication());
        layout.addView(menuList);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
	}
}
