/*
 * Holds unit-level policy data, read back through getBackgroundColor, for ad unit policies. A
 * nested Builder collects that data from config maps and from other builders. The builder's data,
 * or on cloning the policy's own data, is cloned into the target policy rather than being assigned
 * directly.
 */
package com.yahoo.mobile.client.share.android.ads.core;

import java.util.Map;

public abstract class AdUnitPolicy extends AdPolicy {

  private UnitPolicyData unitData;

  protected AdUnitPolicy() {

  }

  @Override
  protected AdUnitPolicy buildUpClone(AdPolicy policy) throws CloneNotSupportedException {
    // The cast requires the target to be an AdUnitPolicy. When this policy has no unit data, the
    // target's field is left as it was.
    AdUnitPolicy rv = (AdUnitPolicy) policy;
    if (unitData != null) {
      rv.unitData = unitData.clone();
    }

    return rv;
  }

  public int getBackgroundColor() {
    // Requires unitData to have been set by a builder or a clone; on a policy without it this
    // throws NullPointerException.
    return unitData.backgroundColor;
  }

  public static abstract class Builder extends AdPolicy.Builder {

    private UnitPolicyData unitBuildData = new UnitPolicyData();

    @Override
    protected AdUnitPolicy buildUp(AdPolicy adPolicy) {
      AdUnitPolicy policy = (AdUnitPolicy) adPolicy;
      try {
        // If cloning fails, the exception is swallowed and the policy is returned with its
        // previous unitData.
        policy.unitData = this.unitBuildData.clone();
      } catch (CloneNotSupportedException e) {
      }
      return policy;
    }

    public Builder merge(AdPolicy.Builder builder) {
      if (builder != null) {
        // The cast means only an AdUnitPolicy.Builder can be merged; other builder types throw
        // ClassCastException.
        Builder override = (Builder) builder;

        this.unitBuildData.merge(override.unitBuildData);
      }

      return this;
    }

    protected void populate(Map<String, Object> config) {
      if (config != null) {
        this.unitBuildData.populate(config);
      }
    }
  }

}
