/*
 * An abstract activity that shows a sport's schedule in two tabs, each holding a component built
 * by the subclass. On the first onStart it builds the tabs and selects one from the intent's
 * "future" flag. It then downloads events for that tab. Each later tab change starts a new
 * download for the newly selected tab. A download runs through Worker: retrieveSchedule fills a
 * list in the work step, and the finished step hands the list to the tab's component. Subclasses
 * supply retrieveSchedule and buildComponentType.
 */
package com.zaldedex.sportacular.activities;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.common.collect.Lists;
import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.component.nascar.ScheduleComponent;
import com.zaldedex.sportacular.component.tabs.TabsComponentOld;
import com.zaldedex.sportacular.data.persistent.SportacularDao;
import com.zaldedex.sportacular.data.webdao.NascarWebDao.FuturePast;
import com.zaldedex.sportacular.titlebar.SimpleTextTitleBar;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.IViewController;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.android.ui.MenuButton;

import java.util.List;

public abstract class ScheduleActivity<EventType, ComponentType extends ScheduleComponent<EventType>> 
    extends SportacularActivity
    implements TabsComponentOld.OnTabChangeListener {

    /**
     * Also serves as a first-start flag: it is null until onStart builds the tabs, so later
     * onStart calls skip rebuilding them.
     */
    private LinearLayout mainBody;
    private TabsComponentOld tabs;
    private ComponentType pastComponent, futureComponent;
    @Inject private Sportacular app;
    @Inject private SportacularDao sportacularDao;    
            
    /**
     * Called from the Worker's run step with PAST or FUTURE, depending on the tab being filled.
     */
    protected abstract List<EventType> retrieveSchedule(FuturePast futurePast) throws Exception;
    /**
     * Called twice in onStart, once for each tab.
     */
    protected abstract ComponentType buildComponentType();
    
    @Override
    public ViewGroup buildContentView(){
        ViewGroup out = (ViewGroup)getLayoutInflater().inflate(R.layout.default_linearlayout_activity, null);
        // This local name shadows the field and only sets the background; onStart looks the view
        // up again to set the field.
        final ViewGroup mainBody = (ViewGroup)out.findViewById(R.id.mainBody);
        mainBody.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_20pct));
        return out;
    }
    
    @Override
    public short getRootMenuId() {
        return 11;
    }
    
    @Override
    protected SportacularTitleBar buildTitleBar() {
       // The title is the sport's long name plus " Schedule", for example "Baseball Schedule".
       return new SimpleTextTitleBar(this, app, sportacularDao){

            @Override
            public List<MenuButton> getMenuButtons() {
                return MenuButton.removeId(super.getMenuButtons(), (short) 3);
            }
            
        }.updateText(getSIntent().getSport().getLongName() + " Schedule");
    }

    @Override
    public void onStart() {
        super.onStart();

        if( mainBody == null ) {
            try {
                YCSIntent newIntent = YCSIntent.newIntent(getIntent());
                // A missing "future" extra defaults to false, so the Past/Current tab opens.
                boolean initToFuture = newIntent.getBoolean("future", false);

                mainBody = (LinearLayout) getContentLayout().findViewById(R.id.mainBody);
                tabs = new TabsComponentOld(this);
                
                pastComponent = buildComponentType();
                // Adding the tabs in this order fixes their indices at 0 for past and 1 for
                // upcoming, which getPastOrFuture relies on.
                tabs.addTab("Past/Current", pastComponent);
                
                futureComponent = buildComponentType();
                tabs.addTab("Upcoming", futureComponent);
                tabs.setSelected(initToFuture ? 1 : 0);
                
                tabs.render();
                tabs.setOnTabChangeListener(this);
                mainBody.addView(tabs.getView());
                
                FuturePast futurePast = initToFuture ? FuturePast.FUTURE : FuturePast.PAST;
                // The first tab's data is requested here explicitly, using the same
                // index-to-component mapping as onTabChanged.
                downloadSchedule(futurePast, initToFuture ? futureComponent : pastComponent);

            }
            catch( Exception e ) {
                // Any failure during setup is logged and sent on as an error result.
                log().error(e);
                lch().sendErrorResults(e);
            }

        }
    }
    
    protected void downloadSchedule(final FuturePast futurePast, final ComponentType controller) {
        // Shared between the two delegates: it is filled in run and read in finished.
        final List<EventType> items = Lists.newArrayList();
        Worker.exec(this, new Worker.WorkerDelegate() {
            
            @Override
            public void run() throws Exception { 
                // Retrieval errors are caught here and only logged as a warning, so run does not
                // throw and items stays empty.
                try {
                    items.addAll(ScheduleActivity.this.retrieveSchedule(futurePast));
                } catch( Exception e ) {
                    ScheduleActivity.this.log().warn("Trouble retrieving schedule data - empty or error");
                }
            }
        }, new Worker.FinishedDelegate() {
            
            @Override
            public void finished(boolean success) {
                // The component is updated only when Worker reports success.
                if (success)
                    controller.updateSchedule(items);
            }
        });        
    }    

    /**
     * Every tab change starts a fresh download; earlier results are not cached.
     */
    public void onTabChanged(IViewController vc) {
        int selected = tabs.getSelectedIndex();
        boolean pastOrFuture = getPastOrFuture(selected);
        FuturePast futurePast = pastOrFuture ? FuturePast.FUTURE : FuturePast.PAST;
        downloadSchedule(futurePast, getProperComponent(selected));
    }

    private boolean getPastOrFuture(int index) {
        // Index 1 is the "Upcoming" tab, so true means FUTURE.
        return index == 1;
    }

    private ComponentType getProperComponent(int index) {
        return getPastOrFuture(index) ? futureComponent : pastComponent;
    }

}
