/*
 * Keeps a user's linked accounts in two lists, mailboxes and all others, rebuilt on each
 * setLinkedAccounts call and read back by type and index.
 */
package com.yahoo.mobile.client.share.account.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The linked accounts of a user, split by type.
 */
public class LinkedAccountsHolder {

    private final List<LinkedAccount> mailboxes = new ArrayList<LinkedAccount>();
    private final List<LinkedAccount> socials = new ArrayList<LinkedAccount>();

    /**
     * Replaces both lists at once; null input leaves both empty, and any type other than
     * TYPE_MAILBOX goes to the social list.
     */
    public void setLinkedAccounts(List<LinkedAccount> linkedAccounts) {
        mailboxes.clear();
        socials.clear();
        if (linkedAccounts != null) {
            for (LinkedAccount account : linkedAccounts) {
                if (account.getType() == LinkedAccount.TYPE_MAILBOX) {
                    mailboxes.add(account);
                } else {
                    socials.add(account);
                }
            }
        }
    }

    /**
     * An unknown type such as 5 also reads the social list, matching how setLinkedAccounts sorted
     * it.
     */
    private List<LinkedAccount> ofType(int type) {
        return type == LinkedAccount.TYPE_MAILBOX ? mailboxes : socials;
    }

    public int getCount(int type) {
        return ofType(type).size();
    }

    public LinkedAccount getLinkedAccountByIndexForType(int index, int type) {
        List<LinkedAccount> list = ofType(type);
        // An out-of-range index, including a negative one, gives null rather than throwing.
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }
}
