/*
 * Base for view controllers bound to an IBaseActivity. It keeps that activity and reads the
 * tracker from its application once at construction. It copies any XML attribute name/value pairs
 * into a map. It creates the layout helper, inflater, attribute map and SimpleHandler on first
 * use. Visibility helpers and render all act on getView(), which subclasses supply through
 * IViewController.
 */
package com.zaldedex.android.core;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldedex.android.core.handler.SimpleHandler;
import com.zaldedex.android.core.util.ImgHelper;
import com.zaldedex.android.core.util.LayoutUtl;
import com.zaldedex.android.core.util.Tracker;

import java.util.HashMap;
import java.util.Map;

public abstract class Component extends BaseObject implements IViewController, SimpleHandler.SimpleHandlerListener {
	
	private final IBaseActivity<? extends CSApplicationBase> context;
	private LayoutUtl lutl;
	private Map<String, String> attrs = null;
	private final Tracker tracker;

	public Component(IBaseActivity<? extends CSApplicationBase> context) {
		this(context, null);
	}

	public Component(IBaseActivity<? extends CSApplicationBase> context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Component(IBaseActivity<? extends CSApplicationBase> context, AttributeSet attrs, int defStyle) {
		this.context = context;
		// context.app() must already return an application with a tracker, because it is read only
		// here.
		this.tracker = context.app().getTracker();
		if (attrs != null) {
			// Each attribute is stored by name, so a repeated name keeps the last value.
			for (int idx = 0; idx < attrs.getAttributeCount(); idx++) {
				getAttrs().put(attrs.getAttributeName(idx), attrs.getAttributeValue(idx));
			}
		}
	}
	
	public Tracker getTracker() {
		return tracker;
	}

	public LayoutUtl lutl() {
		// Built from whatever getView() returns on first call and cached, so it should not be
		// requested before the view exists.
		if (lutl == null)
			lutl = new LayoutUtl(getActivity(), getView());
		return lutl;
	}

	public ImgHelper imgHelper() {
		return ImgHelper.getInstance();
	}

	private LayoutInflater inflater = null;

	public LayoutInflater getLayoutInflater() {
		if (inflater == null) {
			inflater = CSApplicationBase.getLayoutInflater(context.app());
		}
		return inflater;
	}

	public LinearLayout inflateLinearLayout(int id) {
		// Inflates with no parent root, so the layout root's own layout params are not applied.
		// The cast throws if the root is not a LinearLayout.
		return (LinearLayout) getLayoutInflater().inflate(id, null);
	}

	public RelativeLayout inflateRelativeLayout(int id) {
		return (RelativeLayout) getLayoutInflater().inflate(id, null);
	}

	public Resources getResources() {
		return getActivity().getResources();
	}

	public Map<String, String> getAttrs() {
		// Created only when first needed, so components without attributes allocate no map.
		if (attrs == null) {
			attrs = new HashMap<String, String>();
		}
		return attrs;
	}

	public IBaseActivity<? extends CSApplicationBase> getBActivity() {
		return context;
	}

	public Activity getActivity() {
		return context.getActivity();
	}

	public FragmentActivity getFActivity() {
		// Throws ClassCastException if the hosting activity is not a FragmentActivity.
		return (FragmentActivity) context.getActivity();
	}

	public int getDefStyle() {
		return 0;
	}

	/**
	 * Default does nothing; subclasses override it to react to actions.
	 */
	public void onAction(String action, Message msg) {
	}
	
	private SimpleHandler simpleHandler = null;
	public SimpleHandler handler(){
		if(simpleHandler == null){
			// Passes this component as the handler's listener.
			simpleHandler = new SimpleHandler(this);
		}
		return simpleHandler;
	}
	
	public boolean isVisible() {
		// Both INVISIBLE and GONE count as not visible.
		return getVisibility() == View.VISIBLE;
	}
	
	/**
	 * Gets the visibility state of the component's view.
	 * @return View.VISIBLE if displaying, View.GONE if not displaying
	 * or View.INVISIBLE if displaying but invisible to the screen.
	 */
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
	
	/**
	 * By default renders the view as-is; subclasses can override this to build or refresh it
	 * first.
	 */
	public View render() throws Exception {
		return getView();
	}

}
