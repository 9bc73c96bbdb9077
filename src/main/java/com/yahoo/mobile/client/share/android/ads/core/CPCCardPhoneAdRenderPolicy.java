/*
 * Render policy for card ads on a phone that adds CPC data, learn-more text and its color, on top
 * of the AdRenderPolicy fields. The Builder fills its base fields and its CPCRenderPolicyData from
 * the same config maps, and buildUp hands a clone of that data to the new policy. createClone and
 * buildUpClone copy an existing policy the same way: the base class copies its part first, then
 * the CPC data is cloned.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

public class CPCCardPhoneAdRenderPolicy extends AdRenderPolicy implements
    AdRenderPolicy.CPCAdRenderPolicy {

  private CPCRenderPolicyData cpcData;

  private CPCCardPhoneAdRenderPolicy() {
  }

  @Override
  public String getLearnMoreText(String locale) {
    // Needs cpcData to have been set by buildUp or buildUpClone. The locale's text is picked from
    // the stored value by getStringForLocale.
    return getStringForLocale(cpcData.learnMoreText, locale);
  }

  @Override
  public int getLearnMoreTextColor() {
    return cpcData.learnMoreTextColor;
  }

  @Override
  protected CPCCardPhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
    return new CPCCardPhoneAdRenderPolicy();
  }

  @Override
  protected CPCCardPhoneAdRenderPolicy buildUpClone(AdPolicy policy)
      throws CloneNotSupportedException {
    // When this policy has no CPC data, the clone's cpcData stays unset.
    CPCCardPhoneAdRenderPolicy rv = (CPCCardPhoneAdRenderPolicy) super.buildUpClone(policy);
    if (cpcData != null) {
      rv.cpcData = cpcData.clone();
    }

    return rv;
  }

  public static final class Builder extends AdRenderPolicy.Builder {

    private CPCRenderPolicyData cpcBuildData = new CPCRenderPolicyData();

    @Override
    protected CPCCardPhoneAdRenderPolicy create() {
      return new CPCCardPhoneAdRenderPolicy();
    }

    @Override
    protected CPCCardPhoneAdRenderPolicy buildUp(AdPolicy adPolicy) {
      // The base builder fills its own fields on the policy before this builder adds the CPC part.
      super.buildUp(adPolicy);

      CPCCardPhoneAdRenderPolicy cpcPolicy = (CPCCardPhoneAdRenderPolicy) adPolicy;

      try {
        // A failed clone is swallowed, so the policy is returned without this builder's CPC data.
        cpcPolicy.cpcData = this.cpcBuildData.clone();
      } catch (CloneNotSupportedException e) {
      }

      return cpcPolicy;
    }

    @Override
    public Builder merge(AdPolicy.Builder builder) {
      if (builder != null) {
        // super.merge runs before the cast, so a builder of another type has its base fields
        // merged and then throws ClassCastException.
        super.merge(builder);
        CPCCardPhoneAdRenderPolicy.Builder override = (CPCCardPhoneAdRenderPolicy.Builder) builder;

        this.cpcBuildData.merge(override.cpcBuildData);
      }

      return this;
    }


    public Builder fill(Map<String, Map<String, Object>> configMap, Context context) {
      if (configMap != null) {

        // Sections are read from the most general to the most specific. A missing key yields null,
        // which populate skips, so only the sections that are present are applied.
        this.populate(configMap.get("_render"), context);
        this.populate(configMap.get("_render_phone"), context);
        this.populate(configMap.get("_render_phone_card"), context);
        this.populate(configMap.get("_render_phone_card_cpc"), context);
      }

      return this;
    }

    @Override
    public void populate(Map<String, Object> config, Context context) {
      if (config != null) {
        // One config map feeds both the base fields and the CPC data.
        super.populate(config, context);
        this.cpcBuildData.populate(config, context);
      }
    }
  }

}
