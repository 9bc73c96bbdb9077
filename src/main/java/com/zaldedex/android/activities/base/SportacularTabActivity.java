/*
 * Abstract base for tab activities that adds a title bar above the tab layout and routes every
 * lifecycle step through a shared support object. onCreate builds the view, then asks the support
 * object to activate; each later lifecycle callback forwards to that support object and the
 * ActivityEventManager inside try/catch, so errors are logged rather than thrown. Result listeners
 * and broadcast receivers registered here are kept in lists: results go out to each listener, and
 * receivers are unregistered in onDestroy. Handler callbacks are empty hooks, except
 * onErrorResults, which drops pending messages and shows the no-data dialog that ends the
 * activity.
 */
package com.zaldedex.android.activities.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaldedex.android.core.ActivityEventManager;
import com.zaldedex.android.core.BaseTabActivity;
import com.zaldedex.android.core.IActivityEvents;
import com.zaldedex.android.core.handler.LCHandler;
import com.zaldedex.android.core.handler.LCHandlerListener;
import com.zaldedex.android.core.lang.Pair;
import com.zaldedex.android.core.util.ImgHelper;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.android.core.util.Tracker;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.SAState;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.titlebar.ShareTitleBar;
import com.zaldedex.sportacular.titlebar.TitleBar;
import com.zaldedex.sportacular.utilities.MenuHelper;
import com.zaldedex.sportacular.utilities.URLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * This class encompasses common behaviors and members across all Sportacular activities.
 * 
 */
public abstract class SportacularTabActivity extends BaseTabActivity implements ISportacularActivity,
        LCHandlerListener {

    /**
     * reusable code for semi-smart activity, like onResume's etc
     */
    private SportacularActivitySupport activitySupport = null;

    /**
     * handles all message traffic between intent and activities and between this activities background thread and the UI thread when
     * loading data off the web and such.
     */
    private final LCHandler lcHandler = new LCHandler(this);

    /**
     * allows keeping state on the activity
     */
    private final SAState state = new SAState();

    /**
     * flag to mark if an activity is no longer in foreground
     */
    private boolean paused = false;

    /**
     * for sportacular abstraction of onResume/onPause etc
     */
    private final ActivityEventManager aeMgr = new ActivityEventManager();

    /**
     * listeners for results of activities
     */
    private final List<PreferenceManager.OnActivityResultListener> onActivityResultListeners = new ArrayList<PreferenceManager.OnActivityResultListener>();

    /**
     * broadcast receivers to un-register
     */
    private final List<Pair<IntentFilter, BroadcastReceiver>> broadcastReceivers = new ArrayList<Pair<IntentFilter, BroadcastReceiver>>();

    /** title bar added on top of the tab layout */
    private TitleBar titleBar;

    private ViewGroup contentLayout;

    private Tracker tracker;

    /**
     * Gets the URLHelper instance for the running application from app() on every call.
     */
    public URLHelper urlHelper() {
        return URLHelper.getInstance(app());
    }

    public ImgHelper imgHelper() {
        return ImgHelper.getInstance();
    }

    /**
     * Delegates to the application's status object, so every activity built on this class shares
     * one answer.
     */
    @Override
    public boolean isAppValid() {
        return app().getAppStatus().isAppValid();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs a handler on the current thread, the UI thread during onCreate, so its uncaught
        // exceptions are logged there instead of going to the default handler.
        super.onCreate(savedInstanceState);
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread thread, Throwable ex) {
                log().error(ex, "UNCAUGHT EXCEPTION: ");
            }
        });
        // Any exception during setup is logged and recover() is called, which by default shows the
        // no-data dialog and finishes the activity.
        try {
            getSupport().onCreate(savedInstanceState);
            tracker = app().getTracker();

            // The no-title feature must be requested before setContentView, or Android throws; the
            // custom title bar takes the place of the system one.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setRequestedOrientation();
            titleBar = buildTitleBar();
            setContentView(R.layout.main_tabs);
            LinearLayout layout = (LinearLayout) findViewById(R.id.parent);
            // Index 0 puts the title bar first in the parent LinearLayout, above the tabs; the
            // cast needs R.id.parent in main_tabs to be a LinearLayout, and a failed cast falls
            // into the catch below.
            layout.addView(titleBar, 0);
            // Runs only once the title bar and tab layout are in place.
            getSupport().onActivate();

        } catch (Exception e) {
            log().error(e);
            recover();
        }
    }

    /**
     * Called from onCreate before the layout is set; subclasses override it to allow other
     * orientations.
     */
    public void setRequestedOrientation() {
        // Portrait only
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onActivate() {
    }

    @Override
    public void onPassivate() {
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * The tab host is returned as the content layout.
     */
    @Override
    public ViewGroup getContentLayout() {
        return getTabHost();
    }

    /**
     * Default recovery after a failed onCreate; subclasses may override it to handle the failure
     * differently.
     */
    public void recover() {
        Sportacular.showNoDataDialogAndFinish(this);
    }

    @Override
    public LCHandler lch() {
        return lcHandler;
    }

    @Override
    public Sportacular app() {
        return Sportacular.getInstance();
    }

    @Override
    public SAState state() {
        return state;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /**
     * Default used when a subclass does not override it: it logs an error that names the concrete
     * class and falls back to a ShareTitleBar.
     */
    public TitleBar buildTitleBar() {
        log().error("NEED TO CREATE A TitleBar FOR %s", getClass());
        return new ShareTitleBar(this);
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            getSupport().onStart();
        } catch (Exception e) {
            log().error(e);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onResume()
     */
    @Override
    public void onResume() {
        // Resume and start call super first and then the support object, while pause, stop and
        // destroy do their own work first and call super last.
        super.onResume();
        try {
            getSupport().onResume();
        } catch (Exception e) {
            log().error(e);
        }
    }

    @Override
    public void onPause() {
        try {
            getSupport().onPause();
            // Stops any loading indicator left running when the activity leaves the foreground.
            titleBar.hideLoadingSymbol();
            aeMgr.onPause();
        } catch (Exception e) {
            log().error(e);
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        try {
            getSupport().onStop();
            aeMgr.onStop();
        } catch (Exception e) {
            log().error(e);
        }
        super.onStop();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // a failure while logging the receiver error skips the rest of the cleanup
        try {
            try {
                unregisterAllReceivers();
            } catch (Exception e) {
                log().error(e);
            }

            aeMgr.onDestroy();
            getSupport().onDestroy();
        } catch (Exception e) {
            log().error(e);
        }
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Listeners are called in the order they were registered; an exception from one is logged
        // and the rest still run.
        for (PreferenceManager.OnActivityResultListener listener : onActivityResultListeners) {
            try {
                listener.onActivityResult(requestCode, resultCode, data);
            } catch (Exception e) {
                log().error(e);
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.zaldedex.android.core.handler.LCHandlerListener#onStartup(android.os.Message)
     */
    @Override
    public void onStartup(Message msg) {
    }

    /*
     * (non-Javadoc)
     * @see com.zaldedex.android.core.handler.LCHandlerListener#onResume(android.os.Message)
     */
    @Override
    public void onResume(Message msg) {
    }

    /*
     * (non-Javadoc)
     * @see com.zaldedex.android.core.handler.LCHandlerListener#onPause(android.os.Message)
     */
    @Override
    public void onPause(Message msg) {
    }

    /*
     * (non-Javadoc)
     * @see com.zaldedex.android.core.handler.LCHandlerListener#onGettingResults(android.os.Message)
     */
    @Override
    public void onGettingResults(Message msg) {
    }

    /*
     * (non-Javadoc)
     * @see com.zaldedex.android.core.handler.LCHandlerListener#onHaveResults(android.os.Message)
     */
    @Override
    public void onHaveResults(Message msg) {
    }

    /*
     * (non-Javadoc)
     * @see com.zaldedex.android.core.handler.LCHandlerListener#onFinishedResults(android.os.Message)
     */
    @Override
    public void onFinishedResults(Message msg) {
    }

    /*
     * (non-Javadoc)
     * @see com.zaldedex.android.core.handler.LCHandlerListener#onErrorResults(android.os.Message)
     */
    @Override
    public void onErrorResults(Message msg) {
        handleErrorFinish();
    }

    /**
     * Clears the handler's queued messages, hides the loading indicator, then shows the no-data
     * dialog, which also finishes the activity.
     */
    public void handleErrorFinish() {
        lch().clearAllMessages();
        titleBar.hideLoadingSymbol();
        Sportacular.showNoDataDialogAndFinish(this);
    }

    /**
     * Performs the same three steps as handleErrorFinish.
     */
    public void handleErrorIgnoreFinish() {
        lch().clearAllMessages();
        titleBar.hideLoadingSymbol();
        Sportacular.showNoDataDialogAndFinish(this);
    }

    @Override
    public void onMessageRecv(Message msg) {
    }

    @Override
    public void onAction(String destId, Message msg) {
    }

    /**
     * Created on first use, so a call that comes before onCreate still returns the same instance
     * that onCreate later uses.
     */
    @Override
    public SportacularActivitySupport getSupport() {
        if (activitySupport == null) {
            activitySupport = new SportacularActivitySupport(this);
        }
        return activitySupport;
    }

    /**
     * Static, unlike goneView and hideView; a null view is ignored.
     */
    public static final void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Besides invalidating, toggling GONE then VISIBLE requests a new layout pass as well as a
     * redraw; a null view is ignored.
     */
    public void refreshView(View view) {
        if (view != null) {
            view.invalidate();
            view.setVisibility(View.GONE);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MenuHelper getMenuHelper() {
        return getSupport().getMenuHelper();
    }

    @Override
    public ISportacularActivity getSParent() {
        // Non-null only when this activity is hosted by a parent activity that also implements
        // ISportacularActivity.
        Activity parent = getParent();
        return (parent != null && parent instanceof ISportacularActivity) ? (ISportacularActivity) parent : null;
    }

    /**
     * Nothing in this class sets the flag itself; it changes only through this method.
     */
    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    /**
     * Membership is checked with equals, so registering the same listener twice still gives one
     * call per result.
     */
    @Override
    public void registerResultListener(PreferenceManager.OnActivityResultListener listener) {
        if (!onActivityResultListeners.contains(listener)) {
            onActivityResultListeners.add(listener);
        }
    }

    @Override
    public void unregisterResultListener(PreferenceManager.OnActivityResultListener listener) {
        onActivityResultListeners.remove(listener);
    }

    /**
     * A pair already in the list is neither registered again nor added, so each pair is registered
     * with the system at most once and can be unregistered in onDestroy.
     */
    @Override
    public void registerReceiver(Pair<IntentFilter, BroadcastReceiver> pair) {
        if (!broadcastReceivers.contains(pair)) {
            registerReceiver(pair.second, pair.first);
            broadcastReceivers.add(pair);
        }

    }

    @Override
    public void unregisterReceiver(Pair<IntentFilter, BroadcastReceiver> pair) {
        // The system unregistration happens first; if it throws, the pair stays in the list.
        unregisterReceiver(pair.second);
        broadcastReceivers.remove(pair);
    }

    /**
     * If any unregister call throws, the loop stops and the list is not cleared; onDestroy logs
     * the exception.
     */
    private void unregisterAllReceivers() {
        for (Pair<IntentFilter, BroadcastReceiver> pair : broadcastReceivers) {
            unregisterReceiver(pair.second);
        }
        broadcastReceivers.clear();
    }

    @Override
    public IActivityEvents aeMgr() {
        return aeMgr;
    }
    
    /**
     * The title is also used as the tab's tag.
     */
    public TabHost.TabSpec addTab(String title, TabHost.TabContentFactory Factory) {
        return addTab(title, title, Factory);
    }
    
    /**
     * tabName is the tag TabHost uses to identify the tab, title is the label shown, and the
     * factory creates the tab's content view.
     */
    public TabHost.TabSpec addTab(String tabName, String title, TabHost.TabContentFactory Factory) {
        final TabHost tabHost = getTabHost();
        View tabHeader = createTabHeader(title);
        TabHost.TabSpec spec = tabHost.newTabSpec(tabName).setIndicator(tabHeader).setContent(Factory);
        tabHost.addTab(spec);
        return spec;
    }

    protected TabHost.TabSpec addTab(String title, Intent intent) {
        return addTab(title, title, intent);
    }
    
    /**
     * Intent content makes the tab host run the started activity inside the tab.
     */
    protected TabHost.TabSpec addTab(String tabName, String title, Intent intent) {
        final TabHost tabHost = getTabHost();
        View tabHeader = createTabHeader(title);
        final TabHost.TabSpec spec = tabHost.newTabSpec(tabName).setIndicator(tabHeader).setContent(intent);
        tabHost.addTab(spec);
        return spec;
    }

    /**
     * @param text label shown on the tab
     * @return the inflated tab header view
     */
    protected View createTabHeader(String text) {
        // Inflated with no parent; the TabHost attaches the view when the tab is added.
        View tabHeader = LayoutInflater.from(this).inflate(R.layout.tabs, null);
        TextView tv = (TextView) tabHeader.findViewById(R.id.tabsText);
        tv.setText(text);
        return tabHeader;
    }

    protected void setTabHeight(int height) {
        
        //set height of tab
        int pixels = LayoutUtl.dipToPixel(this,height);
        // Only tabs that already exist get the height, so call this after every addTab; the value
        // passes through LayoutUtl.dipToPixel before it is used.
        TabHost tabHost = getTabHost();
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++)
        {
            (tabHost.getTabWidget().getChildAt(i)).getLayoutParams().height = pixels;
        }
        
    }


}
