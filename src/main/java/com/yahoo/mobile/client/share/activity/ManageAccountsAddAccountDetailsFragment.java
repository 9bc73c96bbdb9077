/*
 * Shows the add-account and create-account text buttons as the first details page and routes each
 * tap to the hosting activity. One click listener serves both buttons and tells them apart by view
 * id.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;

public class ManageAccountsAddAccountDetailsFragment extends Fragment implements View.OnClickListener {

    private AddAccountActionable mCallback;



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here at attach, with a message
            // naming the activity.
            mCallback = (AddAccountActionable) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement AddAccountActionable");
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.manage_accounts_add_button_details_fragment, container, false);
        TextView addAccount = (TextView) layout.findViewById(R.id.yahoo_account_txt_add_account);
        addAccount.setOnClickListener(this);

        TextView createAccount = (TextView) layout.findViewById(R.id.yahoo_account_txt_create_account);
        createAccount.setOnClickListener(this);

        return layout;
    }

    //Callback for the add account and create account buttons
    @Override
    public void onClick(View view) {

        // A tap on add leads to addAccount and a tap on create to createAccountClicked; any other
        // id is ignored.
        int id = view.getId();

        if (id == R.id.yahoo_account_txt_add_account) {
            mCallback.addAccount();
        } else if (id == R.id.yahoo_account_txt_create_account) {
            mCallback.createAccountClicked();
        }
    }


    /**
     * Interface required to be implemented by hosting Activity.
     */
    public interface AddAccountActionable {

        public void addAccount();

        public void createAccountClicked();
    }
}
