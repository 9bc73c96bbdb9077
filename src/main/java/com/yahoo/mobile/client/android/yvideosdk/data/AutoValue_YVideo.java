/*
 * Holds one immutable set of 21 video properties: text, URLs, four lists of names, an ad result
 * JSON object and two required ints, duration and eventType. The constructor is private, so
 * instances come only from the nested Builder. Callers set any properties on the Builder and then
 * call autoBuild, which rejects a build missing duration or eventType and passes every value to
 * the constructor unchanged. After that the getters only return stored values. equals, hashCode
 * and toString cover all 21 properties in the same order, so two videos with matching values
 * compare equal and hash alike.
 */
package com.yahoo.mobile.client.android.yvideosdk.data;

import android.support.annotation.Nullable;

import java.util.List;

import org.json.JSONObject;

final class AutoValue_YVideo extends YVideo {

  private final String title;

  private final String streamingUrl;

  private final String cdn;

  private final String thumbnailUrl;

  /**
   * A primitive, so it is never null on a built instance; autoBuild refuses to build without it.
   */
  private final int duration;

  private final String id;

  private final String isrc;

  /**
   * Stored as the reference the builder held, with no copy, so the list the caller passed and this
   * field are the same object.
   */
  private final List<String> featuredArtistList;

  private final List<String> directorList;

  private final List<String> mainArtistList;

  private final List<String> labelList;

  private final String showName;

  private final String lmsId;

  private final String providerId;

  /**
   * A primitive like duration, and also required by autoBuild; its allowed values are whatever the
   * EventType annotation restricts them to.
   */
  private final int eventType;

  private final String publishTime;

  private final String spaceId;

  private final String yvapAdBreaks;

  private final String yvapCategory;

  private final String yvapAdTargeting;

  private final JSONObject yvapAdResult;

  /**
   * Reached only from Builder.autoBuild. Every nullable argument is kept as given, with no checks
   * or defaults here, because the required ints have already been checked by the builder.
   */
  private AutoValue_YVideo(
      @Nullable String title,
      @Nullable String streamingUrl,
      @Nullable String cdn,
      @Nullable String thumbnailUrl,
      int duration,
      @Nullable String id,
      @Nullable String isrc,
      @Nullable List<String> featuredArtistList,
      @Nullable List<String> directorList,
      @Nullable List<String> mainArtistList,
      @Nullable List<String> labelList,
      @Nullable String showName,
      @Nullable String lmsId,
      @Nullable String providerId,
      int eventType,
      @Nullable String publishTime,
      @Nullable String spaceId,
      @Nullable String yvapAdBreaks,
      @Nullable String yvapCategory,
      @Nullable String yvapAdTargeting,
      @Nullable JSONObject yvapAdResult) {
    this.title = title;
    this.streamingUrl = streamingUrl;
    this.cdn = cdn;
    this.thumbnailUrl = thumbnailUrl;
    this.duration = duration;
    this.id = id;
    this.isrc = isrc;
    this.featuredArtistList = featuredArtistList;
    this.directorList = directorList;
    this.mainArtistList = mainArtistList;
    this.labelList = labelList;
    this.showName = showName;
    this.lmsId = lmsId;
    this.providerId = providerId;
    this.eventType = eventType;
    this.publishTime = publishTime;
    this.spaceId = spaceId;
    this.yvapAdBreaks = yvapAdBreaks;
    this.yvapCategory = yvapCategory;
    this.yvapAdTargeting = yvapAdTargeting;
    this.yvapAdResult = yvapAdResult;
  }

  @Nullable
  @Override
  public String getTitle() {
    return title;
  }

  @Nullable
  @Override
  public String getStreamingUrl() {
    return streamingUrl;
  }

  @Nullable
  @Override
  public String getCdn() {
    return cdn;
  }

  @Nullable
  @Override
  public String getThumbnailUrl() {
    return thumbnailUrl;
  }

  /**
   * Never null; the builder's boxed value was proven non-null before construction.
   */
  @Override
  public int getDuration() {
    return duration;
  }

  @Nullable
  @Override
  public String getId() {
    return id;
  }

  @Nullable
  @Override
  public String getIsrc() {
    return isrc;
  }

  @Nullable
  @Override
  public List<String> getFeaturedArtistList() {
    return featuredArtistList;
  }

  @Nullable
  @Override
  public List<String> getDirectorList() {
    return directorList;
  }

  @Nullable
  @Override
  public List<String> getMainArtistList() {
    return mainArtistList;
  }

  @Nullable
  @Override
  public List<String> getLabelList() {
    return labelList;
  }

  @Nullable
  @Override
  public String getShowName() {
    return showName;
  }

  @Nullable
  @Override
  public String getLmsId() {
    return lmsId;
  }

  @Nullable
  @Override
  public String getProviderId() {
    return providerId;
  }

  /**
   * Returns exactly the int handed to Builder.eventType.
   */
  @EventType
  @Override
  public int getEventType() {
    return eventType;
  }

  @Nullable
  @Override
  public String getPublishTime() {
    return publishTime;
  }

  @Nullable
  @Override
  public String getSpaceId() {
    return spaceId;
  }

  @Nullable
  @Override
  public String getYvapAdBreaks() {
    return yvapAdBreaks;
  }

  @Nullable
  @Override
  public String getYvapCategory() {
    return yvapCategory;
  }

  @Nullable
  @Override
  public String getYvapAdTargeting() {
    return yvapAdTargeting;
  }

  @Nullable
  @Override
  public JSONObject getYvapAdResult() {
    return yvapAdResult;
  }

  /**
   * Prints every property in declaration order, with nulls shown as the text null, for example
   * YVideo{title=null, streamingUrl=null, ..., duration=30, ...}. The lists and the JSON object
   * print through their own toString.
   */
  @Override
  public String toString() {
    return "YVideo{"
        + "title=" + title + ", "
        + "streamingUrl=" + streamingUrl + ", "
        + "cdn=" + cdn + ", "
        + "thumbnailUrl=" + thumbnailUrl + ", "
        + "duration=" + duration + ", "
        + "id=" + id + ", "
        + "isrc=" + isrc + ", "
        + "featuredArtistList=" + featuredArtistList + ", "
        + "directorList=" + directorList + ", "
        + "mainArtistList=" + mainArtistList + ", "
        + "labelList=" + labelList + ", "
        + "showName=" + showName + ", "
        + "lmsId=" + lmsId + ", "
        + "providerId=" + providerId + ", "
        + "eventType=" + eventType + ", "
        + "publishTime=" + publishTime + ", "
        + "spaceId=" + spaceId + ", "
        + "yvapAdBreaks=" + yvapAdBreaks + ", "
        + "yvapCategory=" + yvapCategory + ", "
        + "yvapAdTargeting=" + yvapAdTargeting + ", "
        + "yvapAdResult=" + yvapAdResult
        + "}";
  }

  /**
   * Accepts any YVideo, not only this class, and reads the other side through its getters, so
   * another YVideo implementation can compare equal. Each reference field matches if both sides
   * are null or if equals holds; the two ints are compared with ==.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // instanceof is false for null, so equals(null) falls through to return false.
    if (o instanceof YVideo) {
      YVideo that = (YVideo) o;
      return ((this.title == null) ? (that.getTitle() == null) : this.title.equals(that.getTitle()))
           && ((this.streamingUrl == null) ? (that.getStreamingUrl() == null) : this.streamingUrl.equals(that.getStreamingUrl()))
           && ((this.cdn == null) ? (that.getCdn() == null) : this.cdn.equals(that.getCdn()))
           && ((this.thumbnailUrl == null) ? (that.getThumbnailUrl() == null) : this.thumbnailUrl.equals(that.getThumbnailUrl()))
           && (this.duration == that.getDuration())
           && ((this.id == null) ? (that.getId() == null) : this.id.equals(that.getId()))
           && ((this.isrc == null) ? (that.getIsrc() == null) : this.isrc.equals(that.getIsrc()))
           && ((this.featuredArtistList == null) ? (that.getFeaturedArtistList() == null) : this.featuredArtistList.equals(that.getFeaturedArtistList()))
           && ((this.directorList == null) ? (that.getDirectorList() == null) : this.directorList.equals(that.getDirectorList()))
           && ((this.mainArtistList == null) ? (that.getMainArtistList() == null) : this.mainArtistList.equals(that.getMainArtistList()))
           && ((this.labelList == null) ? (that.getLabelList() == null) : this.labelList.equals(that.getLabelList()))
           && ((this.showName == null) ? (that.getShowName() == null) : this.showName.equals(that.getShowName()))
           && ((this.lmsId == null) ? (that.getLmsId() == null) : this.lmsId.equals(that.getLmsId()))
           && ((this.providerId == null) ? (that.getProviderId() == null) : this.providerId.equals(that.getProviderId()))
           && (this.eventType == that.getEventType())
           && ((this.publishTime == null) ? (that.getPublishTime() == null) : this.publishTime.equals(that.getPublishTime()))
           && ((this.spaceId == null) ? (that.getSpaceId() == null) : this.spaceId.equals(that.getSpaceId()))
           && ((this.yvapAdBreaks == null) ? (that.getYvapAdBreaks() == null) : this.yvapAdBreaks.equals(that.getYvapAdBreaks()))
           && ((this.yvapCategory == null) ? (that.getYvapCategory() == null) : this.yvapCategory.equals(that.getYvapCategory()))
           && ((this.yvapAdTargeting == null) ? (that.getYvapAdTargeting() == null) : this.yvapAdTargeting.equals(that.getYvapAdTargeting()))
           && ((this.yvapAdResult == null) ? (that.getYvapAdResult() == null) : this.yvapAdResult.equals(that.getYvapAdResult()));
    }
    return false;
  }

  /**
   * Starts at 1 and, for each property in equals order, multiplies by 1000003 and then XORs in
   * that property's hash. A null counts as 0 and the ints are XORed in directly. For example,
   * after the first step with a null title, h = 1 * 1000003 ^ 0 = 1000003. Overflow simply wraps.
   * Because it uses the same fields as equals, equal instances get equal hashes.
   */
  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= (title == null) ? 0 : title.hashCode();
    h *= 1000003;
    h ^= (streamingUrl == null) ? 0 : streamingUrl.hashCode();
    h *= 1000003;
    h ^= (cdn == null) ? 0 : cdn.hashCode();
    h *= 1000003;
    h ^= (thumbnailUrl == null) ? 0 : thumbnailUrl.hashCode();
    h *= 1000003;
    h ^= duration;
    h *= 1000003;
    h ^= (id == null) ? 0 : id.hashCode();
    h *= 1000003;
    h ^= (isrc == null) ? 0 : isrc.hashCode();
    h *= 1000003;
    h ^= (featuredArtistList == null) ? 0 : featuredArtistList.hashCode();
    h *= 1000003;
    h ^= (directorList == null) ? 0 : directorList.hashCode();
    h *= 1000003;
    h ^= (mainArtistList == null) ? 0 : mainArtistList.hashCode();
    h *= 1000003;
    h ^= (labelList == null) ? 0 : labelList.hashCode();
    h *= 1000003;
    h ^= (showName == null) ? 0 : showName.hashCode();
    h *= 1000003;
    h ^= (lmsId == null) ? 0 : lmsId.hashCode();
    h *= 1000003;
    h ^= (providerId == null) ? 0 : providerId.hashCode();
    h *= 1000003;
    h ^= eventType;
    h *= 1000003;
    h ^= (publishTime == null) ? 0 : publishTime.hashCode();
    h *= 1000003;
    h ^= (spaceId == null) ? 0 : spaceId.hashCode();
    h *= 1000003;
    h ^= (yvapAdBreaks == null) ? 0 : yvapAdBreaks.hashCode();
    h *= 1000003;
    h ^= (yvapCategory == null) ? 0 : yvapCategory.hashCode();
    h *= 1000003;
    h ^= (yvapAdTargeting == null) ? 0 : yvapAdTargeting.hashCode();
    h *= 1000003;
    h ^= (yvapAdResult == null) ? 0 : yvapAdResult.hashCode();
    return h;
  }

  /**
   * Mutable and not synchronized; it collects values through chained setters that each return
   * this, and its state is copied into a new instance only by autoBuild.
   */
  static final class Builder extends YVideo.Builder {
    private String title;
    private String streamingUrl;
    private String cdn;
    private String thumbnailUrl;
    /**
     * Boxed so that null can mean not set yet, which autoBuild and getEventType use to detect a
     * missing required value.
     */
    private Integer duration;
    private String id;
    private String isrc;
    private List<String> featuredArtistList;
    private List<String> directorList;
    private List<String> mainArtistList;
    private List<String> labelList;
    private String showName;
    private String lmsId;
    private String providerId;
    private Integer eventType;
    private String publishTime;
    private String spaceId;
    private String yvapAdBreaks;
    private String yvapCategory;
    private String yvapAdTargeting;
    private JSONObject yvapAdResult;
    @Override
    public YVideo.Builder title(String title) {
      this.title = title;
      return this;
    }

    /**
     * Returns the value set so far, or null if title was never set; unlike getEventType it never
     * throws.
     */
    @Override
    public String getTitle() {
      return title;
    }

    @Override
    public YVideo.Builder streamingUrl(String streamingUrl) {
      this.streamingUrl = streamingUrl;
      return this;
    }

    @Override
    public YVideo.Builder cdn(String cdn) {
      this.cdn = cdn;
      return this;
    }

    @Override
    public YVideo.Builder thumbnailUrl(String thumbnailUrl) {
      this.thumbnailUrl = thumbnailUrl;
      return this;
    }

    @Override
    public YVideo.Builder duration(int duration) {
      this.duration = duration;
      return this;
    }

    @Override
    public YVideo.Builder id(String id) {
      this.id = id;
      return this;
    }

    @Override
    public YVideo.Builder isrc(String isrc) {
      this.isrc = isrc;
      return this;
    }

    /**
     * Returns null when isrc has not been set.
     */
    @Override
    public String getIsrc() {
      return isrc;
    }

    @Override
    public YVideo.Builder featuredArtistList(List<String> featuredArtistList) {
      this.featuredArtistList = featuredArtistList;
      return this;
    }

    @Override
    public YVideo.Builder directorList(List<String> directorList) {
      this.directorList = directorList;
      return this;
    }

    @Override
    public YVideo.Builder mainArtistList(List<String> mainArtistList) {
      this.mainArtistList = mainArtistList;
      return this;
    }

    @Override
    public YVideo.Builder labelList(List<String> labelList) {
      this.labelList = labelList;
      return this;
    }

    @Override
    public YVideo.Builder showName(String showName) {
      this.showName = showName;
      return this;
    }

    @Override
    public YVideo.Builder lmsId(String lmsId) {
      this.lmsId = lmsId;
      return this;
    }

    @Override
    public YVideo.Builder providerId(String providerId) {
      this.providerId = providerId;
      return this;
    }

    @Override
    public YVideo.Builder eventType(@EventType int eventType) {
      this.eventType = eventType;
      return this;
    }

    /**
     * Throws instead of returning a default, because there is no valid int to stand for an unset
     * eventType.
     */
    @Override
    public int getEventType() {
      if (eventType == null) {
        throw new IllegalStateException("Property \"eventType\" has not been set");
      }
      return eventType;
    }

    @Override
    public YVideo.Builder publishTime(String publishTime) {
      this.publishTime = publishTime;
      return this;
    }

    @Override
    public YVideo.Builder spaceId(String spaceId) {
      this.spaceId = spaceId;
      return this;
    }

    @Override
    public YVideo.Builder yvapAdBreaks(String yvapAdBreaks) {
      this.yvapAdBreaks = yvapAdBreaks;
      return this;
    }

    @Override
    public YVideo.Builder yvapCategory(String yvapCategory) {
      this.yvapCategory = yvapCategory;
      return this;
    }

    @Override
    public YVideo.Builder yvapAdTargeting(String yvapAdTargeting) {
      this.yvapAdTargeting = yvapAdTargeting;
      return this;
    }

    @Override
    public YVideo.Builder yvapAdResult(JSONObject yvapAdResult) {
      this.yvapAdResult = yvapAdResult;
      return this;
    }

    /**
     * Checks both required ints before building. The other 19 properties may stay null.
     */
    @Override
    public YVideo autoBuild() {
      // Each missing name is appended with a leading space. If both are unset the message is
      // "Missing required properties: duration eventType"; if only eventType is unset it is
      // "Missing required properties: eventType".
      String missing = "";
      if (duration == null) {
        missing += " duration";
      }
      if (eventType == null) {
        missing += " eventType";
      }
      if (!missing.isEmpty()) {
        throw new IllegalStateException("Missing required properties:" + missing);
      }
      // Unboxing duration and eventType here cannot throw, since both were checked for null above.
      return new AutoValue_YVideo(
          this.title,
          this.streamingUrl,
          this.cdn,
          this.thumbnailUrl,
          this.duration,
          this.id,
          this.isrc,
          this.featuredArtistList,
          this.directorList,
          this.mainArtistList,
          this.labelList,
          this.showName,
          this.lmsId,
          this.providerId,
          this.eventType,
          this.publishTime,
          this.spaceId,
          this.yvapAdBreaks,
          this.yvapCategory,
          this.yvapAdTargeting,
          this.yvapAdResult);
    }
  }

}
