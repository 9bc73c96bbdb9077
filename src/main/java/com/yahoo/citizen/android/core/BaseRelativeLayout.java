/*
 * RelativeLayout base class with a per-class logger, a map of the XML attributes it was inflated
 * with, and lazily created helpers. Every constructor passes its attributes, or null, to init. As
 * a result the map is always non-null, and it is empty when there were no attributes.
 */
package com.yahoo.citizen.android.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.yahoo.citizen.android.core.util.LayoutUtlOld;
import com.yahoo.citizen.common.IBaseLogger;

import java.util.HashMap;
import java.util.Map;

public class BaseRelativeLayout extends RelativeLayout {
  private final IBaseLogger logger = AndroidLogger.getInstance(getClass());
  /**
   * Created at declaration, so init can fill it right after super returns, and getAttrs never
   * returns null.
   */
  private final Map<String, String> attrs = new HashMap<String, String>();
  private LayoutInflater inflater = null;
  private LayoutUtlOld lutl;

  public BaseRelativeLayout(Context context) {
    super(context);
    init(null);
  }

  public BaseRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs);
  }

  public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs);
  }

  public IBaseLogger log() {
    return logger;
  }

  public Map<String, String> getAttrs() {
    return attrs;
  }

  public LayoutInflater getLayoutInflater() {
    // Taken from this view's own context, and cached after the first call.
    if (inflater == null) inflater = LayoutInflater.from(getContext());
    return inflater;
  }

  public LayoutUtlOld lutl() {
    // Built once with this layout as its root view; later calls reuse the same helper.
    if (lutl == null) lutl = new LayoutUtlOld(getContext(), this);

    return lutl;
  }

  /**
   * Later attributes with the same name overwrite earlier ones in the map.
   */
  private void init(AttributeSet attrs) {
    if (attrs != null) {
      for (int i = 0; i < attrs.getAttributeCount(); i++) {
        this.attrs.put(attrs.getAttributeName(i), attrs.getAttributeValue(i));
      }
    }
  }
}
