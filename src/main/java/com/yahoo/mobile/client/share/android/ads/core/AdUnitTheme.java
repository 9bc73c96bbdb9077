package com.yahoo.mobile.client.share.android.ads.core;

import android.graphics.drawable.Drawable;

/**
 * Class that provides basic ad visual theme for an ad unit.</p> Visual theme mainly reflects to
 * visual representation of the unit's components. Theme object defines colors for the
 * corresponding view components such as sponsored name, ad headline, summary, and etc.
 */

public class AdUnitTheme {

  /**
   * Holds every theme value plus a bit set of the ones set explicitly. clone() copies fields
   * shallowly, so the padding and margin arrays and the Drawables are shared between the builder
   * and each built theme.
   */
  private static class ThemeBuilderData implements Cloneable {

    /**
     * Each setter ORs in its own bit: headline 0x2 plus summary 0x4 gives 0x6. No setter here
     * clears a bit.
     */
    public long flags = 0;

    /* HEADLINE */
    public int headlineColor;

    /* SPONSOR */
    public int sponsorColor;
    /* END SPONSOR */
    /* END HEADLINE */

    /* CPI */
    public int cpiCategoryColor;
    public int cpiInstallTextColor;
    public int cpiDownloadsTextColor;
    public int cpiAppNameColor;
    public Drawable cpiInstallBackgroundDrawable;
    /* END CPI */

    /* AD CONTENT */
    public int adIconColorFilter;
    /**
     * Defaults to true, while the colors default to 0.
     */
    public boolean showAvatar = true;
    public int summaryColor;
    public int learnMoreColor;
    /* END AD CONTENT */

    /* BACKGROUND */
    public int unitBackgroundColor;
    public Drawable unitBackgroundDrawable;

    public Drawable adBackgroundDrawable;
    public int adBackgroundColor;

    public int sponsorTextColor;

    public int[] adUnitPaddings;

    public int[] adUnitMargins;
    /* END BACKGROUND */

    public int adExpandableArrowColorFilter;

    @Override
    protected ThemeBuilderData clone() throws CloneNotSupportedException {
      return (ThemeBuilderData) super.clone();
    }
  }

  private ThemeBuilderData data;

  /**
   * Lets callers tell a color set to 0 from a color never set.
   */
  public long getFlags() {
    return this.data.flags;
  }

  /**
   * Every bit of the mask must be set. With flags 0x6, has(0x2) is true but has(0xA) is false
   * because 0x8 is missing. has(0) is always true.
   */
  public boolean has(long flag) {
    return (this.data.flags & flag) == flag;
  }

  public boolean isShowAvatar() {
    return data.showAvatar;
  }

  public int getAdIconColorFilter() {
    return this.data.adIconColorFilter;
  }

  /* CPI */

  public int getCPICategoryColor() {
    return this.data.cpiCategoryColor;
  }

  /* END CPI */

  /* HEADLINE */

  public int getHeadlineColor() {
    return this.data.headlineColor;
  }

  /* END HEADLINE */

  /* AD CONTENT */

  public int getSummaryColor() {
    return data.summaryColor;
  }

  public int getLearnMoreTextColor() {
    return data.learnMoreColor;
  }

  public int getSponsorTextColor() {
    return data.sponsorTextColor;
  }

  /* END AD CONTENT */

  /* SPONSOR */

  public int getSponsorColor() {
    return this.data.sponsorColor;
  }


  /* END SPONSOR */

  public int getCPIDownloadsColor() {
    return data.cpiDownloadsTextColor;
  }

  public int getCPIInstallNowTextColor() {
    return data.cpiInstallTextColor;
  }

  public int getCPIAppNameColor() {
    return data.cpiAppNameColor;
  }

  public Drawable getCPIInstallButtonBackground() {
    return data.cpiInstallBackgroundDrawable;
  }

  public int getAdUnitBackgroundColor() {
    return data.unitBackgroundColor;
  }

  public Drawable getAdUnitBackgroundDrawable() {
    return this.data.unitBackgroundDrawable;
  }

  public int getAdBackgroundColor() {
    return this.data.adBackgroundColor;
  }

  public Drawable getAdBackgroundDrawable() {
    return this.data.adBackgroundDrawable;
  }

  public int getAdExpandableArrowColorFilter() {
    return data.adExpandableArrowColorFilter;
  }

  public int[] getAdContainerPaddings() {
    return data.adUnitPaddings;
  }

  public int[] getAdContainerMargins() {
    return data.adUnitMargins;
  }

  /**
   * Builder for {@link AdUnitTheme}.
   */
  public static class Builder {

    private ThemeBuilderData data = new ThemeBuilderData();

    /**
     * Create an instance of {@link AdUnitTheme} from the current setting.
     *
     * @return an instance of {@link AdUnitTheme}
     */
    public AdUnitTheme build() {
      // Each build gets its own copy of the builder data, so later setter calls do not change
      // themes already built.
      final AdUnitTheme rv = new AdUnitTheme();

      try {
        rv.data = data.clone();
      } catch (CloneNotSupportedException e) {
      }

      return rv;
    }

    /**
     * Set the color filter of the sponsored mark icon.
     *
     * @param adIconColorFilter
     */
    public Builder setAdIconColorFilter(int adIconColorFilter) {
      data.adIconColorFilter = adIconColorFilter;
      data.flags |= 0x2000L;
      return this;
    }

    /**
     * Set the color to represent the cpi app name.
     *
     * @param color color value
     * @return builder
     */
    public Builder setCPIAppNameColor(int color) {
      data.cpiAppNameColor = color;
      data.flags |= 0x800L;
      return this;
    }

    /**
     * Set the background {@link Drawable} of the ad unit.
     *
     * @param adUnitBackground {@link Drawable}
     */
    public Builder setAdUnitBackground(Drawable adUnitBackground) {
      data.unitBackgroundDrawable = adUnitBackground;
      data.flags |= 0x200L;
      return this;
    }

    /**
     * Set the background {@link Drawable} of the ad.
     *
     * @param adBackground ad background {@link Drawable}
     */
    public Builder setAdBackground(Drawable adBackground) {
      data.adBackgroundDrawable = adBackground;
      data.flags |= 0x8000L;
      return this;
    }

    /**
     * Set the background color of the ad.
     *
     * @param adBackgroundColor ad background color
     */
    public Builder setAdBackgroundColor(int adBackgroundColor) {
      data.adBackgroundColor = adBackgroundColor;
      data.flags |= 0x4000L;
      return this;
    }

    /* AD HEADLINE */

    /**
     * Set ad headline color.
     *
     * @param headlineColor color
     */
    public Builder setHeadlineColor(int headlineColor) {
      data.headlineColor = headlineColor;
      // Each setter uses a distinct bit. Reusing one would stop has() from telling the two
      // settings apart.
      data.flags |= 2L;

      return this;
    }

    /**
     * Set summary text color.
     *
     * @param summaryColor color
     */
    public Builder setSummaryColor(int summaryColor) {
      data.summaryColor = summaryColor;
      data.flags |= 4L;

      return this;
    }

    /**
     * Set learn more text color.
     *
     * @param learnMoreColor color
     */
    public Builder setLearnMoreTextColor(int learnMoreColor) {
      data.learnMoreColor = learnMoreColor;
      data.flags |= 8L;

      return this;
    }

    /* END AD HEADLINE */

    /* SPONSOR NAME */
    public Builder setSponsorNameColor(int sponsorNameColor) {
      data.sponsorColor = sponsorNameColor;
      data.flags |= 0x20L;

      return this;
    }

    /* END SPONSOR NAME */

    /* CPI DOWNLOADS */

    public Builder setCPIDownloadsColor(int downloadsColor) {
      data.cpiDownloadsTextColor = downloadsColor;
      data.flags |= 0x40L;

      return this;
    }

    /* END CPI DOWNLOADS */

    /**
     * Sets padding for the ad unit from left, top, right and bottom.
     * Arrays that do not have exactly four elements are ignored.
     *
     * @param padding a four-element integer array containing padding values left, top, right and
     * bottom respectively
     */
    public Builder setAdContainerPaddings(int[] padding) {
      // Any other length leaves both the stored array and the 0x20000 flag unchanged. The caller's
      // array is kept as is, so later edits to it show through in the theme.
      if (padding.length == 4) {
        data.adUnitPaddings = padding;
        data.flags |= 0x20000L;
      }
      return this;
    }

    /**
     * Sets margins for the ad unit from left, top, right and bottom.
     * Arrays that do not have exactly four elements are ignored.
     *
     * @param margins a four-element integer array containing margin values left, top, right and
     * bottom respectively
     */
    public Builder setAdContainerMargins(int[] margins) {
      // Same rule as the paddings, with flag 0x40000.
      if (margins.length == 4) {
        data.adUnitMargins = margins;
        data.flags |= 0x40000L;
      }
      return this;
    }

  }

}
