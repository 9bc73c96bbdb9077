/*
 * Render policy for expandable phone ads that adds CPC learn-more text and color, held in a
 * CPCRenderPolicyData, to the fields of ExpandablePhoneAdRenderPolicy. Its Builder passes each
 * config map to the parent builder and then to the CPC data. buildUp lets the parent set its
 * fields before attaching a clone of the CPC data. Cloning a policy works the same way:
 * createClone gives an empty instance, and buildUpClone copies the parent part and then clones
 * cpcData.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import android.content.Context;

import java.util.Map;

/**
 * CPCMPPExpandablePhoneAdRenderPolicy is used to render expandable ads on phone device with MPP CPC Support
 */
public class CPCMPPExpandablePhoneAdRenderPolicy extends ExpandablePhoneAdRenderPolicy
    implements AdRenderPolicy.CPCAdRenderPolicy {

  private CPCRenderPolicyData cpcData;

  private CPCMPPExpandablePhoneAdRenderPolicy() {
  }

  @Override
  protected CPCMPPExpandablePhoneAdRenderPolicy createClone() throws CloneNotSupportedException {
    return new CPCMPPExpandablePhoneAdRenderPolicy();
  }

  @Override
  protected CPCMPPExpandablePhoneAdRenderPolicy buildUpClone(AdPolicy policy)
      throws CloneNotSupportedException {
    // The parent copies the expandable fields; without CPC data the clone's cpcData is left unset.
    CPCMPPExpandablePhoneAdRenderPolicy rv = (CPCMPPExpandablePhoneAdRenderPolicy) super.buildUpClone(
        policy);
    if (cpcData != null) {
      rv.cpcData = cpcData.clone();
    }

    return rv;
  }

  @Override
  public String getLearnMoreText(String locale) {
    // Requires cpcData from a build or clone, or this throws NullPointerException.
    return getStringForLocale(cpcData.learnMoreText, locale);
  }

  @Override
  public int getLearnMoreTextColor() {
    return cpcData.learnMoreTextColor;
  }

  public static final class Builder extends ExpandablePhoneAdRenderPolicy.Builder {

    private CPCRenderPolicyData cpcBuildData = new CPCRenderPolicyData();

    @Override
    protected CPCMPPExpandablePhoneAdRenderPolicy create() {
      return new CPCMPPExpandablePhoneAdRenderPolicy();
    }

    @Override
    protected CPCMPPExpandablePhoneAdRenderPolicy buildUp(AdPolicy adPolicy) {
      // Parent fields are set first; the cast relies on create() having made this type.
      super.buildUp(adPolicy);

      CPCMPPExpandablePhoneAdRenderPolicy cpcPolicy = (CPCMPPExpandablePhoneAdRenderPolicy) adPolicy;

      try {
        // The exception is swallowed, so a failed clone yields a policy with null cpcData.
        cpcPolicy.cpcData = this.cpcBuildData.clone();
      } catch (CloneNotSupportedException e) {
      }

      return cpcPolicy;
    }

    @Override
    public Builder merge(AdPolicy.Builder builder) {
      if (builder != null) {
        // Because the parent merges before the cast, a builder of another type alters the base
        // fields and only then throws ClassCastException.
        super.merge(builder);
        CPCMPPExpandablePhoneAdRenderPolicy.Builder override = (CPCMPPExpandablePhoneAdRenderPolicy.Builder) builder;

        this.cpcBuildData.merge(override.cpcBuildData);
      }

      return this;
    }

    @Override
    public void populate(Map<String, Object> config, Context context) {
      if (config != null) {
        // A null config is ignored. Otherwise the same map fills the parent fields and then the
        // CPC data.
        super.populate(config, context);
        this.cpcBuildData.populate(config, context);
      }
    }
  }
}
