/*
 * Fragment that tells one registered listener when its onActivityCreated has run, or tells it at
 * once if that has already happened. YActionBarBase uses this to report to its mode.
 */
package com.yahoo.citizen.android.ui.yactionbar;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A Fragment for an action bar.
 */
public class YActionBarFrag extends Fragment {
    
    public YActionBarBase getParentYActionBar() {
        // Returns null when the fragment is not nested; otherwise the cast requires the parent to
        // be a YActionBarBase.
        return (YActionBarBase) getParentFragment();
    }
   
    private OnPostCreateViewListener listener;
    private boolean didOnCreateRun = false;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        didOnCreateRun = true;
        if (listener != null)
        {
            listener.onPostCreateView(this);
            // Cleared so each registration fires at most once.
            listener = null;
        }
    }
    
    public void setOnPostCreateViewListener(OnPostCreateViewListener listener) {
        // After creation the listener is called right away and not stored. Before creation it
        // replaces any pending one.
        if (didOnCreateRun) 
            listener.onPostCreateView(this);
        else 
            this.listener = listener;
    }
    
    public interface OnPostCreateViewListener {
        public void onPostCreateView(YActionBarFrag frag);
    }
}
