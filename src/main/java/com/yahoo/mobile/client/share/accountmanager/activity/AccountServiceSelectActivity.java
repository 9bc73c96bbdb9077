/*
 * Lets the user pick which services, offered by other apps, should be linked to an account. On
 * creation it sends an ordered, permission-guarded broadcast asking other apps to describe their
 * services. The result receiver turns the merged reply into one checkbox row per service in a
 * list. When Done is pressed, the checked rows are broadcast as one bundle that maps each row's
 * tag to the account name, and the activity finishes. The account comes from the "account_yid"
 * extra; without it, Done only logs an error.
 */
package com.yahoo.mobile.client.share.accountmanager.activity;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.IAccountManager;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Activity class that allows the user to select from all available services provided by other applications.
 */
public class AccountServiceSelectActivity extends Activity implements View.OnClickListener {

    /**
     * Read once when the class loads; when true, onCreate paints the window with the dark account
     * background.
     */
    private static final boolean HIDE_ON_PAUSE = ApplicationBase.getBooleanConfig("ACCOUNT_HIDE_ON_PAUSE");

    private IAccountManager mAcctMgr;
    private IAccount mAcct;

    private LinearLayout mServiceList;
    private Button mBtnDone;
    /**
     * Service rows keyed by service id alone, not by app id, so if two apps announce the same
     * service id only the first gets a row. The result receiver fills this map and onClick reads
     * it.
     */
    private Map<String, View> mServiceViewMap = new HashMap<String, View>(5);

    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        if (HIDE_ON_PAUSE) {
            ColorDrawable colorDrawable = new ColorDrawable(getResources().getColor(R.color.account_background_dark));
            getWindow().setBackgroundDrawable(colorDrawable);
        }

        // Ask other apps for the services they offer; results arrive in AccountServicesResultReceiver
        Intent lAskForServicesIntent = new Intent("com.yahoo.mobile.client.share.account.askforservices");

        // The initial result code is RESULT_OK and the initial extras an empty Bundle, which each
        // receiving app can add to; the final receiver gets the merged extras. With no scheduler
        // given it runs on the main thread after onCreate returns, so mServiceList, set below, is
        // ready by then.
        sendOrderedBroadcast(lAskForServicesIntent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP",
                new AccountServicesResultReceiver(), null, Activity.RESULT_OK, null, new Bundle());

        setContentView(R.layout.account_service);

        mBtnDone = (Button) findViewById(R.id.account_btn_done);
        mBtnDone.setOnClickListener(this);
        mServiceList = (LinearLayout) findViewById(R.id.account_services_list);

        // mAcct stays null when this extra is missing or empty, and then the Done button only logs
        // an error.
        String lYID = getIntent().getStringExtra("account_yid");

        if (!Util.isEmpty(lYID)) {
            mAcctMgr = AccountManager.getInstance(getApplicationContext());
            mAcct = mAcctMgr.getAccountSynchronized(lYID);

            // The action bar is hidden only when config turns it off and the platform is Honeycomb
            // or later, where getActionBar exists.
            if (!getResources().getBoolean(R.bool.account_config_showAccountServiceSelectActivityActionBar) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ActionBar lActionBar = getActionBar();
                if (lActionBar != null) {
                    lActionBar.hide();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == mBtnDone.getId()) {
            // With no account the activity stays open and sends nothing.
            if (mAcct == null) {
                if (Log.sLogLevel <= android.util.Log.ERROR) {
                    Log.e("AccountServiceSelectActivity", "Really strange, the account name is null");
                }
            } else {
                Bundle lSelectedServices = new Bundle();
                for (View lView : mServiceViewMap.values()) {
                    CheckBox lCheckBox = (CheckBox) lView.findViewById(R.id.account_service_item_checkbox);
                    if (lCheckBox.isChecked()) {
                        // The tag, in the form appId_serviceId, becomes the key, so a receiver can
                        // tell which app offered each selected service; every value is the same
                        // account name.
                        lSelectedServices.putString((String) lView.getTag(), mAcct.getAccountName());
                    }
                }

                // Nothing is broadcast when no box is checked, but the activity still returns
                // RESULT_OK and finishes.
                if (!lSelectedServices.isEmpty()) {
                    Intent lSelectedServiceBroadcastIntent = new Intent("com.yahoo.mobile.client.share.account.broadcastselected");
                    lSelectedServiceBroadcastIntent.putExtras(lSelectedServices);
                    sendBroadcast(lSelectedServiceBroadcastIntent, "com.yahoo.mobile.client.android.permissions.YAHOO_INTER_APP");
                }


                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Final receiver of the ordered broadcast; adds one row for each service id not already in
     * mServiceViewMap.
     */
    class AccountServicesResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Passing true makes getResultExtras return an empty Bundle instead of null when no
            // app added anything, so the loop then runs zero times.
            Bundle lResult = this.getResultExtras(true);

            for (String lKey : lResult.keySet()) {
                // Each key starts with an app id and an underscore, and one app contributes
                // several keys. For example "mail_ids", "mail_ser_inbox" and "mail_dec_inbox" all
                // give app id "mail", so that app's list is walked three times, and containsKey
                // below keeps it to one row.
                String lAppId = lKey.substring(0, lKey.indexOf('_'));
                // The "_ids" entry lists the service ids; each service's name and description sit
                // under the "_ser_" and "_dec_" keys built below.
                ArrayList<String> lServices = lResult.getStringArrayList(lAppId + "_ids");
                for (String lService : lServices) {
                    if (!mServiceViewMap.containsKey(lService)) {
                        View lServiceItem = getLayoutInflater().inflate(R.layout.account_service_item, null);
                        TextView lServiceNameTextView = (TextView) lServiceItem.findViewById(R.id.account_service_item_name);
                        TextView lServiceDescriptionTextView =
                                (TextView) lServiceItem.findViewById(R.id.account_service_item_description);
                        CheckBox lCheckBox = (CheckBox) lServiceItem.findViewById(R.id.account_service_item_checkbox);

                        lServiceItem.setTag(lAppId + "_" + lService);

                        lServiceNameTextView.setText(lResult.getString(lAppId + "_ser_" + lService));
                        lServiceDescriptionTextView.setText(lResult.getString(lAppId + "_dec_" + lService));
                        // Rows start checked, so every offered service is selected unless the user
                        // clears it.
                        lCheckBox.setChecked(true);

                        mServiceViewMap.put(lService, lServiceItem);
                        mServiceList.addView(lServiceItem);
                    }
                }
            }

        }

    }
}
