/*
 * Looks up each configuration value for one domain in a fixed order: the active experiment variant
 * first, then the domain's section of the feature JSON, then the default config, and last the
 * caller's default. Each typed getter repeats this chain and converts the string it finds. The
 * experiments and feature references are taken from the managers once, at construction. Under
 * IgnoreLocalCache, experiment lookups first block on the shared setup lock until ConfigManager
 * reports that setup has finished.
 */
package com.yahoo.android.yconfig;

import android.content.Context;

import com.yahoo.android.yconfig.internal.DefaultConfig;
import com.yahoo.android.yconfig.internal.Experiment;
import com.yahoo.android.yconfig.internal.ExperimentActivator;
import com.yahoo.android.yconfig.internal.Experiments;
import com.yahoo.android.yconfig.internal.ExperimentsManager;
import com.yahoo.android.yconfig.internal.Feature;
import com.yahoo.android.yconfig.internal.FeatureConfigManager;
import com.yahoo.android.yconfig.internal.PropertyKey;
import com.yahoo.android.yconfig.internal.Variant;
import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class Config {

  /**
   * Only IgnoreLocalCache changes behaviour in this class, by making experiment lookups wait for
   * setup; the other two values are handled alike here.
   */
  public static enum CachePolicy {
    UseLocalCache, UseLocalCacheNoDisqualification, IgnoreLocalCache
  }

  /**
   * This is the experiments manager, asked before every lookup; when it answers false, the
   * experiment step is skipped entirely.
   */
  private final ExperimentActivator mActivator;
  private final DefaultConfig mDefaultConfig;
  private final String mDomain;
  private Experiments mExperiments;
  private Feature mFeature;
  private Context mContext;
  /**
   * Monitor used to wait for setup progress; when it is null, lookups never wait.
   */
  private Object mSetupLock;
  
  private CachePolicy mCachePolicy;

  public Config(final Context context,
                final String domain,
                final DefaultConfig config,
                final ExperimentsManager experimentsManager,
                final FeatureConfigManager featureConfigManager,
                final CachePolicy cachePolicy,
                final Object setupLock) {
    mContext = context;
    mDomain = domain;
    mActivator = experimentsManager;
    mDefaultConfig = config;
    // Both references are read once here, so later lookups use these objects rather than asking
    // the managers again.
    mExperiments = experimentsManager.getExperiments();
    mFeature = featureConfigManager.getFeatureConfigDictionary();

    // A null policy falls back to UseLocalCache, so experiment lookups don't block.
    if (cachePolicy == null) {
      mCachePolicy = CachePolicy.UseLocalCache;
    } else {
      mCachePolicy = cachePolicy;
    }

    mSetupLock = setupLock;
  }

  /**
   * Example: with no active experiment value and domain JSON {"k":1}, getString("k","x") returns
   * "1" through toString, not "x".
   */
  public String getString(final String strKey, final String defaultValue) {

    final PropertyKey key = new PropertyKey(mDomain, strKey);
    String value = defaultValue;

    if (mActivator.beforeConfigAccess(this, key)) {
      // found in experiment, so use the experiment value
      final String val = getActiveValueFromExperiment(key);
      // Null means the key is in no experiment or the experiment has no active variant, so lookup
      // falls through to the feature JSON.
      if(null != val) {
        return val;
      }
    }

    // Look through the feature
    try {
      if(null != mFeature) {
        final JSONObject jsonFeatureConfig = mFeature.getFeatureJson();

        if (null != jsonFeatureConfig) {
          final JSONObject jsonDomainConfig = jsonFeatureConfig.optJSONObject(mDomain);

          if (null != jsonDomainConfig) {
            // org.json's get throws JSONException when the key is missing; the catch below logs it
            // and lookup continues to the defaults, so a missing feature key never reaches the
            // caller.
            final Object jsonValue = jsonDomainConfig.get(strKey);

            if (null != jsonValue){
              return jsonValue.toString();
            }
          }
        }
      }
    } catch (final JSONException e) {
      Log.w("YCONFIG", "JSON Exception : ", e.getMessage());
    }

    // If we have a default config and there is a value, then use it
    if (null != mDefaultConfig) {
      // The default config is consulted last, and any value it holds wins over defaultValue.
      final String val = mDefaultConfig.get(key);

      // if there's a value in the defaults, use it
      if (null != val){
        value = val;
      }
    }

    return value;
  }

  public String getString(final String strKey) {
    return getString(strKey, null);
  }

  /**
   * Return the boolean associated with the given key
   *
   * @param strKey the key to be looked up
   * @param defaultValue the default value to use
   * @return the value of strKey if present, else the default value
   */
  public boolean getBoolean(final String strKey, final boolean defaultValue) {

    final PropertyKey key = new PropertyKey(mDomain, strKey);

    boolean value = defaultValue;

    if (mActivator.beforeConfigAccess(this, key)) {
      final String val = getActiveValueFromExperiment(key);

      // if we have an experiment value, return it
      // a null val here means there's no experiment associated
      if(null != val) {
        // Boolean.parseBoolean gives true only for "true" in any letter case; other text such as
        // "1" or "yes" yields false rather than an error.
        value = Boolean.parseBoolean(val);
        return value;
      }

    }

    // Look through the feature
    try {
      if(null != mFeature) {
        final JSONObject jsonFeatureConfig = mFeature.getFeatureJson();

        if (null != jsonFeatureConfig) {
          final JSONObject jsonDomainConfig = jsonFeatureConfig.optJSONObject(mDomain);

          if (null != jsonDomainConfig) {
            // getString coerces a non-string JSON value such as true to its text, and throws
            // JSONException for a missing key, which sends lookup on to the defaults.
            final String jsonValue = jsonDomainConfig.getString(strKey);
            if (null != jsonValue) {
              value = Boolean.parseBoolean(jsonValue);
              return value;
            }
          }
        }
      }
    } catch (final JSONException e) {
      Log.w("YCONFIG", "JSON Exception : ", e.getMessage());
    }

    // If we have a default config and there is a value, then use it
    if (null != mDefaultConfig) {
      final String val = mDefaultConfig.get(key);

      // if there is a value, use it
      if (null != val){
        value = Boolean.parseBoolean(val);
      }
    }

    return value;
  }

  public boolean getBoolean(final String strKey) {
    return getBoolean(strKey, false);
  }

  /**
   * Only JSON errors are caught: a malformed number from any source throws NumberFormatException
   * to the caller. For example, an experiment value "abc" throws instead of falling back to
   * defaultValue.
   */
  public int getInt(final String strKey, final int defaultValue) throws NumberFormatException {
    final PropertyKey key = new PropertyKey(mDomain, strKey);
    int result = defaultValue;

    if (mActivator.beforeConfigAccess(this, key)) {
      // found in experiment, so use the experiment value
      final String val = getActiveValueFromExperiment(key);
      if(null != val) {
        result = Integer.parseInt(val);
        return result;
      }
    }

    // Look through the feature
    try {
      if(null != mFeature) {
        final JSONObject jsonFeatureConfig = mFeature.getFeatureJson();

        if (null != jsonFeatureConfig) {
          final JSONObject jsonDomainConfig = jsonFeatureConfig.optJSONObject(mDomain);

          if (null != jsonDomainConfig) {
            final String jsonValue = jsonDomainConfig.getString(strKey);
            if (null != jsonValue) {
              result = Integer.parseInt(jsonValue);
              return result;
            }
          }
        }
      }
    } catch (final JSONException e) {
      Log.w("YCONFIG", "JSON Exception : ", e.getMessage());
    }

    if (null != mDefaultConfig) {
      final String val = mDefaultConfig.get(key);
      // if there's a value in the defaults, return it
      if (null != val) {
        result = Integer.parseInt(val);
      }
    }

    return result;
  }

  public int getInt(final String strKey) throws NumberFormatException {
    return getInt(strKey, 0);
  }

  /**
   * Same chain as getInt; a Long.parseLong failure at any step likewise propagates as an unchecked
   * NumberFormatException.
   */
  public long getLong(final String strKey, final long defaultValue) {
    final PropertyKey key = new PropertyKey(mDomain, strKey);
    long result = defaultValue;

    if (mActivator.beforeConfigAccess(this, key)) {
      // found in experiment, so use the experiment value
      final String val = getActiveValueFromExperiment(key);
      if(null != val) {
        result = Long.parseLong(val);
        return result;
      }
    }

    // Look through the feature
    try {
      if(null != mFeature) {
        final JSONObject jsonFeatureConfig = mFeature.getFeatureJson();

        if (null != jsonFeatureConfig) {
          final JSONObject jsonDomainConfig = jsonFeatureConfig.optJSONObject(mDomain);

          if (null != jsonDomainConfig) {
            final String jsonValue = jsonDomainConfig.getString(strKey);
            if (null != jsonValue) {
              result = Long.parseLong(jsonValue);
              return result;
            }
          }
        }
      }
    } catch (final JSONException e) {
      Log.w("YCONFIG", "JSON Exception : ", e.getMessage());
    }

    if (null != mDefaultConfig) {
      final String val = mDefaultConfig.get(key);
      if (null != val) {
        result = Long.parseLong(val);
      }
    }

    return result;
  }

  /**
   * Resolves through getString with no default, then parses the result. Returns null when the key
   * resolves to nothing, or when the text is not a JSON object, and logs the latter case.
   */
  public JSONObject getJSONObject(final String key) {
    final String json = getString(key);
    JSONObject jobj = null;
    if (json != null) {
      try {
        jobj = new JSONObject(json);
      } catch (final JSONException e) {
        Log.w("YCONFIG", "Value for key " + key + " is not a JSON object");
      }
    }
    return jobj;
  }


  public CachePolicy getCachePolicy() {
    return mCachePolicy;
  }

  /**
   * Returns the active variant's value for the key, or null when no experiment covers the key or
   * the experiment has no active variant.
   */
  private String getActiveValueFromExperiment(final PropertyKey key) {

    String result = null;
    // Under IgnoreLocalCache the experiment lookup waits until setup finishes, which can block the
    // calling thread for as long as setup takes.
    if (mCachePolicy == CachePolicy.IgnoreLocalCache) {
      waitForServerValue();
    }

    // check to see if the key is part of an experiment
    final Experiment exp = mExperiments.getForProperty(key);

    if (null != exp) {
      final Variant activeVariant = exp.getActiveVariant();
      if (activeVariant != null) {
        result = activeVariant.get(key);
      }
    }
    return result;
  }

  /**
   * Double-checked wait: the outer check skips the lock once setup is done, and the inner loop
   * rechecks while holding it. wait(2000) releases the lock and returns within about two seconds,
   * so isSetupFinished is re-polled even if no notify arrives. An interrupt is logged and waiting
   * resumes.
   */
  private void waitForServerValue() {
    if (mSetupLock != null) {
      while (!ConfigManager.getInstance(mContext).isSetupFinished()) {
        synchronized (mSetupLock) {
          while (!ConfigManager.getInstance(mContext).isSetupFinished()) {
            try {

              mSetupLock.wait(2000);

            } catch (final InterruptedException e) {
              Log.e("YCONFIG", "Interrupted Exception!", e);
            }
          }
        }
      }
    }
  }
}
