/*
 * Shows one account's details: its name and email, plus a RecyclerView backed by
 * ManageAccountsDetailsDataAdapter that lists the account's linked accounts. The fragment acts as
 * the adapter's click callback and turns those clicks into confirmation dialogs or direct calls on
 * the hosting activity, which must implement DetailsActionable. When the account is logged in,
 * linked accounts are fetched asynchronously. The cached list is shown first, and every result
 * passes through refreshLinkedAccounts, which drops results for another YID or for a fragment
 * being removed. One confirmation dialog and one progress dialog are held at a time; onStop
 * discards both and onStart recreates the progress dialog.
 */
package com.yahoo.mobile.client.share.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.LinkedAccountsListener;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.accountmanager.CustomDialogHelper;
import com.yahoo.mobile.client.share.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ManageAccountsDetailsFragment extends Fragment implements
    ManageAccountsDetailsDataAdapter.OnItemClickedCallback {
  private static final String TAG = "ManageAccountsDetailsFragment";

  // the fragment initialization parameters
  static final String ARG_DISPLAY_NAME = "first";
  /**
   * Argument keys read in onCreateView; the account name itself is read under the literal key
   * "account_name".
   */
  static final String ARG_EMAIL = "email";

  private TextView mName;
  private TextView mEmailTextView;
  private String mEmailId;
  private String mAppName;
  private String mUsername;
  private DetailsActionable mCallback;
  private String mDisplayName;
  /**
   * The single confirmation dialog; each new confirmation dismisses the previous one before
   * replacing this reference.
   */
  private Dialog mConfirmationDialog;
  private ProgressDialog mProgressDialog;
  private ManageAccountsDetailsDataAdapter mManageAccountsDetailsDataAdapter;
  private IAccount mAccount;
  private AccountManager mAccountManager;

  /**
   * Activity callback interface for account actions
   */
  public interface DetailsActionable {
    public void onAccountKeyClicked(final String accountName);

    public void onSignInClicked(final String accountName);

    public void onRemoveAccountClicked(final String accountName);

    /**
     * isUnlink is true when the failure came from unlinking an account and false when it came from
     * fetching the list.
     */
    public void linkedAccountError(int errorCode, boolean isUnlink);
  }

  // ensure activity implements the callback and sets mCallback
  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    try {
      mCallback = (DetailsActionable) activity;
    } catch (ClassCastException e) {
      // Fails fast when the activity lacks the interface, naming the activity in the message.
      throw new ClassCastException(activity.toString() +
          " must implement DetailsActionable");
    }
  }

  @Override
  // inflate the layout and wire up the views
  public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                           final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(
        R.layout.manage_accounts_details_fragment, container, false);

    Bundle args = getArguments();

    mName = (TextView) rootView.findViewById(R.id.account_txt_name);
    mEmailTextView = (TextView) rootView.findViewById(R.id.account_txt_email);

    mAppName = AccountUtils.getApplicationName(getActivity()).toString();

    // getArguments() must return a bundle here, and the email must be present, because mEmailId is
    // dereferenced in the equals check below.
    mUsername = args.getString("account_name");

    mDisplayName = args.getString(ManageAccountsDetailsFragment.ARG_DISPLAY_NAME);
    mEmailId = args.getString(ManageAccountsDetailsFragment.ARG_EMAIL);
    mName.setText(mDisplayName);
    mEmailTextView.setText(mEmailId);

    // When the display name already is the email, the email line is hidden but keeps its space
    // (INVISIBLE, not GONE).
    if (mEmailId.equals(mDisplayName)) {
      mEmailTextView.setVisibility(View.INVISIBLE);
    }

    // Non-breaking spaces keep the app name on one line when it wraps inside the sign-in
    // confirmation message.
    mAppName = mAppName.replace(" ", "\u00A0");

    mAccountManager = AccountManager.getInstance(getActivity());
    mAccount = mAccountManager.getAccountSynchronized(mUsername);

    RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
    recyclerView.setLayoutManager(linearLayoutManager);
    mManageAccountsDetailsDataAdapter = new ManageAccountsDetailsDataAdapter(mAccount, this);
    recyclerView.setAdapter(mManageAccountsDetailsDataAdapter);
    // Created here, and created again in onStart once onStop has cleared it.
    mProgressDialog = new ProgressDialog(getActivity(), R.style.Theme_Account_Dialog);
    //Make the API call and refresh the ui with new
    //linked accounts.
    if (mAccount.isLoggedIn()) {
      //Make the APi call to fetch the linked accounts.
      requestLinkedAccounts();
    }

    return rootView;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Passing this account's own YID lets the empty list pass the YID check in
    // refreshLinkedAccounts.
    if (!mAccount.isLoggedIn()) {
      //If the account was logged in previously and then the account
      //gets logged out, then resuming this fragment will clear the
      //items. Hence reset to an empty data set.
      refreshLinkedAccounts(mAccount.getYID(), new ArrayList<LinkedAccount>());
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    dismissConfirmationDialog();
    // After onStop both dialogs are null. onStart creates a new progress dialog, while each
    // confirmation builds its own dialog.
    mConfirmationDialog = null;

    dismissProgressDialog();
    mProgressDialog = null;
  }

  /**
   * Requires mAccount to be an AccountManager.Account, since both the cache read and the network
   * request go through that cast.
   */
  private void requestLinkedAccounts() {
    //First update the items with the cached LinkedAccounts
    List<LinkedAccount> memLinkedAccounts = ((AccountManager.Account) mAccount)
                                        .getMemCachedLinkedAccounts();
    // The spinner appears only when there is nothing cached to display; both listener outcomes
    // hide it again.
    if (Util.isEmpty(memLinkedAccounts)) {
      mManageAccountsDetailsDataAdapter.showSpinner();
    }

    LinkedAccountsListener linkedAccountsListener =
      new LinkedAccountsListener() {
        @Override
        public void onSuccess(final String YID,
                              final List<LinkedAccount> linkedAccounts) {
          mManageAccountsDetailsDataAdapter.hideSpinner();
          refreshLinkedAccounts(YID, linkedAccounts);
        }

        @Override
        public void onFailure(final int statusCode) {
          mManageAccountsDetailsDataAdapter.hideSpinner();
          // false marks a failure to fetch the list, as opposed to the unlink path.
          mCallback.linkedAccountError(statusCode, false);
        }
      };
    ((AccountManager.Account) mAccount)
        .requestLinkedAccounts(linkedAccountsListener);
    //Meanwhile show the accounts from the cache,
    //which could be empty.
    refreshLinkedAccounts(mAccount.getYID(), memLinkedAccounts);

  }

  @Override
  public void onStart() {
    super.onStart();
    // Recomputed on each start so the description reflects the current active account and login
    // state.
    updateContentDesc();
    // Dismisses any dialog still showing, then recreates the progress dialog only if onStop nulled
    // it.
    dismissConfirmationDialog();
    dismissProgressDialog();
    if (null == mProgressDialog) {
      mProgressDialog = new ProgressDialog(getActivity(), R.style.Theme_Account_Dialog);
    }
  }

  private void dismissConfirmationDialog() {
    if (null != mConfirmationDialog &&
        mConfirmationDialog.isShowing()) {
      mConfirmationDialog.dismiss();
    }
  }

  private void dismissProgressDialog() {
    if (null != mProgressDialog && mProgressDialog.isShowing()) {
      mProgressDialog.dismiss();
    }
  }

  private void showProgressDialog() {
    // The field is null between onStop and the next onStart, so a call in that window shows
    // nothing.
    if (null != mProgressDialog) {
      mProgressDialog.setTitle("");
      mProgressDialog.setMessage(getString(R.string.loading));
      mProgressDialog.setIndeterminate(true);
      // The back key can cancel it, but touches outside the dialog cannot.
      mProgressDialog.setCancelable(true);
      mProgressDialog.setCanceledOnTouchOutside(false);
      mProgressDialog.show();
    }
  }

  /**
   * The caller has already shown the progress dialog, and both outcomes dismiss it; a success also
   * redraws the list from the returned accounts.
   */
  private void unlinkAccount(final LinkedAccount linkedAccount) {
    LinkedAccountsListener linkedAccountsListeners =
      new LinkedAccountsListener() {
        @Override
        public void onSuccess(final String yid,
            final List<LinkedAccount> linkedAccounts) {
          refreshLinkedAccounts(yid, linkedAccounts);
          dismissProgressDialog();
        }

        @Override
        public void onFailure(final int statusCode) {
          dismissProgressDialog();
          mCallback.linkedAccountError(statusCode, true);
        }
      };
    ((AccountManager.Account) mAccount)
        .unlinkLinkedAccount(linkedAccount, linkedAccountsListeners);
  }

  private void removeAccount(final String userName) {
    // Dismissed before the field is replaced so the old dialog is not left on screen with nothing
    // referencing it.
    dismissConfirmationDialog();

    mConfirmationDialog = new Dialog(getActivity());

    CustomDialogHelper.generateTwoButtonDialog(mConfirmationDialog,
        getString(R.string.account_remove_dialog, userName),
        getString(R.string.cancel),
        new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            mConfirmationDialog.dismiss();
          }
        },
        getString(R.string.account_continue),
        new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            mConfirmationDialog.dismiss();
            mCallback.onRemoveAccountClicked(userName);
          }
        });

    showConfirmationDialog();
  }

  /**
   * Used when a single-user app already has an active account. The message names that active
   * account and the app, while Continue signs in this fragment's own account (mUsername).
   */
  void confirmSignInto(final String currentAccountName) {
    dismissConfirmationDialog();

    mConfirmationDialog = new Dialog(getActivity());

    String message = getString(R.string.account_sign_out_confirm_app_single_user,
        currentAccountName, mAppName);

    CustomDialogHelper.generateTwoButtonDialog(mConfirmationDialog,
        message,
        getString(R.string.cancel),
        new View.OnClickListener() {

          @Override
          public void onClick(final View view) {
            mConfirmationDialog.dismiss();
          }
        },
        getString(R.string.account_continue),
        new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            mConfirmationDialog.dismiss();
            mCallback.onSignInClicked(mUsername);
          }
        });

    showConfirmationDialog();
  }

  private void updateContentDesc() {

    String activeAccount = mAccountManager.getCurrentActiveAccount();

    //Updating content description for account view
    StringBuilder contentDescBuilder = new StringBuilder(mEmailId);
    contentDescBuilder.append(",");
    // The active state takes precedence: the login state is checked only when this account is not
    // the current active one.
    if (!Util.isEmpty(activeAccount) && activeAccount.equals(mUsername)) {
      contentDescBuilder.append(getString(R.string.account_content_desc_active));
    } else {
      if (mAccount.isLoggedIn()) {
        contentDescBuilder.append(getString(R.string.account_content_desc_logged_in));
      } else {
        contentDescBuilder.append(getString(R.string.account_content_desc_logged_out));
      }
    }
    // The "<email>,<state>" text is passed into a formatted string resource that becomes the email
    // view's content description.
    String infoString = contentDescBuilder.toString();
    mEmailTextView.setContentDescription(getString(
          R.string.account_manage_accounts_email_id_content_desc,
              infoString));

  }

  private void refreshLinkedAccounts(String YID, List<LinkedAccount> linkedAccounts) {
    // Drops results while the fragment is being removed, and any result whose YID differs from
    // this account's YID.
    if (!isRemoving() && mAccount.getYID().equals(YID)) {
      mManageAccountsDetailsDataAdapter.refreshLinkedAccounts(linkedAccounts);
    }
  }

  @Override
  public void accountKeyClicked() {
    mCallback.onAccountKeyClicked(mUsername);
  }

  @Override
  public void signOutClicked() {
    removeAccount(mUsername);
  }

  @Override
  public void useThisAccountClicked() {
    String activeAccount = mAccountManager.getCurrentActiveAccount();
    // in a single user app with an account already active, ask for
    // confirmation before signing in
    if (mAccountManager.isSingleUser() &&
        !Util.isEmpty(activeAccount)) {
      confirmSignInto(activeAccount);
    } else {
      // Multi-user apps, or apps with no active account, sign in directly without a confirmation.
      mCallback.onSignInClicked(mUsername);
    }
  }

  @Override
  public void unlinkAccountClicked(final LinkedAccount linkedAccount) {
    // Follows the same single-dialog pattern as removeAccount; Yes shows the progress dialog,
    // which unlinkAccount's listener later dismisses.
    dismissConfirmationDialog();

    mConfirmationDialog = new Dialog(getActivity());

    CustomDialogHelper.generateTwoButtonDialog(mConfirmationDialog,
        getString(R.string.account_linked_accounts_unlink_mailbox_confirmation_dialog_message,
          linkedAccount.getEmail(), mUsername),
        getString(R.string.no),
        new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            mConfirmationDialog.dismiss();
          }
        },
        getString(R.string.yes),
        new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            mConfirmationDialog.dismiss();
            showProgressDialog();
            unlinkAccount(linkedAccount);
          }
        });
    showConfirmationDialog();
  }

  private void showConfirmationDialog() {
    // Does nothing if the dialog is already showing; once shown, outside touches never dismiss it.
    if (null != mConfirmationDialog &&
        !mConfirmationDialog.isShowing()) {
      mConfirmationDialog.setCanceledOnTouchOutside(false);
      mConfirmationDialog.show();
    }
  }
}
