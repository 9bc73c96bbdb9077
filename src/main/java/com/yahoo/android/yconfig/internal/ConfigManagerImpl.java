/*
 * Process-wide singleton that builds the experiment and feature-config managers from the cached
 * payload when it is constructed. setup() starts one background fetch, which refreshes both
 * managers and then tells the listeners on the main thread. Each Config from getDomainConfig
 * combines the bundled asset defaults with the managers current at that moment, and also gets the
 * setup lock. Calling setEnvironment rebuilds both managers from the cache for the new
 * environment.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManager;
import com.yahoo.android.yconfig.ConfigManagerEventListener;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.featureconfig.FeatureMetaTagProcessor;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.mobile.client.share.logging.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The configuration manager: starts from the cached payload (experiments and feature
 * configuration), fetches a fresh one from the environment's server in setup(), and hands out
 * Config views per domain.
 */
public class ConfigManagerImpl extends ConfigManager {

    private static final String TAG = "YCONFIG";
    private static final String DEFAULTS_ASSET = "yconfig_defaults.json";

    private static ConfigManagerImpl sInstance;

    private final Context mContext;
    private final ConfigMeta mMeta = new ConfigMeta();
    private final Experiments mExperiments = new Experiments();
    private final List<ConfigManagerEventListener> mListeners = new CopyOnWriteArrayList<ConfigManagerEventListener>();
    private final Object mSetupLock = new Object();
    private final List<SdkInfo> mSdkInfos;
    private final DefaultConfig mDefaultConfig;
    private Environment mEnvironment = Environment.PRODUCTION;
    private ExperimentsManager mExperimentsManager;
    private FeatureConfigManager mFeatureConfigManager;
    private volatile boolean mSetupStarted;
    private volatile boolean mSetupFinished;

    public static synchronized ConfigManager getInstance(Context context) {
        if (sInstance == null) {
            // Only the application context is kept, so the singleton holds no reference to the
            // caller's activity.
            sInstance = new ConfigManagerImpl(context.getApplicationContext());
        }
        return sInstance;
    }

    private ConfigManagerImpl(Context context) {
        mContext = context;
        // IOUtils is initialised first because loadFromCache, called below, reads cached data
        // through it.
        IOUtils.init(context);
        mSdkInfos = SdkInfo.parseApplicationConfig();
        mDefaultConfig = new DefaultConfig(readAssetJson(DEFAULTS_ASSET));
        loadFromCache();
    }

    private JSONObject readAssetJson(String name) {
        InputStream in = null;
        try {
            in = mContext.getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        } catch (JSONException e) {
            Log.w(TAG, "Invalid defaults in " + name);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                    // Already read.
                }
            }
        }
    }

    private synchronized void loadFromCache() {
        String cached = IOUtils.readCachedData();
        mExperimentsManager = new ExperimentsManager(mContext, mMeta, mEnvironment, mSdkInfos, cached, mExperiments);
        mFeatureConfigManager = new FeatureConfigManager(
                new FeatureMetaTagProcessor(mContext, mSdkInfos, mEnvironment), cached, null);
    }

    @Override
    public void registerListener(ConfigManagerEventListener listener) {
        // The add and the flag read share the setup lock, so a listener is either in finishSetup's
        // copy or sees the flag set, never both. A late listener gets only onSetupFinished, on the
        // caller's own thread.
        if (listener != null) {
            boolean finished;
            synchronized (mSetupLock) {
                mListeners.add(listener);
                finished = mSetupFinished;
            }
            if (finished) {
                listener.onSetupFinished();
            }
        }
    }

    @Override
    public void setEnvironment(Environment environment) {
        if (environment != null) {
            mEnvironment = environment;
            // Config objects made earlier keep the managers they were given; only later
            // getDomainConfig calls see the rebuilt ones.
            loadFromCache();
        }
    }

    @Override
    public void setExperimentationEnabled(boolean enabled) {
        mMeta.setExperimentationEnabled(enabled);
    }

    /** Fetches the fresh payload on a worker thread; the listeners hear when it is done. */
    @Override
    public synchronized void setup() {
        // Setup runs at most once per instance; later calls return at once, even if the first
        // fetch failed.
        if (mSetupStarted) {
            return;
        }
        mSetupStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mExperimentsManager.loadAllExperimentsAndVariants(new TransportFactory(mContext));
                    String fresh = IOUtils.readCachedData();
                    if (fresh != null) {
                        synchronized (ConfigManagerImpl.this) {
                            // The rebuild holds the instance lock that getDomainConfig also holds,
                            // so a new Config gets either the old manager or the new one. The old
                            // dictionary is passed in so the earlier feature configuration carries
                            // over.
                            mFeatureConfigManager = new FeatureConfigManager(
                                    new FeatureMetaTagProcessor(mContext, mSdkInfos, mEnvironment), fresh,
                                    mFeatureConfigManager.getFeatureConfigDictionary());
                        }
                    }
                } catch (RuntimeException e) {
                    // A runtime failure is logged and setup still finishes, so listeners hear
                    // onSetupFinished after a failed fetch too; this class never calls onError.
                    Log.w(TAG, "Configuration setup failed", e);
                }
                finishSetup();
            }
        }, "yconfig-setup").start();
    }

    private void finishSetup() {
        final List<ConfigManagerEventListener> listeners;
        synchronized (mSetupLock) {
            mSetupFinished = true;
            listeners = new ArrayList<ConfigManagerEventListener>(mListeners);
            // Wakes any thread waiting on the setup lock; each Config is given this lock.
            mSetupLock.notifyAll();
        }
        // Callbacks are posted to the main looper, so listeners run on the UI thread whatever
        // thread finished setup, each getting onLoadExperiments and then onSetupFinished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (ConfigManagerEventListener l : listeners) {
                    l.onLoadExperiments();
                    l.onSetupFinished();
                }
            }
        });
    }

    @Override
    public void activityStart() {
    }

    @Override
    public void activityStop() {
    }

    @Override
    public Config getAppConfig() {
        return getDomainConfig(mContext.getPackageName());
    }

    @Override
    public synchronized Config getDomainConfig(String domain) {
        // A new Config is built on each call, always with the local-cache policy.
        return new Config(mContext, domain, mDefaultConfig, mExperimentsManager, mFeatureConfigManager,
                Config.CachePolicy.UseLocalCache, mSetupLock);
    }

    @Override
    public boolean isSetupFinished() {
        return mSetupFinished;
    }

    public synchronized Map<String, Experiment> getExperiments() {
        return mExperimentsManager.getExperimentsMap();
    }

    /** Makes the user's pick of a variant (null for none) the one in force. */
    public synchronized void selectVariant(String experimentName, String variantName) {
        mExperimentsManager.selectVariant(experimentName, variantName);
    }
}
