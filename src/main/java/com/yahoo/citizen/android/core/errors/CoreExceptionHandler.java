package com.yahoo.citizen.android.core.errors;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.widget.Toast;

import com.zaldedex.sportacular.R;
import com.zaldedex.sportacular.Sportacular;
import com.zaldedex.sportacular.activities.ErrorActivity;
import com.zaldedex.sportacular.data.webdao.AuthWebLoader;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.SLog;
import com.yahoo.mobile.ysports.SBuild;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Generic handler for displaying modal dialogs for exceptions.
 */
public class CoreExceptionHandler {

	// The last shown alert dialog.  Used to make sure we never show two modal exception dialogs at the same time.
	private static WeakReference<AlertDialog> lastShownAlertDialog;
	/**
	 * Exception of the remembered dialog. dismissActiveDialogMatchingThisException matches against
	 * it by class.
	 */
	private static Exception lastShownAlertDialogException;
	/**
	 * Static, so it is shared by all activities. While it is true, handleError shows nothing new.
	 * It is set on entry and cleared by the dismiss listener, or when the activity is already
	 * finishing or the error activity is started instead.
	 */
	private static AtomicBoolean dialogShown = new AtomicBoolean(false);

	public static class AppInitNoDataException extends Exception {
        public AppInitNoDataException(String msg){ super(msg); }
	}
	
	private static final class GenericDialogException extends IllegalStateException {
        GenericDialogException(String msg) {super(msg);}
	}
	
	public static interface ExceptionCallback {
		public boolean onUnhandledException(Exception e);
	}

	/**
	 * Detected anywhere in the cause chain, so it may arrive wrapped in another exception.
	 */
	public static class RequireWifiLoginException extends Exception {
	    public RequireWifiLoginException(String msg) {
	        super(msg);
	    }

        public RequireWifiLoginException(Exception e) {
            super(e);
        }
	}

	/**
	 * Keeps at most one remembered dialog. The previous one, if not yet collected, is dismissed
	 * before the new one replaces it. Returns d so callers can chain on it.
	 */
	private static AlertDialog rememberAsLastShown(AlertDialog d, Exception e) {
        if (lastShownAlertDialog != null) {
            AlertDialog ald = lastShownAlertDialog.get();
            if (ald != null) {
                ald.dismiss();
            }
        }
        // Held weakly, so a remembered dialog never keeps its activity alive.
        lastShownAlertDialog = new WeakReference<AlertDialog>(d);
        lastShownAlertDialogException = e;
	    return d;
	}
	
	/**
	 * Dismiss the last shown alert dialog if that alert dialog matches the given exception.
	 * @param exceptionDialogClass The exception dialog class you want to match.
	 */
	public static void dismissActiveDialogMatchingThisException(Class<? extends Exception> exceptionDialogClass) {
        // Nothing is remembered, or the dismiss listener has already cleared it.
        if (lastShownAlertDialog == null) {
            return;
        }
        
        // A null class matches whatever dialog is remembered.
        boolean matches = true;
        if (exceptionDialogClass != null) {
            matches = false;
            if (lastShownAlertDialogException != null) {
                if (exceptionDialogClass.isInstance(lastShownAlertDialogException)) {
                    matches = true;
                }
            }
        }
        
        if (matches) {
            AlertDialog ald = lastShownAlertDialog.get();
            if (ald != null) {
                ald.dismiss();
            }
        }
	}
	
	/**
	 * Start the main error activity.  Used as a fallback when an error dialog cannot be shown.
	 */
	public static void startErrorActivity() {
	    // No error dialog is up, so handleError may show the next one.
	    dialogShown.set(false);
	    Sportacular app = Sportacular.getInstance();
        Intent errorsActivityIntent = new Intent(app, ErrorActivity.class);
        // Needed because the start comes from the application instance rather than an Activity.
        errorsActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
        app.startExternalActivity(errorsActivityIntent);        
	}
	
	/**
	 * A non-Activity context only takes the logging path, which never shows a dialog. The order of
	 * checks matters. UnknownHostException is an IOException, so it is tested first to get the
	 * app-init message instead of the network one. Any IOException is taken by the network check
	 * before the wifi-login cause search runs.
	 */
	public static void handleError(Context context, final Exception exception) {
	    if (! (context instanceof Activity) ) {
            logFatalException(context, exception, null);
        }
	    else {
	        Activity activity = (Activity)context;

	        // If we've already shown a dialog, don't show any more.
	        if (dialogShown.getAndSet(true)) { return; }

	        // Resets all shared state once the shown dialog goes away, so the next error can be
	        // shown.
	        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

	            @Override
	            public void onDismiss(DialogInterface dialog) {
	                lastShownAlertDialog = null;
	                lastShownAlertDialogException = null;
	                dialogShown.set(false);
	            }
	        };

	        // Check if we're kidding ourselves
	        if (activity.isFinishing()) {
	            SLog.e(exception, "handleError dealing with exception");
	            // No dialog is shown here, so later errors may still show one
	            dialogShown.set(false);
	        }
	        else {
	            // Close and reload these common errors
	            if (exception instanceof AppInitNoDataException || exception instanceof UnknownHostException) {
	                SLog.e(exception, "handleError dealing with exception");
	                showErrorCloseReload(activity, R.string.handleerror_appinitnodataexception, exception, dismissListener);
	            }
	            // Sign-in failed: show a toast instead of a dialog.
	            else if(exception instanceof AuthWebLoader.AuthFailedException) {
                    SLog.e(exception, "handleError dealing with exception");
                    showAuthFailedDismiss(activity, R.string.signing_in_failed, exception, dismissListener);
                }
	            else if (isNetworkException(exception)) {
                    SLog.e(exception, "handleError dealing with exception");
                    showErrorCloseReload(activity, R.string.handleerror_sockettimeoutexception, exception, dismissListener);
                }
                else if (isCausedByWifiLoginRequired(exception) ) {
                    SLog.e(exception, "handleError dealing with exception");
                    showWifiLoginDialog(activity, dismissListener);
                }
	            // OK show the big dialog and keep quiet - alas...
                else {
	                logFatalException(activity, exception, dismissListener);
	            }
	        }
	    }
	}
	
	/**
	 * Logs the developer message with the exception, then handles it as handleError(context,
	 * exception) does.
	 */
	public static void handleError(Context context, final String privateDevMsg, final Exception exception) {
	    SLog.e(exception, privateDevMsg);
	    handleError(context, exception);
	}

	/**
	 * The callback gets the first look; when it reports the exception handled, nothing more is
	 * shown.
	 */
	public static void handleError(Context context, final String privateDevMsg, final Exception exception,
	        ExceptionCallback callback) {
	    if (callback != null && callback.onUnhandledException(exception)) {
	        SLog.e(exception, privateDevMsg);
	    }
	    else {
	        handleError(context, privateDevMsg, exception);
	    }
	}

	/**
	 * dismissListener is null when called for a non-Activity context. It is only attached when a
	 * dialog is actually shown.
	 */
	private static void logFatalException(Context context, final Exception exception, @Nullable DialogInterface.OnDismissListener dismissListener) {
	    //The exception may not be this IllegalStateException exception whose stacktrace is utterly useless.
	    Exception fakeGenericErrorReportingException = new GenericDialogException("handleError generic error dialog shown");
	    // Logged under one fixed exception type so that all generic-dialog cases group together,
	    // alongside the real exception logged next.
	    SLog.e(fakeGenericErrorReportingException, "handleError dealing with generic dialog exception");
        SLog.e(exception);
        
        // Non-release builds throw with the cause attached instead of showing a dialog. Release
        // builds show the email dialog only for an Activity and otherwise just log.
        if (!SBuild.isRelease()) {
        	throw new IllegalStateException(exception);	

        }
        else if (context instanceof Activity) {
	        showErrorCloseEmailReload((Activity)context, R.string.handleerror_genericunknownexception, exception, dismissListener);
        }
	}
	
	/**
	 * Any IOException qualifies, which already covers the socket, timeout, interrupted and
	 * unknown-host types listed.
	 */
	public static boolean isNetworkException(Exception e){
		return e instanceof YHttpClient.NoDataException || e instanceof SocketTimeoutException || 
			   e instanceof SocketException || 
			   e instanceof InterruptedIOException || e instanceof UnknownHostException || 
			   e instanceof IOException;
	}

	/**
	 * Walks getCause() until it reaches null. Throwable returns null rather than itself for a self
	 * cause, so such a chain ends.
	 */
	private static boolean isCausedByWifiLoginRequired(Throwable t) {
        if (t == null) {
            return false;
        } else if (t instanceof RequireWifiLoginException) {
            return true;
        }

        // keep diggin
        return isCausedByWifiLoginRequired(t.getCause());
    }

    private static void showWifiLoginDialog(Activity activity, DialogInterface.OnDismissListener dismissListener) {
	    SLog.w("Wifi Login Required");
        // Quoted to match getSSID(), which wraps names in double quotes when they decode as UTF-8.
        // Any failure below, such as a missing service or connection info, leaves this default.
        String ssid = "\"unknown\"";
        try {
            WifiManager wm = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
            ssid = wm.getConnectionInfo().getSSID();
        } catch (Exception e) { }

        String wifiMsg = activity.getString(R.string.handleerror_wifi_require_login, ssid);

        // No exception is passed, so the remembered exception is null. Only a null class can then
        // dismiss this dialog through dismissActiveDialogMatchingThisException.
        showErrorCloseLoginReload(activity, wifiMsg, null, dismissListener);
    }

    private static void showErrorCloseReload(Activity activity, int titleResId, Exception exception, DialogInterface.OnDismissListener dismissListener) {
	    showErrorCloseReload(activity, activity.getString(titleResId), exception, dismissListener);
	}

	private static void showErrorCloseReload(Activity activity, String msg, Exception exception, DialogInterface.OnDismissListener dismissListener) {
	    try {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(msg);
            alert.setNegativeButton(activity.getString(R.string.close), new ErrorCloseOnClickListener(activity, exception));
            alert.setPositiveButton(activity.getString(R.string.reload), new ErrorReloadOnClickListener(activity, exception));
            // The dismiss listener is what later clears dialogShown. If building or showing
            // throws, the error activity is started instead.
            rememberAsLastShown(alert.show(), exception).setOnDismissListener(dismissListener);
        }
        // Something is really busted, lets reboot
        catch(Exception e) {
            SLog.e(e);
            startErrorActivity();
        }
	}

    private static void showErrorCloseEmailReload(Activity activity, int titleResId, Exception exception, DialogInterface.OnDismissListener dismissListener) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(activity.getString(titleResId));
            alert.setNegativeButton(activity.getString(R.string.close), new ErrorCloseOnClickListener(activity, exception));
            alert.setNeutralButton(activity.getString(R.string.email), new ErrorEmailOnClickListener(activity, exception));
            alert.setPositiveButton(activity.getString(R.string.reload), new ErrorReloadOnClickListener(activity, exception));
            rememberAsLastShown(alert.show(), exception).setOnDismissListener(dismissListener);
        }
        // Something is really busted, lets reboot
        catch(Exception e) {
            SLog.e(e);
            startErrorActivity();
        }
    }

    private static void showErrorCloseLoginReload(Activity activity, String msg, Exception exception, DialogInterface.OnDismissListener dismissListener){
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(activity);
            alert.setMessage(msg);
            alert.setNegativeButton(activity.getString(R.string.close), new ErrorCloseOnClickListener(activity, null));
            alert.setNeutralButton(activity.getString(R.string.handleerror_wifi_log_in), new ErrorWifiLoginOnClickListener(activity));
            alert.setPositiveButton(activity.getString(R.string.reload), new ErrorReloadOnClickListener(activity, null));
            rememberAsLastShown(alert.show(), exception).setOnDismissListener(dismissListener);
        } catch(Exception e) {
            SLog.e(e);
            startErrorActivity();
        }
    }


    /**
     * No dialog exists here, so the listener is called by hand with null. This releases
     * dialogShown and clears the remembered dialog.
     */
    private static void showAuthFailedDismiss(Activity activity, int titleResId, Exception exception, DialogInterface.OnDismissListener dismissListener){
        try {
            Toast toast = Toast.makeText( activity, activity.getString( titleResId ), Toast.LENGTH_LONG );
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
            dismissListener.onDismiss(null);
        }
        // Something is really busted, lets reboot
        catch(Exception e) {
            SLog.e(e);
            startErrorActivity();
        }
    }

}
