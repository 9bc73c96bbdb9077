/*
 * Pager adapter that builds one view component per pager position on demand, keeps them in a
 * position-keyed map, and drives their lifecycle through one manager component activated under the
 * parent. instantiateItem creates and registers each component and activates, starts or pauses it
 * depending on where it sits relative to the current position. onPageScrolled wakes the neighbour
 * being dragged towards. onPageSelected suspends the old page, activates the new one and destroys
 * any mapped component that is not the current, previous or an adjacent position. Pages are
 * positions relative to startPosition, and nothing is created while readyForInstantiate is false.
 */
package com.yahoo.citizen.android.ui.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.comp.CompState;
import com.yahoo.android.comp.MgrComponent;
import com.yahoo.citizen.android.core.comp.NotifiesRefreshComplete;
import com.yahoo.citizen.android.core.comp.RefreshCompleteListener;
import com.yahoo.citizen.android.ui.UIViewComponent2;
import com.yahoo.citizen.common.SLog;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Pager adapter that lazily creates view components for its pages and keeps their lifecycle
 * states in step with the page currently shown.
 */
public abstract class InfinityCompPagerAdapter extends PagerAdapter {
    /**
     * Marks "no scroll offset recorded yet". ViewPager offsets lie in [0,1), so it cannot match a
     * real sample.
     */
    private static final float invalidpos = -999.0f;
    /**
     * Defaults only: the single constructor overwrites both this field and startPosition.
     */
    private int numPages = 1000;
    private int startPosition = numPages / 2;
    private boolean readyForInstantiate=false;
    /**
     * These hold the first two offsets of a drag. onPageScrolled compares them once to find the
     * direction, then does nothing more until onPageScrollStateChanged resets them.
     */
    private float currScrollPos = invalidpos;
    private float lastScrollPos = invalidpos;
    private int lastPosition;
    private int currentPosition;
    /**
     * Concurrent map, so onPageSelected can remove entries while iterating its key set without a
     * ConcurrentModificationException.
     */
    private ConcurrentHashMap<Integer, UIViewComponent2> positionToCompMap;
    private UIViewComponent2 parent;
    /**
     * Every page component is activated, suspended or abandoned through this manager, which the
     * constructor activates on the parent.
     */
    private MgrComponent rootComponent;

    /**
     * @param parent        the view component that owns this adapter
     * @param numPages      the number of pages
     * @param startPosition the position shown first
     */
    public InfinityCompPagerAdapter(UIViewComponent2 parent, int numPages, int startPosition) {
        this.numPages = numPages;
        this.startPosition = startPosition;
        this.parent=parent;
        this.lastPosition = startPosition;
        this.currentPosition = startPosition;
        this.positionToCompMap = new ConcurrentHashMap<Integer, UIViewComponent2>();
        this.rootComponent = new MgrComponent(parent.getActivity());
        parent.activate(rootComponent);
    }

    @Override
    public final UIViewComponent2 instantiateItem(ViewGroup container, final int position) {
        UIViewComponent2 component=null;
        if (isReadyForInstantiate()) {
            // The offset is relative to the current position; for example, with current 500 and
            // position 501 it is 1.
            component=instantiateComponent(parent, position, position - currentPosition);
            // Components must implement NotifiesRefreshComplete; anything else is rejected before
            // it is registered or added to the pager.
            if (!(component instanceof NotifiesRefreshComplete)) {
                throw new IllegalStateException("instantiateComponent returned a ViewComponent that does not implement " +
                        "NotifiesRefreshComplete");
            }
            component.overrideShouldDraw(true);
            final UIViewComponent2 comp=component;
            // forward the component's refresh completion to this adapter
            component.addRefreshCompleteListener(new RefreshCompleteListener() {
                public void onRefreshComplete() {
                    notifyRefreshComplete(comp,positionToPage(position));
                }
            });
            // The component is registered before its view is added, so later scroll and selection
            // callbacks can find it by position.
            positionToCompMap.put(position, component);
            ((ViewPager) container).addView(component.getViewWrapper());
            // With startPosition 500, position 499 gives page -1 and position 501 gives page 1;
            // both count as adjacent.
            int page=positionToPage(position);
            boolean isAdjacentToStartPage=page==-1||page==1;

            if (position==currentPosition) {//current page: activate component
                rootComponent.activate(component);
            } else if (currentPosition==startPosition && isAdjacentToStartPage){//adjacent to startPosition: start component
                rootComponent.suspend(component);
                component.moveToState(CompState.START, false);
            } else {
                rootComponent.suspend(component);
                component.moveToState(CompState.PAUSE, false);
            }
         }

        // Returns null when not ready; isViewFromObject and destroyItem both tolerate null.
        return component;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        UIViewComponent2 comp=(UIViewComponent2)object;
        UIViewComponent2 mapped=positionToCompMap.remove(position);
        // The component is destroyed only if the map still holds this same object. If
        // onPageSelected already removed it, it was destroyed there, so it is not destroyed twice.
        if (comp != null && mapped == comp) {
            rootComponent.abandon(comp);
            comp.destroy();
        }
    }

    @Override
    public int getCount() {
        return numPages;
    }

    /**
     * Inverse of positionToPage. For example, with startPosition 500, page -2 maps to position
     * 498.
     */
    public int pageToPosition(int page) {
        return startPosition + page;
    }

    public int positionToPage(int position) {
        return position - startPosition;
    }

    @Override
    public boolean isViewFromObject(View view, Object component) {
        return component != null && ((UIViewComponent2) component).getViewWrapper() == view;
    }


    public void onPageScrollStateChanged(int state) {
        // A reset on idle or on a new drag gives each gesture a fresh two-sample window. Settling
        // keeps the window, so the direction is decided only once per drag.
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            // reset scroll window
            currScrollPos = invalidpos;
            lastScrollPos = invalidpos;
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // on the second scroll event, bring up the component the user is scrolling towards so it can be peeked at
        if (currScrollPos == invalidpos) {
            currScrollPos = positionOffset;
        } else {
            if (lastScrollPos == invalidpos) {
                lastScrollPos = currScrollPos;
                currScrollPos = positionOffset;

                UIViewComponent2 next;
                // For example, offsets 0.05 then 0.12 mean the offset is growing, so the component
                // at position+1 is the target.
                if (lastScrollPos < currScrollPos) {
                    // going right
                    next = positionToCompMap.get(position+1);
                } else {
                    // going left
                    next = positionToCompMap.get(position-1);
                }

                if (next != null) {
                    // A suspended or unmanaged component is activated. One that is already active
                    // is only resumed.
                    if (rootComponent.isSuspended(next)){
                        rootComponent.activate(next);
                    } else if (rootComponent.isActive(next)) {
                        next.moveToState(CompState.RESUME, false);
                    } else {
                        rootComponent.activate(next);
                    }
                }
            }
        }
    }

    public void onPageSelected(int position) {
        // The previous position must be saved before it is overwritten, because both pages are
        // looked up below and both survive the cleanup.
        lastPosition = currentPosition;
        currentPosition = position;

        // pause and deactivate previous page
        UIViewComponent2 last = positionToCompMap.get(lastPosition);
        UIViewComponent2 curr = positionToCompMap.get(currentPosition);

        // Reselecting the same position would otherwise pause the page that is about to be
        // resumed.
        if (last != null && lastPosition != currentPosition) {
            rootComponent.suspend(last);
            last.moveToState(CompState.PAUSE, false);
        }

        if (curr != null) {
            if (rootComponent.isSuspended(curr)){
                rootComponent.activate(curr);
            } else if (rootComponent.isActive(curr)) {
                curr.moveToState(CompState.RESUME,false);
            } else {
                rootComponent.activate(curr);
            }
        }

        // destroy components that are neither the current, the previous nor a neighbour of the current page
        for (Integer i : positionToCompMap.keySet()) {
            if (i != null) {
                int pos = (int) i;
                // For example, with current 501 and previous 500, positions 500, 501 and 502 are
                // kept and a component at 503 is abandoned and destroyed.
                boolean valid = pos == currentPosition ||
                        pos == lastPosition ||
                        pos == currentPosition - 1 ||
                        pos == currentPosition + 1;
                if (!valid) {
                    UIViewComponent2 leakedComp = positionToCompMap.remove(i);
                    SLog.w("Found component leak: pos: %s, comp: %s", pos, leakedComp == null ? null : leakedComp.getComponentName());
                    if (leakedComp != null) {
                        rootComponent.abandon(leakedComp);
                        leakedComp.destroy();
                    }
                }
            }
        }
    }

    public boolean isReadyForInstantiate() {
        return readyForInstantiate;
    }

    public void setReadyForInstantiate(boolean readyForInstantiate) {
        this.readyForInstantiate = readyForInstantiate;
    }

    // When the current page finishes refreshing, pause its suspended neighbours that are not paused yet.
    public void notifyRefreshComplete(UIViewComponent2 component, int pageNumber) {
        int currentPageNumber=positionToPage(currentPosition);
        // Only the current page's refresh matters. The neighbours left in the started state by
        // instantiateItem are paused once the current page has refreshed.
        if (currentPageNumber==pageNumber) {//this event is for the current page
            int prevpos=pageToPosition(pageNumber)-1;
            UIViewComponent2 prev = positionToCompMap.get(prevpos);

            // Skips neighbours that are active or already paused.
            if( prev != null &&
                    this.rootComponent.isSuspended(prev) &&
                    !CompState.PAUSE.equals(prev.getState()) ) {
                prev.moveToState( CompState.PAUSE, false );
            }

            int nextpos=pageToPosition(pageNumber)+1;
            UIViewComponent2 next = positionToCompMap.get(nextpos);

            if( next != null &&
                    this.rootComponent.isSuspended(next) &&
                    !CompState.PAUSE.equals(next.getState()) ) {
                next.moveToState(CompState.PAUSE,false);
            }
        }
    }

    /**
     * Returns the live map, not a copy, so callers' changes affect the adapter's bookkeeping.
     */
    public ConcurrentHashMap<Integer, UIViewComponent2> getPositionToCompMap() {
        return positionToCompMap;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getPreviousPosition() {
        return lastPosition;
    }

    /**
     * Both positions return to the start, so previous and current agree before the adapter is
     * attached to a pager again.
     */
    public void resetPositions() {
        this.lastPosition = startPosition;
        this.currentPosition = startPosition;
    }

    /**
     * Must be defined by concrete subclasses of this class. The PagerAdapter
     * does not know about view components at all, so we must supply the
     * appropriate component or sub-class of the appropriate component.
     */
    public abstract UIViewComponent2 instantiateComponent(UIViewComponent2 parent, int position, int offset);
}
