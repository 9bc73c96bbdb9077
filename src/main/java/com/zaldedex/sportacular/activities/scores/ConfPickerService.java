/*
 * Connects a conference drawer to any number of listeners. initialize stores the sport and drawer,
 * handles taps in the drawer's list, and turns the drawer's own open and close events into calls
 * on the registered open and close listeners. A tap on a conference that differs from the active
 * one notifies the change listeners and moves the list selection; any tap then closes the drawer.
 * doOpen, doClose, doToggle and isOpen all use the drawer, so initialize must run first.
 */
package com.zaldedex.sportacular.activities.scores;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SlidingDrawer;

import com.yahoo.android.fuel.ContextSingleton;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.FuelBaseObject;
import com.yahoo.citizen.android.core.data.persistence.ConferenceManager;
import com.yahoo.citizen.android.ui.scores.IConfPickerService;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.ConferenceMVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Service class for coordinating opening/closing of the college conference picker drawer.
 * This service allows for an easy way to toggle, open and close the conference picker as well as
 * listen for these events.
 */
@ContextSingleton
public class ConfPickerService extends FuelBaseObject implements IConfPickerService {
    private ConferenceDrawer drawer;
    private ListView drawerList;
    private Sport sport;
    private Lazy<ConferenceManager> confMgr = Lazy.attain(this, ConferenceManager.class);

    /**
     * Listeners are kept and called in registration order. Adding the same listener twice makes it
     * fire twice, and a remove call takes out one occurrence.
     */
    private final List<OnConfPickerOpenListener> openListeners = new ArrayList<OnConfPickerOpenListener>();
    private final List<OnConfPickerCloseListener> closeListeners = new ArrayList<OnConfPickerCloseListener>();
    private final List<OnConferenceChangedListener> changedListeners = new ArrayList<OnConferenceChangedListener>();

    public void initialize(final Sport sport, final ConferenceDrawer drawer) {
        this.sport = sport;
        this.drawer = drawer;
        drawerList = drawer.getDrawerList();

        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int pos, final long id) {
                // The clicked position indexes the sport's scores-context conference list, so the
                // list rows must follow that list's order; tapping row 2 picks the third
                // conference returned.
                final ConferenceMVO selected = confMgr.get()
                        .getConferences(sport, ConferenceMVO.ConferenceContext.SCORES).get(pos);
                final ConferenceMVO prev = confMgr.get()
                        .getActiveConference(sport, ConferenceMVO.ConferenceContext.SCORES);
                // Tapping the active conference again does not fire the change listeners, but it
                // still closes the drawer.
                if (!ConferenceMVO.equal(selected, prev)) {
                    onChange(selected);
                    drawerList.setSelection(pos);
                }
                doClose();
            }

        });

        this.drawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
            @Override
            public void onDrawerOpened() {
                onOpen();
            }
        });
        this.drawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            @Override
            public void onDrawerClosed() {
                onClose();
            }
        });
    }

    @Override
    public void addOnOpenListener(final OnConfPickerOpenListener listener) {
        openListeners.add(listener);
    }

    @Override
    public void remOnOpenListener(final OnConfPickerOpenListener listener) {
        openListeners.remove(listener);
    }

    @Override
    public void addOnCloseListener(final OnConfPickerCloseListener listener) {
        closeListeners.add(listener);
    }

    @Override
    public void remOnCloseListener(final OnConfPickerCloseListener listener) {
        closeListeners.remove(listener);
    }

    @Override
    public void addOnConferenceChangedListener(final OnConferenceChangedListener listener) {
        changedListeners.add(listener);
    }

    @Override
    public void remOnConferenceChangedListener(final OnConferenceChangedListener listener) {
        changedListeners.remove(listener);
    }

    @Override
    public void doToggle() {
        // Decides from the drawer's current state: an opened drawer is closed, and a closed one is
        // animated open.
        if(isOpen()){
            doClose();
        }else{
            doOpen();
        }
    }

    public final void doClose() {
        // Closes at once without animation, unlike doOpen.
        drawer.close();
    }

    protected void onClose() {
        for(OnConfPickerCloseListener l : closeListeners){
            l.onClick();
        }
    }

    public final void doOpen() {
        drawer.animateOpen();
    }

    protected void onOpen() {
        for(OnConfPickerOpenListener l : openListeners) {
            l.onClick();
        }
    }

    /**
     * Only sends the event; saving the selection is left to listeners, such as the home activity
     * storing it as the active conference.
     */
    protected void onChange(final ConferenceMVO conf) {
        for(OnConferenceChangedListener l : changedListeners){
            l.onClick(conf);
        }
    }

    @Override
    public boolean isOpen() {
        return drawer.isOpened();
    }
}
