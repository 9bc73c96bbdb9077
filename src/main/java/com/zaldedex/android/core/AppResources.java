/*
 * Points the shared network-unavailable error at this app's own string resource.
 */
package com.zaldedex.android.core;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.SharedResources;

@SuppressWarnings("serial")
public class AppResources implements SharedResources{

    @Override
    public int getNetworkUnavailableError(){
        return R.string.errorConnectionUnavailableText;
    }

}
