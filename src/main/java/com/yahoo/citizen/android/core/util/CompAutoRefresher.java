/*
 * Deprecated component that periodically asks another component to refresh. It arms an
 * AutoRefresher with the suggested interval while resumed, disarms it when paused, and re-arms it
 * whenever its own onRefresh runs.
 */
package com.yahoo.citizen.android.core.util;

import com.yahoo.citizen.android.core.comp.Component;
import com.yahoo.mobile.ysports.util.ConnUtil;

import java.lang.ref.WeakReference;

@Deprecated
public class CompAutoRefresher extends Component {

    private final AutoRefresher autoRefresher;
    /**
     * Held weakly so the timer does not keep the target alive; once the target is collected, the
     * callback does nothing.
     */
    private final WeakReference<Component> refreshMeRef;

    public CompAutoRefresher(Component refreshMe) {
        super(refreshMe.getContext());
        refreshMeRef = new WeakReference<Component>(refreshMe);
        autoRefresher = new AutoRefresher(new AutoRefresher.AutoRefreshListener() {
            @Override
            public void onRefresh(long millis) {
                Component ref = refreshMeRef.get();
                if (ref != null) {
                    ref.fireRefreshEvent();
                }
            }
        }, ConnUtil.getRefreshIntervalSuggested());
    }

    @Override
    public void onResume() {
        super.onResume();
        autoRefresher.start();
    }

    @Override
    public void onPause() {
        autoRefresher.stop();
        super.onPause();
    }
    
    @Override
    public void onRefresh() {
        super.onRefresh();
        autoRefresher.stop();
        autoRefresher.start();
    }

}
