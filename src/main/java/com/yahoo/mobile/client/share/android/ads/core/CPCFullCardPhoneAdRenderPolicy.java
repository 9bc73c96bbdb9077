/*
 * Render policy for full card ads on a phone. It carries a CPCRenderPolicyData next to the
 * AdRenderPolicy fields and serves the learn-more text and color from it. Building runs through
 * the nested Builder: fill reads four render sections in order, populate passes each one to the
 * base builder and to the CPC data, and buildUp gives the new policy a clone of the gathered CPC
 * data. createClone returns an empty instance that buildUpClone then fills from this one.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

/**
 * Render policy for full card ads on phone device with CPC support.
 */
public class CPCFullCardPhoneAdRenderPolicy extends AdRenderPolicy implements
    AdRenderPolicy.CPCAdRenderPolicy {

  private CPCRenderPolicyData cpcData;

  private CPCFullCardPhoneAdRenderPolicy() {
  }

  @Override
  public String getLearnMoreText(String locale) {
    // Valid only after buildUp or buildUpClone has set cpcData; the locale lookup itself is done
    // by getStringForLocale.
    return getStringForLocale(cpcData.learnMoreText, locale);
  }

  @Override
  public int getLearnMoreTextColor() {
    return cpcData.learnMoreTextColor;
  }

  @Override
  protected CPCFullCardPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
    return new CPCFullCardPhoneAdRenderPolicy();
  }

  @Override
  protected CPCFullCardPhoneAdRenderPolicy buildUpClone(AdPolicy policy)
      throws CloneNotSupportedException {
    // The base class fills the shared fields first. Null CPC data leaves the clone's field unset.
    CPCFullCardPhoneAdRenderPolicy rv = (CPCFullCardPhoneAdRenderPolicy) super.buildUpClone(policy);
    if (cpcData != null) {
      rv.cpcData = cpcData.clone();
    }

    return rv;
  }

  public static final class Builder extends AdRenderPolicy.Builder {

    private CPCRenderPolicyData cpcBuildData = new CPCRenderPolicyData();

    @Override
    protected CPCFullCardPhoneAdRenderPolicy create() {
      return new CPCFullCardPhoneAdRenderPolicy();
    }

    @Override
    protected CPCFullCardPhoneAdRenderPolicy buildUp(AdPolicy adPolicy) {
      // The base fields are written before the cast, and the cast needs a
      // CPCFullCardPhoneAdRenderPolicy.
      super.buildUp(adPolicy);

      CPCFullCardPhoneAdRenderPolicy cpcPolicy = (CPCFullCardPhoneAdRenderPolicy) adPolicy;

      try {
        // A CloneNotSupportedException is ignored, which leaves cpcData unset on the returned
        // policy.
        cpcPolicy.cpcData = this.cpcBuildData.clone();
      } catch (CloneNotSupportedException e) {
      }

      return cpcPolicy;
    }

    @Override
    public Builder merge(AdPolicy.Builder builder) {
      if (builder != null) {
        // The base merge happens before the cast, so a mismatched builder type throws only after
        // the base fields have changed.
        super.merge(builder);
        CPCFullCardPhoneAdRenderPolicy.Builder override = (CPCFullCardPhoneAdRenderPolicy.Builder) builder;

        this.cpcBuildData.merge(override.cpcBuildData);
      }

      return this;
    }


    public Builder fill(Map<String, Map<String, Object>> configMap, Context context) {
      if (configMap != null) {

        // Read in order from the widest to the narrowest section. Keys that are not present give
        // null, and populate ignores them.
        this.populate(configMap.get("_render"), context);
        this.populate(configMap.get("_render_phone"), context);
        this.populate(configMap.get("_render_phone_fullCard"), context);
        this.populate(configMap.get("_render_phone_fullCard_cpc"), context);
      }

      return this;
    }

    @Override
    public void populate(Map<String, Object> config, Context context) {
      if (config != null) {
        // The same map supplies the base fields and the CPC learn-more settings.
        super.populate(config, context);
        this.cpcBuildData.populate(config, context);
      }
    }
  }
}
