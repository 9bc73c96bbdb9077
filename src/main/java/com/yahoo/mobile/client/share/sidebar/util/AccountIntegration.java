/*
 * Connects the sidebar's identity header and drop-down to the shared AccountManager. The current
 * account is looked up again on each call, and never cached between calls. updateSidebar shows
 * that account as signed in or logs the sidebar out, and populateDropDown rebuilds the drop-down
 * list from the three flags. Clicks on drop-down entries come back through onAccountItemClick,
 * which signs out, opens the sign-in screen or switches accounts, and then notifies the optional
 * LoginListener. The profilePictureCancelled flag is shared with the asynchronous picture load, so
 * a picture that arrives after logout does not restore the signed-in header.
 */
package com.yahoo.mobile.client.share.sidebar.util;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import com.yahoo.mobile.client.share.account.AccountManager;
import com.yahoo.mobile.client.share.account.IAccount;
import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.imagecache.DefaultImageCacheLoaderFactory;
import com.yahoo.mobile.client.share.imagecache.IImageCacheLoader;
import com.yahoo.mobile.client.share.imagecache.ImageLoadOptions;
import com.yahoo.mobile.client.share.sidebar.SidebarMenuFragment;
import com.yahoo.mobile.client.share.sidebar.adapter.GoToAccountSSOIdentityHolder;
import com.yahoo.mobile.client.share.sidebar.adapter.IdentityHolder;
import com.yahoo.mobile.client.share.sidebar.adapter.SignOutIdentityHolder;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarIdentityContainer;
import com.yahoo.mobile.client.share.sidebar.gui.SidebarMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class AccountIntegration implements AccountItemListener{
	
	private final static String TAG = "AccountIntegration";
	private final SidebarMenuView sidebar;
	private final Activity activity;
	private final AccountManager accountMgr;
	
	private AccountIdentityHolder currentAccountHolder;
	
	private LoginListener loginListener;
	/**
	 * Set to true on logout and reset to false when a picture load starts; the image callback
	 * reads it before touching the sidebar.
	 */
	private boolean profilePictureCancelled;
	
	/**
	 * Together with manageAccounts and signout, this decides which entries populateDropDown adds.
	 */
	private boolean multipleAccountsInDropDown = false;
	private boolean manageAccounts;
	private boolean signout = false;
	
	
	public AccountIntegration(SidebarMenuView sidebar, Activity hostActivity) {
		super();
		this.sidebar = sidebar;
		this.activity = hostActivity;
		this.accountMgr = AccountManager.getInstance(sidebar.getContext());
	}
	
	public AccountIntegration(SidebarMenuFragment sidebar) {
		this(sidebar.getSidebarMenuView(), sidebar.getActivity());
	}

	public void setLoginListener(LoginListener loginListener) {
		this.loginListener = loginListener;
	}

	public LoginListener getLoginListener() {
		return loginListener;
	}
	
	
	public boolean isMultipleAccountsInDropDown() {
		return multipleAccountsInDropDown;
	}

	public void setMultipleAccountsInDropDown(boolean multipleAccounts) {
		this.multipleAccountsInDropDown = multipleAccounts;
	}

	
	public boolean isManageAccounts() {
		return manageAccounts;
	}

	public void setManageAccounts(boolean manageAccounts) {
		this.manageAccounts = manageAccounts;
	}

	
	public boolean isSignout() {
		return signout;
	}
	
	public void setSignout(boolean signOut) {
		this.signout = signOut;
	}

	/**
	 * With an active account, the list is rebuilt just before the menu opens, so accounts added or
	 * removed elsewhere show up.
	 */
	public void handleIdentityClick() {
		
		if (getCurrentAccountHolder() != null) {
			populateDropDown();
			sidebar.showIdentityMenu();
		} else {
			// No active account: show the account chooser.
			displayAccountChooserScreen();
		}

	}
 
	public final void updateSidebar() {
		sidebar.setIdentityMenuEnabled(true);
		// The container reports clicks on drop-down entries to onAccountItemClick.
		sidebar.getIdentityDropDown().getSidebarIdentityContainer()
				.setAccountListener(AccountIntegration.this);
		
		AccountIdentityHolder accountHolderToDisplay = getCurrentAccountHolder();
		
		boolean loggedIn = accountHolderToDisplay != null
				&& accountHolderToDisplay.isLoggedIn();

		if (loggedIn) {
			// getCurrentAccountHolder returns a new object on each call, and equality is by user
			// name. The field is replaced only when a different user is shown, or when it is still
			// null, because equals(null) is false.
			if (!accountHolderToDisplay.equals(currentAccountHolder)) {
				currentAccountHolder = accountHolderToDisplay;			
			}

			if (null != loginListener) {
				loginListener.onSignedIn(currentAccountHolder.account);
			}

			updateSidebarIdentity(currentAccountHolder);
		} else {
			// Reached when there is no active account or the active account reports it is not
			// logged in.
			sidebar.logout();
			profilePictureCancelled = true;
		}
		// The drop-down is rebuilt in both branches, so its entries follow the new state.
		populateDropDown();
	}

	/**
	 * Returns null when no account is active or when the manager has no account stored under that
	 * name.
	 */
	protected AccountIdentityHolder getCurrentAccountHolder() {
		IAccount accountToDisplay = null;
		final String ymail = accountMgr.getCurrentActiveAccount();
		if (ymail != null) {
			accountToDisplay = accountMgr.getAccountSynchronized(ymail);
		}

		return accountToDisplay != null ? new AccountIdentityHolder(
				accountToDisplay) : null;
	}
	
	
	private final void populateDropDown() {
		SidebarIdentityContainer container = sidebar.getIdentityDropDown()
				.getSidebarIdentityContainer();
		// Build the drop-down list: other accounts, account chooser, sign out
		ArrayList<IdentityHolder> accounts = new ArrayList<IdentityHolder>();
		if (isMultipleAccountsInDropDown()) {
			accounts.addAll(getIdentityHoldersInDropDown());
		}
		
		// Without the signout flag, the chooser entry is always added. With it, the chooser entry
		// appears only when multiple accounts are shown and either manageAccounts is set or no
		// other account exists. For example, with signout and multiple accounts on, manageAccounts
		// off and two other accounts, the list is those two plus sign out.
		if(!isSignout() || (isMultipleAccountsInDropDown() && (isManageAccounts() || accounts.isEmpty()))) {
			accounts.add(new GoToAccountSSOIdentityHolder(sidebar.getContext()));
		}
		
		if (isSignout()) {
			accounts.add(new SignOutIdentityHolder(sidebar.getContext()));
		}
		container.setAccounts(accounts);
	}

	/**
	 * If no account is active, the name compared against is null, so every account is kept; a null
	 * account set yields an empty list.
	 */
	protected List<AccountIdentityHolder> getIdentityHoldersInDropDown() {
		List<AccountIdentityHolder> accountHolders = new ArrayList<AccountIdentityHolder>();
		
		Set<IAccount> accounts = accountMgr.getAllAccounts();
		String currentActiveAccount = accountMgr.getCurrentActiveAccount();
		if (accounts != null) {
			// Filter out current active account
			for (IAccount account : accounts) {

				if (!account.getAccountName().equals(currentActiveAccount)) {
					accountHolders.add(new AccountIdentityHolder(account));
				}

			}
		}
		
		return accountHolders;
	}


	@Override
	public void onAccountItemClick(Object holder) {
		// Read before any change, so that a switch can report it as the previous account.
		String currentActiveAccountName = accountMgr.getCurrentActiveAccount();
		
		if (holder instanceof SignOutIdentityHolder) {
			sidebar.logout();
			profilePictureCancelled = true;

			// With no active account, sign-out only clears the sidebar and notifies no one.
			if (currentActiveAccountName != null) {
				accountMgr.signOut(currentActiveAccountName, true);
				if (null != loginListener) {
					loginListener.onSignedOut(currentActiveAccountName);
				}
			}
		} else if (holder instanceof GoToAccountSSOIdentityHolder) {
			displayAccountChooserScreen();
		} else if(holder instanceof AccountIdentityHolder) {
			AccountIdentityHolder accountHolder = AccountIdentityHolder.class.cast(holder);

			if (accountHolder.account != null) {	

				accountMgr.setCurrentActiveAccount(accountHolder.account.getYID());
				
			} 
			// The listener receives the chosen account and the name that was active before the
			// switch.
			if(null != loginListener) {
				loginListener.onSwitchedAccount(accountHolder.account, currentActiveAccountName);
			}
			updateSidebarIdentity(accountHolder);
		}
		
		// Runs for every click, including holder types not matched above.
		sidebar.hideIdentityMenu();
	}

	protected void displayAccountChooserScreen() {
		accountMgr.signIn(activity, null);
	}
	
	/**
	 * A holder that already has a picture is shown at once. Otherwise the name is shown first and
	 * the picture is fetched in the background.
	 */
	private final void updateSidebarIdentity(
			final AccountIdentityHolder accountHolder) {
		if (accountHolder.picture != null) {
			sidebar.login(accountHolder.title, accountHolder.substring,
					accountHolder.picture);
		} else {
			sidebar.login(accountHolder.title, accountHolder.substring);
			// Cleared here so this load may update the header, unless a logout sets the flag again
			// before the callback runs.
			profilePictureCancelled = false;
			IImageCacheLoader imageCacheLoader = null;
			try {
				imageCacheLoader = new DefaultImageCacheLoaderFactory()
						.getImageCacheLoader(activity);
			} catch (Exception e) {
				// If no loader can be created, the header keeps its text-only identity.
				Log.e(TAG,
						"An error occurred in the account provider");
			}

			if (imageCacheLoader != null && accountHolder.pictureUrl != null) {
				final Uri profilePictureUrl = Uri
						.parse(accountHolder.pictureUrl);

				imageCacheLoader.loadImage(profilePictureUrl,
						new IImageCacheLoader.ILoadListener4() {

							public void onImageReady(
									Drawable pUpdatedProfilePicture,
									Uri pImageUri, ImageLoadOptions options) {
								if (pUpdatedProfilePicture != null) {
									// Stored on the holder, so a later update with this same
									// holder object shows the picture directly without loading it
									// again.
									accountHolder.picture = pUpdatedProfilePicture;
								}
								if (!profilePictureCancelled) {
									sidebar.login(accountHolder.title,
											accountHolder.substring,
											accountHolder.picture);
								}
							}

							// Only the three-argument onImageReady acts; a failed load leaves the
							// text-only header in place.
							public void onImageLoadFailed(Uri pImageUri,
									int pErrorCode) {
							}

							public void onImageReady(Drawable pDrawable,
									Uri pUri) {
							}

							public void onImageReady(Drawable pDrawable) {
							}
						});
			}
		}
	}

	
	/**
	 * A drop-down entry backed by an IAccount, identified by its user name rather than by object
	 * identity.
	 */
	public static class AccountIdentityHolder extends IdentityHolder {
		
		public IAccount account ;
		
		protected AccountIdentityHolder(String title, Drawable icon) {
			super(title, icon);
		}

		protected AccountIdentityHolder(String title, String substring,
				Drawable icon) {
			super(title, substring, icon);
		}

		protected AccountIdentityHolder(String title, String substring,
				String iconUrl) {
			super(title, substring, iconUrl);
		}
		
		/**
		 * Title is the display name, subtitle the user name and icon URL the account's image URI.
		 */
		protected AccountIdentityHolder(IAccount account) {
			super(AccountUtils.getDisplayName(account),
					account.getUserName(), account.getImageUri());
			this.account = account;
		}

		/**
		 * Hashes the user name so it agrees with equals; without an account or user name it falls
		 * back to the inherited hash.
		 */
		@Override
		public int hashCode() {
	
			if (account != null && account.getUserName() != null) {
				return account.getUserName().hashCode();
			}
	
			return super.hashCode();
		}
	
		/**
		 * Two holders are equal only when both have accounts with non-null, matching user names. A
		 * holder lacking either is never equal to any object.
		 */
		@Override
		public boolean equals(Object o) {
			boolean equal = false;
			if (account != null && account.getUserName() != null) {
				if (o instanceof AccountIdentityHolder) {
					AccountIdentityHolder h = AccountIdentityHolder.class.cast(o);
					if (h.account != null && h.account.getUserName() != null) {
						equal = account.getUserName().equals(
								h.account.getUserName());
					}
				}
			}
	
			return equal;
		}
	
		public boolean isLoggedIn() {
			return account != null && account.isLoggedIn();
		}
	}
	
	/**
	 * Callbacks for sign-in, account switch and sign-out; each is invoked only when a listener is
	 * set.
	 */
	public interface LoginListener {

		public void onSwitchedAccount(IAccount account, String pPreviousAccountName);

		public void onSignedIn(IAccount account);

		public void onSignedOut(String ymail);
	}
	
	
}
