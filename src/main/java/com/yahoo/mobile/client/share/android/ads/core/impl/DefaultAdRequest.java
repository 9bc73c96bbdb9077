/*
 * An ad request that moves through three states: it is built by its Builder, started once by
 * execute, and finished when processResult hands the result to the listener. execute runs under
 * the request's lock. It either fails at once on a known invalid API key or starts a
 * DefaultRequestDispatcherThread, which asks createDispatcher for a network request. Each result,
 * from whatever thread, goes through onResultAvailable, which posts processResult to the manager's
 * main-thread Handler. An invalid key error there sets the manager's flag, so later requests fail
 * fast.
 */
package com.yahoo.mobile.client.share.android.ads.core.impl;

import com.yahoo.mobile.client.share.android.ads.core.AdError;
import com.yahoo.mobile.client.share.android.ads.core.AdManager;
import com.yahoo.mobile.client.share.android.ads.core.AdRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdRequestDispatcher;
import com.yahoo.mobile.client.share.android.ads.core.AdResult;
import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.core.util.DeviceUtils;

import java.util.UUID;

public class DefaultAdRequest implements AdRequest {

    // 1 = created, 2 = sent, 3 = resolved
    protected int state = 1;
    
    protected String tag;
    protected DefaultAdManager manager;
    
    protected String language;
    protected AdUnitContext[] contexts;
    protected AdResultListener listener;
    
    protected AdResult result;
    protected String requestId;
    
    protected DefaultAdRequest() {
        // use Builder to create request
    }

    @Override
    public DefaultAdManager getAdManager() {
        return manager;
    }
    
    @Override
    public String getLanguage() {
        return language;
    }
    
    @Override
    public AdUnitContext[] getAdUnitContexts() {
        // Returns a shallow copy, so callers cannot reorder or replace entries in the request's
        // own array; a null array stays null.
        return contexts == null? null : contexts.clone();
    }

    /**
     * Wall-clock time taken at execute, used only for the elapsed time logged in processResult.
     */
    long start;
    public synchronized void execute() {
        // Only a request still in state 1 runs. A second execute call, even from another thread,
        // finds state 2 or 3 and does nothing.
        if (state == 1) {
            state = 2;

            start = System.currentTimeMillis();
            
            if (manager.isInvalidKey()) {
                AdResult result = new AdResult(
                        new AdError(111111, "Invalid API Key"), null, "");
                onResultAvailable(result);
                return;
            }
            
            new DefaultRequestDispatcherThread(this).start();
        }
    }
    
    /**
     *  Factory method that creates an ad request dispatcher. Overwrite this method
     *  if custom request dispatchers needs to be used.
     * @return an ad request dispatcher
     */
    protected AdRequestDispatcher createDispatcher() {
        return new SSIAdRequestDispatcher(this); // the default dispatcher uses SSI/network
    }

    public void onResultAvailable(final AdResult result) {
        manager.getLogger().v("DAR", "[onResultAvailable] called, result: " + result);
        
        // Posting keeps the listener callbacks on the main thread, off the dispatcher thread and
        // off the thread that called execute.
        manager.getHandler().post(new Runnable() {
            @Override
            public void run() {
                manager.getLogger().v("DAR", "[onResultAvailable::Handler::run] called");
                
                processResult(result);
            }
        });
    }
    
    @Override
    public AdResult getResult() {
        return result;
    }
    
    @Override
    public String getRequestId() {
        return requestId;
    }
    
    protected synchronized void processResult(AdResult result) {
        state = 3;

        this.result = result;
        
        manager.getLogger().d("Time profiling", "Completed in " + (System.currentTimeMillis() - start) + "ms");
        
        // Error 111111 marks the key invalid on the shared manager, so each later execute on that
        // manager's requests skips the network. Other error codes only reach onFailure.
        if (result.getError() != null) {
            switch (result.getError().getErrorCode()) {
                case 111111: // invalid API key
                    manager.setInvalidKey(true);
                    break;
                default:
                    break;
            }
            // The listener must have been set on the Builder; a request built without one throws
            // NullPointerException here.
            listener.onFailure(this);
        } else {
            listener.onSuccess(this);
        }
    }
    
    public static class Builder implements AdRequest.Builder {
        
        /**
         * Created once per Builder, so every request built from the same Builder carries the same
         * request id.
         */
        protected final String requestId = UUID.randomUUID().toString();

        protected String tag;
        protected AdManager manager;
        
        protected String language;
        protected AdResultListener listener;
        protected AdUnitContext[] auContexts;
        
        public Builder(String tag, AdManager manager) {
            this.tag = tag;
            this.manager = manager;
            // Defaults to the device locale's language; setLanguage(null) restores this default.
            this.language = DeviceUtils.getLocaleLanguage(manager.getContext());
        }
        
        public Builder setLanguage(String language) {
            this.language = language == null ? 
                    DeviceUtils.getLocaleLanguage(manager.getContext()) : language;
            return this;
        }
        
        public Builder setAdResultListener(AdResultListener listener) {
            this.listener = listener;
            return this;
        }
        
        public Builder setAdUnitContexts(AdUnitContext... contexts) {
            // Stores the varargs array as passed, and build hands that same array to the request.
            auContexts = contexts;
            return this;
        }
        
        /**
         * Split into create and buildUp so a subclass can return its own request type and still
         * have these fields copied.
         */
        public DefaultAdRequest build() {
            DefaultAdRequest rv = create();
            
            buildUp(rv);
            
            return rv;
        }
        
        protected DefaultAdRequest create() {
            return new DefaultAdRequest();
        }
        
        protected void buildUp(DefaultAdRequest request) {
            // The cast requires the manager to be a DefaultAdManager; any other AdManager makes
            // build throw ClassCastException.
            request.manager = (DefaultAdManager)manager;
            request.tag = tag;
            request.contexts = auContexts;
            request.listener = listener;
            request.language = language;
            
            request.requestId = requestId;
        }
        
    }
    
}
