/*
 * Intent wrapper that targets GenericFragmentWrapperActivity and carries a SportacularFragment
 * class as an extra under fragActionClass.
 */
package com.zaldedex.sportacular;

import android.content.Intent;

import com.zaldedex.sportacular.activities.GenericFragmentWrapperActivity;
import com.zaldedex.sportacular.frag.SportacularFragment;

public class SportsFragIntent extends SportacularIntent {
    private static final String KEY_FRAG_ACTION_CLASS = "fragActionClass";

    protected SportsFragIntent() {
        super();
    }

    public SportsFragIntent(Intent intent) {
        super(intent);
    }

    /**
     * The only public way to set the fragment class. The target activity is always
     * GenericFragmentWrapperActivity.
     */
    public SportsFragIntent(Class<? extends SportacularFragment> cls) {
        super(GenericFragmentWrapperActivity.class);
        setFragClass(cls);
    }

    protected SportsFragIntent(String action) {
        super(action);
    }

    private void setFragClass(Class<? extends SportacularFragment> fragClass) {
        putClass(KEY_FRAG_ACTION_CLASS, fragClass);
    }

    public Class<? extends SportacularFragment> getFragClass() {
        // Returns null when no fragment class was stored, for example on intents built from an
        // action string.
        return getClass(KEY_FRAG_ACTION_CLASS, null);
    }
}
