/*
 * Base class for a view controller bound to a CoreActivity. The constructor runs RoboGuice member
 * injection against the activity's injector, which fills the layout inflater. The visibility
 * helpers and lutl act on the view returned by getView.
 */
package com.yahoo.citizen.android.core;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.BaseObject;

import roboguice.RoboGuice;

public abstract class ComponentOld extends BaseObject implements IViewController {
  @Inject private LayoutInflater layoutInflater;
  private final CoreActivity context;
  private LayoutUtlOld lutl;

  public ComponentOld(CoreActivity activity) {
    // Runs before injection, so log() must not depend on injected members.
    log().debug("ComponentOld Constructed");
    Injector injector = RoboGuice.getInjector(activity.getActivity());
    // Injection must finish before getLayoutInflater is used. Otherwise the inflater field stays
    // null.
    injector.injectMembers(this);
    context = activity;
  }
  
  public LayoutInflater getLayoutInflater() {
    return layoutInflater;
  }

  public LayoutUtlOld lutl() {
    // Built with the view present on the first call and cached after that, so a view swapped in
    // later is not seen.
    if (lutl == null) lutl = new LayoutUtlOld(getActivity(), getView());
    return lutl;
  }

  public LinearLayout inflateLinearLayout(int resId) {
    // Inflates without a parent; the cast fails if the layout's root element is not a
    // LinearLayout.
    return (LinearLayout) getLayoutInflater().inflate(resId, null);
  }

  public RelativeLayout inflateRelativeLayout(int resId) {
    return (RelativeLayout) getLayoutInflater().inflate(resId, null);
  }

  public Resources getResources() {
    return getActivity().getResources();
  }

  public CoreActivity getBActivity() {
    return context;
  }

  public Activity getActivity() {
    return context.getActivity();
  }

  public boolean isVisible() {
    // Both INVISIBLE and GONE count as not visible.
    return getVisibility() == View.VISIBLE;
  }

  public int getVisibility() {
    return getView().getVisibility();
  }

  public void hide() {
    getView().setVisibility(View.GONE);
  }

  public void setInvisible() {
    getView().setVisibility(View.INVISIBLE);
  }

  public void show() {
    getView().setVisibility(View.VISIBLE);
  }

  public View render() throws Exception {
    return getView();
  }
}
