/*
 * Feeds a RecyclerView for one account's details screen. Position 0 is always the action row,
 * followed by an optional mailbox section and an optional social section, each a header row and
 * then its linked accounts. refreshLinkedAccounts stores the list and computes the two header
 * positions. getItemViewType, onBindViewHolder and getItemCount all derive their answers from
 * those positions and the per-type counts, so the three must stay consistent. The spinner flag
 * lives in the adapter and is pushed into the action row on each bind, while row clicks are
 * forwarded to the OnItemClickedCallback.
 */
package com.yahoo.mobile.client.share.activity;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.mobile.client.android.libs.account.R;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.account.model.LinkedAccount;
import com.yahoo.mobile.client.share.account.model.LinkedAccountsHolder;
import com.yahoo.mobile.client.share.activity.ui.FujiProgressDrawable;

import java.util.List;

public class ManageAccountsDetailsDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private IAccount mAccount;
  private LinkedAccountsHolder mLinkedAccountsHolder;
  private OnItemClickedCallback mCallback;
  /**
   * Kept in the adapter rather than the view holder so that any rebind of row 0, from recycling or
   * notifyItemChanged, restores the current spinner state.
   */
  private boolean isSpinnerVisible;
  /**
   * Adapter positions of the two section headers, where -1 means that section has no header row;
   * both are recomputed only in refreshLinkedAccounts.
   */
  private int mMailboxHeaderPosition = -1;
  private int mSocialAccountHeaderPosition = -1;

  /**
   * Implemented by the hosting screen: the three action-row clicks and the unlink icon click all
   * arrive here.
   */
  public interface OnItemClickedCallback {
    public void accountKeyClicked();
    public void signOutClicked();
    public void useThisAccountClicked();
    public void unlinkAccountClicked(LinkedAccount linkedAccount);
  }

  public ManageAccountsDetailsDataAdapter(IAccount account,
                                          OnItemClickedCallback callback) {
    this.mAccount = account;
    this.mCallback = callback;
    this.mLinkedAccountsHolder = new LinkedAccountsHolder();
    // Until refreshLinkedAccounts runs, both header positions stay -1, so every position after 0
    // is typed as a linked-account item.
    this.isSpinnerVisible = false;
  }

  // View types: 0 = action bar, 1 = linked account header, 2 = linked account item.
  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return 0;
    } else {
      // A position that matches neither header is treated as a linked-account item.
      if (position == mMailboxHeaderPosition ||
          position == mSocialAccountHeaderPosition) {
        return 1;
      } else {
        return 2;
      }
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                    int viewType) {
    RecyclerView.ViewHolder itemView;
    View v;
    switch(viewType) {
      case 0:
        v = LayoutInflater.
          from(parent.getContext()).
          inflate(R.layout.manage_accounts_account_actions,
          parent,
          false);
        itemView  = new AccountActionsViewHolder(v, mCallback);
        break;
      case 1:
        v = LayoutInflater.
          from(parent.getContext()).
          inflate(R.layout.manage_accounts_linked_account_header,
          parent,
          false);
        itemView = new LinkedAccountHeaderViewHolder(v);
        break;
      case 2:
        v = LayoutInflater.
          from(parent.getContext()).
          inflate(R.layout.manage_accounts_linked_account_item,
          parent,
          false);
        itemView = new LinkedAccountViewHolder(v, mCallback);
        break;
      default:
        // Reached only if getItemViewType returns something other than 0, 1 or 2.
        throw new IllegalArgumentException("Invalid View Type");
    }
    return itemView;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The casts below rely on onCreateViewHolder having built the holder class that matches each
    // view type.
    int viewType = holder.getItemViewType();
    if (viewType == 0) {
      ((AccountActionsViewHolder)holder).updateSpinnerState(isSpinnerVisible);
      ((AccountActionsViewHolder)holder).updateLoginState(mAccount.isLoggedIn());
    } else if (viewType == 1) {
      if (position == mMailboxHeaderPosition) {
        ((LinkedAccountHeaderViewHolder)holder)
          .setText(R.string.account_linked_accounts_mailbox_header);
      } else if (position == mSocialAccountHeaderPosition) {
        ((LinkedAccountHeaderViewHolder)holder)
          .setText(R.string.account_linked_accounts_social_header);
      }
    } else if (viewType == 2) {
      LinkedAccount linkedAccount;
      // Mailbox items sit strictly between the two headers. With 2 mailbox and 3 social accounts
      // the headers are at 1 and 4, so positions 2 and 3 map to mailbox indices 0 and 1. With only
      // social accounts the mailbox header is -1 and the social header is 1, so this test fails
      // for every item position and the else branch runs.
      if ((position > mMailboxHeaderPosition) &&
          (position < mSocialAccountHeaderPosition)) {
        linkedAccount =
          mLinkedAccountsHolder.
            getLinkedAccountByIndexForType(
              position - mMailboxHeaderPosition - 1,
              LinkedAccount.TYPE_MAILBOX);
        ((LinkedAccountViewHolder)holder).setLinkedAccount(linkedAccount);
      } else {
        // Social items follow their own header: in the same example, positions 5, 6 and 7 become
        // social indices 0, 1 and 2.
        linkedAccount = mLinkedAccountsHolder
            .getLinkedAccountByIndexForType(
              position - mSocialAccountHeaderPosition - 1,
              LinkedAccount.TYPE_SOCIAL);
        ((LinkedAccountViewHolder)holder).setLinkedAccount(linkedAccount);
      }
    }
  }

  @Override
  public int getItemCount() {
    int mailboxAccountsCount = mLinkedAccountsHolder
                                .getCount(LinkedAccount.TYPE_MAILBOX);
    int socialAccountsCount = mLinkedAccountsHolder
                                .getCount(LinkedAccount.TYPE_SOCIAL);

    int totalCount = 0;
    // Each non-empty section adds its items plus one header, and an empty section adds nothing.
    // For 2 mailbox and 3 social accounts the total is 3 + 4 + 1 = 8.
    if (mailboxAccountsCount > 0) {
      //+1 is to account for the header.
      totalCount += mailboxAccountsCount + 1;
    }

    if (socialAccountsCount > 0) {
      totalCount += socialAccountsCount + 1;
    }

    //+1 is to account for the actionbar.
    return totalCount + 1;
  }

  public void refreshLinkedAccounts(List<LinkedAccount> linkedAccounts) {
    mLinkedAccountsHolder.setLinkedAccounts(linkedAccounts);
    //Linked Accounts are set, refresh the count and position.
    mMailboxHeaderPosition = -1;
    mSocialAccountHeaderPosition = -1;

    int mailboxAccountsCount = mLinkedAccountsHolder.
                                 getCount(LinkedAccount.TYPE_MAILBOX);
    int socialAccountsCount = mLinkedAccountsHolder.
                                 getCount(LinkedAccount.TYPE_SOCIAL);

    // The social header directly follows the last mailbox item, or takes position 1 when there are
    // no mailbox accounts. With 2 mailbox accounts and no social ones, the social position becomes
    // 4 while the item count is 4, so it never matches a real row.
    if (mailboxAccountsCount > 0) {
      mMailboxHeaderPosition = 1;
      //Adding + 1 accounts for the actionbar and mailbox header position
      mSocialAccountHeaderPosition = mailboxAccountsCount + 1 + 1;
    } else if (socialAccountsCount > 0) {
      mSocialAccountHeaderPosition = 1;
    }

    // Full refresh, because the header positions and the item count can both change.
    notifyDataSetChanged();
  }

  /**
   * Only position 0 is rebound; onBindViewHolder then applies the new flag.
   */
  public void hideSpinner() {
    this.isSpinnerVisible = false;
    //Only the ActionBar holds the spinner.
    notifyItemChanged(0);
  }

  public void showSpinner() {
    this.isSpinnerVisible = true;
    notifyItemChanged(0);
  }

  /**
   * Action row: holds the spinner and the account key, sign-in and remove controls, and turns
   * their clicks into callback calls by view id.
   */
  static class AccountActionsViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    private final FujiProgressDrawable mSpinner;
    private final ImageView mProgressDrawable;
    private final TextView mAccountKey;
    private final Button mSignInto;
    private final TextView mRemoveAccount;
    private final OnItemClickedCallback mCallback;

    public AccountActionsViewHolder(View itemView,
                                    OnItemClickedCallback callback) {
      super(itemView);
      mCallback = callback;
      mAccountKey = (TextView) itemView.findViewById(R.id.yahoo_account_txt_account_key);
      mSignInto = (Button) itemView.findViewById(R.id.yahoo_account_btn_signin);
      mRemoveAccount = (TextView) itemView.findViewById(R.id.account_remove_link);
      // The drawable is tied to the row view and displayed through the ImageView below;
      // updateSpinnerState starts and stops it together with that view's visibility.
      mSpinner = new FujiProgressDrawable(itemView.getContext(), itemView);
      mProgressDrawable = (ImageView) itemView.findViewById(R.id.yahoo_account_linked_account_fuji_progress_drawable);
      mProgressDrawable.setImageDrawable(mSpinner);
      mAccountKey.setOnClickListener(this);
      mSignInto.setOnClickListener(this);
      mRemoveAccount.setOnClickListener(this);
    }

    public void updateSpinnerState(boolean isSpinnerVisible) {
      if (isSpinnerVisible) {
        mProgressDrawable.setVisibility(View.VISIBLE);
        mSpinner.start();
      } else {
        mProgressDrawable.setVisibility(View.GONE);
        mSpinner.stop();
      }
    }

    public void updateLoginState(boolean isLoggedIn) {
      // Exactly one of the sign-in button and the account key link is visible: the account key
      // when logged in, the sign-in button otherwise.
      if (isLoggedIn) {
        mSignInto.setVisibility(View.GONE);
        mAccountKey.setVisibility(View.VISIBLE);
      } else {
        mSignInto.setVisibility(View.VISIBLE);
        mAccountKey.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View v) {
      // One listener serves all three views, so the clicked view's id selects the callback; any
      // other id is ignored.
      int id = v.getId();
      if (id == R.id.account_remove_link) {
        mCallback.signOutClicked();
      } else if (id == R.id.yahoo_account_btn_signin) {
        mCallback.useThisAccountClicked();
      } else if (id == R.id.yahoo_account_txt_account_key) {
        mCallback.accountKeyClicked();
      }
    }
  }

  static class LinkedAccountHeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView mHeaderTextView;

    public LinkedAccountHeaderViewHolder(View itemView) {
      super(itemView);
      mHeaderTextView = (TextView)
          itemView.findViewById(R.id.linked_account_header);
    }

    public void setText(int resourceId) {
      mHeaderTextView.setText(resourceId);
    }
  }

  static class LinkedAccountViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener {

    private final TextView mLinkedAccountTextView;
    private final ImageView mUnlinkImageView;
    private final OnItemClickedCallback mCallback;
    /**
     * Replaced on every bind, so a recycled row reports the account it currently shows rather than
     * the one it first displayed.
     */
    private LinkedAccount mLinkedAccount;

    public LinkedAccountViewHolder(View itemView,
                                   OnItemClickedCallback callback) {
      super(itemView);
      mCallback = callback;
      mLinkedAccountTextView =
        (TextView) itemView.findViewById(R.id.yahoo_account_linked_account_name);
      mUnlinkImageView =
        (ImageView) itemView.findViewById(R.id.yahoo_account_linked_account_unlink_icon);
      mUnlinkImageView.setOnClickListener(this);
    }

    public void setLinkedAccount(LinkedAccount linkedAccount) {
      this.mLinkedAccount = linkedAccount;
      mLinkedAccountTextView.setText(linkedAccount.getEmail());
      mUnlinkImageView.setTag(linkedAccount);
    }

    @Override
    public void onClick(View view) {
      int id = view.getId();
      if (id == R.id.yahoo_account_linked_account_unlink_icon) {
        mCallback.unlinkAccountClicked(mLinkedAccount);
      }
    }
  }
}
