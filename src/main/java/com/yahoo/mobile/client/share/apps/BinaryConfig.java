/*
 * Loads settings from Android app assets into a Properties subclass shared as one lazily created
 * instance. The constructor copies an optional defaults asset first and then loads the main asset
 * over it, so a key found in both takes the main value. A missing or unreadable asset is only
 * logged and keeps whatever loaded so far. The instance is built under a class lock and rebuilt
 * when a different main path is requested.
 */
package com.yahoo.mobile.client.share.apps;

import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.client.share.util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class BinaryConfig extends Properties {

	/**
	 * Volatile so a thread that reads it outside the lock sees a fully constructed instance.
	 */
	private static volatile BinaryConfig sInstance = null;

	private String mBinConfigPath;

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((mBinConfigPath == null) ? 0 : mBinConfigPath.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (!(obj instanceof BinaryConfig)) {
			return false;
		}
		final BinaryConfig other = (BinaryConfig) obj;
		if (mBinConfigPath == null) {
			if (other.mBinConfigPath != null) {
				return false;
			}
		} else if (!mBinConfigPath.equals(other.mBinConfigPath)) {
			return false;
		}
		return true;
	}

	private BinaryConfig(String pBinConfigPath, String pBinConfigDefaultsPath ) {
		mBinConfigPath = pBinConfigPath;

		boolean defaultsLoaded = false;
		if (!Util.isEmpty(pBinConfigDefaultsPath)) {

			final Properties defaults = new Properties();
			InputStream defaultsIs = null;
			try {
				defaultsIs = ApplicationBase.getInstance().getAssets().open(pBinConfigDefaultsPath);

				if (defaultsIs != null) {
					defaults.load(defaultsIs);
					// Copied as ordinary entries rather than as Properties defaults, so they are
					// counted and listed like any other key and the later main load overwrites
					// them.
					this.putAll(defaults);
					defaultsLoaded = true;
				}

			} catch (Exception e) {
				if (Log.sLogLevel <= android.util.Log.VERBOSE) {
					Log.v("binconfig", "No binary config defaults found from: "
							+ pBinConfigDefaultsPath);
				}
			} finally {
				closeQuietly(defaultsIs);
			}
		}

		InputStream lIs = null;
		try {
			lIs = ApplicationBase.getInstance().getAssets().open(mBinConfigPath);
			if (lIs != null) {
				load(lIs);
			}
		} catch (Exception e) {
			if (Log.sLogLevel <= android.util.Log.VERBOSE) {
				if (defaultsLoaded) {
					Log.v("binconfig", "Binary config loaded from defaults only from: "
							+ pBinConfigDefaultsPath);
				} else {
					Log.v("binconfig", "Unable to find binary config");
				}
			}
		} finally {
			closeQuietly(lIs);
		}
	}

	public static BinaryConfig getInstance() {
		return getInstance("binconfig.properties", "binconfig.default.properties");
	}

	private static BinaryConfig getInstance(final String binConfigPath, final String binConfigDefaultsPath) {

		// Thread-safe singleton
		if ((sInstance == null) || ((binConfigPath != null) && !binConfigPath.equals(sInstance.mBinConfigPath))) {
			synchronized (BinaryConfig.class) {
				// Checked again under the lock because another thread may have built the instance
				// between the first test and taking the lock; a null path keeps the existing
				// instance.
				if ((sInstance == null) || ((binConfigPath != null) && !binConfigPath.equals(sInstance.mBinConfigPath))) {
					sInstance = new BinaryConfig(binConfigPath, binConfigDefaultsPath);
				}
			}
		}

		return sInstance;
	}

	/**
	 * Null streams are skipped and close failures ignored, so cleanup never masks the outcome of
	 * loading.
	 */
	private static void closeQuietly(InputStream is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
