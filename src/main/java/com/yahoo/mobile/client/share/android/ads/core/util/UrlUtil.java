package com.yahoo.mobile.client.share.android.ads.core.util;

import com.yahoo.mobile.client.share.android.ads.core.AdParams;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Static helpers that put values into ad tracking urls in place of $(NAME) macros.
 */
public final class UrlUtil {

  /**
   * Macro lengths are computed once and used to skip past a macro when copying the rest of the
   * url.
   */
  private static final int AD_POSITION_LEN = "$(AD_POSN)".length();

  private static final int VIDEO_SKIP_AVAIL_LEN = "$(V_SKIP_AVAIL)".length();

  private static final int VIDEO_AUTO_PLAYED_LEN = "$(V_AUTOPLAYED)".length();

  private static final int VIDEO_PLAYER_HEIGHT_LEN = "$(V_PLAYER_HEIGHT)".length();

  private static final int VIDEO_PLAYER_WIDTH_LEN = "$(V_PLAYER_WIDTH)".length();

  private static final int VIDEO_MUTED_LEN = "$(V_MUTED)".length();

  /**
   * Replaces first occurrence of macro with param. If macro is not present, a no-op will be
   * performed.
   *
   * @param url   Macro is in this string
   * @param macro $(MACRO)
   * @param param This will replace the $(MACRO) in url
   * @return replaced string, or if macro not present, returns the passed in url.
   */
  public static String replaceMacro(String url, String macro, String param) {

    try {
      // Only the param is encoded and the url is left as it is. A space becomes "+", so "a b" goes
      // in as "a+b".
      param = URLEncoder.encode(param, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // If encoding fails, the macro is removed rather than left in place.
      param = "";
    }

    // Only the first occurrence is replaced, so later copies of the macro stay in the url.
    int index = url.indexOf(macro);
    if (index >= 0) {
      StringBuilder buffer = new StringBuilder();
      buffer.append(url.substring(0, index));
      buffer.append(param);

      // When the macro ends the url, there is no tail to copy.
      if ((index + macro.length()) < url.length()) {
        buffer.append(url.substring(index + macro.length()));
      }

      url = buffer.toString();
    }

    return url;
  }

  /**
   * Replaces known macros in the url string with the info in AdParams
   *
   * @param url Ad clk Url
   * @param adParams Ad params
   *
   * @return returns the passed in url with macros resolved
   */
  public static String replaceMacros(String url, AdParams adParams) {

    // pp=m,pi=<position>[,st=c,si=<carousel position>][,st=p]
    StringBuilder paramString = new StringBuilder("pp=m,pi=");
    // For example, position 3 in a carousel at position 2 gives "pp=m,pi=3,st=c,si=2".
    paramString.append(adParams.getPosition());

    if (AdParams.AdDisplay.CAROUSEL == adParams.getAdDisplay()) {
      // A null, zero or negative carousel position leaves out the st/si part.
      if ((adParams.getCarouselPosition() != null) && (adParams.getCarouselPosition() > 0)) {
        paramString.append(",st=c,si=");
        paramString.append(adParams.getCarouselPosition());
      }
    }

    // Check for pencil ad
    if (AdParams.AdDisplay.PENCIL == adParams.getAdDisplay()) {
      paramString.append(",st=p");
    }

    String encodedParamString = "";
    try {
      // The whole list is encoded once, so the example above goes in as
      // "pp%3Dm%2Cpi%3D3%2Cst%3Dc%2Csi%3D2".
      encodedParamString = URLEncoder.encode(paramString.toString(), "UTF-8");
    } catch (UnsupportedEncodingException e) {
      // UTF-8 shouldn't fail
    }

    // Without $(AD_POSN) the url comes back unchanged.
    final int index = url.indexOf("$(AD_POSN)");
    if (index >= 0) {
      StringBuilder buffer = new StringBuilder();

      buffer.append(url.substring(0, index));
      buffer.append(encodedParamString);

      if ((index + AD_POSITION_LEN) < url.length()) {
        buffer.append(url.substring(index + AD_POSITION_LEN));
      }

      url = buffer.toString();
    }

    return url;
  }

  /**
   * Replaces known video macros in the url string with the info in AdParams
   *
   * @param url Ad clk Url
   * @param adParams Ad params
   *
   * @return returns the passed in url with macros resolved
   */
  public static String replaceMacrosForVideo(String url, AdParams adParams) {

    // Skip Availability
    int index = url.indexOf("$(V_SKIP_AVAIL)");
    // Unlike replaceMacro, these values are appended in their plain string form with no url
    // encoding. Each macro has only its first occurrence replaced, in this order, and each step
    // works on the previous result.
    if (index >= 0) {
      StringBuilder buffer = new StringBuilder();

      buffer.append(url.substring(0, index));
      buffer.append(adParams.isSkipAvailable());

      if ((index + VIDEO_SKIP_AVAIL_LEN) < url.length()) {
        buffer.append(url.substring(index + VIDEO_SKIP_AVAIL_LEN));
      }
      url = buffer.toString();
    }

    // Autoplayed
    index = url.indexOf("$(V_AUTOPLAYED)");
    if (index >= 0) {
      StringBuilder buffer = new StringBuilder();

      buffer.append(url.substring(0, index));
      buffer.append(adParams.isAutoPlayed());

      if ((index + VIDEO_AUTO_PLAYED_LEN) < url.length()) {
        buffer.append(url.substring(index + VIDEO_AUTO_PLAYED_LEN));
      }
      url = buffer.toString();
    }

    // Player height
    index = url.indexOf("$(V_PLAYER_HEIGHT)");
    if (index >= 0) {
      StringBuilder buffer = new StringBuilder();

      buffer.append(url.substring(0, index));
      buffer.append(adParams.getPlayerHeight());

      if ((index + VIDEO_PLAYER_HEIGHT_LEN) < url.length()) {
        buffer.append(url.substring(index + VIDEO_PLAYER_HEIGHT_LEN));
      }
      url = buffer.toString();
    }

    // Player width
    index = url.indexOf("$(V_PLAYER_WIDTH)");
    if (index >= 0) {
      StringBuilder buffer = new StringBuilder();

      buffer.append(url.substring(0, index));
      buffer.append(adParams.getPlayerWidth());

      if ((index + VIDEO_PLAYER_WIDTH_LEN) < url.length()) {
        buffer.append(url.substring(index + VIDEO_PLAYER_WIDTH_LEN));
      }
      url = buffer.toString();
    }

    // Muted
    index = url.indexOf("$(V_MUTED)");
    if (index >= 0) {
      StringBuilder buffer = new StringBuilder();

      buffer.append(url.substring(0, index));
      buffer.append(adParams.isMuted());

      if ((index + VIDEO_MUTED_LEN) < url.length()) {
        buffer.append(url.substring(index + VIDEO_MUTED_LEN));
      }
      url = buffer.toString();
    }

    return url;
  }

  /**
   * Returns null for a null, empty or malformed value instead of throwing.
   */
  public static URL parse(final String value) {
    URL rv = null;

    if ((null != value) && (value.length() > 0)) {
      try {
        rv = new URL(value);
      } catch (MalformedURLException e) {
        // Ignore
      }
    }

    return rv;
  }
}
