/*
 * Runs one pass of account picking. It may show an upgrade notice, then loads and filters the
 * accounts. With none, it goes straight to the web sign-in; with a signed-in preselected account,
 * it finishes at once; otherwise it lists the accounts. Sign-in runs in SignInWebActivity under
 * REQUEST_SIGN_IN, and onActivityResult either ends the picker with that result or leaves the list
 * up. mNotifyListener is read once in onCreate and copied into each sign-in intent.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountLoginListener;
import com.yahoo.mobile.client.share.accountmanager.AccountFilter;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Single sign-on account picker: lists the Yahoo accounts on the device (minus filtered-out ones)
 * and an "add account" row. Picking a signed-in account makes it the active account and reports
 * success to the login listener; picking a signed-out one (or "add") opens the web sign-in.
 * Extras: "account_yid" (preselected account), "notify_listener", "need_upgrade"/"upgrade_info",
 * AccountFilter.EXTRA_FILTERED_OUT_YIDS. Result: RESULT_OK with "account_yid" on success.
 */
public class SSOActivity extends Activity {
    /**
     * Request code matched in onActivityResult to recognize the sign-in screen's answer.
     */
    private static final int REQUEST_SIGN_IN = 921;

    private AccountManager mAccountManager;
    /**
     * Filled from a HashSet, so the row order is not stable between runs.
     */
    private final List<IAccount> mAccounts = new ArrayList<IAccount>();
    private boolean mNotifyListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAccountManager = AccountManager.getInstance(getApplicationContext());
        mNotifyListener = getIntent().getBooleanExtra("notify_listener", false);

        // The notice does not hold up the rest of onCreate; when upgrade_info is empty, the
        // generic sign-in text is shown instead.
        if (getIntent().getBooleanExtra("need_upgrade", false)) {
            String info = getIntent().getStringExtra("upgrade_info");
            new AlertDialog.Builder(this)
                    .setMessage(Util.isEmpty(info) ? getString(R.string.account_sign_in) : info)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

        String preselected = getIntent().getStringExtra("account_yid");
        loadAccounts();
        // With no accounts there is nothing to list; the screen sets no content and only waits for
        // the sign-in result.
        if (mAccounts.isEmpty()) {
            // A picker the system rebuilds already has its sign-in screen open above it.
            if (savedInstanceState == null) {
                startSignIn(preselected);
            }
            return;
        }
        if (!Util.isEmpty(preselected)) {
            for (IAccount a : mAccounts) {
                // The match ignores case and takes only a signed-in account; a signed-out
                // preselected account falls through to the list.
                if (preselected.equalsIgnoreCase(a.getYID()) && a.isLoggedIn()) {
                    pick(a);
                    return;
                }
            }
        }
        showList();
    }

    private void loadAccounts() {
        mAccounts.clear();
        Set<IAccount> all = mAccountManager.getAllAccounts();
        // A null set leaves the list empty, which sends onCreate to the sign-in path.
        if (all == null) {
            return;
        }
        // Filtering works on a copy, so the set returned by the account manager is not changed.
        Set<IAccount> accounts = new HashSet<IAccount>(all);
        ArrayList<String> filtered = getIntent().getStringArrayListExtra(AccountFilter.EXTRA_FILTERED_OUT_YIDS);
        new AccountFilter(filtered).filter(accounts);
        mAccounts.addAll(accounts);
    }

    private void showList() {
        setTitle(R.string.account_sign_in);
        List<String> rows = new ArrayList<String>();
        for (IAccount a : mAccounts) {
            // Each label is the user name, or the yid when the name is empty. Rows stay
            // index-aligned with mAccounts, so a row position is also an account index.
            rows.add(Util.isEmpty(a.getUserName()) ? a.getYID() : a.getUserName());
        }
        // The add row is last, at index mAccounts.size().
        rows.add(getString(R.string.account_sso_add));
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With two accounts, positions 0 and 1 are accounts and position 2 is the add row,
                // which signs in with no preselected yid.
                if (position < mAccounts.size()) {
                    IAccount a = mAccounts.get(position);
                    if (a.isLoggedIn()) {
                        pick(a);
                    } else {
                        startSignIn(a.getYID());
                    }
                } else {
                    startSignIn(null);
                }
            }
        });
        setContentView(list);
    }

    private void pick(IAccount account) {
        String yid = account.getYID();
        // The account becomes active before the result is set and the listener is told.
        mAccountManager.setCurrentActiveAccount(yid);
        Intent data = new Intent();
        data.putExtra("account_yid", yid);
        setResult(RESULT_OK, data);
        if (mNotifyListener) {
            IAccountLoginListener listener = mAccountManager.getLoginListener();
            if (listener != null) {
                listener.onLoginSuccess(yid);
            }
        }
        finish();
    }

    private void startSignIn(String yid) {
        Intent intent = new Intent(this, SignInWebActivity.class);
        intent.putExtra("signin_uri", AccountManager.getLoginUrl());
        intent.putExtra("signin_method", "signin");
        intent.putExtra("launched_by_sso", true);
        intent.putExtra("notify_listener", mNotifyListener);
        // Only a non-empty yid is passed on; the add row sends none.
        if (!Util.isEmpty(yid)) {
            intent.putExtra("account_yid", yid);
        }
        startActivityForResult(intent, REQUEST_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When accounts are listed, a cancelled sign-in keeps the picker open so another row can
        // be chosen; other request codes are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing to pick from: the sign-in screen stands in for this one, and its answer, a
        // cancel too, is this one's.
        if (requestCode == REQUEST_SIGN_IN && (resultCode == RESULT_OK || mAccounts.isEmpty())) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as a cancel: the result is set and the listener hears a failure before super
        // finishes the screen.
        setResult(RESULT_CANCELED);
        if (mNotifyListener) {
            IAccountLoginListener listener = mAccountManager.getLoginListener();
            if (listener != null) {
                listener.onLoginFailure(102, "Operation Cancelled");
            }
        }
        super.onBackPressed();
    }
}
