/*
 * Render policy for full ads on a phone that pairs the AdRenderPolicy fields with a
 * CPCRenderPolicyData for the learn-more text and color. Its Builder gathers both from config
 * maps, fill taking four render sections in order, and buildUp hands the policy a clone of the CPC
 * data after the base builder runs. Copying goes through createClone for an empty instance, then
 * buildUpClone for the base fields and a clone of the CPC data.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPCFullPhoneAdRenderPolicy extends AdRenderPolicy implements
    AdRenderPolicy.CPCAdRenderPolicy {

  private CPCRenderPolicyData cpcData;

  private CPCFullPhoneAdRenderPolicy() {
  }

  @Override
  public String getLearnMoreText(String locale) {
    // Both getters dereference cpcData, so they need a policy built or cloned with it set.
    return getStringForLocale(cpcData.learnMoreText, locale);
  }

  @Override
  public int getLearnMoreTextColor() {
    return cpcData.learnMoreTextColor;
  }

  @Override
  protected CPCFullPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
    return new CPCFullPhoneAdRenderPolicy();
  }

  @Override
  protected CPCFullPhoneAdRenderPolicy buildUpClone(AdPolicy policy)
      throws CloneNotSupportedException {
    // The base class copies its fields; when cpcData is null the clone's field is not set.
    CPCFullPhoneAdRenderPolicy rv = (CPCFullPhoneAdRenderPolicy) super.buildUpClone(policy);
    if (cpcData != null) {
      rv.cpcData = cpcData.clone();
    }

    return rv;
  }

  public static final class Builder extends AdRenderPolicy.Builder {

    private CPCRenderPolicyData cpcBuildData = new CPCRenderPolicyData();

    @Override
    protected CPCFullPhoneAdRenderPolicy create() {
      return new CPCFullPhoneAdRenderPolicy();
    }

    @Override
    protected CPCFullPhoneAdRenderPolicy buildUp(AdPolicy adPolicy) {
      // The base builder fills its part before the CPC data is attached.
      super.buildUp(adPolicy);

      CPCFullPhoneAdRenderPolicy cpcPolicy = (CPCFullPhoneAdRenderPolicy) adPolicy;

      try {
        // If cloning throws, the error is swallowed and the policy comes back without CPC data.
        cpcPolicy.cpcData = this.cpcBuildData.clone();
      } catch (CloneNotSupportedException e) {
      }

      return cpcPolicy;
    }

    @Override
    public Builder merge(AdPolicy.Builder builder) {
      if (builder != null) {
        // The base fields merge before the cast. Passing a builder of another class changes them
        // and then throws ClassCastException.
        super.merge(builder);
        CPCFullPhoneAdRenderPolicy.Builder override = (CPCFullPhoneAdRenderPolicy.Builder) builder;

        this.cpcBuildData.merge(override.cpcBuildData);
      }

      return this;
    }


    public Builder fill(Map<String, Map<String, Object>> configMap, Context context) {
      if (configMap != null) {

        // Sections go from general to specific, so the full CPC section is read last. A missing
        // key gives null, which populate skips.
        this.populate(configMap.get("_render"), context);
        this.populate(configMap.get("_render_phone"), context);
        this.populate(configMap.get("_render_phone_full"), context);
        this.populate(configMap.get("_render_phone_full_cpc"), context);
      }

      return this;
    }

    @Override
    public void populate(Map<String, Object> config, Context context) {
      if (config != null) {
        // Base fields and CPC data are both read from this one map, and a null map is skipped.
        super.populate(config, context);
        this.cpcBuildData.populate(config, context);
      }
    }
  }
}
