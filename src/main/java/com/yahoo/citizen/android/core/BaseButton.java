/*
 * Button base class that gives each subclass a logger named after its runtime class. It copies the
 * XML attributes it is inflated with into a name-to-value map. It also provides a layout inflater
 * obtained lazily from the application context.
 */
package com.yahoo.citizen.android.core;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;

import com.yahoo.citizen.common.IBaseLogger;

import java.util.HashMap;
import java.util.Map;

public class BaseButton extends Button {

  /**
   * getClass() returns the concrete subclass, so subclasses log under their own class.
   */
  private IBaseLogger logger = AndroidLogger.getInstance(getClass());
  private Map<String, String> attrs = null;
  private LayoutInflater inflater = null;

  public BaseButton(Context context) {
    super(context);
  }

  public BaseButton(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The map is filled in the constructor body, after field initializers have set attrs to null,
    // so the entries are not overwritten. A button built without attributes gets an empty map on
    // its first getAttrs call.
    if (attrs != null) {
      for (int i = 0; i < attrs.getAttributeCount(); ++i) {
        getAttrs().put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
      }
    }
  }

  public BaseButton(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);

    if (attrs != null) {
      for (int i = 0; i < attrs.getAttributeCount(); ++i) {
        getAttrs().put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
      }
    }
  }

  public IBaseLogger log() {
    return logger;
  }

  public LayoutInflater getLayoutInflater() {
    if (inflater == null) {
      // Uses the application context rather than the view's context, and caches the inflater after
      // the first call.
      inflater = CSApplicationBase.getLayoutInflater((Application) getContext().getApplicationContext());
    }

    return inflater;
  }

  public Map<String, String> getAttrs() {
    if (attrs == null) attrs = new HashMap<String, String>();
    return attrs;
  }
}
