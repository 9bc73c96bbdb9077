/*
 * Immutable settings for the player controls: six required booleans and an optional cast icon
 * View. The Builder keeps the booleans as boxed Boolean values, so build can tell an unset
 * property from false and reject an incomplete builder. Instances are made only through build,
 * which calls the private constructor. equals and hashCode use every property, so two instances
 * with the same settings and an equal cast icon are interchangeable as keys.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.support.annotation.Nullable;
import android.view.View;

final class AutoValue_YVideoPlayerControlOptions extends YVideoPlayerControlOptions {

  private final boolean withTimeRemainingVisible;
  private final boolean withFullScreenToggleVisible;
  private final boolean withClosedCaptionsButtonVisible;
  private final boolean withPlayPauseButtonVisible;
  private final boolean withSeekBarVisible;
  private final boolean withSeekingEnabled;
  /**
   * The only optional property; it may be null and is never checked by build.
   */
  private final View withCastIcon;

  /**
   * Private, so the only path to an instance is Builder.build, which has already checked the six
   * booleans.
   */
  private AutoValue_YVideoPlayerControlOptions(
      boolean withTimeRemainingVisible,
      boolean withFullScreenToggleVisible,
      boolean withClosedCaptionsButtonVisible,
      boolean withPlayPauseButtonVisible,
      boolean withSeekBarVisible,
      boolean withSeekingEnabled,
      @Nullable View withCastIcon) {
    this.withTimeRemainingVisible = withTimeRemainingVisible;
    this.withFullScreenToggleVisible = withFullScreenToggleVisible;
    this.withClosedCaptionsButtonVisible = withClosedCaptionsButtonVisible;
    this.withPlayPauseButtonVisible = withPlayPauseButtonVisible;
    this.withSeekBarVisible = withSeekBarVisible;
    this.withSeekingEnabled = withSeekingEnabled;
    this.withCastIcon = withCastIcon;
  }

  @Override
  public boolean withTimeRemainingVisible() {
    return withTimeRemainingVisible;
  }

  @Override
  public boolean withFullScreenToggleVisible() {
    return withFullScreenToggleVisible;
  }

  @Override
  public boolean withClosedCaptionsButtonVisible() {
    return withClosedCaptionsButtonVisible;
  }

  @Override
  public boolean withPlayPauseButtonVisible() {
    return withPlayPauseButtonVisible;
  }

  @Override
  public boolean withSeekBarVisible() {
    return withSeekBarVisible;
  }

  @Override
  public boolean withSeekingEnabled() {
    return withSeekingEnabled;
  }

  @Nullable
  @Override
  public View withCastIcon() {
    return withCastIcon;
  }

  @Override
  public String toString() {
    // The cast icon appears through the View's own toString, or as null.
    return "YVideoPlayerControlOptions{"
        + "withTimeRemainingVisible=" + withTimeRemainingVisible + ", "
        + "withFullScreenToggleVisible=" + withFullScreenToggleVisible + ", "
        + "withClosedCaptionsButtonVisible=" + withClosedCaptionsButtonVisible + ", "
        + "withPlayPauseButtonVisible=" + withPlayPauseButtonVisible + ", "
        + "withSeekBarVisible=" + withSeekBarVisible + ", "
        + "withSeekingEnabled=" + withSeekingEnabled + ", "
        + "withCastIcon=" + withCastIcon
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any YVideoPlayerControlOptions is accepted, not just this class, and it is compared through
    // its accessor methods, so another subclass with the same values is equal.
    if (o instanceof YVideoPlayerControlOptions) {
      YVideoPlayerControlOptions that = (YVideoPlayerControlOptions) o;
      // The booleans are compared by value. A null cast icon matches only a null icon, and a
      // non-null icon is compared with View.equals.
      return (this.withTimeRemainingVisible == that.withTimeRemainingVisible())
          && (this.withFullScreenToggleVisible == that.withFullScreenToggleVisible())
          && (this.withClosedCaptionsButtonVisible == that.withClosedCaptionsButtonVisible())
          && (this.withPlayPauseButtonVisible == that.withPlayPauseButtonVisible())
          && (this.withSeekBarVisible == that.withSeekBarVisible())
          && (this.withSeekingEnabled == that.withSeekingEnabled())
          && ((this.withCastIcon == null) ? (that.withCastIcon() == null) : this.withCastIcon.equals(that.withCastIcon()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Multiplies by 1000003 and then XORs in each property in declaration order. Booleans map to
    // 1231 for true and 1237 for false, the same values Boolean.hashCode uses, and a null cast
    // icon adds 0. Overflow wraps silently, which is fine for a hash.
    int h = 1;
    h *= 1000003;
    h ^= withTimeRemainingVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withFullScreenToggleVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withClosedCaptionsButtonVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withPlayPauseButtonVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withSeekBarVisible ? 1231 : 1237;
    h *= 1000003;
    h ^= withSeekingEnabled ? 1231 : 1237;
    h *= 1000003;
    h ^= (withCastIcon == null) ? 0 : withCastIcon.hashCode();
    return h;
  }

  /**
   * Fields stay null until their setters are called; every setter returns this so calls can be
   * chained.
   */
  static final class Builder extends YVideoPlayerControlOptions.Builder {
    private Boolean withTimeRemainingVisible;
    private Boolean withFullScreenToggleVisible;
    private Boolean withClosedCaptionsButtonVisible;
    private Boolean withPlayPauseButtonVisible;
    private Boolean withSeekBarVisible;
    private Boolean withSeekingEnabled;
    /**
     * A plain View field with no required check; leaving it unset yields a null cast icon.
     */
    private View withCastIcon;
    @Override
    public YVideoPlayerControlOptions.Builder withTimeRemainingVisible(boolean withTimeRemainingVisible) {
      this.withTimeRemainingVisible = withTimeRemainingVisible;
      return this;
    }
    @Override
    public YVideoPlayerControlOptions.Builder withFullScreenToggleVisible(boolean withFullScreenToggleVisible) {
      this.withFullScreenToggleVisible = withFullScreenToggleVisible;
      return this;
    }
    @Override
    public YVideoPlayerControlOptions.Builder withClosedCaptionsButtonVisible(boolean withClosedCaptionsButtonVisible) {
      this.withClosedCaptionsButtonVisible = withClosedCaptionsButtonVisible;
      return this;
    }
    @Override
    public YVideoPlayerControlOptions.Builder withPlayPauseButtonVisible(boolean withPlayPauseButtonVisible) {
      this.withPlayPauseButtonVisible = withPlayPauseButtonVisible;
      return this;
    }
    @Override
    public YVideoPlayerControlOptions.Builder withSeekBarVisible(boolean withSeekBarVisible) {
      this.withSeekBarVisible = withSeekBarVisible;
      return this;
    }
    @Override
    public YVideoPlayerControlOptions.Builder withSeekingEnabled(boolean withSeekingEnabled) {
      this.withSeekingEnabled = withSeekingEnabled;
      return this;
    }
    @Override
    public YVideoPlayerControlOptions.Builder withCastIcon(View withCastIcon) {
      this.withCastIcon = withCastIcon;
      return this;
    }
    @Override
    public YVideoPlayerControlOptions build() {
      // Collects the name of each unset required property. For example, if only withSeekBarVisible
      // and withSeekingEnabled were never called, the message ends in " withSeekBarVisible
      // withSeekingEnabled".
      String missing = "";
      if (withTimeRemainingVisible == null) {
        missing += " withTimeRemainingVisible";
      }
      if (withFullScreenToggleVisible == null) {
        missing += " withFullScreenToggleVisible";
      }
      if (withClosedCaptionsButtonVisible == null) {
        missing += " withClosedCaptionsButtonVisible";
      }
      if (withPlayPauseButtonVisible == null) {
        missing += " withPlayPauseButtonVisible";
      }
      if (withSeekBarVisible == null) {
        missing += " withSeekBarVisible";
      }
      if (withSeekingEnabled == null) {
        missing += " withSeekingEnabled";
      }
      // One exception lists every missing property, not just the first one found.
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing cannot fail here because all six Booleans were checked above. Each call makes a
      // new instance from the builder's current values, so the builder can be changed and built
      // again.
      return new AutoValue_YVideoPlayerControlOptions(
          this.withTimeRemainingVisible,
          this.withFullScreenToggleVisible,
          this.withClosedCaptionsButtonVisible,
          this.withPlayPauseButtonVisible,
          this.withSeekBarVisible,
          this.withSeekingEnabled,
          this.withCastIcon);
    }
  }

}
