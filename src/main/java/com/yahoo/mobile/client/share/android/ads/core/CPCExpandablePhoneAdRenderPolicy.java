/*
 * Render policy for expandable phone ads that keeps every field of ExpandablePhoneAdRenderPolicy
 * and adds a CPCRenderPolicyData holding the learn-more text and color. Its Builder extends the
 * expandable builder: populate feeds each config map to the parent and to the CPC data, and fill
 * applies the render sections in a fixed order. buildUp and buildUpClone let the parent fill its
 * part first, then attach a clone of the CPC data.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

/**
 * CPCExpandablePhoneAdRenderPolicy is used to render expandable ads on phone device with CPC
 * support
 */
public class CPCExpandablePhoneAdRenderPolicy extends ExpandablePhoneAdRenderPolicy implements
    AdRenderPolicy.CPCAdRenderPolicy {

  private CPCRenderPolicyData cpcData;

  private CPCExpandablePhoneAdRenderPolicy() {
  }

  @Override
  protected CPCExpandablePhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
    return new CPCExpandablePhoneAdRenderPolicy();
  }

  @Override
  protected CPCExpandablePhoneAdRenderPolicy buildUpClone(AdPolicy policy)
      throws CloneNotSupportedException {
    // The parent class copies the expandable fields. A policy without CPC data gives a clone whose
    // cpcData is unset.
    CPCExpandablePhoneAdRenderPolicy rv = (CPCExpandablePhoneAdRenderPolicy) super.buildUpClone(
        policy);
    if (cpcData != null) {
      rv.cpcData = cpcData.clone();
    }

    return rv;
  }

  @Override
  public String getLearnMoreText(String locale) {
    // Throws NullPointerException if cpcData was never set. Otherwise the string for the locale is
    // taken from the stored learn-more text.
    return getStringForLocale(cpcData.learnMoreText, locale);
  }

  @Override
  public int getLearnMoreTextColor() {
    return cpcData.learnMoreTextColor;
  }

  public static final class Builder extends ExpandablePhoneAdRenderPolicy.Builder {

    private CPCRenderPolicyData cpcBuildData = new CPCRenderPolicyData();

    @Override
    protected CPCExpandablePhoneAdRenderPolicy create() {
      return new CPCExpandablePhoneAdRenderPolicy();
    }

    @Override
    protected CPCExpandablePhoneAdRenderPolicy buildUp(AdPolicy adPolicy) {
      // The expandable fields are set first; the cast below requires the policy made by create().
      super.buildUp(adPolicy);

      CPCExpandablePhoneAdRenderPolicy cpcPolicy = (CPCExpandablePhoneAdRenderPolicy) adPolicy;

      try {
        // Any CloneNotSupportedException is dropped, and the policy is then returned with cpcData
        // still null.
        cpcPolicy.cpcData = this.cpcBuildData.clone();
      } catch (CloneNotSupportedException e) {
      }

      return cpcPolicy;
    }

    @Override
    public Builder merge(AdPolicy.Builder builder) {
      if (builder != null) {
        // The parent merges its fields before the cast. Merging a builder of a different class
        // therefore changes the base fields and then throws ClassCastException.
        super.merge(builder);
        CPCExpandablePhoneAdRenderPolicy.Builder override = (CPCExpandablePhoneAdRenderPolicy.Builder) builder;

        this.cpcBuildData.merge(override.cpcBuildData);
      }

      return this;
    }


    public Builder fill(Map<String, Map<String, Object>> configMap, Context context) {
      if (configMap != null) {

        // Applied from generic render settings down to expandable CPC settings, later sections
        // being read after earlier ones. Absent sections come back as null and are ignored.
        this.populate(configMap.get("_render"), context);
        this.populate(configMap.get("_render_phone"), context);
        this.populate(configMap.get("_render_phone_expandable"), context);
        this.populate(configMap.get("_render_phone_expandable_cpc"), context);
      }

      return this;
    }

    @Override
    public void populate(Map<String, Object> config, Context context) {
      if (config != null) {
        // A null map is skipped before either part is touched.
        super.populate(config, context);
        this.cpcBuildData.populate(config, context);
      }
    }
  }
}
