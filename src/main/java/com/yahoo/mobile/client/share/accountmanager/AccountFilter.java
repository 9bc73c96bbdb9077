/*
 * Holds a lower-cased list of yids to hide, removes matching accounts from a set in place, and can
 * pass the list on to another component as an Intent extra.
 */
package com.yahoo.mobile.client.share.accountmanager;

import android.content.Intent;

import com.yahoo.mobile.client.share.account.IAccount;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Leaves out the accounts whose yids the app does not want offered.
 */
public class AccountFilter {

    public static final String EXTRA_FILTERED_OUT_YIDS = "filtered_out_yids";

    private final ArrayList<String> filteredOutYids = new ArrayList<String>();

    /**
     * A null collection and null entries are skipped; yids are lower-cased so that matching
     * ignores case, e.g. "Bob" hides an account whose yid is "bob".
     */
    public AccountFilter(Collection<String> filteredOutYids) {
        if (filteredOutYids != null) {
            for (String yid : filteredOutYids) {
                if (yid != null) {
                    this.filteredOutYids.add(yid.toLowerCase());
                }
            }
        }
    }

    public void filter(Set<IAccount> accounts) {
        if (accounts == null || filteredOutYids.isEmpty()) {
            return;
        }
        // Removing through the iterator changes the set while it is walked without a
        // ConcurrentModificationException; accounts with a null yid are kept.
        for (Iterator<IAccount> it = accounts.iterator(); it.hasNext();) {
            IAccount account = it.next();
            if (account.getYID() != null && filteredOutYids.contains(account.getYID().toLowerCase())) {
                it.remove();
            }
        }
    }

    public void writeToIntent(Intent intent) {
        intent.putStringArrayListExtra(EXTRA_FILTERED_OUT_YIDS, filteredOutYids);
    }
}
