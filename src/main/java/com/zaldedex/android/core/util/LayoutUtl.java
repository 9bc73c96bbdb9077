/*
 * Helpers for building Android views in code: shared LayoutParams templates and factories that
 * copy them, conversions from dip values, attribute strings and screen fractions to pixels, and
 * setters for text, colors, images, backgrounds and visibility. The static setters find a child by
 * id under a given parent view and log any failure through BaseLogger rather than throwing it to
 * the caller. An instance binds a Context and a parent view once and offers chainable versions of
 * these setters, most of which delegate to the static ones with that parent.
 */
package com.zaldedex.android.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldedex.android.core.BaseLogger;
import com.zaldedex.android.core.R;

public class LayoutUtl {
    /**
     * The six LayoutParams constants are single shared instances; the new* and attain* methods
     * build copies from them, so changing the weight or height of a result leaves these templates
     * unchanged for other callers.
     */
    public static final LinearLayout.LayoutParams LLFF =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    public static final LinearLayout.LayoutParams LLFW =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final LinearLayout.LayoutParams LLWW =  new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    public static final RelativeLayout.LayoutParams RLFF =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    public static final RelativeLayout.LayoutParams RLFW =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    public static final RelativeLayout.LayoutParams RLWW =  new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * The context resolves string and drawable resource ids; parent is the root that every
     * chainable id-based setter searches.
     */
    private Context context;
    private View parent;

    public LayoutUtl(Context context, View parent) {
        this.context = context;
        this.parent = parent;
        context.getResources();
    }
    /**
     * Chainable setter that passes an empty default, so text that StrUtl.isEmpty reports empty
     * sets the view to "".
     */
    public LayoutUtl setText(int viewRid, String text) {
        setText(parent,viewRid, text, "");
        return this;
    }

    public LayoutUtl setText(int viewRid, String text, String defaultText) {
        setText(parent,viewRid, text, defaultText);
        return this;
    }

    /**
     * Resolves the string resource through the bound Context, then delegates with a null default.
     */
    public LayoutUtl setText(int viewRid, int textRid) {
        return setText(viewRid, context.getResources().getString(textRid), null);
    }
    /**
     * Sets the text as given on a view that is already found; unlike the id-based setters it never
     * substitutes a default, and a null view is skipped.
     */
    public LayoutUtl setText(TextView view, String text) {
        if (null != view) {
            view.setText(text);
        }
        return this;
    }

    public LayoutUtl setDrawable(int viewRid, int drawableRid) {
        setDrawable(parent, viewRid, drawableRid);
        return this;
    }
    public LayoutUtl setBitmap(int viewRid,  Bitmap bitmap) {
        setBitmap(parent, viewRid, bitmap);
        return this;
    }
    public LayoutUtl setBackground(int viewRid,  Drawable drawable) {
        setBkgDrawable(parent, viewRid, drawable);
        return this;
    }

    /**
     * Wraps the bitmap in a BitmapDrawable and passes it to the Drawable overload, which looks the
     * view up by id under parent.
     */
    public LayoutUtl setBackground(int viewRid,  Bitmap bitmap) {
        return setBackground(viewRid,new BitmapDrawable(bitmap));
    }

    /**
     * Loads the drawable resource through the bound Context before passing it to the Drawable
     * overload.
     */
    public LayoutUtl setBackground(int viewRid,  int drawableRid) {
        return setBackground(viewRid,context.getResources().getDrawable(drawableRid));
    }

    /**
     * The visibility setters delegate to the static versions, so an id missing under parent is
     * logged rather than thrown.
     */
    public LayoutUtl setVisible(int viewRid) {
        setVisible(parent, viewRid);
        return this;
    }
    public LayoutUtl setInvisible(int viewRid) {
        setInvisible(parent, viewRid);
        return this;
    }
    public LayoutUtl setGone(int viewRid) {
        setGone(parent,viewRid);
        return this;
    }

    // The first percentage applies to the shorter screen side, the second to the longer one.
    public static final AbsoluteLayout.LayoutParams newALFF(Context context,float heightPct,float widthPct,int x,int y) {
        // Worked example on a 480x800 portrait screen with heightPct 0.5 and widthPct 0.25: the
        // width is 480*0.5 = 240 and the height is 800*0.25 = 200. The added 0.5 rounds to the
        // nearest pixel before the int cast. On a square screen both sides use widthPct.
        int windowWidthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int windowHeightPixels = context.getResources().getDisplayMetrics().heightPixels;
        float usePct = (windowWidthPixels < windowHeightPixels) ? heightPct : widthPct;
        float usePctW =     (windowWidthPixels > windowHeightPixels) ? heightPct : widthPct;
        int use =  (int) (0.5 + (windowWidthPixels *usePct));
        int useW = (int) (0.5 + (windowHeightPixels *usePctW));
        // x and y arrive in dip and are converted here, while the width and height above are
        // already pixels from the display metrics.
        x=   dipToPixel(context,x);
        y= dipToPixel(context,y);
        return new AbsoluteLayout.LayoutParams(use,useW,x,y);
    }

    /**
     * Each factory returns a fresh LayoutParams built from the matching constant; the W1 variants
     * also set weight 1, so siblings in a LinearLayout share leftover space in proportion to their
     * weights.
     */
    public static final LinearLayout.LayoutParams newLFF() {
        return new LinearLayout.LayoutParams(LLFF);
    }
    public static final LinearLayout.LayoutParams newLFFW1() {
        LinearLayout.LayoutParams out = new LinearLayout.LayoutParams(LLFF);
        out.weight = 1;
        return out;
    }
    public static final LinearLayout.LayoutParams newLFWW1() {
        LinearLayout.LayoutParams out = new LinearLayout.LayoutParams(LLFW);
        out.weight = 1;
        return out;
    }
    public static final LinearLayout.LayoutParams newLWW() {
        return new LinearLayout.LayoutParams(LLWW);
    }
    public static final LinearLayout.LayoutParams newLFW() {
        return new LinearLayout.LayoutParams(LLFW);
    }

    public static final RelativeLayout.LayoutParams newRFF() {
        return new RelativeLayout.LayoutParams(RLFF);
    }
    public static final RelativeLayout.LayoutParams newRFW() {
        return new RelativeLayout.LayoutParams(RLFW);

    }
    public static final RelativeLayout.LayoutParams newRWW() {
        return new RelativeLayout.LayoutParams(RLWW);

    }

    /**
     * Fill-parent width with a fixed height h in raw pixels, not dip; use dipToPixel first for a
     * density-independent size.
     */
    public static final LinearLayout.LayoutParams newLFpxl(int h) {
        LinearLayout.LayoutParams out = new LinearLayout.LayoutParams(LLFW);
        out.height = h;
        return out;
    }

    /**
     * Returns the view's existing LayoutParams for in-place edits, or installs a copy of the
     * template when the view has none. The cast throws ClassCastException if the view already
     * holds params of another type, and a null view or template throws NullPointerException.
     */
    public static LinearLayout.LayoutParams attainLLP(View view,LinearLayout.LayoutParams LLP) {
        if (null == view) throw new NullPointerException("view cannot be null");
        if (null == LLP) throw new NullPointerException("template cannot be null");
        LinearLayout.LayoutParams out = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (null == out) {
            out = new LinearLayout.LayoutParams(LLP);
            view.setLayoutParams(out);
        }
        return out;
    }

    /**
     * Same contract as attainLLP, applied to RelativeLayout parameters.
     */
    public static RelativeLayout.LayoutParams attainRLP(View view,RelativeLayout.LayoutParams LLP) {
        if (null == view) throw new NullPointerException("view cannot be null");
        if (null == LLP) throw new NullPointerException("template cannot be null");
        RelativeLayout.LayoutParams out = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (null == out) {
            out = new RelativeLayout.LayoutParams(LLP);
            view.setLayoutParams(out);
        }
        return out;
    }

    /**
     * Returns a Rect from (0,0) to the bitmap's width and height; a null bitmap throws inside the
     * try, is logged, and the Rect stays all zero.
     */
    public static final Rect fromBitmap(Bitmap bitmap) {
        Rect out=  new Rect();
        try {
            out.set(0,0,bitmap.getWidth(),bitmap.getHeight());
        }catch (Exception e) {
            BaseLogger.error(LayoutUtl.class, e);
        }
        return out;
    }
    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * values to the nearest pixel: 3 dip at density 1.5 gives 4.5 + 0.5 = 5 pixels.
     */
    public static final int dipToPixel(Context context,double dip) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }
    public static final void scalePxToDip(Context context,Rect in) {
    }
    public static final void scaleDipToPx(Context context,Rect in) {
    }
    /**
     * Parses a layout dimension string into pixels. An empty value returns defaultVal. The values
     * "-1" and "-2" and the px suffix throw inside the try, so they are logged and defaultVal is
     * returned, as it is for any unparsable number. The dip, dp, sip and sp suffixes are stripped
     * and the number is scaled as dip, so sp ignores the font scale. Example: "12dp" at density
     * 1.5 gives 18.5, truncated to 18.
     */
    public static final int attrToPixel(Context context,View view,String val,int defaultVal) {
        int out = defaultVal;
        try {
            if(!StrUtl.isEmpty(val)) {
                // The number stays 0 when val has none of the recognised suffixes, so such input
                // yields 0 pixels rather than defaultVal.
                double number=0;
                if ("-1".equals(val)) {
                    throw new UnsupportedOperationException("fill_parent");
                } else  if ("-2".equals(val)) {
                    throw new UnsupportedOperationException("wrap_content");
                } else if(val.endsWith("dip")) {
                    number = Double.valueOf(val.substring(0,val.length()-3));
                } else if(val.endsWith("dp")) {
                    number = Double.valueOf(val.substring(0,val.length()-2));
                } else if(val.endsWith("sip")) {
                    number = Double.valueOf(val.substring(0,val.length()-3));
                } else if(val.endsWith("sp")) {
                    number = Double.valueOf(val.substring(0,val.length()-2));
                } else if(val.endsWith("px")) {
                    throw new UnsupportedOperationException("px");
                }
                out = dipToPixel(context, number);

            }
        }catch (Exception ex) {
            BaseLogger.error(LayoutUtl.class, ex);
        }
        return out;
    }
    /**
     * Accepts "@" followed by a decimal resource id, looked up through the view's resources, or a
     * "#" color string parsed by Color.parseColor; any other form keeps defaultVal. A non-numeric
     * id, an unknown resource, a malformed color or a null view throws inside the try, is logged,
     * and defaultVal is returned.
     */
    public static final int attrToColor(Context context,View view,String val,int defaultVal) {
        int out = defaultVal;
        try {
            if(!StrUtl.isEmpty(val)) {
                if (val.startsWith("@")) {
                    int id = Integer.valueOf(val.substring(1,val.length()));
                    out = view.getResources().getColor(id);
                } else  if (val.startsWith("#")) {
                    out = Color.parseColor(val);
                }
            }
        }catch (Exception ex) {
            BaseLogger.error(LayoutUtl.class, ex);
        }
        return out;
    }

    /**
     * Takes the display height, or the width when getOrientation() equals
     * Configuration.ORIENTATION_PORTRAIT, and scales it by percent with truncation. percent is a
     * fraction: an 800-pixel side at 0.25 gives 200.
     */
    public static final int percentHeightToPixel(Activity activity, double percent) {
        int orientation = activity.getWindowManager().getDefaultDisplay().getOrientation();
        int out = activity.getWindowManager().getDefaultDisplay().getHeight();
        if (orientation == Configuration.ORIENTATION_PORTRAIT)  out = activity.getWindowManager().getDefaultDisplay().getWidth();
        return (int) (out * percent);
    }

    /**
     * Mirror of percentHeightToPixel: it starts from the width and switches to the height under
     * the same orientation test.
     */
    public static final int percentWidthToPixel(Activity activity, double percent) {
        int orientation = activity.getWindowManager().getDefaultDisplay().getOrientation();
        int out = activity.getWindowManager().getDefaultDisplay().getWidth();
        if (orientation == Configuration.ORIENTATION_PORTRAIT)  out = activity.getWindowManager().getDefaultDisplay().getHeight();
        return (int) (out * percent);
    }


    /**
     * Sets each listed TextView to the empty string; an empty id list does nothing.
     */
    public static final void clearText(View parent,int... textViewRgids) {
        for (int vid : textViewRgids) {
            setText(parent, vid, "","");
        }
    }
    public static final void setText(View parent,int textViewRgid, String text) {
        setText(parent,textViewRgid, text,"");
    }


    /**
     * The text comes first so that the ids can be a trailing varargs list; each view gets the same
     * text with an empty default.
     */
    public static void setText(String text,View parent,int... textViews) {
        for (int vid : textViews) {
            setText(parent,vid,text,"");
        }
    }

    /**
     * Core text setter that the String overloads funnel into. A null parent does nothing and a
     * missing id is skipped. An id bound to a view that is not a TextView raises
     * ClassCastException, which is logged and swallowed. Text that StrUtl.isEmpty reports empty is
     * replaced by defaultVal.
     */
    public static final void setText(View parent,int textViewRgid, String text,String defaultVal) {
        if (null != parent) {
            try {
                TextView textView = (TextView) parent.findViewById(textViewRgid);
                if (null != textView) {
                    if (!StrUtl.isEmpty(text)) {
                        textView.setText(text);
                    } else {
                        textView.setText(defaultVal);
                    }
                }
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    /**
     * A null number shows defaultVal; any other value is shown through String.valueOf, so 42
     * becomes "42". If setting the text fails, the inner catch logs the error and retries with
     * defaultVal.
     */
    public static final void setText(View parent,int textViewRgid, Integer text,String defaultVal) {
        if (null != parent) {
            try {
                TextView textView = (TextView) parent.findViewById(textViewRgid);
                if (null != textView) {
                    String set = defaultVal;
                    try {
                        if (null != text) {
                            set = String.valueOf(text);
                        }
                        textView.setText(set);
                    } catch (Exception e) {
                        BaseLogger.error(LayoutUtl.class, e);
                        textView.setText(defaultVal);
                    }
                }
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    /**
     * Same rules as the Integer overload, applied to Long values.
     */
    public static final void setText(View parent,int textViewRgid, Long text,String defaultVal) {
        if (null != parent) {
            try {
                TextView textView = (TextView) parent.findViewById(textViewRgid);
                if (null != textView) {
                    String set = defaultVal;
                    try {
                        if (null != text) {
                            set = String.valueOf(text);
                        }
                        textView.setText(set);
                    } catch (Exception e) {
                        BaseLogger.error(LayoutUtl.class, e);
                        textView.setText(defaultVal);
                    }
                }
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    /**
     * Same rules as the Integer overload; a Double such as 2.5 is shown as "2.5".
     */
    public static final void setText(View parent,int textViewRgid, Double text,String defaultVal) {
        if (null != parent) {
            try {
                TextView textView = (TextView) parent.findViewById(textViewRgid);
                if (null != textView) {
                    String set = defaultVal;
                    try {
                        if (null != text) {
                            set = String.valueOf(text);
                        }
                        textView.setText(set);
                    } catch (Exception e) {
                        BaseLogger.error(LayoutUtl.class, e);
                        textView.setText(defaultVal);
                    }
                }
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }    }

    /**
     * Applies a packed ARGB color int, not a color resource id, to a TextView found under parent;
     * lookup or cast failures are logged.
     */
    public static final void setTextColor(View parent,int viewRid,int color) {
        if (null != parent) {
            try {
                TextView view = (TextView) parent.findViewById(viewRid);
                if (null != view) {
                    view.setTextColor(color);
                }
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    /**
     * Unlike the text setters, this has no null check on the found view: a missing id throws
     * NullPointerException inside the try, which is logged, and nothing changes.
     */
    public static final void setDrawable(View parent,int imageViewRgid, Drawable drawable) {
        if (null != parent) {
            try {
                ImageView view = (ImageView) parent.findViewById(imageViewRgid);
                view.setImageDrawable(drawable);
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    /**
     * Same handling as the Drawable overload, but the image is given as a drawable resource id.
     */
    public static final void setDrawable(View parent,int imageViewRgid, int drawableRgid) {
        if (null != parent) {
            try {
                ImageView view = (ImageView) parent.findViewById(imageViewRgid);
                view.setImageResource(drawableRgid);
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    /**
     * Shows the library's blank10x10 drawable; it has no parent null check, so a null parent is
     * caught and logged like a missing view.
     */
    public static final void setBitmapBlank(View parent,int imageViewRgid) {
        try {
            ImageView view = (ImageView) parent.findViewById(imageViewRgid);
            view.setImageResource(R.drawable.blank10x10);
        } catch (Exception e) {
            BaseLogger.error(LayoutUtl.class, e);
        }
    }
    /**
     * A null bitmap is passed straight to the ImageView; a missing or non-ImageView id is logged.
     */
    public static final void setBitmap(View parent,int imageViewRgid,  Bitmap bitmap) {
        if (null != parent) {
            try {
                ImageView view = (ImageView) parent.findViewById(imageViewRgid);
                view.setImageBitmap(bitmap);
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    /**
     * Sets the background on any view type, not only ImageView; failures are logged.
     */
    public static final void setBkgDrawable(View parent,int viewRid,  Drawable drawable) {
        if (null != parent) {
            try {
                View view = parent.findViewById(viewRid);
                view.setBackgroundDrawable(drawable);
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }

    /**
     * When the id is absent, each visibility setter throws inside the try and logs it; INVISIBLE
     * keeps the view's layout space, while GONE removes it.
     */
    public static final void setVisible(View parent, int visibleId) {
        if (null != parent) {
            try {
                parent.findViewById(visibleId).setVisibility(View.VISIBLE);
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    public static final void setInvisible(View parent,int visibleId) {
        if (null != parent) {
            try {
                parent.findViewById(visibleId).setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
    public static final void setGone(View parent,int visibleId) {
        if (null != parent) {
            try {
                parent.findViewById(visibleId).setVisibility(View.GONE);
            } catch (Exception e) {
                BaseLogger.error(LayoutUtl.class, e);
            }
        }
    }
}
