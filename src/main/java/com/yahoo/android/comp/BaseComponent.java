package com.yahoo.android.comp;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.KeyEvent;

import com.yahoo.mobile.client.android.libs.sportscomponent.R;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A base component in the comp framework.
 * A component wraps an Activity and keeps a tree of active and suspended child components,
 * driving them through the same lifecycle states as itself.
 */
abstract public class BaseComponent extends BaseObject
{ 
    /**
     * Object used to register my BroadcastListeners for and unregister these for me when the various events happen.
     */
    private BroadcastRegistry broadcastRegistry;
    
    private String name;
    
    private BaseComponent parent;
    private BaseComponent root;
    private CompState state = CompState.INVALID;
    /**
     * Copy-on-write sets let children be activated, suspended or abandoned while a lifecycle loop
     * iterates, because iteration sees a snapshot. Adding the same child twice has no effect.
     */
    private CopyOnWriteArraySet<BaseComponent> activeComponents;
    private CopyOnWriteArraySet<BaseComponent> suspendedComponents;
    
    // used to assert super.method called
    private boolean onCreateCalled;
    private boolean onRestartCalled;
    private boolean onStartCalled;
    private boolean onPauseCalled;
    private boolean onResumeCalled;
    private boolean onStopCalled;    
    private boolean onDestroyCalled;
    
    /**
     * Held weakly, so the component does not keep its activity alive. getActivity can return null
     * once the activity is collected, and getResources needs it reachable.
     */
    private final WeakReference<Activity> activity;
    
    /**
     * Tag key used to mark views that are controlled by a component.
     */
    public static final int VIEWTAG_COMPONENT_CONTROLLED = R.string.viewtag_componentcontrolled;
    
    /**
     * Constructor.
     * 
     * @param activity The activity this component is wrapping.
     */
    public BaseComponent(Activity activity)
    {
        this.activity = new WeakReference<Activity>(activity);
        name = getClass().getSimpleName();
        // Anonymous classes have an empty simple name. The name then falls back to the superclass,
        // for example "MyComp-anon".
        if (StrUtl.isEmpty(name))
        {
            name = getClass().getSuperclass().getSimpleName() + "-anon";
        }
    }
    
    public String toString()
    {
        return getComponentName();
    }
    
    /**
     * Activate a child component and move it to this component's current state.
     * 
     * @param child the component to activate.
     */
    void activate(BaseComponent child)
    {
        // Removing from the suspended set first keeps a child in at most one set.
        getSuspendedComponents().remove(child);
        getActiveComponents().add(child);
        // The child catches up to this component's state in either direction, since forwardOnly is
        // false.
        child.moveToState(getState(), false);
    }
    
    /**
     * Suspend a child component.
     * 
     * @param child the component to suspend.
     */
    void suspend(BaseComponent child)
    {
        getActiveComponents().remove(child);
        // Suspending does not change the child's state. While suspended it gets no create, start,
        // resume or pause, only stop, destroy and configuration changes.
        getSuspendedComponents().add(child);
    }
    
    /**
     * Abandon ownership of a component by removing it from both the active and suspended children.
     * 
     * @param child the component to abandon.
     */
    void abandon(Component child)
    {
        // The child's state is left unchanged, and it will no longer be stopped or destroyed by
        // this parent.
        getSuspendedComponents().remove(child);
        getActiveComponents().remove(child);
    }
    
    /**
     * Abandon ownership of a component by removing it from both the active and suspended children.
     * 
     * @param child the component to abandon.
     */
    void abandon(ViewCtrlComponent child)
    {
        getSuspendedComponents().remove(child);
        getActiveComponents().remove(child);
    }
    
    /**
     * Abandon ownership of a component by removing it from both the active and suspended children.
     * 
     * @param child the component to abandon.
     */
    void abandon(ViewComponent child)
    {
        getSuspendedComponents().remove(child);
        getActiveComponents().remove(child);
    }
    
    /**
     * Destroy a component by moving it to the final DESTROY lifecycle state.
     */
    void destroy()
    {
        moveToState(CompState.DESTROY, false);
    }
    
    /**
     * Create a component, here we set the state to CREATE and track to ensure that the method was called
     * 
     * @see moveToState
     */
    /* package */ void onCreate()
    {
        CompBaseLogger.getInstance(getClass()).verbose("LIFECYCLE-COMPONENT: %s.onCreate", name);
        onCreateCalled = true;
        
        state = CompState.CREATE;
        // Only active children follow creation. Suspended children catch up when activated.
        for (BaseComponent comp : getActiveComponents())
        {
            comp.moveToState(state, false);
        }
    }
    
    /**
     * Move a component to the discreet restart state
     * 
     * @see moveToState
     */
    /* package */ void onRestart()
    {
        CompBaseLogger.getInstance(getClass()).verbose("LIFECYCLE-COMPONENT: %s.onRestart", name);
        onRestartCalled = true;
        
        state = CompState.RESTART;
        for (BaseComponent comp : getActiveComponents())
        {
            comp.moveToState(state, false);
        }
    }
    
    /**
     * Start a component, here we set the state to START and track it via the field to ensure that the method was called.
     * 
     * @see moveToState
     */
    /* package */ void onStart()
    {
        CompBaseLogger.getInstance(getClass()).verbose("LIFECYCLE-COMPONENT: %s.onStart", name);
        onStartCalled = true;
        
        state = CompState.START;
        for (BaseComponent comp : getActiveComponents())
        {
            comp.moveToState(state, false);
        }        
    }
    
    /**
     * Pause a component, here we set the state to PAUSE and track it via the field to ensure that the method was called.
     * 
     * @see moveToState
     */
    /* package */ void onPause()
    {
        // Children are paused before this component's own receivers are paused.
        onPauseCalled = true;
        
        state = CompState.PAUSE;
        for (BaseComponent comp : getActiveComponents())
        {
            comp.moveToState(state, false);
        }
        
        CompBaseLogger.getInstance(getClass()).verbose("LIFECYCLE-COMPONENT: %s.onPause", name);
        if (broadcastRegistry != null)
        {
            broadcastRegistry.pause();
        }
    }
    
    /**
     * Resume a component, here we set the state to RESUME and track it via the field to ensure that the method was called.
     * 
     * @see moveToState
     */
    /* package */ void onResume()
    {
        CompBaseLogger.getInstance(getClass()).verbose("LIFECYCLE-COMPONENT: %s.onResume", name);
        onResumeCalled = true;
        
        state = CompState.RESUME;
        for (BaseComponent comp : getActiveComponents())
        {
            comp.moveToState(state, false);
        }        
    }
    
    /**
     * Stop a component, here we set the state to STOP and track it via the field to ensure that the method was called.
     * 
     * @see moveToState
     */
    /* package */ void onStop()
    {
        onStopCalled = true;
        
        state = CompState.STOP;
        for (BaseComponent comp : getActiveComponents())
        {
            comp.moveToState(state, false);
        }
        // Suspended children are stopped too, so none stays started after its parent stops.
        for (BaseComponent comp : getSuspendedComponents())
        {
            comp.moveToState(state, false);
        }
        
        CompBaseLogger.getInstance(getClass()).verbose("LIFECYCLE-COMPONENT: %s.onStop", name);
        if (broadcastRegistry != null)
        {
            broadcastRegistry.stop();
        }
    }
    
    /**
     * Destroy a component, here we set the state to DESTROY and track it via the field to ensure that the method was called.
     * 
     * @see moveToState
     */
    /* package */ void onDestroy()
    {
        onDestroyCalled = true;
        
        // Both active and suspended children are destroyed before this component's receivers are
        // torn down.
        state = CompState.DESTROY;
        for (BaseComponent comp : getActiveComponents())
        {
            comp.destroy();
        }        
        for (BaseComponent comp : getSuspendedComponents())
        {
            comp.destroy();
        }
        
        CompBaseLogger.getInstance(getClass()).verbose("LIFECYCLE-COMPONENT: %s.onDestroy", name);
        if (broadcastRegistry != null)
        {
            broadcastRegistry.destroy();
        }
    }
    
    /**
     * Refresh a component
     */
    void onRefresh()
    {
        fireRefreshEventAtMyChildren(); 
    }
    
    /**
     * Called when the device Configuration changes; forwards the event to the children.
     */
    void onConfigurationChanged(Configuration newConfig)
    {
        fireConfigurationChangedEventAtMyChildren(newConfig); 
    }
    
    /**
     * Move the execution state of the component to match the execution state of its parent.
     */
    void moveToParentState()
    {
        // Requires a parent to be set; otherwise parent.state throws NullPointerException.
        moveToState(parent.state, false);
    }
    
    /**
     * Call the correct onX method for the correct lifecycle state.  This method accepts the fundamental lifecycle events for a component.
     * 
     * @param dest the lifecycle state to move to
     * @param forwardOnly true if you only want to move towards the destroyed state, and false if you want to move in either directions
     */
    protected void moveToState(CompState dest, boolean forwardOnly)
    {
        // Each intermediate phase is applied in order. Every step runs the matching onX and checks
        // that the override reached super.
        List<CompState> phases = state.to(dest, forwardOnly);
        for (CompState next : phases)
        {
            switch(next)
            {
                case CREATE:
                    // The flag is cleared before the call, and only the base onX sets it. An
                    // override that skips super therefore leaves it false and triggers the
                    // exception.
                    onCreateCalled = false;
                    onCreate();
                    if(onCreateCalled == false)
                    {
                        throw new IllegalStateException("You must call " + name + " super.onCreate()");
                    }
                    break;
                case RESTART:
                    onRestartCalled = false;
                    onRestart();
                    if(onRestartCalled == false)
                    {
                        throw new IllegalStateException("You must call " + name + "super.onRestart()");
                    }
                    break;
                case START:
                    onStartCalled = false;
                    onStart();
                    if(onStartCalled == false)
                    {
                        throw new IllegalStateException("You must call " + name + " super.onStart()");
                    }
                    break;
                case RESUME:
                    onResumeCalled = false;
                    onResume();
                    if(onResumeCalled == false)
                    {
                        throw new IllegalStateException("You must call " + name + " super.onResume()");
                    }
                    break;
                case PAUSE:
                    onPauseCalled = false;
                    onPause();
                    if(onPauseCalled == false)
                    {
                        throw new IllegalStateException("You must call " + name + " super.onPause()");
                    }
                    break;
                case STOP:
                    onStopCalled = false;
                    onStop();
                    if(onStopCalled == false)
                    {
                        throw new IllegalStateException("You must call " + name + " super.onStop()");
                    }
                    break;
                case DESTROY:
                    onDestroyCalled = false;
                    onDestroy();
                    if(onDestroyCalled == false)
                    {
                        throw new IllegalStateException("You must call " + name + " super.onDestroy()");
                    }
                    break;
                default:
                    // Any phase without a handler here, such as INVALID, is rejected.
                    throw new IllegalStateException("Attempted to move to invalid phase " + next);
            }
        }
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    void fireConfigurationChangedEvent(Configuration newConfig)
    {
        onConfigurationChanged(newConfig);
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    void fireConfigurationChangedEventAtMyChildren(Configuration newConfig)
    {
        // Configuration changes reach suspended children as well, unlike refresh and key events.
        for (BaseComponent comp : getActiveComponents())
        {
            comp.fireConfigurationChangedEvent(newConfig);
        }
        for (BaseComponent comp : getSuspendedComponents())
        {
            comp.fireConfigurationChangedEvent(newConfig);
        }        
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    void fireRefreshEvent()
    {
        onRefresh();
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    void fireRefreshEventAtMyChildren()
    {
        // Only active children are refreshed.
        for (BaseComponent comp : getActiveComponents())
        {
            comp.fireRefreshEvent();
        }
    }
    
    boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return fireOnKeyDownAtMyChildren(keyCode, event);
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    boolean fireOnKeyDown(int keyCode, KeyEvent event)
    {
        return onKeyDown(keyCode, event);
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    boolean fireOnKeyDownAtMyChildren(int keyCode, KeyEvent event)
    {
        boolean out = false;
        // Every active child receives the key, even after another has handled it. The result is
        // true if any child returned true.
        for (BaseComponent comp : getActiveComponents())
        {
            if (comp.fireOnKeyDown(keyCode, event)) {
                out = true;
            }
        }
        return out;
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    public boolean fireOnActivityResultAtMyChildren(int requestCode, int resultCode, Intent data)
    {
        boolean out = false;
        for (BaseComponent comp : getActiveComponents())
        {
            comp.onActivityResult(requestCode, resultCode, data);
        }
        return out;
    }
    
    /**
     * Handles the activity result came back from intent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        fireOnActivityResultAtMyChildren(requestCode, resultCode, data);
    }
    
    /**
     * Do NOT use this method unless you know what you are doing. This method is suitable only for use by the internal framework classes.
     */
    Activity getActivity()
    {
        return activity.get();
    }
    
    /**
     * Get a resource from the resource bundle associated with this component's activity.
     * 
     * @return the Resources object.
     */
    Resources getResources()
    {
        return getActivity().getResources();
    }
    
    /**
     * Set the name of this component. The default value is the simple class name.
     */
    void setComponentName(String name)
    {
        this.name = name;
    }
    
    /**
     * Get the name of this component. The default value is the simple class name.
     */
    String getComponentName()
    {
        return name;
    }
        
    /**
     * Get the CompState phase that this Component is currently in.
     * 
     * @return the CompState
     */
    CompState getState()
    {
        return state;
    }
    
    void setParent(BaseComponent parent)
    {
        this.parent = parent;
        // The root is copied from the parent at this moment. The parent must not be null, and a
        // later change to the parent's root is not reflected.
        this.root = parent.getRoot();
    }
    
    /**
     * Get the root component, taken from the parent when the parent was set, or this component
     * when no parent was set.
     */
    BaseComponent getRoot()
    {
        return root == null ? this : root;
    }
    
    /**
     * Get the declared parent of this component.
     */
    BaseComponent getParent()
    {
        return parent;
    }  
    
    boolean isActive(BaseComponent component)
    {
        return getActiveComponents().contains(component);
    }
    
    boolean isSuspended(BaseComponent component)
    {
        return getSuspendedComponents().contains(component);
    }
    
    boolean isParentOf(BaseComponent component)
    {
        return isActive(component) || isSuspended(component);
    }
    
    /**
     * Determine if this component is the given component or one of its ancestors, by walking the given component's parent chain.
     * 
     * @param comp the component being tested for containment
     * @return true if this component contains the component being tested
     */
    boolean contains(BaseComponent comp)
    {
        // Walks up the parent chain from comp. This is true if this component is comp or one of
        // its ancestors, compared with equals.
        BaseComponent tmp = comp;
        while (tmp != null)
        {
            if (equals(tmp))
            {
                return true;
            }
            tmp = tmp.getParent();
        }
        return false;
    }
    
    /**
     * Test if a component is this component or any descendant of it, searching the active and suspended children breadth first.
     *
     * @param component the child component that may exist in the reference tree.
     * @return true if the given component is this component or exists in its child tree.
     */
    boolean containsBFS(BaseComponent component)
    {
        if (component == null)
        {
            return false;
        }
        else if (equals(component))
        {
            return true;
        }
        LinkedList<BaseComponent> queue = new LinkedList<BaseComponent>();
        queue.add(this);
        return containsBFS(queue, component);
    }
    
    /**
     * Breadth-first search over both active and suspended children. A node matches when it
     * directly owns the component.
     */
    private boolean containsBFS(Queue<BaseComponent> queue, BaseComponent component)
    {
        BaseComponent tmp;
        while ((tmp = queue.poll()) != null)
        {
            if (tmp.isParentOf(component))
            {
                return true;
            }
            else
            {
                queue.addAll(tmp.getActiveComponents());
                queue.addAll(tmp.getSuspendedComponents());
            }
        }
        return false;
    }
    
    private void debugTraverseAllChildren(Queue<BaseComponent> queue)
    {
        BaseComponent tmp;
        String path = "";
        while ((tmp = queue.poll()) != null)
        {
            path = path + "->" + tmp;
            queue.addAll(tmp.getActiveComponents());
            queue.addAll(tmp.getSuspendedComponents());
        }
    }
    
    void debugTraverseAllChildren()
    {
        LinkedList<BaseComponent> queue = new LinkedList<BaseComponent>();
        queue.add(this);
        debugTraverseAllChildren(queue);
    }
    
    /**
     * Get the full list of active child components that belong to this component.
     */
    Collection<BaseComponent> getActiveComponents()
    {
        // Created on first access, so an untouched component iterates an empty set rather than
        // null.
        if (activeComponents == null )
        {
            activeComponents = new CopyOnWriteArraySet<BaseComponent>();
        }
        return activeComponents;
    }
    
    /**
     * Get the full list of suspended child components that belong to this component.
     */
    Collection<BaseComponent> getSuspendedComponents()
    {
        if (suspendedComponents == null )
        {
            suspendedComponents = new CopyOnWriteArraySet<BaseComponent>();
        }
        return suspendedComponents;
    }   
    
    // /////////////////////////////////////////////////////////////////
    // BROADCAST REGISTRATION
    // /////////////////////////////////////////////////////////////////
    /**
     * Register a receiver for the broadcast identified by the given resource id, within the given scope.
     * The registry created on first use pauses, stops and destroys the registrations along with this component.
     * 
     * @param receiver The BroadcastReceiver to handle the broadcast.
     * @param broadcastResId the resource id identifying the broadcast.
     * @param scope the lifecycle scope of the registration.
     */
    public void registerReceiver(BroadcastReceiver receiver, int broadcastResId, BroadcastRegistry.BroadcastScope scope)
    {
        // The registry is created on first registration with the current activity. Before that,
        // pause, stop and destroy have nothing to tear down.
        if (broadcastRegistry == null)
        {
            broadcastRegistry = new BroadcastRegistry(getActivity());
        }
        broadcastRegistry.register(receiver, broadcastResId, scope);
    }
    
    public void registerReceiver(BroadcastReceiver receiver, int broadcastResId)
    {
        // Scope follows the current state. Registering while RESUME gives RESUME_PAUSE, and
        // registering while CREATE gives CREATE_DESTROY.
        registerReceiver(receiver, broadcastResId, convertToBroadcastScope(getState()));
    }
    
    public boolean unregisterReceiver(BroadcastReceiver receiver)
    {
        // Returns false when nothing was ever registered.
        return broadcastRegistry == null ? false : broadcastRegistry.unregister(receiver);
    }
    
    /**
     * Convert a lifecycle state to a broadcast scope.
     */
    BroadcastRegistry.BroadcastScope convertToBroadcastScope(CompState state)
    {
        // Paired states share a scope: CREATE/DESTROY, START/RESTART/STOP and RESUME/PAUSE. Any
        // other state, including INVALID, falls back to CREATE_DESTROY.
        BroadcastRegistry.BroadcastScope scope;
        switch(state)
        {
            case CREATE:
                scope = BroadcastRegistry.BroadcastScope.CREATE_DESTROY;
                break;
            case RESTART:
                // restart and start are same scope.
                scope = BroadcastRegistry.BroadcastScope.START_STOP;
                break;
            case START:
                scope = BroadcastRegistry.BroadcastScope.START_STOP;
                break;
            case RESUME:
                // pause and resume are same scope.
                scope = BroadcastRegistry.BroadcastScope.RESUME_PAUSE;
                break;
            case PAUSE:
                scope = BroadcastRegistry.BroadcastScope.RESUME_PAUSE;
                break;
            case STOP:
                // start and stop are same scope.
                scope = BroadcastRegistry.BroadcastScope.START_STOP;
                break;
            case DESTROY:
                scope = BroadcastRegistry.BroadcastScope.CREATE_DESTROY;
                break;
            default:
                scope = BroadcastRegistry.BroadcastScope.CREATE_DESTROY;
                break;
        }
        return scope;
    }
} // END COMPONENT
