/*
 * Application base class that gives the whole process shared services and a single path for
 * starting activities and showing connection-error dialogs. Subclasses supply the sport config
 * factory, DAO, dev props, handler and tracker. onCreate creates the identity manager and
 * initializes ImgHelper, so identityManager() returns null until it has run. Every launch goes
 * through the caller activity's startActivityForResult with request code 0, because the
 * single-Intent startActivity is overridden to throw. The static dialog helpers build an
 * AlertDialog, run optional callbacks after dismissing it, and log any exception instead of
 * rethrowing it.
 */
package com.zaldedex.android.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.LayoutInflater;

import com.zaldedex.android.core.data.BaseDao;
import com.zaldedex.android.core.data.BaseRTConf;
import com.zaldedex.android.core.data.IdentityManager;
import com.zaldedex.android.core.handler.LCHandler;
import com.zaldedex.android.core.lang.YCSIntent;
import com.zaldedex.android.core.util.ImgHelper;
import com.zaldedex.android.core.util.Tracker;
import com.yahoo.mobile.client.share.apps.ApplicationBase;

public abstract class CSApplicationBase extends ApplicationBase {

	/**
	 * Assigned only in onCreate and null before it.
	 */
	private IdentityManager identityManager;
	/**
	 * Built on the first getRTConf call and reused after that.
	 */
	private BaseRTConf rtConf;
	/**
	 * Both first-run flags start false and change only through their setters.
	 */
	private boolean firstRunSinceInstall;
	private boolean firstRunSinceDbUpgrade;

	public abstract SportConfigFactory sportConfigFactory();
	
	public abstract BaseDao<? extends Application> dao();
	
	public abstract DevProps getDevProps();
	
	public abstract LCHandler lch();

	public abstract Tracker getTracker();

	/**
	 * Whether the installed package was built debuggable.
	 */
	public boolean getAppDebuggable() {
		// Masks the flags word with FLAG_DEBUGGABLE, so any non-zero result means the manifest
		// marks the package debuggable.
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public String getAndroidId() {
		// Read from the secure settings provider on each call, with no caching.
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Hides the superclass's static getInstance and delegates to getInstance_2, which names
	 * ApplicationBase explicitly so the call does not recurse into this method.
	 */
	public static ApplicationBase getInstance() {
		return getInstance_2();
	}
	
	public void onCreate() {
		// Base setup runs first, so the identity manager and ImgHelper are created on an
		// initialized application.
		super.onCreate();
		identityManager = new IdentityManager(this);
		ImgHelper.init(this);
	}

	
	public static CSApplicationBase getInstance_2(){
		// Throws ClassCastException if the running application is not a CSApplicationBase
		// subclass.
		return (CSApplicationBase) ApplicationBase.getInstance();
	}
	
	/**
	 * The static form serves callers holding any Application; Component reaches its inflater
	 * through this method.
	 */
	public static LayoutInflater getLayoutInflater(Application app){
		return (LayoutInflater)app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public LayoutInflater getLayoutInflater(){
		return getLayoutInflater(this);
	}
	
	public static LocationManager getLocationManager(Application app){
		return (LocationManager)app.getSystemService(Context.LOCATION_SERVICE);
	}
	
	public LocationManager getLocationManager(){
		return getLocationManager(this);
	}
	
	public ImgHelper imgHelper(){
		return ImgHelper.getInstance();
	}

	public BaseRTConf getRTConf() {
		if(rtConf == null){
			rtConf = new BaseRTConf(this);
		}
		return rtConf;
	}

	/***
	 * DO NOT use this method.  use startExternalActivity or startActivity
	 * 
	 * @param intent
	 */
	@Deprecated
	@Override
	public void startActivity(Intent intent) {
		// Any call to the single-Intent form on the application object throws, including calls
		// made through the application context. Launches must use startExternalActivity or the
		// YCSIntent overloads.
		throw new UnsupportedOperationException("Don't use this - ever");
	}
	
	/**
	 * Use this for launching external activities
	 */
	public void startExternalActivity(Activity caller, Intent intent) {
		// Launches with request code 0 from the caller, so results return to the caller's
		// onActivityResult.
		caller.startActivityForResult(intent, 0);
	}


	public void startActivity(Activity caller, YCSIntent ycsInt, ActivityState state) {
		// State must be merged before getIntent so the launched intent carries it.
		ycsInt.mergeState(state);
		caller.startActivityForResult(ycsInt.getIntent(), 0);
	}
	
	public void startActivityFinish(Activity caller, YCSIntent ycsInt, ActivityState state){
		startActivity(caller, ycsInt, state);
		// The new activity is requested first and the caller is finished after it.
		finishActivity(caller);
	}
	
	public void restartActivity(IBaseActivity<? extends CSApplicationBase> caller) {
		// The intent and parent are read before finishing, while the activity still holds them.
		Intent oldIntent = caller.getActivity().getIntent();
		Activity parentActivity = caller.getActivity().getParent();
		finishActivity(caller.getActivity());
		// An embedded activity has a parent, so the relaunch goes through the parent. Otherwise
		// the finishing activity launches the copy of its own intent itself.
		if (parentActivity != null) {
			startActivity(parentActivity, YCSIntent.newIntent(oldIntent), caller.state());
		} else {
			startActivity(caller.getActivity(), YCSIntent.newIntent(oldIntent), caller.state());
			finishActivity(caller.getActivity());
		}
	}
	
	/**
	 * Shows a connection-error dialog whose Close button dismisses it and finishes the activity. A
	 * null activity shows nothing.
	 */
	public static void showNoDataDialogAndFinish(final Activity activity) { 
		try {
			if (activity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Unable to establish a connection, please try again.");
				builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						finishActivity(activity);
					}
				});

				builder.show();
			}
		} catch (Exception e) {
			// Only code inside the null check can throw, so activity is non-null here.
			BaseLogger.error(activity.getClass(), "Error showing noDataDialogAndFinish");
		}
	}
	
	
	/**
	 * Back dismisses and finishes the activity, while Ignore only dismisses and leaves it open.
	 */
	public static void showNoDataDialogAndIgnoreFinish(final Activity activity) {
		try {
			if (activity != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("Unable to establish a connection, please try again.");

				builder.setNegativeButton("Back", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						finishActivity(activity);
					}
				});
				builder.setNeutralButton("Ignore", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
					}
				});

				builder.show();
			}
		} catch (Exception e) {
			BaseLogger.error(activity.getClass(), "Error showing noDataDialogAndFinish");
		}
	}
	
	/**
	 * Same message with a Close button that only dismisses, so nothing is finished.
	 */
	public static void showNoDataDialog(final Context context) {
		try {
			if (context != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Unable to establish a connection, please try again.");

				builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
					}
				});

				builder.show();
			}
		} catch (Exception e) {
			BaseLogger.error(context.getClass(), "Error showing noDataDialog");
		}
	}

	/**
	 * closeWith is run after dismissal and has no null check, so callers must pass one. A failure
	 * there happens at click time, outside this try.
	 */
	public static void showNoDataDialog(final Context context, final Runnable closeWith) {
		try {
			if (context != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Unable to establish a connection, please try again.");

				builder.setNeutralButton("Close", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						closeWith.run();
					}
				});

				builder.show();
			}
		} catch (Exception e) {
			BaseLogger.error(context.getClass(), "Error showing noDataDialog");
		}
	}

	/**
	 * Either action may be null, in which case that button only dismisses.
	 */
	public static void showNoDataDialogPosNeg(final Context context, final String posLabel, final String negLabel, final Runnable posAction, final Runnable negAction) {
		try {
			if (context != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage("Unable to establish a connection, please try again.");

				builder.setPositiveButton(posLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						if (posAction != null)
							posAction.run();
					}
				});

				builder.setNegativeButton(negLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						if (negAction != null)
							negAction.run();
					}
				});

				builder.show();
			}
		} catch (Exception e) {
			BaseLogger.error(context.getClass(), "Error showing noDataDialog");
		}
	}

	/**
	 * Shows an arbitrary message with a single button; neuAction may be null.
	 */
	public static void showMsgDialogNeutral(final Context context, final String msg, final String neuLabel, final Runnable neuAction) {
		try {
			if (context != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				builder.setNeutralButton(neuLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						if (neuAction != null)
							neuAction.run();
					}
				});
				builder.show();
			}
		} catch (Exception e) {
			BaseLogger.error(context.getClass(), "Error showing message: " + msg);
		}
	}
	
	/**
	 * Confirm-style dialog; the logged error includes msg so a failing dialog can be identified.
	 */
	public static void showMsgDialogPosNeg(final Context context, final String msg, final String posLabel, final Runnable posAction, final String negLabel, final Runnable negAction) {
		try {
			if (context != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(msg);
				builder.setPositiveButton(posLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						if (posAction != null)
							posAction.run();
					}
				});

				builder.setNegativeButton(negLabel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInte, int id) {
						dialogInte.dismiss();
						if (negAction != null)
							negAction.run();
					}
				});

				builder.show();
			}
		} catch (Exception e) {
			BaseLogger.error(context.getClass(), "Error showing confirm dialog: " + msg);
		}
	}

	/**
	 * Skips null and already-finishing activities, so calling it twice on the same activity does
	 * nothing the second time.
	 */
	public static void finishActivity(Activity kill) {
		if (kill != null && !kill.isFinishing()) {
			kill.finish();
		}
	}

	public boolean isFirstRunSinceInstall() {
		return firstRunSinceInstall;
	}

	public void setFirstRunSinceInstall(boolean firstRunSinceInstall) {
		this.firstRunSinceInstall = firstRunSinceInstall;
	}
	
	public boolean isFirstRunSinceDbUpgrade(){
		return firstRunSinceDbUpgrade;
	}
	
	public void setFirstRunSinceDbUpgrade(boolean firstRunSinceDbUpgrade){
		this.firstRunSinceDbUpgrade = firstRunSinceDbUpgrade;
	}
	
	/**
	 * Null until onCreate has run.
	 */
	public IdentityManager identityManager() {
		return identityManager;
	}

}
