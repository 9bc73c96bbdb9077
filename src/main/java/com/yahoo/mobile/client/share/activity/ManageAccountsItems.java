package com.yahoo.mobile.client.share.activity;

import com.yahoo.mobile.client.share.account.IAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * Accounts in display order: the active account first, then the rest by name, ignoring case.
 */
public class ManageAccountsItems {
  private List<IAccount> mAccountList;

  /**
   * Create a empty instance of this class
   */
  public ManageAccountsItems() {
    this(null, "");
  }

  /**
   * Create a list to hold the type item.
   */
  public ManageAccountsItems(final Set<IAccount> accounts, final String currentActiveAccountName) {
    // A null set gives an empty list and skips sorting.
    if (null == accounts) {
      mAccountList = new ArrayList<IAccount>();
    } else {
      mAccountList = new ArrayList<IAccount>(accounts.size());
      mAccountList.addAll(accounts);

      Collections.sort(mAccountList, new AccountSortComparator(currentActiveAccountName));
    }
  }

  /**
   * Check if the list contains the account.
   */
  public boolean contains(final IAccount account) {
    return mAccountList.contains(account);
  }

  /**
   * Get the account at a particular position.
   */
  public IAccount getAccountAtIndex(final int index) {
    // Out-of-range indexes return null rather than throwing. remove likewise ignores them.
    if (index >= 0 && index < mAccountList.size()) {
      return mAccountList.get(index);
    }

    return null;
  }

  /**
   * Get the index of  the account.
   */
  public int getIndex(final String accountName) {
    // Names must match exactly, case included. Returns the first match, or -1 when none matches.
    for (int i = 0; i < mAccountList.size(); i++) {
      if (mAccountList.get(i).getAccountName().equals(accountName)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Total count of the accounts in the list.
   */
  public int getCount() {
    return mAccountList.size();
  }

  /**
   * Remove the account at a particular index.
   */
  public void remove(int index) {
    if (index >= 0 && index < mAccountList.size()) {
      mAccountList.remove(index);
    }
  }

  private class AccountSortComparator implements Comparator<IAccount> {
    String mCurrentAccountName;

    public AccountSortComparator(String actAccount) {
      mCurrentAccountName = actAccount;
    }

    @Override
    public int compare(IAccount lhs, IAccount rhs) {
      return lhs.getAccountName().equals(mCurrentAccountName) ? -1
          : rhs.getAccountName().equals(mCurrentAccountName) ? 1
              : lhs.getAccountName().compareToIgnoreCase(rhs.getAccountName());
    }
  }
}
