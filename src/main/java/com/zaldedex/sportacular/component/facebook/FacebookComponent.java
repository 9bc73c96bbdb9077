/*
 * Serves as the base for components that react to Facebook authorization changes. The constructor
 * registers two broadcast receivers with the activity, one for each FB availability broadcast,
 * then creates an FB helper and calls require on it. Each receiver does not call the subclass
 * directly; it posts a runnable to a lazily created SimpleHandler, which then calls the subclass's
 * onFbAuth or onFbUnAuth. Subclasses supply those two callbacks and their own view, and onAction
 * is left empty.
 */
package com.zaldedex.sportacular.component.facebook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;

import com.google.inject.Inject;
import com.zaldedex.android.activities.base.SportacularActivity;
import com.yahoo.citizen.android.core.ComponentOld;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.handler.SimpleHandler;
import com.yahoo.citizen.android.core.support.facebook.FB;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.lang.Pair;

/**
 * Base class for all components requiring facebook support 
 * (default permissions).
 */
public abstract class FacebookComponent extends ComponentOld implements SimpleHandler.SimpleHandlerListener {

    /*--------*/
    /* Fields */
    /*--------*/
    @Inject
    private Functions functions;
    @Inject
    private ImgHelper imgHelper;
    @Inject
    private URLHelper urlHelper;
    @Inject
    private PrefsDao prefsDao;
    
    /** Created in the constructor. */
    private FB fb;
    
    /** Facebook auth/unauth */
    private static final IntentFilter filter_avail =
            new IntentFilter(FB.FBKEY_AVAILABLE_BROADCAST);
    /**
     * The filters are static and shared by all instances, while each instance has its own
     * receivers registered against them.
     */
    private static final IntentFilter filter_unavail =
            new IntentFilter(FB.FBKEY_UNAVAILABLE_BROADCAST);
    /**
     * Field initializers run after super() returns and before the rest of the constructor, so both
     * receivers already exist when they are registered.
     */
    private final BroadcastReceiver  bcr_avail = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            // The callback is posted to handler() instead of being called from onReceive, so it
            // runs when that handler processes the runnable.
            handler().post(new Runnable() {
                @Override
                public void run() {
                    onFbAuth();
                }
            });
        }
    };
    private final BroadcastReceiver  bcr_unavail = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent data) {
            handler().post(new Runnable() {
                @Override
                public void run() {
                    onFbUnAuth();
                }
            });
        }
    };
    
    /**
     * Subclasses update their own view here; this class calls these methods only through the
     * posted runnables.
     */
    public abstract void onFbAuth();
    public abstract void onFbUnAuth();
    
    /**
     * @return the Facebook helper of this component
     */
    public FB fb() {
        return fb;
    }
    
    public FacebookComponent(SportacularActivity sActivity) {
        super(sActivity);
        // Each receiver is paired with its filter and passed to the activity's registerReceiver,
        // once per instance.
        sActivity.registerReceiver(new Pair<IntentFilter, BroadcastReceiver>(filter_avail, bcr_avail));
        sActivity.registerReceiver(new Pair<IntentFilter, BroadcastReceiver>(filter_unavail, bcr_unavail));
        // The helper is built from the injected collaborators, and require is called right after
        // creation.
        this.fb = new FB(sActivity, functions, prefsDao, urlHelper, imgHelper);
        this.fb.require();
    }

    
    /*-----------*/
    /* Actions   */
    /*-----------*/
    @Override
    public void onAction(String action, Message msg) {}
    
    
    /*---------*/
    /* Handler */
    /*---------*/
    private SimpleHandler simpleHandler;
    /**
     * The handler is created on first use, which is normally the first posted broadcast, with this
     * component as its listener.
     */
    public SimpleHandler handler(){
        if(simpleHandler==null){
            simpleHandler=new SimpleHandler(this);
        }
        return simpleHandler;
    }
}
