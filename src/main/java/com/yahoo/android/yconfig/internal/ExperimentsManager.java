/*
 * Keeps the experiment state behind config reads. The constructor parses an optional JSON payload
 * into the shared Experiments object, and calls load even when nothing was parsed. selectVariant
 * records variant overrides per experiment. beforeConfigAccess decides whether a property read may
 * use experiment values, and records the read or defaulted property in ConfigMeta.
 * loadAllExperimentsAndVariants fetches the full list from the server, carries the current
 * overrides into it, merges it, and then caches the payload. selectVariant, the UseLocalCache
 * branch and the merge all lock the shared Experiments instance, so other code that changes it
 * should lock the same object.
 */
package com.yahoo.android.yconfig.internal;

import android.content.Context;

import com.yahoo.android.yconfig.Config;
import com.yahoo.android.yconfig.ConfigManagerError;
import com.yahoo.android.yconfig.Environment;
import com.yahoo.android.yconfig.internal.data.IOUtils;
import com.yahoo.android.yconfig.internal.transport.ParameterProvider;
import com.yahoo.android.yconfig.internal.transport.Transport;
import com.yahoo.android.yconfig.internal.transport.TransportFactory;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class manages experiments.
 */
public class ExperimentsManager implements ExperimentActivator {

    /**
     * Supplies the debug and experimentation-enabled flags, and collects the read and defaulted
     * properties recorded by beforeConfigAccess.
     */
    private ConfigMeta mMeta;
    private Context mAppContext;
    /**
     * Passed to every ParameterProvider built for server requests.
     */
    private List<SdkInfo> mSdkInfos;
    /**
     * The caller's shared instance; it is also used as the lock for experiment data.
     */
    private Experiments mExperiments;
    private Environment mEnvironment;

    /**
     * @param context The context of the application.
     * @param meta    An internal package locked data structure that holds meta
     *                information about YConfig such as the current set of
     *                rendered properties.
     * @param experiments Shared experiments object the parsed payload is loaded into.
     */
    public ExperimentsManager(Context context, ConfigMeta meta,
            Environment env, List<SdkInfo> sdkInfos, String experimentPayload,
            Experiments experiments) {
        mEnvironment = env;
        mAppContext = context;
        mMeta = meta;
        mSdkInfos = sdkInfos;

        Parser parser = new Parser();
        // Stays null when there is no payload or when parsing throws, and load is then given null.
        List<Experiment> experimentList = null;
        if (experimentPayload != null) {
            try {
                JSONObject jsonPayload = new JSONObject(experimentPayload);
                experimentList = parser.parseExperimentsJson(jsonPayload);
            } catch (JSONException e) {
                Log.w("YCONFIG", "JSON Parsing exception", e);
            } catch (IOException e) {
                Log.w("YCONFIG", "IO exception", e);
            }
        }

        // load experiments into shared experiment object
        mExperiments = experiments;
        mExperiments.load(experimentList);
        Analytics.setYI13NBatchParams(mExperiments);
    }

    /**
     * Set experiment variant names to be considered as overrides instead of
     * assigned values. Set variantName = null to reset.
     *
     * @param expName     Experiment name string.
     * @param variantName Variant name string.
     */
    public void selectVariant(final String expName, final String variantName) {
        if (mMeta.isDebug()) {
            Log.d("YCONFIG", "selectVariant:" + expName + ":" + variantName);
        }

        synchronized (mExperiments) {
            // expName must name a loaded experiment, because a missing key yields null and the
            // calls below would then throw.
            Experiment exp = mExperiments.getData().get(expName);
            if (variantName != null) {
                // Picking the variant that is already assigned clears the override instead of
                // storing a duplicate. Picking any other name stores it as the override. Either
                // way the experiment is set back to INACTIVE.
                if (variantName.equals(exp.getAssignedVariantName())) {
                    exp.setOverriddenVariantName(null);
                } else {
                    exp.setOverriddenVariantName(variantName);
                }
                exp.setState(Experiment.State.INACTIVE);
            } else if (variantName == null) {
                if (exp.getAssignedVariantName() == null) {
                    exp.setOverriddenVariantName(null);
                } else {
                    exp.setOverriddenVariantName("___none___");
                }
            }
        }
    }


    public Experiments getExperiments() {
        return mExperiments;
    }

    public Map<String, Experiment> getExperimentsMap() {
        return mExperiments.getData();
    }

    @Override
    public boolean beforeConfigAccess(Config c, PropertyKey property) {
        // With experimentation disabled this returns false before any policy check and records
        // nothing.
        if (!mMeta.isExperimentationEnabled()) {
            if (mMeta.isDebug()) {
                Log.d("YCONFIG", "Experimentation is disabled. Does not to return experiment value.");
            }
            return false;
        }

        // A null Config skips the cache-policy checks and falls through to true.
        if (c != null) {
            Config.CachePolicy cachePolicy = c.getCachePolicy();
            // These two policies allow experiment values without locking or recording anything.
            // Any policy not named here also ends in true.
            if (cachePolicy == Config.CachePolicy.IgnoreLocalCache || cachePolicy == Config.CachePolicy.UseLocalCacheNoDisqualification) {
                return true;
            } else if (cachePolicy == Config.CachePolicy.UseLocalCache) {
                synchronized (mExperiments) {
                    Experiment exp = mExperiments.getForProperty(property);
                    // Under UseLocalCache, a property with no experiment, or whose experiment is
                    // DISQUALIFIED, is recorded as defaulted and reported as false. Otherwise it
                    // is recorded as read and the method returns true.
                    if (exp == null || exp.getState() == Experiment.State.DISQUALIFIED) {
                        if (mMeta.isDebug()) {
                            Log.d("YCONFIG", "Record accessed property:" + property);
                        }
                        mMeta.addDefaultedProperty(property);
                        return false;
                    } else {
                        if (mMeta.isDebug()) {
                            Log.d("YCONFIG", "Record read exp [" + exp.getName() + "].");
                        }
                        mMeta.addReadProperty(property);
                    }
                }
            }
        }

        return true;
    }

    /**
     * Loads all experiments and variants from the server.
     *
     * @param transportFactory Factory to create transport
     */
    public void loadAllExperimentsAndVariants(TransportFactory transportFactory) {
        // The endpoint depends on the debug flag, and the ALL response type asks for every
        // experiment and variant.
        Transport transport = transportFactory.createTransport(mEnvironment.getUrl(mMeta.isDebug()),
                new ParameterProvider(mAppContext, mSdkInfos, ParameterProvider.ResponseType.ALL));

        // Any exception, including parse failures, null payloads and cache-write errors, is only
        // logged, so callers get no signal that the refresh failed.
        try {
            transport.run();
            ConfigManagerError error = transport.getError();
            if (null == error) {
                JSONObject jsonPayload = transport.getJsonPayload();
                if (mMeta.isDebug()) {
                    Log.d("YCONFIG", "allexperiment:" + jsonPayload.toString());
                }
                Parser parser = new Parser();
                List<Experiment> possibleExperimentsList = parser.parseExperimentsJson(transport.getJsonPayload());

                synchronized (mExperiments) {
                    for (Experiment newExp : possibleExperimentsList) {
                        // carry the current overridden variant over to the new experiment
                        Experiment currentExp = mExperiments.getData().get(newExp.getName());
                        if (null != currentExp) {
                            newExp.setOverriddenVariantName(currentExp.getOverriddenVariantName());
                        }
                    }
                    // The merge happens under the same lock as the override carry-over, so readers
                    // never see the new experiments without their overrides.
                    mExperiments.merge(possibleExperimentsList);
                }
                // The cache is written only after a successful parse and merge, and outside the
                // lock.
                IOUtils.writeToCache(jsonPayload);
            } else {
                Log.w("YCONFIG", "Transport error: " + error);
            }
        } catch (Exception e) {
            Log.w("YCONFIG", "Invalid json format from server.", e);
        }
    }

}
