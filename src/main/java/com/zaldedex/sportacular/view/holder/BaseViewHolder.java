/*
 * Provides list-row view holders that are reused across recycled views. from() either creates a
 * new holder of the requested class and inflates its layout, or gets back the holder earlier
 * stored in the view's tag under R.id.viewholder. Subclasses supply the layout through
 * obtainView().
 */
package com.zaldedex.sportacular.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.common.SLog;

/**
 * Simple view holder and view initializer.
 *
 */
public abstract class BaseViewHolder {
	protected View view;
	protected Context context;

	/**
	 * Forces a view to be inflated or tries to retrieve the viewholder from tags
	 */
	public static <T extends BaseViewHolder> T from(Context context, View convertView, Class<T> clazz){
		T out = null;
		try{
			if(convertView == null){
				out = clazz.newInstance();
				out.bind(context, null);
			}
			else {
				// The holder comes back from the tag that bind() set; an untagged view yields
				// null.
				out = (T) convertView.getTag(R.id.viewholder);
			}
		}
		catch(Exception e){
			// Any failure, such as newInstance on a class without an accessible no-argument
			// constructor, is logged and from() returns null.
			SLog.e(e);
		}
		return out;
	}

	protected BaseViewHolder bind(Context context, View convertView){
		if(convertView == null){
			this.context = context;
			view = obtainView(LayoutInflater.from(context), context, null);
			// Tagging the view with its holder is what lets a later from() call with this view
			// reuse the holder.
			view.setTag(R.id.viewholder, this);
		}
		return this;
	}

	public View getView(){
		return view;
	}

	protected abstract View obtainView(LayoutInflater inflater, Context context, ViewGroup parent);
}
