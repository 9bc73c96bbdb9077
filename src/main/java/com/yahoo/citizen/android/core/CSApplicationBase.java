package com.yahoo.citizen.android.core;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.widget.EditText;

import com.zaldedex.sportacular.R;
import com.yahoo.citizen.android.core.data.BaseDao;
import com.yahoo.citizen.android.core.lang.IntentUtl;
import com.yahoo.citizen.android.core.lang.YCSIntent;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.mobile.ysports.SBuild;

/**
 * This is the base class for handling framework and maintenance tasks that the entire app relies on.
 */
public abstract class CSApplicationBase extends CoreApplication
{
    /**
     * @return the application instance.
     */
    @Deprecated
    public static CSApplicationBase getInstance()
    {
        // Throws ClassCastException if the shared CoreApplication instance is not a
        // CSApplicationBase subclass.
        return (CSApplicationBase) CoreApplication._instance;
    }

    /**
     * Useful for requesting services before the CSApplication is initialized.
     */
    public static LayoutInflater getLayoutInflater(Application application)
    {
        return(LayoutInflater)(application.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    /**
     * Same service lookup as the static overload, using this application as the context.
     */
    public LayoutInflater getLayoutInflater()
    {
        return getLayoutInflater(this);
    }

    /**
     * Useful for requesting services before the CSApplication is initialized.
     */
    public static LocationManager getLocationManager(Application application)
    {
        return(LocationManager)(application.getSystemService(Context.LOCATION_SERVICE));
    }

    /**
     * Same service lookup as the static overload, using this application as the context.
     */
    public LocationManager getLocationManager()
    {
        return getLocationManager(this);
    }

    public abstract BaseDao dao();

    // begin of misc

    /**
     * Tracks whether this is the first run since the database was upgraded.
     */
    private boolean firstRunSinceDbUpgrade;

    /**
     * Convenience
     */
    @Override
    @Deprecated
    public void startActivity(Intent intent)
    {
        // Behaves exactly like the framework call. The Activity-based overloads below also record
        // the caller class and pass a request code.
        super.startActivity(intent);
    }

    /**
     * Used when we are sending a user to some random external activity (not one of our yahoo activities)
     */
    public void startExternalActivity(Activity startingActivity, Intent intent)
    {
        // Request code 0 is the same value as Constants.GETTING_RESULTS, so the starting
        // activity's onActivityResult receives 0 for these launches.
        startingActivity.startActivityForResult(intent, 0);
    }

    public void startExternalActivity(Intent intent)
    {
        // Launched from the application context, so no result comes back and no caller is recorded
        // on the Intent.
        super.startActivity(intent);
    }

    /**
     * Convenience
     */
    public void startActivity(Activity startingActivity, YCSIntent ysiIntent)
    {
        // Uses the default request code Constants.GETTING_RESULTS (0).
        startActivity(startingActivity, ysiIntent, Constants.GETTING_RESULTS);
    }

    /**
     * Launches a new Activity for the given intent, recording the callers in debug builds.
     */
    public void startActivity(Activity startingActivity, YCSIntent ysiIntent, int requestID)
    {
        // Debugging
        try
        {
            if(SBuild.isDebug())
            {
                // Index 0 of a new Throwable's trace is this method. Indexes 1 to 3 are the three
                // nearest callers; when called through the two-argument overload, index 1 is that
                // overload. A trace shorter than four entries throws
                // ArrayIndexOutOfBoundsException, which the catch below absorbs.
                StackTraceElement caller1 = (new Throwable()).getStackTrace()[1];
                StackTraceElement caller2 = (new Throwable()).getStackTrace()[2];
                StackTraceElement caller3 = (new Throwable()).getStackTrace()[3];

                ysiIntent.getMeta().put("YCSIntent.caller1", caller1.getClassName() + " @ " + caller1.getLineNumber());
                ysiIntent.getMeta().put("YCSIntent.caller2", caller2.getClassName() + " @ " + caller2.getLineNumber());
                ysiIntent.getMeta().put("YCSIntent.caller3", caller3.getClassName() + " @ " + caller3.getLineNumber());
            }
        }
        catch(Exception e)
        {
            // Recording the debug metadata must never block the launch. Any failure is only logged
            // and the activity still starts.
            SLog.e(e);
        }

        // The caller class is set on the wrapper before its Intent is taken for the launch.
        ysiIntent.setCallerClass(startingActivity.getClass());
        // The result arrives with requestID in startingActivity.onActivityResult. A negative code
        // such as Constants.ERROR_RESULTS makes Android start the activity without delivering any
        // result.
        startingActivity.startActivityForResult(ysiIntent.getIntent(), requestID);
    }

    /**
     * Convenience
     */
    public void startActivityFinish(Activity startingActivity, YCSIntent ysiIntent)
    {
        startActivity(startingActivity, ysiIntent);
        // The caller is finished only after the launch, so the new activity takes its place on the
        // back stack.
        finishActivity(startingActivity);
    }

    /**
     * Kill this activity and start up a new one.
     *
     * @param activity
     */
    public void restartActivity(Activity activity)
    {
        // Relaunches with the same Intent this activity was started with.
        restartActivityWithModifiedIntent(activity, activity.getIntent());
    }

    /**
     * Kill this activity and start up a new one with the given intent.
     *
     * @param activity
     */
    public void restartActivityWithModifiedIntent(Activity activity, Intent intent)
    {
        // The restart mark is set before the Intent is wrapped, so the relaunch carries it.
        IntentUtl.setRestart(intent, true);
        // The parent is read before finishing. An embedded child activity is relaunched through
        // its parent; a top-level activity relaunches itself.
        Activity parent = activity.getParent();
        finishActivity(activity);

        if(parent != null)
        {
            startActivity(parent, YCSIntent.newIntent(intent));
        }
        else
        {
            startActivity(activity, YCSIntent.newIntent(intent));
            // No effect after the finish above, because finishActivity skips activities that are
            // already finishing.
            finishActivity(activity);
        }
    }
    
    /**
     * does a hard restart of the app by launching the default activity with appropriate flags
     */
    public void restartApp()
    {
        Intent startActivity = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // Elapsed realtime gives each PendingIntent its own request code, and FLAG_CANCEL_CURRENT
        // replaces any existing one with the same code. The int cast wraps after 2^31 ms, about
        // 24.8 days of uptime, so the code can be negative.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, (int) SystemClock.elapsedRealtime(), startActivity, PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // The alarm must be registered before the process exits below, or nothing relaunches the
        // app. RTC fires 250 ms from now by wall-clock time and does not wake a sleeping device.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()+250, pendingIntent);
        // Ends the process at once, so all in-memory state is lost. Only the alarm above brings
        // the app back.
        System.exit(0);
    }

    /**
     * Restarts the app without wiping the app (including memory)
     */
    public void restartAppSoftClearViewStack()
    {
        // Null means no extras are added to the launch Intent.
        restartAppSoftClearViewStack(null);
    }

    /**
     * 
     * @param args to pass, ignored if null
     */
    public void restartAppSoftClearViewStack(Bundle args)
    {
        // restarts the app from the starting activity (no app wipe)
        Intent i = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        // If the launch activity is already in the task, the activities above it are finished
        // instead of a new one being stacked on top.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(args != null)
        {
            // Extras are merged into the launch Intent and skipped when args is null.
            i.putExtras(args);
        }

        // Goes through the application context, so no caller class or request code is recorded.
        startExternalActivity(i);
    }

    /**
     * To display a dialog to user explaining that we can not establish a network connection.
     */
    public static void showNoDataDialogAndFinish(final Activity activity)
    {
        // A null activity makes this a silent no-op. Every dialog helper below follows the same
        // rule.
        if(activity != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(activity.getString(R.string.unable_establish_conn));
                dialog.setNeutralButton(activity.getString(R.string.close), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This will dismiss the dialog
                        dialog.dismiss();
                        // The activity is finished only through this button. The dialog stays
                        // cancelable, so the back key closes it and leaves the activity running.
                        finishActivity(activity);
                    }

                });
                dialog.show();
            }
            catch(Exception e)
            {
                // A failure to build or show the dialog is only logged. The activity is not
                // finished in that case.
                SLog.e("Error showing noDataDialogAndFinish");
            }

        }
    }

    /**
     * For any exception, this overload let you pass in an exception and we will convert the stack to a message picked up by developers.
     */
    public static void showNoDataDialogAndFinish(final Activity activity, final Exception ex)
    {
        // The exception is turned into text by StrUtl.toString and shown in the editable message
        // dialog below.
        showNoDataDialogAndFinish(activity, StrUtl.toString(ex));
    }

    /**
     * User visible exception reporting UI
     */
    public static void showNoDataDialogAndFinish(final Activity activity, final String msg)
    {
        if(activity != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);

                // The message sits in an editable box at size 10 (scaled pixels for
                // setTextSize(float)) so the user can select and copy it.
                EditText et = new EditText(activity);
                et.setTextSize(10);
                et.setText(msg);

                dialog.setView(et);
                // The e-mail body is the original msg, not any edits made in the text box. The
                // dialog closes on click but the activity stays open.
                dialog.setPositiveButton(activity.getString(R.string.email), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("text/plain");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "ERROR");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                        activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.send_mail)));
                    }
                });

                dialog.setNeutralButton(activity.getString(R.string.close), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This will dismiss the dialog
                        dialog.dismiss();
                        finishActivity(activity);
                    }

                });
                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing noDataDialogAndFinish");
            }

        }
    }

    /**
     * To display a dialog to user explaining that we can not establish a network connection.
     */
    public static void showNoDataDialogAndIgnoreFinish(final Activity activity)
    {
        if(activity != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(activity.getString(R.string.unable_establish_conn));
                // Back closes the dialog and finishes the activity. Ignore only closes the dialog.
                dialog.setNegativeButton(activity.getString(R.string.back), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This will dismiss the dialog
                        dialog.dismiss();
                        finishActivity(activity);
                    }

                });

                // Leaves the activity running after the dialog closes.
                dialog.setNeutralButton(activity.getString(R.string.ignore), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This will dismiss the dialog
                        dialog.dismiss();
                    }

                });

                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing noDataDialogAndFinish");
            }
        }
    }

    /**
     * Call in place of when a user cannot complete the action they wanted to because we couldn't
     * do the request.
     */
    public static void showNoDataDialogBackOr(final Activity activity, String orMsg, final Runnable or)
    {
        if(activity != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(activity.getString(R.string.unable_establish_conn));
                dialog.setNeutralButton(activity.getString(R.string.back), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This will dismiss the dialog
                        dialog.dismiss();
                        finishActivity(activity);
                    }

                });

                // or must not be null. It runs inside the click handler, outside the try that
                // guards building the dialog, and it runs before the dismiss.
                dialog.setPositiveButton(orMsg, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        or.run();
                        dialog.dismiss();
                    }

                });

                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing noDataDialogAndFinish");
            }
        }
    }

    /**
     * To display a dialog to user explaining that we can not establish a network connection.
     */
    public static void showNoDataDialog(final Context context)
    {
        if(context != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(context.getString(R.string.unable_establish_conn));
                dialog.setNeutralButton(context.getString(R.string.close), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This will dismiss the dialog
                        dialog.dismiss();
                    }

                });
                // Showing needs a window token, so an Activity context is expected. With any other
                // context show() throws and the failure is only logged.
                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing noDataDialogAndFinish");
            }

        }
    }

    /**
     * For any exception, this overload let you pass in an exception and we will convert the stack to a message picked up by developers.
     */
    public static void showNoDataDialog(final Context context, final Exception ex)
    {
        // The exception is turned into text by StrUtl.toString and shown in the editable message
        // dialog below.
        showNoDataDialog(context, StrUtl.toString(ex));
    }

    /**
     * User visible exception reporting UI
     */
    public static void showNoDataDialog(final Context context, final String msg)
    {
        if(context != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);

                EditText et = new EditText(context);
                et.setTextSize(10);
                et.setText(msg);

                dialog.setView(et);
                dialog.setPositiveButton(context.getString(R.string.email), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                        emailIntent.setType("plain/text");
                        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "developer@mail.example" });
                        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "ERROR");
                        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, msg);
                        // The e-mail body is the original msg, not the text box contents.
                        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_mail)));
                    }
                });

                dialog.setNeutralButton(context.getString(R.string.close), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // This will dismiss the dialog
                        dialog.dismiss();
                    }

                });
                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing noDataDialogAndFinish");
            }

        }
    }

    /**
     * To display a dialog to user explaining that we can not establish a network connection.
     */
    public static void showNoDataDialog(final Context context, final Runnable runnable)
    {
        if(context != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(context.getString(R.string.unable_establish_conn));
                dialog.setNeutralButton(context.getString(R.string.close), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        // runnable must not be null. It runs after the dialog is dismissed.
                        runnable.run();
                    }

                });
                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing noDataDialogAndFinish");
            }
        }
    }

    /**
     * Generic method via show msg dialog callers interested in pos/neg buttons
     */
    public static void showNoDataDialogPosNeg(final Context context, final String posLabel, final String negLabel, final Runnable posAction, final Runnable negAction)
    {
        if(context != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(context.getString(R.string.unable_establish_conn));

                dialog.setPositiveButton(posLabel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // A null action is allowed; the button then only closes the dialog.
                        if(posAction != null)
                        {
                            posAction.run();
                        }
                    }
                });

                dialog.setNegativeButton(negLabel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        // A null action is allowed; the button then only closes the dialog.
                        if(negAction != null)
                        {
                            negAction.run();
                        }
                    }
                });

                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing noDataDialogAndFinish");
            }
        }
    }

    /**
     * Generic method for blocking UI
     */
    public static void showMsgDialogNeutral(final Context context, final String message, final String neutralLabel, final Runnable neutralAction)
    {
        if(context != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(message);

                dialog.setNeutralButton(neutralLabel, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();

                        // A null action is allowed; the button then only closes the dialog.
                        if(neutralAction != null)
                        {
                            neutralAction.run();
                        }
                    }

                });
                dialog.show();
            }
            catch(Exception e)
            {
                // The log line includes the full message text.
                SLog.e("Error showing message: " + message);
            }
        }
    }

    /**
     * Generic method for blocking UI - the dialog is not cancelable, so it can only be closed through one of the actions you pass
     */
    public static void showMsgDialogPosNegNoCancel(final Context context, final String message, 
        final String posLabel, final Runnable posAction, final String negLabel, final Runnable negAction)
    {
        // Not cancelable: the back key and outside taps do nothing, so one of the two buttons is
        // the only way to close it.
        showMsgDialogPosNeg(context, message, posLabel, posAction, negLabel, negAction, false);
    }

    /**
     * Generic method via show msg dialog callers interested in pos/neg buttons - the dialog is cancelable
     */
    public static void showMsgDialogPosNeg(final Context context, final String message, 
        final String posLabel, final Runnable posAction, final String negLabel, final Runnable negAction)
    {
        showMsgDialogPosNeg(context, message, posLabel, posAction, negLabel, negAction, true);
    }

    /**
     * Generic method via show msg dialog callers interested in pos/neg buttons
     */
    public static void showMsgDialogPosNeg(final Context context, final String message, 
        final String posLabel, final Runnable posAction, final String negLabel, final Runnable negAction, boolean cancelable)
    {
        if(context != null)
        {
            try
            {
                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                dialog.setMessage(message);

                dialog.setPositiveButton(posLabel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if(posAction != null)
                        {
                            posAction.run();
                        }
                    }
                });

                dialog.setNegativeButton(negLabel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        if(negAction != null)
                        {
                            negAction.run();
                        }
                    }
                });

                // With false, the back key and taps outside the dialog are ignored.
                dialog.setCancelable(cancelable);
                dialog.show();
            }
            catch(Exception e)
            {
                SLog.e("Error showing message: " + message);
            }
        }
    }

    /**
     * @param kill
     */
    public static void finishActivity(Activity kill)
    {
        // Null activities and activities already finishing are ignored, so calling this twice on
        // the same activity is harmless.
        if((kill != null) && (!kill.isFinishing()))
        {
            kill.finish();
        }
    }

    /**
     * @return the firstRunSinceDbUpgrade
     */
    public boolean isFirstRunSinceDbUpgrade()
    {
        return firstRunSinceDbUpgrade;
    }

    /**
     * @param firstRunSinceDbUpgrade the firstRunSinceDbUpgrade to set
     */
    public void setFirstRunSinceDbUpgrade(boolean firstRunSinceDbUpgrade)
    {
        this.firstRunSinceDbUpgrade = firstRunSinceDbUpgrade;
    }
}
