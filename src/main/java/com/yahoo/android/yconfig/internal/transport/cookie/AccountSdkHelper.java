/*
 * Looks up, once at class load, the account manager class and its B-cookie getter and setter; a
 * lookup failure sets a flag instead of throwing. Callers first obtain an instance with
 * getInstance and then pass it to getBCookie or setBCookie. Each of these catches any exception,
 * logs it, and returns null or does nothing. accountSdkAvailable combines the lookup result with a
 * flag set from outside.
 */
package com.yahoo.android.yconfig.internal.transport.cookie;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * A helper class to manage functions that use YAccount SDK AccountManager class
 * methods using reflection
 */
@SuppressWarnings("PMD")
public class AccountSdkHelper
{
    private static Class<?> mAccountManagerClass;
    private static Method mBCookieGetter;
    private static Method mBCookieSetter;

    private static boolean mAccountsAbsent = false;
    private static boolean mIsAccountSdkDisabled = false;

    static
    {
        // Runs during class initialisation, so the fields are resolved before any static method
        // here can run.
        initialize();
    }

    private static void initialize()
    {
        try
        {
            //Try to find the AccountManager class
            mAccountManagerClass = Class.forName("com.yahoo.mobile.client.share.account.AccountManager");

            //Find AccountManager methods
            mBCookieGetter = mAccountManagerClass.getMethod("getBCookie");
            mBCookieSetter = mAccountManagerClass.getMethod("setBCookie", String.class);
        }
        catch (Exception e)
        {
            // Fields assigned before the failure keep their values: if the class is found but
            // getBCookie is not, the class is set while both methods stay null.
            mAccountsAbsent = true;
            Log.i( "YCONFIG", "No AccountManager found" );
        }
    }

    public static Object getInstance(Context context)
    {
        Object instance = null;
        try
        {
            // getInstance is called as a static method, hence the null target; if the class was
            // not found, the field is null, the resulting NullPointerException is caught, and null
            // is returned.
            instance = mAccountManagerClass.getMethod("getInstance", Context.class).invoke(null, context);
        }
        catch (Exception e)
        {
            Log.e( "YCONFIG", "Failed to invoke AccountManager.getInstance()", e );
        }
        return instance;
    }

    public static String getBCookie(Object accountManagerInstance)
    {
        String bCookie = null;
        try
        {
            bCookie = (String) mBCookieGetter.invoke(accountManagerInstance);
        }
        catch (Exception e)
        {
            Log.e( "YCONFIG", "Error getting B cookie from AccountManager", e );
        }
        return bCookie;
    }

    public static void setBCookie(Object accountManagerInstance, String bCookie)
    {
        try
        {
            mBCookieSetter.invoke(accountManagerInstance, bCookie);
        }
        catch (Exception e)
        {
            Log.e( "YCONFIG", "Error setting B cookie to AccountManager", e );
        }
    }
    
    public static boolean accountSdkAvailable()
    {
        // True only when every reflective lookup succeeded and the SDK has not been disabled; the
        // other methods here do not check this flag.
        return !mIsAccountSdkDisabled && !mAccountsAbsent;
    }
    
    public static void setIsAccountSdkDisabled( boolean isDisabled )
    {
        mIsAccountSdkDisabled = isDisabled;
    }
}
