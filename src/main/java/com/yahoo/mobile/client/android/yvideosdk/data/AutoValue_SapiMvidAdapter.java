/*
 * Immutable value implementation of SapiMvidAdapter. Its seven fields are set once by a private
 * constructor that only the nested Builder calls. The Builder gathers values through chained
 * setters, and build() checks that duration was set before it constructs the object. equals and
 * hashCode compare every field with null-aware checks, and toString lists them all.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.support.annotation.Nullable;

import org.json.JSONObject;

final class AutoValue_SapiMvidAdapter extends SapiMvidAdapter {

  private final String id;

  private final String category;

  private final int duration;

  private final String adBreaks;

  private final String adTargeting;

  private final JSONObject result;

  private final JSONObject nflAdData;

  /**
   * Private, so instances come only from Builder.build(); every reference field may be null, while
   * duration is a primitive int.
   */
  private AutoValue_SapiMvidAdapter(
      @Nullable String id,
      @Nullable String category,
      int duration,
      @Nullable String adBreaks,
      @Nullable String adTargeting,
      @Nullable JSONObject result,
      @Nullable JSONObject nflAdData) {
    this.id = id;
    this.category = category;
    this.duration = duration;
    this.adBreaks = adBreaks;
    this.adTargeting = adTargeting;
    this.result = result;
    this.nflAdData = nflAdData;
  }

  @Nullable
  @Override
  String getId() {
    return id;
  }

  @Nullable
  @Override
  String getCategory() {
    return category;
  }

  @Override
  int getDuration() {
    return duration;
  }

  @Nullable
  @Override
  String getAdBreaks() {
    return adBreaks;
  }

  @Nullable
  @Override
  String getAdTargeting() {
    return adTargeting;
  }

  @Nullable
  @Override
  JSONObject getResult() {
    return result;
  }

  @Nullable
  @Override
  JSONObject getNflAdData() {
    return nflAdData;
  }

  @Override
  public String toString() {
    return "SapiMvidAdapter{"
        + "id=" + id + ", "
        + "category=" + category + ", "
        + "duration=" + duration + ", "
        + "adBreaks=" + adBreaks + ", "
        + "adTargeting=" + adTargeting + ", "
        + "result=" + result + ", "
        + "nflAdData=" + nflAdData
        + "}";
  }

  /**
   * Accepts any SapiMvidAdapter, not only this class, and reads the other object's values through
   * its getters; a null field equals only a null field, and duration is compared with ==.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SapiMvidAdapter) {
      SapiMvidAdapter that = (SapiMvidAdapter) o;
      return ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
           && ((this.category == null) ? (that.getCategory() == null) : this.category.equals(that.getCategory()))
           && (this.duration == that.getDuration())
           && ((this.adBreaks == null) ? (that.getAdBreaks() == null) : this.adBreaks.equals(that.getAdBreaks()))
           && ((this.adTargeting == null) ? (that.getAdTargeting() == null) : this.adTargeting.equals(that.getAdTargeting()))
           && ((this.result == null) ? (that.getResult() == null) : this.result.equals(that.getResult()))
           && ((this.nflAdData == null) ? (that.getNflAdData() == null) : this.nflAdData.equals(that.getNflAdData()));
    }
    return false;
  }

  /**
   * Each step multiplies the running value by 1000003 and then xors in one field's hash, with 0
   * standing for null, so field order affects the result and int overflow simply wraps; duration
   * contributes its raw int value.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (id == null) ? 0 : this.id.hashCode();
    h *= 1000003;
    h ^= (category == null) ? 0 : this.category.hashCode();
    h *= 1000003;
    h ^= this.duration;
    h *= 1000003;
    h ^= (adBreaks == null) ? 0 : this.adBreaks.hashCode();
    h *= 1000003;
    h ^= (adTargeting == null) ? 0 : this.adTargeting.hashCode();
    h *= 1000003;
    h ^= (result == null) ? 0 : this.result.hashCode();
    h *= 1000003;
    h ^= (nflAdData == null) ? 0 : this.nflAdData.hashCode();
    return h;
  }

  static final class Builder extends SapiMvidAdapter.Builder {
    private String id;
    private String category;
    /**
     * Boxed Integer, so build() can tell a duration that was never set (null) from an explicit 0.
     */
    private Integer duration;
    private String adBreaks;
    private String adTargeting;
    private JSONObject result;
    private JSONObject nflAdData;
    Builder() {
    }
    @Override
    public SapiMvidAdapter.Builder id(@Nullable String id) {
      this.id = id;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder category(@Nullable String category) {
      this.category = category;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder duration(int duration) {
      this.duration = duration;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder adBreaks(@Nullable String adBreaks) {
      this.adBreaks = adBreaks;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder adTargeting(@Nullable String adTargeting) {
      this.adTargeting = adTargeting;
      return this;
    }
    @Override
    public SapiMvidAdapter.Builder result(@Nullable JSONObject result) {
      this.result = result;
      return this;
    }
    /**
     * missing collects the names of unset required properties, and duration is the only one
     * checked; for example, a builder given only id("x") throws IllegalStateException with
     * "Missing required properties: duration".
     */
    @Override
    public SapiMvidAdapter build() {
      String missing = "";
      if (this.duration == null) {
        missing += " duration";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing duration cannot meet null here, because the check above has already thrown in
      // that case.
      return new AutoValue_SapiMvidAdapter(
          this.id,
          this.category,
          this.duration,
          this.adBreaks,
          this.adTargeting,
          this.result,
          this.nflAdData);
    }
  }

}
