/*
 * Adds operations that place view components into container views by resource id, look them up
 * there and take them out again. It also combines placement with activation, replacement, swapping
 * or suspension.
 */
package com.yahoo.citizen.android.core.comp;

@Deprecated
public interface IViewComponentManager extends IComponentManager {
    public ViewComponent findByContainerResId(int containerResId);
    public void pullFromViewTree(ViewComponent comp);
    public ViewComponent putToViewTree(int containerResId, ViewComponent comp);
    public ViewComponent activateAndPutToViewTree(int containerResId, ViewComponent comp);
    public void activateAndReplace(int containerResId, ViewComponent comp);
    public void activateAndSwap(int containerResId, ViewComponent comp);
    public void suspendAndPullFromViewTree(ViewComponent comp);
}
