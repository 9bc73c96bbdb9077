/*
 * Gathers pending requests with matching language and theme and disjoint ad unit contexts into one
 * request, with options taken from the first. Contexts are unioned and listeners kept in arrival
 * order. After freeze() both are read-only, so every merge must come first. As an AdResultListener
 * it hands each outcome to RequestDemux, which calls every gathered listener.
 */
package com.yahoo.mobile.client.share.android.ads.yahoo.internal;

import com.yahoo.mobile.client.share.android.ads.AdOptions;
import com.yahoo.mobile.client.share.android.ads.core.AdRequest;
import com.yahoo.mobile.client.share.android.ads.core.AdResultListener;
import com.yahoo.mobile.client.share.android.ads.core.AdUnitContext;
import com.yahoo.mobile.client.share.android.ads.internal.AdUIRequest;
import com.yahoo.mobile.client.share.android.ads.yahoo.impl.YahooAdOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Ad Request which has been cleared to be scheduled. By cleared we mean
 * there is no other scheduled or awaiting request waiting for the same
 * contexts
 */
public class ScheduledRequest implements AdResultListener{

    /**
     * Comes only from the first pending request; merged requests are admitted only if their
     * language and theme match these.
     */
    private AdOptions options;
    private Set<AdUnitContext> contexts;
    private List<AdResultListener> resultListeners;

    public ScheduledRequest(PendingRequest request) {
        if(request == null) {
            throw new NullPointerException("request cannot be null");
        }
        // A set, so the union of contexts holds each context once.
        this.contexts = new HashSet<AdUnitContext>();
        this.resultListeners = new ArrayList<AdResultListener>();
        this.options = request.getRequest().getAdOptions();
        // Records the first request's listener and contexts the same way as later merged ones.
        addPendingRequest(request);
    }

    void addPendingRequest(PendingRequest request) {
        resultListeners.add(request.getListener());
        AdUIRequest rip = request.getRequest();
        for(AdUnitContext ctx : rip.getAdUnitContexts()) {
            contexts.add(ctx);
        }
    }

    /**
     * After this, addPendingRequest throws UnsupportedOperationException because both collections
     * are unmodifiable views.
     */
    void freeze() {
        this.contexts = Collections.unmodifiableSet(contexts);
        this.resultListeners = Collections.unmodifiableList(resultListeners);
    }

	List<AdResultListener> getResultListeners() {
        return resultListeners;
    }

    public AdOptions getOptions() {
        return options;
    }

    public Set<AdUnitContext> getContexts() {
        return contexts;
    }

    boolean canMerge(PendingRequest pr) {
        return canCombineRequestWith(pr);
    }

    /**
     * Determines if the pending request can be catered to by this request.
     * For this the language and theme have to either match or is unspecified in both.
     */
    boolean canCombineRequestWith(PendingRequest pr) {
        YahooAdOptions myOpts = (YahooAdOptions) options;
        YahooAdOptions otherOpts = (YahooAdOptions) pr.getRequest().getAdOptions();
        // Checks language first, then theme, then context overlap, stopping at the first failure.
        boolean rv = unspecifiedOrEqual(otherOpts.getLanguage(), myOpts.getLanguage());
        if(rv) {
            rv = unspecifiedOrEqual(otherOpts.getThemeName(), myOpts.getThemeName());
        }
        if(rv) {
            // if there are no intersecting contexts
            rv = notIntersect(contexts, pr.getRequest().getAdUnitContexts());
        }
        return rv;
    }

    private boolean unspecifiedOrEqual(String left, String right) {
        // Both null or equal strings match; exactly one null fails, e.g. null vs "en" gives false,
        // "en" vs "en" gives true.
        return (left == null && right == null) ? true :
            ((left != null && right != null) ? left.equals(right) :
                false);
    }

    private boolean notIntersect(Set<AdUnitContext> lefts, AdUnitContext[] rights) {
        boolean rv = true;
        // Stops at the first shared context; an empty array yields true.
        for(AdUnitContext r : rights) {
            if(lefts.contains(r)) {
                rv = false;
                break;
            }
        }
        return rv;
    }

    // Delegation methods from AdResultListener
    @Override
    public void onSuccess(AdRequest request) {
        RequestDemux.demultiplexResponses(this,request, true);
    }

    @Override
    public void onFailure(AdRequest request) {
        RequestDemux.demultiplexResponses(this,request, false);
    }

}
