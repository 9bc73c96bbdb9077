/*
 * Linear layout that, when constructed, tries to inflate an ad layout into itself and logs any
 * failure.
 */
package com.zaldedex.android.core.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaldedex.android.core.BaseLinearLayout;
import com.zaldedex.android.core.CSApplicationBase;

public class AdViewer extends BaseLinearLayout {
	
	public AdViewer(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		  findAndInflateAdView();
	}
	
	
	private View findAndInflateAdView() {
		View v = null;
		
		try {
			CSApplicationBase app = (CSApplicationBase) getContext().getApplicationContext();
			int adLayoutId = 0;
			
			// With attachToRoot set to true, the inflated content becomes a child of this layout.
			if (adLayoutId >= 0)
			   v = getLayoutInflater().inflate(adLayoutId, this, true);
			
		} catch (Exception e) {
			log().error(e);
		}
		
		return v;
	}

}
