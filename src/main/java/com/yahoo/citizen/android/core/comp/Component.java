/*
 * Base class for a lifecycle-driven unit that owns a ComponentManager, steps through lifecycle
 * phases and forwards events to that manager. moveToState walks the phase list from the current
 * state to a target. For each phase it calls the protected hook and throws if an override skipped
 * super. The base hooks record the new state and, except onCreate, relay the same phase to the
 * manager. When a subclass supplies an InstanceStateKey and an address is set, state JSON is
 * restored from the L1 cache on create and written back on destroy. Refresh, back, key,
 * connectivity and named events flow from the public fire methods through overridable hooks into
 * the manager.
 */
package com.yahoo.citizen.android.core.comp;

import android.content.Context;
import android.view.KeyEvent;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.L1CacheManager;
import com.yahoo.citizen.android.core.data.CacheAwareValueJson;
import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@Deprecated
public abstract class Component extends BaseObject {
    /**
     * Resolved lazily and used only in the create and destroy phases, for state persistence.
     */
    private final Lazy<L1CacheManager> l1 = Lazy.attain(this, L1CacheManager.class);
    private final Context context;
    private String id, componentAddress;
    /**
     * Created on the first getCompMgr call; the hooks other than onCreate read this field
     * directly, so they rely on the manager already existing.
     */
    private ComponentManager componentManager;
    /**
     * Starts at INVALID and is changed only by the base lifecycle hooks, so moveToState plans its
     * path from the last hook whose super ran.
     */
    private ComponentManager.State state = ComponentManager.State.INVALID;

    // Set by the base lifecycle methods so subclasses can be checked for calling super.
    private boolean onCreateCalled = false;
    private boolean onRestartCalled = false;
    private boolean onStartCalled = false;
    private boolean onResumeCalled = false;
    private boolean onPauseCalled = false;
    private boolean onStopCalled = false;
    private boolean onDestroyCalled = false;
    /**
     * Allocated on the first add; null means no listener was ever registered.
     */
    private List<RefreshCompleteListener> refreshCompleteListeners;
    /**
     * Captured in the CREATE phase and reused in DESTROY; stays null unless obtainInstanceStateKey
     * is overridden to return a key.
     */
    private InstanceStateKey instanceStateKey;

    public Component(Context context){
        // The id defaults to the simple class name; it appears in log lines and in the
        // missing-super error messages.
        this.id = getClass().getSimpleName();
        if(SLog.isDebug()){
            SLog.v("Component Constructed");
        }
        this.context = context;
    }

    public Component(Context context, String id){
        this.id = id;
        if(SLog.isDebug()){
            SLog.v("Component '%s' Constructed", id);
        }
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getComponentAddress() {
        return componentAddress;
    }

    /*package local*/ void setComponentAddress(String addy){
        // Package-private, so only classes in this package can assign the address that keys
        // persisted state.
        componentAddress = addy;
    }

    public void setComponentId(String id) {
        this.id = id;
    }

    public String getComponentId(){
        return id;
    }

    public boolean isLocked(){
        return ComponentManager.isLocked(this);
    }

    /**
     * Calling getCompMgr on the parent creates the parent's manager if it did not exist yet.
     */
    public void moveToParentManagerState(Component parent){
        moveToState( parent.getCompMgr().getState() );
    }

    public void moveToState(ComponentManager.State dest){
        // Phases run in the order returned; if a hook throws, the component stays in the last
        // phase that completed.
        List<ComponentManager.State> phases = getState().to(dest);
        for(ComponentManager.State next : phases) {
            switch(next){
            case CREATE:    {
                // Clearing the flag before the hook keeps a true value from an earlier pass from
                // hiding a missing super call.
                onCreateCalled = false;

                JSONObject state = null;
                // -1 marks no restored state; it stays -1 when there is no address or key, when
                // loading fails, or when the stored JSON is null.
                long age = -1;

                String address = getComponentAddress();
                if (address != null) {
                    try {
                        // Restore our persistent state here.
                        instanceStateKey = obtainInstanceStateKey();
                        if(instanceStateKey != null){
                            // Example: address "home" with unique key "scores" becomes
                            // "home.scores", the same key that onDestroy saves under.
                            address += "." + instanceStateKey.getUniqueKey();
                            CacheAwareValueJson cv = l1.get().restoreData(address);
                            state = cv.getJSONObject();
                            age = cv.getAgeMillis();
                            if(state == null){
                                age = -1;
                            }
                        }
                    } catch (Exception e) {
                        // A restore failure is only logged; onCreate still runs with whatever
                        // state and age were set before the failure.
                        SLog.e("Error loading restoreState for component: %s", address);
                        SLog.e(e);
                    }
                }

                onCreate(state, age);
                if(!onCreateCalled){
                    throw new IllegalStateException("You must call " + id + " super.onCreate()");
                }
                break;
            }
            case START:     {
                onStartCalled = false;
                onStart();
                if(!onStartCalled){
                    throw new IllegalStateException("You must call " + id + " super.onStart()");
                }
                break;
            }
            case RESUME:    {
                onResumeCalled = false;
                onResume();
                if(!onResumeCalled){
                    throw new IllegalStateException("You must call " + id + " super.onResume()");
                }
                break;
            }
            case PAUSE:     {
                onPauseCalled = false;
                onPause();
                if(!onPauseCalled){
                    throw new IllegalStateException("You must call " + id + " super.onPause()");
                }
                break;
            }
            case STOP:      {
                onStopCalled = false;
                onStop();
                if(!onStopCalled){
                    throw new IllegalStateException("You must call " + id + " super.onStop()");
                }
                break;
            }
            case RESTART:   {
                onRestartCalled = false;
                onRestart();
                if(!onRestartCalled){
                    throw new IllegalStateException("You must call " + id + "super.onRestart()");
                }
                break;
            }
            case DESTROY:   {
                onDestroyCalled = false;
                // Overrides get an empty object to fill before super saves it only when a key
                // exists; without a key they receive null.
                onDestroy(instanceStateKey == null ? null : new JSONObject());
                if(!onDestroyCalled) {
                    throw new IllegalStateException("You must call " + id + " super.onDestroy()");
                }
                break;
            }
            // Any phase without a case, such as INVALID, aborts the walk.
            default: throw new IllegalStateException("Attempted to move to invalid phase " + next );
            }
        }
    }

    public ComponentManager.State getState() {
        return state;
    }

    protected void onCreate(JSONObject restoreState, long stateAgeMs) {
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onCreate");
        this.onCreateCalled = true;
        this.state = ComponentManager.State.CREATE;
        // Forces the manager, and its onCreate, into existence so the later hooks can use the
        // field directly.
        getCompMgr();
    }

    protected void onRestart(){
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onRestart");
        this.onRestartCalled = true;
        this.state = ComponentManager.State.RESTART;
        componentManager.onRestart();
    }

    protected void onStart(){
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onStart");
        this.onStartCalled = true;
        this.state = ComponentManager.State.START;
        componentManager.onStart();
    }

    protected void onResume(){
        // Connectivity is queried through the manager before resuming; the result is not used
        // here.
        hasInterwebs();
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onResume");
        this.onResumeCalled = true;
        this.state = ComponentManager.State.RESUME;
        componentManager.onResume();
    }

    protected void onPause(){
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onPause");
        this.onPauseCalled = true;
        this.state = ComponentManager.State.PAUSE;
        componentManager.onPause();
    }

    protected void onStop(){
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onStop");
        this.onStopCalled = true;
        this.state = ComponentManager.State.STOP;
        componentManager.onStop();
    }

    protected void onDestroy(JSONObject saveState){
        // State is saved before the manager is destroyed, and only when both a key and an address
        // exist; the cached entry carries the key's expiration millis.
        if(instanceStateKey != null) {
            String address = getComponentAddress();
            if (address != null) {
                try {
                    address += "."+instanceStateKey.getUniqueKey();
                    CacheAwareValueJson cv = new CacheAwareValueJson(instanceStateKey.getExpirationMillis(), saveState);
                    l1.get().saveData(address, cv);
                } catch (Exception e) {
                    SLog.e("Error loading restoreState for component: %s", address);
                    SLog.e(e);
                }
            }
        }
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onDestroy");
        this.onDestroyCalled = true;
        this.state = ComponentManager.State.DESTROY;
        componentManager.onDestroy();
    }

    protected InstanceStateKey obtainInstanceStateKey() {
        return null; // override to indicate that we want to persist our data under a unique key.
    }

    protected void onRefresh(){
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onRefresh");
        getCompMgr().fireRefreshEvent();
    }

    /**
     * Being final, the public entry always routes through the overridable onRefresh, which by
     * default passes the refresh to the manager.
     */
    public final void fireRefreshEvent() {
        onRefresh();
    }

    protected boolean onBackPressed(){
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onBackPressed");
        // The result is whether the manager handled the press; an override can return true to
        // consume it before the manager sees it.
        return getCompMgr().fireBackPressedEvent();
    }

    public boolean fireBackPressedEvent() {
        return onBackPressed();
    }

    protected boolean onKeyDown(int keyCode, KeyEvent event){
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onKeyDown %s", keyCode);
        // The result reports whether the manager consumed the key event.
        return getCompMgr().fireKeyDownEvent(keyCode, event);
    }

    public boolean fireOnKeyDown(int keyCode, KeyEvent event) {
        return onKeyDown(keyCode, event);
    }

    protected void onConnectivityChanged(boolean hasInterwebs) {
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onConnectivityChanged( %s )", hasInterwebs);
        // By default the change is only forwarded to the manager's own listeners.
        getCompMgr().fireConnectivityChanged(hasInterwebs);
    }

    public void fireConnectivityChanged(boolean hasInterwebs) {
        onConnectivityChanged(hasInterwebs);
    }

    public boolean hasInterwebs() {
        return getCompMgr().hasInterwebs();
    }

    protected void onEvent(String eventName) {
        SLog.v("LIFECYCLE-COMPONENT: " + id + " onEvent( " + eventName + " )");
        getCompMgr().fireEvent(eventName);
    }

    public final void fireEvent(String eventName) {
        onEvent(eventName);
    }

    /**
     * Listeners are called in registration order; with none registered, nothing happens.
     */
    public final void notifyRefreshComplete() {
        if (refreshCompleteListeners != null) {
            for (RefreshCompleteListener l : refreshCompleteListeners) {
                l.onRefreshComplete();
            }
        }
    }

    /**
     * The same listener can be added twice and will then be notified twice.
     */
    public void addRefreshCompleteListener(RefreshCompleteListener l) {
        if (refreshCompleteListeners == null) {
            refreshCompleteListeners = new ArrayList<RefreshCompleteListener>();
        }
        refreshCompleteListeners.add(l);
    }

    /**
     * ArrayList.remove drops only the first matching entry.
     */
    public void removeRefreshCompleteListener(RefreshCompleteListener l) {
        if (refreshCompleteListeners != null) {
            refreshCompleteListeners.remove(l);
        }
    }

    /**
     * Builds the manager bound to this component and calls its onCreate once, on first access.
     */
    public IComponentManager getCompMgr(){
        if(componentManager == null){
            componentManager = new ComponentManager(this);
            componentManager.onCreate();
        }
        return componentManager;
    }

}
