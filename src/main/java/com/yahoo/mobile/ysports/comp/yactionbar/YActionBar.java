/*
 * Builds an action bar view. The constructor first inflates the holder's layout into this
 * LinearLayout and binds the holder to the inflated children. It then runs setupDebug when shown
 * in a layout designer, and finally calls afterMerge to set the background. Subclasses can change
 * the layout by overriding obtainMergeView and add buttons in afterMerge, since the left and right
 * containers are bound by then.
 */
package com.yahoo.mobile.ysports.comp.yactionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.zaldedex.sportacular.R;
import com.yahoo.mobile.ysports.comp.yactionbar.action.YActionBarBaseButton;
import com.yahoo.mobile.ysports.view.BaseDataLinearLayout;

public class YActionBar extends BaseDataLinearLayout {

    private YActionBarViewHolder holder;

    public YActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mergeView();

        // beautify view in debug designer
        if (isInEditMode()){
            setupDebug();
        }

        afterMerge(); 
    }

    /**
     * This runs from the base constructor, so an override sees its own subclass fields before
     * their initializers have run.
     */
    public void afterMerge(){
        setBackgroundResource(R.drawable.yactionbar_bar_img);
    }

    protected  YActionBarViewHolder obtainMergeView() {
        return new YActionBarViewHolder();
    }

    private final void mergeView(){
        holder = obtainMergeView();
        // attachToRoot is true, so the layout's children go directly into this view, and
        // holder.init can then find them by id.
        LayoutInflater.from(getContext()).inflate(holder.getLayoutResId(), this, true);
        holder.init(this);
    }

    // protected implementation so can be overridden by descendants
    protected void setupDebug() {};

    public final void addRightButton(YActionBarBaseButton child){
        holder.getRightContainer().addView(child);
    }

    public final void addLeftButton(YActionBarBaseButton child){
        holder.getLeftContainer().addView(child);
    }

    protected final YActionBarViewHolder getHolder() {
        return holder;
    }

}
