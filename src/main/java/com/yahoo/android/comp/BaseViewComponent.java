package com.yahoo.android.comp;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yahoo.mobile.client.android.libs.sportscomponent.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A component that owns a ViewGroup and places child components' views into containers inside it.
 * Each placed child is tracked in three maps that are updated together: container id to child,
 * child to container id, and child view hashCode to child.
 */
public abstract class BaseViewComponent extends BaseComponent implements ViewTreeObserver.OnGlobalLayoutListener {

    // view tag key used to mark views that are controlled by a component
    public static final int VIEWTAG_COMPONENT_CONTROLLED = R.string.viewtag_componentcontrolled;
    /**
     * These are created lazily by the getters at the bottom. Read them only through those getters,
     * since the fields stay null until first use.
     */
    private Map<BaseViewComponent, Integer> compToContainerRes;
    private Map<Integer, BaseViewComponent> containerResToComp;
    private Map<Integer, BaseViewComponent> viewHashCodeToComp;
    private boolean attached = false;
    private ViewTK vtk;
    private ViewGroup layout;
    private ViewGroup container;
    private boolean widthChangedFromPreviousLayout;
    private Integer prevHeightPx;
    private Integer prevWidthPx;

    public BaseViewComponent(final Activity activity, final int layoutId) {
        super(activity);

        // This runs inside the constructor, so an override of inflateViewGroup executes before
        // subclass fields are initialized.
        this.layout = inflateViewGroup(layoutId);
        this.container = this.layout;

        setComponentControlled(container);
    }

    public BaseViewComponent(final Activity activity, final ViewGroup viewGroup) {
        super(activity);
        if (viewGroup.getId() == View.NO_ID) {
            throw new IllegalStateException(this + " was given a viewgroup that has no id try setId or android:id");
        }
        this.layout = viewGroup;
        this.container = this.layout;

        setComponentControlled(container);
    }

    /**
     * Tags a view as being owned by the component framework.
     */
    private static void setComponentControlled(final View view) {
        // isComponentControlled accepts only the value 1 under this key.
        view.setTag(VIEWTAG_COMPONENT_CONTROLLED, Integer.valueOf(1));
    }

    /**
     * Utility that return true if this view is controlled by a component.
     */
    public static boolean isComponentControlled(View view) {
        Integer result = (Integer) view.getTag(VIEWTAG_COMPONENT_CONTROLLED);
        // A view without this tag reads as false. A non-Integer tag under this key throws
        // ClassCastException.
        return result != null && result == 1;
    }

    /**
     * Creates a global layout listener that calls onLayoutChanged when the width changed since the
     * previous layout, and invalidates the root view if requested.
     */
    private ViewTreeObserver.OnGlobalLayoutListener createGlobalLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The flag is cleared before onLayoutChanged runs, so one width change gives at
                // most one callback, even if the callback triggers another layout pass. A true
                // result invalidates the root view.
                if (widthChangedFromPreviousLayout) {
                    widthChangedFromPreviousLayout = false;

                    if (onLayoutChanged(
                            new LayoutSpec(prevWidthPx, prevHeightPx)
                    )) {
                        vtk().getRootView().invalidate();
                    }
                } // if w/h changed
            } // globalListener
        }; // end onGlobalLayoutListener
    }

    /**
     * This is empty and final, so the listener that onResume adds to the root view does nothing by
     * itself, and subclasses cannot change that.
     */
    @Override
    public final void onGlobalLayout() {
    }

    /**
     * Override this to customize loading a different layout based on its width/height.
     *
     * @return whether the root view needs a fresh layout
     */
    protected boolean onLayoutChanged(final LayoutSpec layout) {
        return false;
    }

    /**
     * Override this to respond to this component's layout being molded.
     */
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {

    }

    /**
     * Once this component is resumed, we start listening to layout events.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // This is added here and removed in onPause, so the root view's observer holds this
        // listener only while the component is resumed.
        vtk().getRootView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * We stop listening when this component is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        vtk().getRootView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    /**
     * Adds the child's view to the container with the given id, detaching any component that was
     * previously placed there.
     *
     * @return the component previously placed at the container, or null
     */
    final BaseViewComponent putToViewTree(final int containerResId, final BaseViewComponent childComp) {
        // The container is searched only within this component's own view. Any component already
        // tracked there is detached first, so a container holds at most one tracked child;
        // detach(null) does nothing.
        final ViewGroup vg = ViewTK.findViewGroupById(getView(), containerResId);
        if (vg != null) {
            BaseViewComponent sibiling = findByContainerResId(containerResId);
            detach(sibiling);

            View view = childComp.getViewWrapper();
            vg.addView(view);
            getContainerResToComp().put(containerResId, childComp);
            getCompToContainerRes().put(childComp, containerResId);
            getViewHashCodeToComp().put(Integer.valueOf(view.hashCode()), childComp);
            return sibiling;
        } else {
            final String name = getActivity().getResources().getResourceEntryName(containerResId);
            throw new IllegalStateException("No container found for containerResId: " + name);
        }
    }

    /**
     * Removes all views from the container holding the given child and forgets the components
     * mapped to them.
     *
     * @return whether the container was found and cleared
     */
    final boolean pullFromViewTree(final BaseViewComponent childComp) {
        // Returns false and leaves the maps untouched when childComp is null, has no mapped
        // container, or its container cannot be found. Only the last case is logged.
        boolean out = false;
        if (childComp != null) {
            Integer containerId = getCompToContainerRes().get(childComp);
            if (containerId != null) {
                final ViewGroup vg = ViewTK.findViewGroupById(getView(), containerId);
                if (vg != null) {
                    final int childCount = vg.getChildCount();
                    View child;
                    int hashCode;
                    BaseViewComponent siblingBaseViewComponent;
                    for (int i = 0; i < childCount; i++) {
                        child = vg.getChildAt(i);
                        hashCode = child.hashCode();
                        siblingBaseViewComponent = getViewHashCodeToComp().get(Integer.valueOf(hashCode));
                        if (siblingBaseViewComponent != null) {
                            getContainerResToComp().remove(Integer.valueOf(vg.getId()));
                            getCompToContainerRes().remove(siblingBaseViewComponent);
                            getViewHashCodeToComp().remove(Integer.valueOf(hashCode));
                        }
                    }
                    // Every child view is removed, including views no component placed. Map
                    // entries are dropped only for views found in viewHashCodeToComp.
                    vg.removeAllViews();
                    out = true;
                } else {
                    final String name = getActivity().getResources().getResourceEntryName(containerId);
                    CompBaseLogger.getInstance(getClass()).warn("%s was unable to locate the container '%s' in its view tree.", this, name);
                }
            }
        }
        return out;
    }

    /**
     * This adopts the specified childComp as a child of this parent and places its view in the
     * container with the given id. Attach is meant to work like children being added to a
     * Fragment/View.
     *
     * @param childComp a child that can be null
     * @return the component previously placed at the container, or null
     */
    final BaseViewComponent attach(final int containerResId, final BaseViewComponent childComp) {
        // A null child is only logged and yields null. Attaching the child already tracked at that
        // container does nothing and also returns null.
        BaseViewComponent out = null;
        if (childComp == null) {
            CompBaseLogger.getInstance(getClass()).warn("%s.attach( %s, %s ) child is null", this, containerResId, childComp);
        } else {
            BaseViewComponent existingComp = findByContainerResId(containerResId);
            if (!childComp.equals(existingComp)) {

                // A child attached elsewhere leaves its old parent first, because
                // ViewGroup.addView throws when the view already has a parent.
                if (childComp.isAttached()) {
                    childComp.detachFromParent();
                }

                // The parent and attached flag are set before the view is placed. The forward-only
                // move to CREATE and onAttach run only after putToViewTree has added the view.
                childComp.setParent(this);
                childComp.setAttached(true);
                // add to the view tree if required
                out = putToViewTree(containerResId, childComp);

                childComp.moveToState(CompState.CREATE, true);

                ViewGroup container = vtk().findViewGroupById(containerResId);
                childComp.onAttach(container);
            }
        }
        return out;
    }

    /**
     * Wrapper around {@link #attach(int, BaseViewComponent)} to allow the child to respond to the
     * activate lifecycle method
     *
     * @return the result of {@link #attach(int, BaseViewComponent)}
     */
    BaseViewComponent attachAndActivate(final int containerResId, final BaseViewComponent childComp) {
        // an already attached child is detached from its parent and destroyed first
        if (childComp.isAttached()) {
            childComp.getParent().detachAndDestroy(childComp);
        }

        // childComp must not be null here. After being destroyed above, it is moved forward again
        // to CREATE by attach before activate runs.
        BaseViewComponent out = attach(containerResId, childComp);
        activate(childComp);
        return out;
    }

    /**
     * Wrapper around {@link #attach(int, BaseViewComponent)} to allow the child to respond to the
     * suspend lifecycle method
     *
     * @return the result of {@link #attach(int, BaseViewComponent)}
     */
    BaseViewComponent attachAndSuspend(final int containerResId, final BaseViewComponent childComp) {
        // Unlike attachAndActivate, a child attached elsewhere is only detached, not destroyed,
        // before it is suspended.
        BaseViewComponent out = attach(containerResId, childComp);
        suspend(childComp);
        return out;
    }

    /**
     * In addition to destroying this component, this will detach it from the existing owner.
     */
    @Override
    void destroy() {
        // Detaching first removes this component from its parent's maps, view and active/suspended
        // lists before the base destroy runs.
        detachFromParent();
        super.destroy();
    }

    /**
     * Detach a child from its container. A no op if the specified childComp isn't attached or
     * its container can't be found.
     *
     * @param childComp the component to detach
     */
    void detach(BaseViewComponent childComp) {
        // also used in attach, so null is plausible
        if (childComp != null &&
                childComp.isAttached() &&
                pullFromViewTree(childComp)
        ) {
            // This is reached only when the container was found and cleared. Otherwise the child
            // stays attached and stays in the active or suspended list.
            getActiveComponents().remove(childComp);
            getSuspendedComponents().remove(childComp);

            childComp.setAttached(false);
            childComp.onDetach();
        }
    }

    /**
     * Detach wrapper that pauses the childComp
     */
    void detachAndPause(BaseViewComponent childComp) {
        if (childComp != null) {
            detach(childComp);
            // The move is forward-only, so a child already at PAUSE or beyond keeps its state.
            childComp.moveToState(CompState.PAUSE, true);
        }
    }

    /**
     * Detachs the child comp and destroys it
     */
    void detachAndDestroy(BaseViewComponent childComp) {
        if (childComp != null) {
            detach(childComp);
            // This move is not forward-only, so the full path is looked up. For example, from
            // RESUME the child passes PAUSE, STOP, DESTROY.
            childComp.moveToState(CompState.DESTROY, false);
        }
    }

    /**
     * Performs a swap. Attaches and activates the childComp and suspends the component previously
     * attached at the specific containerResId, if any.
     */
    @Deprecated
    void swapAndActivate(final int containerResId, final BaseViewComponent childComp) {
        // putToViewTree has already detached the previous occupant, so it is suspended while out
        // of the view tree.
        BaseViewComponent oldComp = attachAndActivate(containerResId, childComp);
        if (oldComp != null) {
            suspend(oldComp);
        }
    }

    /**
     * Detaches this component from its parent, if it has one.
     */
    void detachFromParent() {
        if (getParent() != null) {
            getParent().detach(this);
        }
    }

    /**
     * Called when this gets attached to a parent
     */
    void onAttach(ViewGroup container) {
    }

    /**
     * Called when this gets detached from a parent view
     */
    void onDetach() {
    }

    /**
     * You can override this to provide the view group that is added to a parent's container.
     *
     * @return getView();
     */
    public ViewGroup getViewWrapper() {
        return getView();
    }

    private ViewGroup getView() {
        return layout;
    }

    public boolean isMainView(final View view) {
        return getView().equals(view);
    }

    @Override
    BaseViewComponent getRoot() {
        // The cast assumes the base class holds BaseViewComponents as root and parent; any other
        // type throws ClassCastException.
        return (BaseViewComponent) super.getRoot();
    }

    @Override
    BaseViewComponent getParent() {
        return (BaseViewComponent) super.getParent();
    }

    /**
     * Whether this is attached to a parent container.
     */
    protected boolean isAttached() {
        return attached;
    }

    /**
     * Sets whether this is attached to a parent container
     */
    void setAttached(boolean attached) {
        this.attached = attached;
    }

    protected ViewTK vtk() {
        if (this.vtk == null) {
            this.vtk = new ViewTK(getView());
        }
        return this.vtk;
    }

    protected boolean isActive(BaseViewComponent child) {
        return getActiveComponents().contains(child);
    }

    protected boolean isSuspended(BaseViewComponent child) {
        return getSuspendedComponents().contains(child);
    }

    protected boolean isParentOf(BaseViewComponent child) {
        return isActive(child) || isSuspended(child);
    }

    protected BaseViewComponent findByContainerResId(int containerResId) {
        return getContainerResToComp().get(containerResId);
    }

    protected Integer findContainerId(BaseViewComponent comp) {
        return getCompToContainerRes().get(comp);
    }

    protected LayoutInflater getLayoutInflater() {
        return (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * With a null root, layout params declared on the inflated root element are not applied.
     */
    protected LinearLayout inflateLinearLayout(int resId) {
        return (LinearLayout) getLayoutInflater().inflate(resId, null);
    }

    protected RelativeLayout inflateRelativeLayout(int resId) {
        return (RelativeLayout) getLayoutInflater().inflate(resId, null);
    }

    protected ViewGroup inflateViewGroup(int resId, ViewGroup root) {
        return (ViewGroup) getLayoutInflater().inflate(resId, root);
    }

    protected ViewGroup inflateViewGroup(int resId) {
        return (ViewGroup) getLayoutInflater().inflate(resId, null);
    }

    Map<BaseViewComponent, Integer> getCompToContainerRes() {
        if (compToContainerRes == null) {
            compToContainerRes = new HashMap<BaseViewComponent, Integer>();
        }
        return compToContainerRes;
    }

    Map<Integer, BaseViewComponent> getContainerResToComp() {
        if (containerResToComp == null) {
            containerResToComp = new HashMap<Integer, BaseViewComponent>();
        }
        return containerResToComp;
    }

    Map<Integer, BaseViewComponent> getViewHashCodeToComp() {
        if (viewHashCodeToComp == null) {
            viewHashCodeToComp = new HashMap<Integer, BaseViewComponent>();
        }
        return viewHashCodeToComp;
    }
}
