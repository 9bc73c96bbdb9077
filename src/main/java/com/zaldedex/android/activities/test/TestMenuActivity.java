/*
 * Debug menu that lists test screens in a ListView. The adapter and its single entry are created
 * on the first onStart only, so later starts reuse them and the entry is not added twice. Picking
 * the entry launches MedialetsActivity through the application's startActivity helper.
 */
package com.zaldedex.android.activities.test;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.adapter.SimpleOnClickAdapter;
import com.zaldedex.sportacular.adapter.TitleOnlyListItemRenderer;

public class TestMenuActivity extends Activity {

    private ListView listView;
    private SimpleOnClickAdapter adapter;

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listView = new ListView(this);
        setContentView(listView);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        // The null check keeps the Medialets entry from being added again on each restart.
        if (adapter == null) {
            adapter = new SimpleOnClickAdapter();
            listView.setAdapter(adapter);
            // The adapter also handles item clicks.
            listView.setOnItemClickListener(adapter);
            listView.setItemsCanFocus(false);
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            addMedialetsTestActivity();
        }
    }

    private void addMedialetsTestActivity() {
        adapter.add(new TitleOnlyListItemRenderer(this, "Medialets Test") {
            @Override
            public void onClick() {
                YCSIntent intent = new MedialetsActivity.MedialetsActivityIntent();
                Sportacular.getInstance().startActivity(TestMenuActivity.this, intent);
            }
        });
    }

}
