/*
 * Abstract base for screen fragments that gives subclasses typed access to the hosting
 * SportacularActivity and its title bar, plus a lazily built LayoutUtlOld. onStart and onResume
 * only delegate to the superclass.
 */
package com.zaldedex.sportacular.fragment;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.titlebar.SportacularTitleBar;
import com.yahoo.citizen.android.core.frag.BaseFragment;
import com.yahoo.citizen.android.core.util.LayoutUtlOld;

/**
 * Base fragment for Sportacular screens.
 */
public abstract class SportacularFragment extends BaseFragment {

    private LayoutUtlOld lutl;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    //util functions 

    public SportacularActivity getSActivity() {
        // Throws ClassCastException if the fragment is hosted by any other activity type.
        return ((SportacularActivity) getActivity());
    }

    public SportacularTitleBar getTitleBar() {
        return getSActivity().getTitleBar();
    }
    public LayoutUtlOld lutl() {
        // Built on the first call from the activity and view present at that moment and reused
        // afterwards, so the first call should come after the view exists.
        if (lutl == null) {
            lutl = new LayoutUtlOld(getActivity(), getView());
        }
        return lutl;
    }
  
}
