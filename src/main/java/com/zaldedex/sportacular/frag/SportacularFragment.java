/*
 * Base fragment that adds typed access to the hosting activity, to arguments carried as a JSON
 * string under one bundle key, and to a view toolkit that wraps the fragment's view. The argument
 * bundle and the toolkit are each built on first request and cached in fields for later calls.
 */
package com.zaldedex.sportacular.frag;

import android.os.Bundle;

import com.zaldedex.android.activities.base.SportacularActivity;
import com.zaldedex.sportacular.SportacularIntent;
import com.yahoo.android.comp.ViewTK;
import com.yahoo.citizen.android.core.frag.BaseFragment;
import com.yahoo.citizen.android.core.lang.YCSBundle;
import com.yahoo.mobile.common.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SportacularFragment extends BaseFragment {
    public static final String KEY_JsonArgs = "frag_JsonArgs";
    private ViewTK vtk; // Lazily created only once requested
    private YCSBundle jsonArgs; // Lazily created only once requested

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    public SportacularActivity getSActivity() {
        return (SportacularActivity) getActivity();
    }
    
    /*
     * Use this to pass arguments as a YCSBundle stored in the fragment arguments
     */
    public void setArgumentsIntent( SportacularIntent sIntent ) {
        // The intent's bundle stores its data under KEY_JsonArgs, and getArgumentsIntent reads
        // that same key back.
        setArguments( sIntent.newBundle(KEY_JsonArgs) );
    }

    /*
     * Get the argument Sportacular Intent
     */
    public YCSBundle getArgumentsIntent() throws JSONException {
        // A blank or missing string leaves jsonArgs null, so each later call tries again and
        // returns null. Malformed JSON makes the JSONObject constructor throw JSONException.
        if (jsonArgs == null) {
            // Requires that arguments were set earlier, for example through setArgumentsIntent.
            Bundle bundle = getArguments();
            String rawArgs = bundle.getString(KEY_JsonArgs);
            if (!StringUtils.isBlank(rawArgs)) {
                jsonArgs = new YCSBundle();
                jsonArgs.fromJSON(new JSONObject(rawArgs));
            }
        }
        return jsonArgs;
    }
    
    public ViewTK vtk() {
        if (vtk==null) {
            // getView() is null until onCreateView returns, so an early call fails at once instead
            // of building a toolkit over no view.
            if (getView()==null) {
                throw new IllegalStateException("This Fragment doesn't have a view yet, maybe you called vtk() before onCreateView finished?");
            }
            vtk = new ViewTK(getView());
        }
        return vtk;
    }
}
