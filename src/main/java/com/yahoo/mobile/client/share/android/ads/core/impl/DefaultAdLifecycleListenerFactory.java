/*
 * Maps an ad interaction type to a shared lifecycle listener: 1 gives the CPC listener and 2 the
 * CPI listener. Both listeners are created with the factory and reused for every call, so they
 * must not keep per-call state.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.LifecycleListenerFactory;

public class DefaultAdLifecycleListenerFactory
    implements LifecycleListenerFactory {
    // thread-safe, needs to be stateless
    private CPCAdLifecycleListener cpcll = new CPCAdLifecycleListener();
    private CPIAdLifecycleListener cpill = new CPIAdLifecycleListener();
    
    protected DefaultAdLifecycleListenerFactory() {
    }
    
    public static DefaultAdLifecycleListenerFactory getInstance() {
        return LazyHolder.INSTANCE;
    }
    
    @Override
    public AdLifecycleListener getListener(final int type) {
        BaseAdLifecycleListener listener = null;
        
        switch(type) {
            case 1:
                listener = cpcll;
                break;
                
            case 2:
                listener = cpill;
                break;
                
            // Any other type returns null, so callers must handle a missing listener.
            default:
                break;
        }
        
        return listener;        
    }
    
    /**
     * The JVM initializes this holder only on the first getInstance call, which gives lazy,
     * thread-safe creation of the single factory without locking.
     */
    private static final class LazyHolder {
        public final static DefaultAdLifecycleListenerFactory INSTANCE =
            new DefaultAdLifecycleListenerFactory();
    }
}
