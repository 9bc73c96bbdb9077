package com.yahoo.android.comp;

import java.lang.ref.WeakReference;

/**
 * A component that periodically fires a refresh event on another component. The refresher is
 * started when this component resumes and stopped when it pauses. Once the refreshed component
 * has been garbage collected, this component destroys itself.
 */
public class CompAutoRefresher extends Component {

    /**
     * The reference is weak so the refresher does not keep the refreshed component alive. The
     * first tick after that component is collected destroys this one.
     */
    private WeakReference<BaseComponent> refreshMeRef;
    private AutoRefresher autoRefresher;

    /**
     * refreshMe must not be null, since its activity is read here.
     */
    public CompAutoRefresher(final BaseComponent refreshMe, long millisPeriod) {
        super(refreshMe.getActivity());
        this.refreshMeRef = new WeakReference<BaseComponent>(refreshMe);
        this.autoRefresher = new AutoRefresher(new AutoRefresher.AutoRefreshListener() {

            @Override
            public void onRefresh(long delta) {
                BaseComponent ref = refreshMeRef.get();
                if (ref != null) {
                    ref.fireRefreshEvent();
                } else {
                    shutdown();
                }
            }
        }, millisPeriod);
    }

    private void shutdown() {
        destroy();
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
