/*
 * Base class for a schedule screen: it inflates a status text above a ListView and binds the
 * adapter that a subclass builds. On a click it turns the tapped event into an intent that the app
 * starts. Subclasses provide the adapter, the loading-text resource and the intent for an event.
 * The status shows the loading text until updateSchedule supplies events, and render then shows
 * either the list or an unavailable message.
 */
package com.zaldedex.sportacular.component.nascar;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ScheduleActivity;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.adapter.SimpleListAdapter;
import com.yahoo.citizen.android.core.lang.YCSIntent;

import java.util.List;

public abstract class ScheduleComponent< EventType > extends ComponentOld {

    private final ScheduleActivity< ?, ? > activity;
    private final SimpleListAdapter< EventType > adapter;
    private final LinearLayout layout;
    private final TextView statusText;
    private final ListView racesListView;
    @Inject
    private Sportacular app;

    public ScheduleComponent(ScheduleActivity< ?, ? > context) {
        super(context);
        this.activity = context;
        // Called before layout is inflated and before any subclass field is assigned, so
        // buildAdapter must not depend on either.
        this.adapter = buildAdapter();

        this.layout = inflateLinearLayout(R.layout.block_schedule_component);
        this.statusText = (TextView) layout.findViewById(R.id.loading_text); 
        // This text stays visible until an updateSchedule call reaches render.
        this.statusText.setText(getLoadingText());
        this.racesListView = (ListView) layout.findViewById(R.id.schedule);
        racesListView.setAdapter(adapter);
        racesListView.setOnItemClickListener(new ItemClickListener());
    }  
    
    public void updateSchedule(List<EventType> events){
    	try{
    		// A failure in updating or rendering is logged and not thrown to the caller.
    		adapter.updateItems(events);
    		render();
    	} catch(Exception e){
    		log().error(e);
    	}
    }
    
    public View render(){
        // An empty adapter replaces the loading text with "Schedule Unavailable" and hides the
        // list; otherwise the list is shown and the status text is hidden.
        if (adapter.isEmpty()){
            getStatusText().setText("Schedule Unavailable");
            getStatusText().setVisibility(View.VISIBLE);
        	getListView().setVisibility(View.GONE);
        }
        else {
        	getStatusText().setVisibility(View.GONE);
        	getListView().setVisibility(View.VISIBLE); 
        }
        return getView();
    }
    
    abstract protected SimpleListAdapter< EventType > buildAdapter();

    abstract protected int getLoadingText();
    
    abstract protected YCSIntent buildIntent( EventType event );
    
    /**
     * Default dialog text resource, which subclasses may override.
     */
    protected int getProgressDialogText(){
        return R.string.loadingLeaderboard;
    }
    
    public View getView(){
        return layout;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public ScheduleActivity< ?, ? > getActivity() {
        return activity;
    }

    public TextView getStatusText() {
        return statusText;
    }

    public ListView getListView() {
        return racesListView;
    }
    
    private class ItemClickListener implements AdapterView.OnItemClickListener{
        @SuppressWarnings("unchecked")
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The unchecked cast holds because the adapter is the SimpleListAdapter of EventType
            // built by buildAdapter.
            YCSIntent intent = buildIntent((EventType)adapter.getItem(position));
            // app is filled by Guice field injection, not by this class's constructor.
            app.startActivityFinish(getActivity(), intent);
        }
    }
}
