package com.yahoo.android.sharing;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yahoo.android.sharing.layout.ShareDialogLayout;
import com.yahoo.android.sharing.layout.ShareGridLayout;
import com.yahoo.android.sharing.layout.SharingUI;
import com.yahoo.android.sharing.services.AppIntentServiceProvider;
import com.yahoo.android.sharing.services.SharingServiceProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog that lists registered service providers plus share-capable apps, and passes each click to
 * YShareAssist with the item to share.
 */
public class ShareDialogFragment extends DialogFragment implements SharingUI.ServiceProviderListener {
	
	private static final String TAG = "ShareDialogFragment";
	/**
	 * Provide {@link #THEME_LIGHT} or {@link #THEME_DARK} to newInstance
	 * to set theme to Theme_Sharing_Light or Theme_Sharing_Dark respectively.
	 * If not provided, THEME_DEFAULT is used
	 */
	public static final int THEME_LIGHT = R.style.Theme_Sharing_Light;
	public static final int THEME_DARK = R.style.Theme_Sharing_Dark;
	/**
	 * newInstance and initThemedContextAndInflater fall back to this for any id other than the
	 * four theme constants.
	 */
	public static final int THEME_DEFAULT = THEME_LIGHT;
	public static final int THEME_GRID_LIGHT = R.style.Theme_Sharing_Grid_Light;
	public static final int THEME_GRID_DARK = R.style.Theme_Sharing_Grid_Dark;	

	/**
	 * newInstance replaces this, so the empty bean only applies when the public constructor is
	 * used directly.
	 */
	private ShareItemBean mShareItemBean = new ShareItemBean();
	private List<SharingServiceProvider> mServiceProviders = new ArrayList<SharingServiceProvider>();
	private SharingUI mShareDialogLayout;
	private int mThemeId;
	private boolean mShareThisApp;
	private Drawable mShareImageTitle;
	private Context mThemedContext;
	private LayoutInflater mInflater;
	private YShareAssist mYShareAssist;
	/**
	 * Cap for registerServiceProvider: the fifth and later calls are refused.
	 */
	private static final int SPI_MAX_ITEMS = 4;
    /**
     * YShareAssist keeps this same map, so entries added after onCreate still affect later clicks.
     */
    private final Map<String, ShareItemBean> mCustomShareItemsMap = new HashMap<String, ShareItemBean>();

	/**
	 * Required empty public constructor
	 */
	public ShareDialogFragment() {
	}

	/**
	 * Create a new instance of ShareDialogFragment
	 * @param shareItem Information to be shared should be added to 
	 * 			the ShareItemBean 
	 * @return the new fragment
	 */
	public static ShareDialogFragment newInstance(ShareItemBean shareItem) {
		return newInstance(shareItem, THEME_DEFAULT);
	}
	
	/**
	 * Create a new instance of ShareDialogFragment
	 * @param shareItem	Information to be shared should be added to 
	 * 			the ShareItemBean 
	 * @param themeId 	Provide {@link #THEME_LIGHT}, 
	 * 			{@link #THEME_DARK}, {@link #THEME_GRID_LIGHT}
	 * 			or {@link #THEME_GRID_DARK} to set theme. 
	 * 			Set to THEME_LIGHT if not provided.
	 * @return the new fragment
	 */
	public static ShareDialogFragment newInstance(ShareItemBean shareItem, int themeId) {
		ShareDialogFragment fragment = new ShareDialogFragment();
		fragment.mShareItemBean = shareItem;
		fragment.mThemeId = themeId;
		return fragment;
	}

	/**
	 * Prepare the shared item.  The themed inflater is initialized again
	 * by onCreateView.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here as well as in onCreateView, so the themed context exists before any view is
		// requested.
		initThemedContextAndInflater(getActivity().getLayoutInflater());
		mYShareAssist = new YShareAssist(getActivity(), mShareItemBean, mCustomShareItemsMap);
		// The share bean, providers and custom items are not written to the saved state, so
		// retaining the instance is what keeps them across configuration changes.
		setRetainInstance(true);
	}

	@Override
	public void onSaveInstanceState(Bundle outstate) {
		super.onSaveInstanceState(outstate);
	}

	/**
	 * Unknown theme ids are reset to THEME_DEFAULT first, so the wrapper always gets one of the
	 * four styles. Returns false, leaving context and inflater unchanged, only when no inflater is
	 * given and the fragment is detached.
	 */
	private boolean initThemedContextAndInflater(LayoutInflater inflater) {
		if (mThemeId != THEME_LIGHT 
				&& mThemeId != THEME_DARK
				&& mThemeId != THEME_GRID_LIGHT
				&& mThemeId != THEME_GRID_DARK) {
			mThemeId = THEME_DEFAULT;
		}
		if (inflater == null) {
			if (getActivity() == null) {
				return false;
			}
			inflater = LayoutInflater.from(getActivity());
		}
		// Wrapping and cloning give views inflated through mInflater the chosen theme without
		// changing the activity's own inflater.
		mThemedContext = new ContextThemeWrapper(inflater.getContext(), mThemeId);
		mInflater = inflater.cloneInContext(mThemedContext);
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// create ContextThemeWrapper from the original Activity Context with the custom theme
		initThemedContextAndInflater(inflater);
		// inflate the layout using the cloned inflater, not default inflater
		View mView;
		// Grid themes get ShareGridLayout, which also shows the subtitle and, when mShareThisApp
		// is set, the image title. Every other theme gets ShareDialogLayout.
		if ((mThemeId == THEME_GRID_LIGHT)
				|| (mThemeId == THEME_GRID_DARK)) {
			mShareDialogLayout = (ShareGridLayout)mInflater.
					inflate(R.layout.share_grid_layout, container, false);
			mShareDialogLayout.setTitle(mShareItemBean.getTitle());
			((ShareGridLayout) mShareDialogLayout).setSubTitle(mShareItemBean.getSubTitle());
			// Only providers registered before the view is created are passed to the layout here.
			mShareDialogLayout.registerServiceProviders(mServiceProviders, this);
			if (mShareThisApp) {
				((ShareGridLayout) mShareDialogLayout).setShareImageTitle(mShareImageTitle);
			}
			mView = (ShareGridLayout) mShareDialogLayout;
		} else {
			mShareDialogLayout = (ShareDialogLayout)mInflater.
					inflate(R.layout.share_dialog_layout, container, false);
			mShareDialogLayout.setTitle(mShareItemBean.getTitle());
			mShareDialogLayout.registerServiceProviders(mServiceProviders, this);
			mView = (ShareDialogLayout) mShareDialogLayout;		}
		// return the inflated layout as the view to show
		return mView;
	}

	@Override
	public void onDestroyView() {
		// Clearing the dismiss message stops the retained dialog's teardown during a configuration
		// change from dismissing the fragment.
		if (getDialog() != null && getRetainInstance()) {
			getDialog().setDismissMessage(null);
		}
		// Stops any pending loader so its callback does not update a layout that is being
		// destroyed.
		mYShareAssist.closeAppsLoader();
		super.onDestroyView();
	}

	@Override
	public void onServiceProviderClicked(SharingServiceProvider provider) {
		// App-intent providers hand off to another app, so the dialog closes first. Other
		// providers leave it open.
		if (provider instanceof AppIntentServiceProvider) {
			this.dismiss();
		}
        mYShareAssist.onServiceProviderClicked(provider);
	}

	/**
	 * Register a serivce provider.  SharingUI will render all
	 * registered Service Providers.
	 * @return a boolean, true if provider registered successfully, false otherwise
	 */
	public boolean registerServiceProvider(SharingServiceProvider serviceProvider) {
		// Counts only providers registered here, not the app entries added in onResume.
		if (mServiceProviders.size() >= SPI_MAX_ITEMS) {
			return false;
		}
		
		mServiceProviders.add(serviceProvider);
		return true;
	}
	
	/**
	 * Saves an image to a common interface for all apps to access
	 * @param image	the image to be saved
	 * @param name	an image name
	 * @param compressFormat know file types for compressing the image include:
	 *			CompressFormat.JPEG, CompressFormat.PNG, CompressFormat.WEBP
	 * @param quality the quality of the image
	 * @return a String path to where the image is stored, or an empty String if saving failed
	 */
	public static String saveImageToStorage(Bitmap image, final String name, final Bitmap.CompressFormat compressFormat, final int quality) {
		// Stays empty if opening or writing the file fails, so callers must check for "" before
		// sharing.
		String imageToSavePath = "";
        FileOutputStream fOut = null;
        File localFile = null;
        try {
			File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			// name is used as given, so it must carry its own extension. An existing file with
			// that name is overwritten.
			localFile = new File(dir, name);
			fOut = new FileOutputStream(localFile);
			image.compress(compressFormat, quality, fOut);
			fOut.flush();
			imageToSavePath = "file://" + localFile.getAbsolutePath();
        } catch (IOException e) {
        	Log.e(TAG, "Unable to resolve image file for sharing");
        	Log.e(TAG, e.getMessage());
        } finally {
        	// Closed in finally so the stream is released even when compress or flush throws.
        	if (fOut != null) { try {
				fOut.close();
			} catch (IOException e) {
				Log.d(TAG, "Problem closing the output stream of image file");
			}}
        }
        return imageToSavePath;
    }
	
	@Override
	public void onResume() {
		super.onResume();
		// Order matters. buildShareSheetList drops installed packages from the featured map before
		// loadFeaturedYApps picks what to fetch, and createShareUI reads the rebuilt list.
		mYShareAssist.setupApplicationList();
		mYShareAssist.loadFeaturedYApps(getDialog(), mShareDialogLayout, this);
		mShareDialogLayout.createShareUI(mYShareAssist.createAppIntentProviderList(), this);
	}
	
	/**
	 * Modify the Dialog creation to have no title.  Allows ShareDialogLayout to render custom title
	 */
	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		// The no-title style lets the layout draw its own title.
		Dialog dialog = new Dialog(getActivity(), R.style.Widget_Sharing_DialogLayout_NoTitle);
		return dialog;
	}
	
	@Override
	public int show(FragmentTransaction transaction, String tag) {
		// Both show overloads log before showing. onCancel logs cancels only, not other
		// dismissals.
		Analytics.logShowEvent();
		return super.show(transaction, tag);
	}
	
	@Override
	public void show(FragmentManager manager, String tag) {
		Analytics.logShowEvent();
		super.show(manager, tag);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		Analytics.logCancelEvent();
		super.onCancel(dialog);
	}
	
	private void setShareThisApp(boolean shareThisApp, Drawable shareImageTitle) {
		mShareThisApp = shareThisApp;
		mShareImageTitle = shareImageTitle;
	}

    /**
     * Set specific ShareItemBeans for specific outgoing intents.  These Intents are referenced
     * by their application's package name
     * @param packageName package name of the target application
     * @param shareItem item to share with that application
     */
    public void addCustomShareItem(String packageName, ShareItemBean shareItem) {
        if (packageName != null && shareItem != null) {
            mCustomShareItemsMap.put(packageName, shareItem);
        }
    }
	
}
