/*
 * Tracks the components of one activity or owning component, keeping each in either an active or a
 * suspended set. It mirrors the owner's lifecycle calls onto them by first setting managerState
 * and then moving components to it. Activation always moves a component to the current
 * managerState, so it catches up with whatever phase the manager is in. View components can also
 * be placed into container views of the root layout. Three maps tie container ids, components and
 * view hash codes together, and putToViewTree and pullFromViewTree keep them in step. Events and
 * connectivity changes go to active components only.
 */
package com.yahoo.citizen.android.core.comp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.collect.Lists;
import com.yahoo.kiwi.collect.Maps;
import com.yahoo.kiwi.collect.Sets;

import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Component Lifecycle Sequence:
 * 
 * Activity Initialization: Create --> Start
 * 
 * Running: Resume
 * 
 * Finalization: Pause --> Stop --> Destroy
 * 
 * Other Activity states: Restart is a state that can occur between Stop and Start
 */
@Deprecated
public class ComponentManager extends BaseObject implements IViewComponentManager {

    /**
     * isLocked compares against this set. RESTART is not in it, so a component between STOP and
     * START counts as unlocked, as do CREATE, START and RESUME.
     */
    private static final EnumSet<State> lockedPhases = EnumSet.of(State.PAUSE, State.STOP, State.DESTROY, State.INVALID);

    // this manager's last known connectivity, so each nested manager passes a change on too
    private Boolean connectivity = null;

    /**
     * Both sets are copy-on-write, so the lifecycle and event loops iterate a snapshot and are not
     * disturbed when a callback activates, suspends or destroys a component. Suspend and activate
     * each remove the component from the other set first, so through these methods a component
     * sits in at most one set.
     */
    private final CopyOnWriteArraySet<Component> activeComponents = Sets.newCopyOnWriteArraySet();
    private final CopyOnWriteArraySet<Component> suspendedComponents = Sets.newCopyOnWriteArraySet();
    /**
     * These are three lookups for the view tree: container id to the component shown there, the
     * reverse, and a view's hashCode to its component. putToViewTree adds to all three and
     * pullFromViewTree removes from all three.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, ViewComponent> containerResToComp = new HashMap<Integer, ViewComponent>();
    private final Map<ViewComponent, Integer> compToContainerRes = new HashMap<ViewComponent, Integer>();
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, ViewComponent> viewHashCodeToComp = new HashMap<Integer, ViewComponent>();
    /**
     * This is the prefix for generated component addresses: the activity's simple class name, or
     * the owning component's address.
     */
    private final String ownerAddress;
    private final Context context;
    private final Component ownerComponent;
    /**
     * Both constructors replace INVALID with CREATE, so a fresh manager activates components into
     * CREATE.
     */
    private State managerState = State.INVALID;
    private ViewGroup rootLayout;
    /**
     * Address numbering uses one counter per concrete class, and attainCounter creates this map on
     * first use.
     */
    private Map<Class<?>, AtomicInteger> typeCount;

    /**
     * These are the lifecycle phases, plus INVALID for no phase yet. stateMap gives, for each
     * from/to pair, the steps to take, ending with the target.
     */
    public static enum State {
        CREATE,
        START,
        RESUME,
        PAUSE,
        STOP,
        RESTART,
        DESTROY,
        INVALID;
        /**
         * Keys are "FROM.TO" strings. Paths back to CREATE from a started state pass through
         * DESTROY, and paths from PAUSE or STOP to START pass through RESTART; for example, PAUSE
         * to START yields STOP, RESTART, START. No key has RESTART on either side, and none ends
         * in INVALID.
         */
        private static final Map<String, List<State>> stateMap = Maps.<String, List<State>> newBuilder()
        // INVALID
        .put(key(INVALID, START), Lists.newArrayList(CREATE, START))
        .put(key(INVALID, RESUME), Lists.newArrayList(CREATE, START, RESUME))
        .put(key(INVALID, PAUSE), Lists.newArrayList(CREATE, START, RESUME, PAUSE))
        .put(key(INVALID, STOP), Lists.newArrayList(CREATE, START, RESUME, PAUSE, STOP))
        .put(key(INVALID, DESTROY), Lists.newArrayList(CREATE, START, RESUME, PAUSE, STOP, DESTROY))
        // CREATE
        .put(key(CREATE, START), Lists.newArrayList(START))
        .put(key(CREATE, RESUME), Lists.newArrayList(START, RESUME))
        .put(key(CREATE, PAUSE), Lists.newArrayList(START, RESUME, PAUSE))
        .put(key(CREATE, STOP), Lists.newArrayList(START, RESUME, PAUSE, STOP))
        .put(key(CREATE, DESTROY), Lists.newArrayList(START, RESUME, PAUSE, STOP, DESTROY))
        // START
        .put(key(START, CREATE), Lists.newArrayList(RESUME, PAUSE, STOP, DESTROY, CREATE))
        .put(key(START, RESUME), Lists.newArrayList(RESUME))
        .put(key(START, PAUSE), Lists.newArrayList(RESUME, PAUSE))
        .put(key(START, STOP), Lists.newArrayList(RESUME, PAUSE, STOP))
        .put(key(START, DESTROY), Lists.newArrayList(PAUSE, STOP, DESTROY))
        // RESUME
        .put(key(RESUME, CREATE), Lists.newArrayList(PAUSE, STOP, DESTROY, CREATE))
        .put(key(RESUME, START), Lists.newArrayList(PAUSE, STOP, START))
        .put(key(RESUME, PAUSE), Lists.newArrayList(PAUSE))
        .put(key(RESUME, STOP), Lists.newArrayList(PAUSE, STOP))
        .put(key(RESUME, DESTROY), Lists.newArrayList(PAUSE, STOP, DESTROY))
        // PAUSE
        .put(key(PAUSE, CREATE), Lists.newArrayList(STOP, DESTROY, CREATE))
        .put(key(PAUSE, START), Lists.newArrayList(STOP, RESTART, START))
        .put(key(PAUSE, RESUME), Lists.newArrayList(RESUME))
        .put(key(PAUSE, STOP), Lists.newArrayList(STOP))
        .put(key(PAUSE, DESTROY), Lists.newArrayList(STOP, DESTROY))
        // STOP
        .put(key(STOP, CREATE), Lists.newArrayList(DESTROY, CREATE))
        .put(key(STOP, START), Lists.newArrayList(RESTART, START))
        .put(key(STOP, RESUME), Lists.newArrayList(RESTART, START, RESUME))
        .put(key(STOP, PAUSE), Lists.newArrayList(RESTART, START, RESUME, PAUSE))
        .put(key(STOP, DESTROY), Lists.newArrayList(DESTROY))
        // DESTROY
        .put(key(DESTROY, CREATE), Lists.newArrayList(CREATE))
        .put(key(DESTROY, START), Lists.newArrayList(CREATE, START))
        .put(key(DESTROY, RESUME), Lists.newArrayList(CREATE, START, RESUME))
        .put(key(DESTROY, PAUSE), Lists.newArrayList(CREATE, START, RESUME, PAUSE))
        .put(key(DESTROY, STOP), Lists.newArrayList(CREATE, START, RESUME, PAUSE, STOP))
        .build();

        /**
         * The key is built from the enum names, so STOP and RESUME give "STOP.RESUME".
         */
        private static String key(State from, State to) {
            return from + "." + to;
        }

        /**
         * Returns the ordered steps from this state to the target. The result is empty when the
         * two are equal or when the pair has no entry, such as any pair involving RESTART or
         * INVALID to CREATE. A target of INVALID from any other state throws
         * IllegalStateException. Example: STOP.to(RESUME) gives RESTART, START, RESUME. A
         * non-empty result is the list held in stateMap itself, so callers should only read it.
         */
        public List<State> to(State state) {
            List<State> out;
            if (this == state) {
                out = Collections.emptyList();
            } else {
                if (state == INVALID)
                    throw new IllegalStateException("Invalid state translation " + this + " to " + state);
                out = stateMap.get(key(this, state));
                if (out == null)
                    out = Collections.emptyList();
            }
            return out;
        }
    }

    /**
     * Checks only the component's own state, not any manager's state.
     */
    public static boolean isLocked(Component component) {
        return lockedPhases.contains(component.getState());
    }

    /**
     * This is the root manager for an activity: both arguments are checked, there is no owner
     * component, and addresses are prefixed with the activity's simple class name.
     */
    public ComponentManager(Activity activity, ViewGroup rootLayout) {
        if (activity == null)
            throw new NullPointerException("ComponentManager was given a null activity");
        else if (rootLayout == null)
            throw new NullPointerException("ComponentManager was given a null rootLayout");
        this.context = activity;
        this.ownerComponent = null;
        this.rootLayout = rootLayout;
        this.managerState = State.CREATE;
        ownerAddress = activity.getClass().getSimpleName();
    }

    /**
     * This is a nested manager for a component. When the component is a ViewComponent, its own
     * layout serves as the root. Otherwise rootLayout stays null, and the view-tree methods
     * dereference it.
     */
    public ComponentManager(Component component) {
        this.context = component.getContext();
        this.ownerComponent = component;
        if (component instanceof ViewComponent)
            this.rootLayout = ((ViewComponent) component).getView();
        this.managerState = State.CREATE;
        ownerAddress = component.getComponentAddress();
    }

    /**
     * Returns the live set rather than a copy, so later activations and suspensions show through
     * it.
     */
    public Set<Component> getActiveComponents() {
        return activeComponents;
    }

    /**
     * Returns a fresh HashSet of both sets, so iterating it is unaffected by later moves between
     * them.
     */
    public Set<Component> getAllComponents() {
        Set<Component> out = new HashSet<Component>();
        out.addAll(activeComponents);
        out.addAll(suspendedComponents);
        return out;
    }

    public Set<Component> getSuspendedComponents() {
        return suspendedComponents;
    }

    private void checkLock() {
        if (lockedPhases.contains(managerState)) {
        }
    }

    /**
     * The state is set before the loop, so a component activated during a callback is moved to the
     * new state. The first call also caches this manager's connectivity.
     */
    public void onCreate() {
        managerState = State.CREATE;
        hasInterwebs();
        for (Component comp : getActiveComponents()) {
            comp.moveToState(managerState);
        }
    }

    public void onRestart() {
        managerState = State.RESTART;
        for (Component comp : getActiveComponents()) {
            comp.moveToState(managerState);
        }
    }

    public void onStart() {
        managerState = State.START;
        for (Component comp : getActiveComponents()) {
            comp.moveToState(managerState);
        }
    }

    public void onPause() {
        managerState = State.PAUSE;
        // Only active components pause. Suspended ones keep whatever state they had, for example
        // PAUSE from suspendAndPauseComponent.
        for (Component comp : getActiveComponents()) {
            comp.moveToState(managerState);
        }
    }

    public void onResume() {
        managerState = State.RESUME;
        for (Component comp : getActiveComponents()) {
            comp.moveToState(managerState);
        }
    }

    public void onStop() {
        managerState = State.STOP;
        // Unlike the earlier phases, stop and destroy also reach suspended components, through the
        // combined copy from getAllComponents.
        for (Component comp : getAllComponents()) {
            comp.moveToState(managerState);
        }
    }

    public void onDestroy() {
        managerState = State.DESTROY;
        for (Component comp : getAllComponents()) {
            comp.moveToState(managerState);
        }
    }

    public State getState() {
        return managerState;
    }

    /**
     * Looks up, or creates, the counter for the component's exact runtime class, so subclasses are
     * numbered separately.
     */
    private AtomicInteger attainCounter(Component comp) {
        if (typeCount == null)
            typeCount = new HashMap<Class<?>, AtomicInteger>();
        AtomicInteger out = typeCount.get(comp.getClass());
        if (out == null) {
            out = new AtomicInteger(0);
            typeCount.put(comp.getClass(), out);
        }
        return out;
    }

    private int getCount(Component comp) {
        return attainCounter(comp).get();
    }

    private int incGetCount(Component comp) {
        return attainCounter(comp).incrementAndGet();
    }

    /**
     * Assigns an address only when none is set, incrementing the counter before use. For example,
     * in a manager owned by an activity named HomeActivity, the first two ScoreView components get
     * "HomeActivity.ScoreView.1" and "HomeActivity.ScoreView.2". A component that already has an
     * address keeps it and does not advance the counter.
     */
    private void introduceComponent(Component comp) {
        if (comp.getComponentAddress() == null) {
            int order = incGetCount(comp);
            String address = ownerAddress + "." + comp.getClass().getSimpleName() + "." + order;
            comp.setComponentAddress(address);
        }
    }

    /**
     * Moves the component into the suspended set without changing its state, so the lifecycle
     * loops from onCreate to onResume then skip it.
     */
    public void suspendComponent(Component comp) {
        introduceComponent(comp);
        activeComponents.remove(comp);
        suspendedComponents.add(comp);
    }

    /**
     * The component leaves the active set before its pause runs.
     */
    public void suspendAndPauseComponent(Component comp) {
        suspendComponent(comp);
        comp.moveToState(State.PAUSE);
    }

    /**
     * Removes from suspended before adding to active, so the component is never in both sets. It
     * then moves the component to the manager's current phase; for example, a component activated
     * while the manager is resumed goes to RESUME. New components get an address first.
     */
    public void activateComponent(Component comp) {
        introduceComponent(comp);
        suspendedComponents.remove(comp);
        activeComponents.add(comp);
        comp.moveToState(managerState);
    }

    /**
     * Looks up the container under the root layout, and throws IllegalStateException naming the
     * resource entry if it is absent. The old occupant is pulled first, which clears the
     * container, then the new view is added and recorded in all three maps. The returned previous
     * component is neither suspended nor destroyed here, and null means no component was recorded
     * for that container.
     */
    public ViewComponent putToViewTree(int containerResId, ViewComponent comp) {
        checkLock();
        ViewGroup container = (ViewGroup) rootLayout.findViewById(containerResId);
        if (container == null) {
            String resName = context.getResources().getResourceEntryName(containerResId);
            throw new IllegalStateException("No container found for containerResId: " + resName);
        }
        // A null oldComp has no entry in compToContainerRes, so the pull that follows does
        // nothing.
        ViewComponent oldComp = findByContainerResId(containerResId);
        pullFromViewTree(oldComp);
        View view = comp.getView();
        container.addView(view);
        containerResToComp.put(containerResId, comp);
        compToContainerRes.put(comp, containerResId);
        viewHashCodeToComp.put(view.hashCode(), comp);
        return oldComp;
    }

    /**
     * Does nothing for a component this manager did not place. Otherwise it drops the map entries
     * of each child whose view hash maps to a component, then removes every view in the container,
     * including views the manager did not add. If the recorded container is gone from the layout,
     * a warning is logged and a NullPointerException is thrown.
     */
    public void pullFromViewTree(ViewComponent comp) {
        checkLock();
        Integer containerResId = compToContainerRes.get(comp);
        if (containerResId != null) {
            ViewGroup container = (ViewGroup) rootLayout.findViewById(containerResId);
            if (container == null) {
                // the previously specified container was not found in our layout
                String resName = context.getResources().getResourceEntryName(containerResId);
                SLog.w("%s was unable to locate the container '%s' in its view tree.",
                       ownerComponent == null ? context.getClass().getSimpleName() : ownerComponent.getClass().getSimpleName(),
                       resName);
                throw new NullPointerException("container was not found");
            } else {
                int childCount = container.getChildCount();
                
                for (int i = 0; i < childCount; i++) {
                    View child = container.getChildAt(i);
                    int viewHashCode = child.hashCode();
                    ViewComponent component = viewHashCodeToComp.get(viewHashCode);
                    if (component != null) {
                        // container.getId() equals containerResId here, because findViewById found
                        // the container under that id.
                        containerResToComp.remove(container.getId());
                        compToContainerRes.remove(component);
                        viewHashCodeToComp.remove(viewHashCode);
                    }
                }
                container.removeAllViews();
            }
        }
    }

    /**
     * Activation comes first, so the component has reached the manager's phase before its view is
     * attached.
     */
    public ViewComponent activateAndPutToViewTree(int containerResId, ViewComponent comp) {
        activateComponent(comp);
        return putToViewTree(containerResId, comp);
    }
    
    public void activateAndReplace(int containerResId, ViewComponent comp) {
        // comp must not already fill this container. If it did, old would be comp itself and
        // destroy would take it down; destroy ignores a null old.
        ViewComponent old = activateAndPutToViewTree(containerResId, comp);
        destroy(old);
    }

    /**
     * Keeps the replaced component alive by suspending and pausing it. Nothing happens when comp
     * already fills the container in the manager's state. If comp fills the container in another
     * state, it is activated and re-added, and the old != comp check stops it from pausing itself.
     */
    public void activateAndSwap(int containerResId, ViewComponent comp) {
        ViewComponent tmp = findByContainerResId(containerResId);
        if ((tmp != comp) || (!comp.getState().equals(managerState))) {
            ViewComponent old = activateAndPutToViewTree(containerResId, comp);
            if (old != null && old != comp) {
                suspendAndPauseComponent(old);
            }
        }
    }

    /**
     * Suspends the component first, then detaches it, leaving its state unchanged.
     */
    public void suspendAndPullFromViewTree(ViewComponent comp) {
        suspendComponent(comp);
        pullFromViewTree(comp);
    }

    /**
     * Detaches a view component, removes the component from both sets and moves it to DESTROY;
     * null is ignored.
     */
    public void destroy(Component comp) {
        if (comp != null) {
            if (comp instanceof ViewComponent) {
                pullFromViewTree((ViewComponent)comp);
            }
            activeComponents.remove(comp);
            suspendedComponents.remove(comp);
            comp.moveToState(State.DESTROY);
        }
    }

    public boolean isActive(Component component) {
        return activeComponents.contains(component);
    }

    public boolean isSuspended(Component component) {
        return suspendedComponents.contains(component);
    }
    
    public boolean isManaged(Component component) {
        return isActive(component) || isSuspended(component);
    }

    public ViewComponent findByContainerResId(int containerResId) {
        return containerResToComp.get(containerResId);
    }
    
    public Integer findContainerId(Component component) {
        return compToContainerRes.get(component);
    }
    
    /**
     * Matches by the view's hashCode as recorded in putToViewTree. Only the root view of a placed
     * component is recorded, so a child view of its layout gives null.
     */
    public Component findByView(View view) {
        return viewHashCodeToComp.get(view.hashCode());
    }
    
    public void fireEvent(String eventId) {
        for (Component comp : getActiveComponents()) {
            comp.fireEvent(eventId);
        }
    }

    public void fireRefreshEvent() {
        for (Component comp : getActiveComponents()) {
            comp.fireRefreshEvent();
        }
    }
    
    /**
     * Every active component gets the event, even after one has handled it, and the result is true
     * if any did.
     */
    public boolean fireBackPressedEvent() {
        boolean out = false;
        for (Component comp : getActiveComponents()) {
            if (comp.fireBackPressedEvent()) {
                out = true;
            }
        }
        return out;
    }

    /**
     * As with back presses, each active component sees the key even after another has handled it.
     */
    public boolean fireKeyDownEvent(int keyCode, KeyEvent event) {
        boolean out = false;
        for (Component comp : getActiveComponents()) {
            if (comp.fireOnKeyDown(keyCode, event)) {
                out = true;
            }
        }
        return out;
    }

    /**
     * Each manager keeps its own value, so a nested or second manager told of the same change
     * still notifies its components; before onCreate any value counts as a change.
     */
    public void fireConnectivityChanged(boolean hasInterwebs) {
        if (!Boolean.valueOf(hasInterwebs).equals(connectivity)) {
            connectivity = hasInterwebs;

            for (Component comp : getActiveComponents()) {
                comp.fireConnectivityChanged(hasInterwebs);
            }
        }
    }

    /**
     * Returns true only when the system reports an active network that is connected, and false
     * when there is no active network.
     */
    private boolean checkInterwebs() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * The system is queried once per manager. Later values come only from fireConnectivityChanged.
     */
    public boolean hasInterwebs() {
        if (connectivity == null) {
            connectivity = checkInterwebs();
        }
        return connectivity;
    }
}
