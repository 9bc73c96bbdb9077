/*
 * Builds the URL of the NFL draft picks page for the signed-in fan: loadUrl fetches the fan
 * identity on a worker, waits for it, then puts its fan id into the query string.
 */
package com.zaldedex.sportacular.component.nfl;

import com.google.inject.Inject;
import com.zaldedex.sportacular.component.WebComp;
import com.yahoo.citizen.android.core.CoreActivity;
import com.yahoo.citizen.android.core.data.IdentityManager;
import com.yahoo.citizen.android.core.handler.Worker;
import com.yahoo.citizen.android.core.util.URLHelper;
import com.yahoo.citizen.common.Sport;
import com.yahoo.citizen.vdata.data.FanIdentity;

public class DraftWebComp extends WebComp
{
    @Inject private IdentityManager identityManager;
    @Inject private URLHelper urlHelper;

    private FanIdentity fanIdentity = null;
    
    public DraftWebComp(final CoreActivity context)
    {
        super(context);
    }

    @Override
    public String loadUrl() throws Exception
    {
        // Blocks for at most 15000 ms while the worker fetches the identity. The result goes into
        // the fanIdentity field because the anonymous delegate cannot assign a local variable.
        Worker.execBlockingWithTimeout(new Worker.WorkerDelegate()
        {
            @Override
            public void run() throws Exception
            {
                fanIdentity = identityManager.attainFanID();
            }
        }, 15000L);

        // If no identity has been stored by now, the URL cannot be built, so the call fails
        // instead of returning a URL with no user id.
        if(fanIdentity == null)
        {
            throw new Exception("Unable to attain FanIdentity");
        }
        
        long uid = fanIdentity.getFanId();
        String formatted = String.format(this.urlHelper.getMsiteBaseURL() + "/draft/picks/" + Sport.NFL.getSportacularSymbol() + "?userId=%s", uid);
        return formatted;
    }
}
