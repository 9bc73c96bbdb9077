/*
 * Render policy for stream ads on a phone. It pairs the AdRenderPolicy fields with a
 * CPCRenderPolicyData that supplies the learn-more text and color. The Builder fills both from
 * config maps, and fill reads the generic, phone, stream and stream CPC sections in that order.
 * buildUp runs the base builder and then gives the policy a clone of the CPC data; createClone and
 * buildUpClone copy an existing policy the same two-step way.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPCStreamPhoneAdRenderPolicy extends AdRenderPolicy implements
    AdRenderPolicy.CPCAdRenderPolicy {

  private CPCRenderPolicyData cpcData;

  private CPCStreamPhoneAdRenderPolicy() {
  }

  @Override
  public String getLearnMoreText(String locale) {
    // Depends on cpcData having been set by buildUp or buildUpClone. The locale string comes from
    // getStringForLocale over the stored learn-more text.
    return getStringForLocale(cpcData.learnMoreText, locale);
  }

  @Override
  public int getLearnMoreTextColor() {
    return cpcData.learnMoreTextColor;
  }

  @Override
  protected CPCStreamPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
    return new CPCStreamPhoneAdRenderPolicy();
  }

  @Override
  protected CPCStreamPhoneAdRenderPolicy buildUpClone(AdPolicy policy)
      throws CloneNotSupportedException {
    // The base class copies shared fields first; a null cpcData is not copied.
    CPCStreamPhoneAdRenderPolicy rv = (CPCStreamPhoneAdRenderPolicy) super.buildUpClone(policy);
    if (cpcData != null) {
      rv.cpcData = cpcData.clone();
    }

    return rv;
  }

  public static final class Builder extends AdRenderPolicy.Builder {

    private CPCRenderPolicyData cpcBuildData = new CPCRenderPolicyData();

    @Override
    protected CPCStreamPhoneAdRenderPolicy create() {
      return new CPCStreamPhoneAdRenderPolicy();
    }

    @Override
    protected CPCStreamPhoneAdRenderPolicy buildUp(AdPolicy adPolicy) {
      // The base builder fills its fields on the new policy before the CPC part is added.
      super.buildUp(adPolicy);

      CPCStreamPhoneAdRenderPolicy cpcPolicy = (CPCStreamPhoneAdRenderPolicy) adPolicy;

      try {
        // A CloneNotSupportedException is dropped here, leaving the returned policy with no CPC
        // data.
        cpcPolicy.cpcData = this.cpcBuildData.clone();
      } catch (CloneNotSupportedException e) {
      }

      return cpcPolicy;
    }

    @Override
    public Builder merge(AdPolicy.Builder builder) {
      if (builder != null) {
        // The base merge happens before the cast. A builder of a different class therefore changes
        // base fields and then throws ClassCastException.
        super.merge(builder);
        CPCStreamPhoneAdRenderPolicy.Builder override = (CPCStreamPhoneAdRenderPolicy.Builder) builder;

        this.cpcBuildData.merge(override.cpcBuildData);
      }

      return this;
    }


    public Builder fill(Map<String, Map<String, Object>> configMap, Context context) {
      if (configMap != null) {

        // Applied from the broadest section to the stream CPC section. Sections that are not
        // present return null and are skipped by populate.
        this.populate(configMap.get("_render"), context);
        this.populate(configMap.get("_render_phone"), context);
        this.populate(configMap.get("_render_phone_stream"), context);
        this.populate(configMap.get("_render_phone_stream_cpc"), context);
      }

      return this;
    }

    @Override
    public void populate(Map<String, Object> config, Context context) {
      if (config != null) {
        // One map feeds both the base fields and the CPC data; a null map changes nothing.
        super.populate(config, context);
        this.cpcBuildData.populate(config, context);
      }
    }
  }
}
