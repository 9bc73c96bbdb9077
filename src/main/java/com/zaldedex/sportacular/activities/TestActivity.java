/*
 * Debug screen that lists test bundle classes by simple name; tapping a row obtains that bundle
 * through FuelInjector and runs all its tests. The static testBundles list is both the adapter's
 * data and the lookup for clicks, so a row's position is that bundle's index. The layout is built
 * by hand in onCreate rather than by a base-class content hook. app() returns the Application cast
 * to SportacularTestMode, the type onCreate checks for.
 */
package com.zaldedex.sportacular.activities;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SportacularTestMode;
import com.zaldedex.sportacular.hackytests.AppInitTests;
import com.zaldedex.sportacular.hackytests.FuelTests;
import com.zaldedex.sportacular.hackytests.NetworkHackyTests;
import com.zaldedex.sportacular.hackytests.TestBundle;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.BaseActivity;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;

import java.util.List;

/**
 * Launcher for bundles of tests. Lists the test bundles; clicking one runs all of its tests.
 */
public class TestActivity extends BaseActivity {

    	            // All TestBundles listed in the test activity
    private static final List<Class<? extends TestBundle>> testBundles = Lists.newArrayList(
    									NetworkHackyTests.class,
    									FuelTests.class,
    									AppInitTests.class
    								);
    
    private ViewGroup layout;
    /**
     * Resolved lazily on first get(), which onCreate does for the SportacularTestMode check.
     */
    private Lazy<Application> app = Lazy.attain(this, Application.class);
    									
									
    @Override                       
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SLog.d("ATH:TEST: onCreate");
        // A mismatch is only logged; onCreate goes on to build the list either way.
        if (!(app.get() instanceof SportacularTestMode)) {
            SLog.w("Running TestActivity without SportacularTestMode -- update your manifest");
        }
        layout = (ViewGroup) getLayoutInflater().inflate(R.layout.listview_fill_with_empty_view, null);
        // The layout must be set as content before buildContentView searches it for R.id.listview.
        setContentView(layout);
        buildContentView(layout);
    }
    
    private void buildContentView(final ViewGroup layout) {
        SLog.d("ATH:TEST: getContentView");
        
        // Some extra presentation/usability stuff
        ListView listView = (ListView) layout.findViewById(R.id.listview);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemsCanFocus(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes testBundles directly, the same list given to the adapter,
                // so row N always runs bundle N.
                TestBundle bundle = FuelInjector.attain(TestActivity.this, testBundles.get(position));
                // Runs on the thread delivering the click.
                bundle.runAllTests();
            }
        }); 
        
        // Adapter
        listView.setAdapter(new SimpleListAdapter<Class<? extends TestBundle>>(this, testBundles) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                SLog.d("ATH:TEST: getContentView-getView %s", position);
                ViewGroup curLayout = (ViewGroup) convertView;
                // Reuses the recycled row when one is given, and inflates list_item_text_text only
                // when there is none.
                if (curLayout == null) {
                    curLayout = (ViewGroup) TestActivity.this.getLayoutInflater().inflate(R.layout.list_item_text_text, null);
                }
                @SuppressWarnings("unchecked")
                Class<? extends TestBundle> bundle = (Class<? extends TestBundle>) getItem(position);
                TextView title = (TextView) curLayout.findViewById(R.id.title);
                title.setText(bundle.getSimpleName());
                
                TextView value = (TextView) curLayout.findViewById(R.id.value);
                // The value column is always cleared so a recycled row does not keep text from an
                // earlier row.
                value.setText("");
                
                return curLayout;
            }
        });
        
        SLog.d("ATH:TEST: getContentView done");
    }
    
    @Override
    public SportacularTestMode app() {
        // Casts getApplication, not the lazily attained app field.
        return (SportacularTestMode) getApplication();
    }
    
    @Override
    public Activity getActivity() {
        return this;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }

}
