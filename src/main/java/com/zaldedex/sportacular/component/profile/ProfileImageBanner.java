/*
 * Fragment that inflates a headshot layout and, once started, loads the user image into its
 * ImageView through an FB object; tapping the image calls require() on that same object. The FB
 * object is built on the first getFb() call and cached, so loading and click handling share one
 * instance. onStart relies on onCreateView having set layout first.
 */
package com.zaldedex.sportacular.component.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.inject.Inject;
import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.fragment.SportacularFragment;
import com.yahoo.citizen.android.core.data.PrefsDao;
import com.yahoo.citizen.android.core.support.facebook.FB;
import com.yahoo.citizen.android.core.util.Functions;
import com.yahoo.citizen.android.core.util.ImgHelper;
import com.yahoo.citizen.android.core.util.URLHelper;

/**
 * Provides the source for a headshot banner.
 */
public class ProfileImageBanner extends SportacularFragment {

	private FB fb;
    private LinearLayout layout = null;
    
    @Inject
    private Functions functions;
    @Inject
    private PrefsDao prefsDao;
    @Inject
    private URLHelper urlHelper;
    @Inject
    private ImgHelper imgHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment returns this view and the container attaches
        // it.
        layout = (LinearLayout) inflater.inflate(R.layout.profile_headshot, container, false);
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
        	ImageView iv = (ImageView) layout.findViewById(R.id.userimage);
			getFb().loadUserImage(iv);	
			iv.setOnClickListener(new View.OnClickListener(){					
				@Override
				public void onClick(View v) {
					getFb().require();
					
				}				
			});		
        } catch(Exception e) {
        	// Any failure while wiring the image, such as a missing view, is only logged, so the
        	// fragment still starts without the image.
        	log().error(e);
        }        
    }       
    
    public LinearLayout getLayout() {
		return layout;
	}    
	
	/**
	 * Built on first use from the injected helpers, so it must not be called before injection has
	 * filled them.
	 */
	public FB getFb() {
		if(this.fb==null) {
	    	this.fb = new FB(getSActivity(), functions, prefsDao, urlHelper, imgHelper);                		
		}
		return fb;
	}	    
}
