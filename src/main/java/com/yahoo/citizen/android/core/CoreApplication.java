/*
 * Application base that keeps one process-wide instance and gives the rest of the app device,
 * build and locale details. The static block sets up the shared application base, the build flags
 * and RoboGuice before any instance exists. The constructor then stores itself as the object
 * getInstance returns. onCreate fills in the install and device ids once, and keeps the
 * placeholder "INVALID" for either one whose provider throws. The accept-language and user-agent
 * strings are built on first request and cached in fields, with fixed fallbacks when building
 * fails. The build revision and epoch are read from asset files through getAssetFileContents.
 */
package com.yahoo.citizen.android.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.util.Patterns;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.yahoo.citizen.android.core.device.DeviceIdProvider;
import com.yahoo.citizen.android.core.device.InstallIdProvider;
import com.yahoo.citizen.android.core.util.FileUtl;
import com.yahoo.citizen.common.DateUtil;
import com.yahoo.citizen.common.SLog;
import com.yahoo.kiwi.base.Preconditions;
import com.yahoo.mobile.client.ApplicationConfig;
import com.yahoo.mobile.client.share.apps.ApplicationBase;
import com.yahoo.mobile.ysports.SBuild;

import roboguice.RoboGuice;

import java.io.InputStream;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

abstract public class CoreApplication extends ApplicationBase {
    /**
     * Cached header value; it stays null until getAcceptLanguage first runs, and any value already
     * set here is returned unchanged.
     */
    protected String acceptLanguage;
    private String userAgent;
    /**
     * Returned by getInstallId before onCreate has run, and kept afterwards if the install id
     * provider throws.
     */
    private String installId = "INVALID";
    private String deviceId = "INVALID";

    static {
        // Runs once when the class loads, before any constructor, so the config and build flags
        // are set before onCreate.
        ApplicationBase.setConfig(ApplicationConfig.sAppConfig);
        SBuild.init();
        // The build makes no RoboGuice annotation database, so its injectors scan by reflection.
        RoboGuice.setUseAnnotationDatabases(false);
    }

    public boolean isDebug() {
        return SBuild.isDebug();
    }

    /**
     * True when the installed package itself is marked debuggable, whatever the build flags say.
     */
    public static boolean getAppTruelyDebuggable(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static protected final String DEFAULT_ACCEPT_LANG = "en-US,en";
    /**
     * Set by the constructor and null until the application object has been created.
     */
    static protected CoreApplication _instance = null;

    public CoreApplication() {
        // A second instance is only logged, not refused, and the assignment below then replaces
        // _instance with the newer object.
        if (_instance != null) {
            SLog.e(new IllegalStateException("Only one ApplicationBase allowed!"), "Only one ApplicationBase allowed!");
        }
        _instance = this;
    }

    public static CoreApplication getInstance() {
        return _instance;
    }

    @Override
    public void onCreate() {
    	super.onCreate();

    	// installIdProvider, could fail, but user can't do anything about it!
    	try {
    		InstallIdProvider iidp = new InstallIdProvider();
    		iidp.init(this);
    		installId = iidp.get();
    	} catch (Exception e) {
    		SLog.e(e, "trouble creating installIdProvider, probably no read/write permission");
    	}

    	try  {
    		DeviceIdProvider diip = new DeviceIdProvider();
    		diip.init(this);
    		deviceId = diip.getDeviceId();
    	} catch (Exception e) {
    		SLog.e(e, "trouble creating deviceIdProvider, probably no read/write permission");
    	}
    }

    /**
     * @return ACCEPT-LANGUAGE header value such as en-US,en
     */
    public String getAcceptLanguage() {
        // The locale is read only once, so a later locale change keeps the cached header.
        if (acceptLanguage == null) {
            try {
                Locale locale = getResources().getConfiguration().locale;
                acceptLanguage = getAcceptLanguageFromLocale(locale);
            } catch (Exception e) {
                SLog.e(e);
                acceptLanguage = DEFAULT_ACCEPT_LANG;
            }
        }
        return acceptLanguage;
    }

    /**
     * Derive the accept language from the given Locale
     */
    protected String getAcceptLanguageFromLocale(Locale locale) {
        String out = DEFAULT_ACCEPT_LANG;
        try {
            String language = locale.getLanguage();
            String country = locale.getCountry();

            // Validation
            if (isValidLanguageCode(language)) {
                if (isValidCountryCode(country)) {
                    // Example: language "fr" and country "CA" give "fr-CA,fr"; with an empty
                    // country the result is just "fr", and an empty language leaves
                    // DEFAULT_ACCEPT_LANG.
                    out = String.format("%1$s-%2$s,%1$s", language, country);
                } else {
                    out = language;
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return out;
    }

    private boolean isValidCountryCode(String countryCode) {
        return isValidCode(countryCode, "[a-zA-Z]+");
    }

    private boolean isValidLanguageCode(String languageCode) {
        return isValidCode(languageCode, "[a-zA-Z0-9]+");
    }

    private boolean isValidCode(String code, String regex) {
        // matches must fit the whole string and both patterns need at least one character, so a
        // null or empty code is rejected.
        return code != null && code.matches(regex);
    }

    /**
     * @return the user agent string
     */
    @Override
    public String getUserAgent() {
        // Built once; if formatting throws, the fixed fallback string with zero values is cached
        // instead and never rebuilt.
        if (userAgent == null) {
            try {
                userAgent = String.format(
                                      "YahooMobile/1.0 (Android Sportacular; %s-%s) (Android; %s; Android OS/%s)",
                                      getAppVersion(),
                                      getAppVersionCode(),
                                      Build.MODEL,
                                      Build.VERSION.RELEASE
                              );
            } catch (Exception e) {
                userAgent = "YahooMobile/1.0 (Android Sportacular; 0.0) (Android; 0; Android OS/0)";
                SLog.e(e);
            }
        }
        return userAgent;
    }

    public String getInstallId() {
        return installId;
    }

    @Nullable
    public String getAdvertisingId() throws Exception {
          // Any exception from the Play services client reaches the caller unchanged.
          final AdvertisingIdClient.Info advInfo = AdvertisingIdClient.getAdvertisingIdInfo(this);
          return advInfo.getId();
    }

    @Nullable
    public String getAndroidId() throws Exception {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getEmail() {
        // Result is the name of the first account that matches the email pattern, or null when no
        // account matches or the account lookup throws.
        String activeUserId = null;
        try {
            Pattern emailPattern = Patterns.EMAIL_ADDRESS;
            AccountManager mgr = AccountManager.get(this);
            Account[] accts = mgr.getAccounts();
            for (Account acct : accts) {
                if (emailPattern.matcher(acct.name).matches()) {
                    activeUserId = acct.name;
                    break;
                }
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }

        return activeUserId;
    }

    public String getOSBuildName() {
        return Build.VERSION.RELEASE;
    }

	@TargetApi(Build.VERSION_CODES.DONUT)
    public int getOSBuildNumber() {
		return Build.VERSION.SDK_INT;
    }

    @Nullable
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Nullable
    public String getDeviceSerial() {
        return Build.SERIAL;
    }

    public String getDeviceId_2() {
    	return deviceId;
    }

	public String getRevisionNumber() {
		String revision = "";
		try {
			// The empty string is returned when the asset is missing or unreadable; bytes are
			// decoded with the platform default charset.
			revision = new String(getAssetFileContents("revision", false));
		} catch (Exception e) {
			SLog.w(e, "could not load revision number from asset file");
		}
		return revision;
	}

	/**
	 * Gets the build epoch in seconds
	 *
	 */
	public long getBuildEpoch() throws Exception {
		String revision = new String(getAssetFileContents("build_epoch", false));
		// trim removes surrounding whitespace such as a trailing newline in the asset; a
		// non-numeric value throws NumberFormatException to the caller.
		long epochS = Long.parseLong(revision.trim());
		return epochS;
	}

	/**
	 * Gets the build age in seconds
	 *
	 */
	public long getBuildAgeInSeconds() throws Exception {
		long nowS = System.currentTimeMillis()/1000;
		long epochS = getBuildEpoch();
		// Example: an epoch of 1000 and a current time of 87400 give an age of 86400 seconds,
		// which getBuildAgeInDays turns into 1.
		long age = nowS - (epochS);
		return age;
	}

	/**
	 * Gets the build age in days
	 *
	 */
	public int getBuildAgeInDays() throws Exception {
    	int SECONDS_IN_DAY = 60*60*24;
		// Integer division truncates, so 86399 seconds count as 0 days.
		return (int)(getBuildAgeInSeconds()/SECONDS_IN_DAY);
	}

	public Date getBuildDate() throws Exception {
		// Epoch seconds become milliseconds before conversion with DateUtil.TZ_PAC.
		long ts = getBuildEpoch() * 1000;
		return DateUtil.fromMillis(ts, DateUtil.TZ_PAC);
	}

    public abstract String getAppName();

    public byte[] getAssetFileContents(String name, boolean isZipped) throws Exception {
    	return getAssetFileContents(null, name, isZipped);
    }

    public byte[] getAssetFileContents(String path, String name, boolean isZipped) throws Exception {
       	// A null path reads name from the assets root; otherwise the two are joined, so "data" and
       	// "revision" give "data/revision".
       	String filename = (path == null) ? name : path + "/" + name ;
        InputStream is = getAssets().open(filename);
        if (isZipped) {
        	is = new GZIPInputStream(is);
        }
        byte[] out = FileUtl.readStreamAsByteArray(is, 0, true);
        // Callers therefore get a non-null array or an exception, never null.
        Preconditions.checkNotNull(out);
        return out;
    }

    public String getAppVersion() {
        try {
            // Falls back to "1.0" when the package lookup throws or yields null.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (packageInfo != null) {
                return packageInfo.versionName;
            }
        } catch (Exception ex) {
            SLog.e(ex);
        }
        return "1.0";
    }

    public int getAppVersionCode() {
    	try {
			// Falls back to version code 1 when the package lookup throws or yields null.
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
    		if (packageInfo != null) {
	    		return packageInfo.versionCode;
    		}
		} catch (Exception e) {
			SLog.e(e);
		}
    	return 1;
    }
}
