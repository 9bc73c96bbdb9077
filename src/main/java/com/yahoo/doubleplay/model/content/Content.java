/*
 * Holds one feed item, filled from a JSON object by fillFromJson, from a Parcel by the protected
 * constructor, or field by field through the nested Builder. fillFromJson reads the plain fields
 * first. parseContent then keeps a slideshow or streams array as raw JSON text and may reset type
 * to "story". Image, cinemagraph, entity and additional-image parsing follow, and HTML entities
 * are unescaped last. getSlideshow and getStream parse rawContent only when first called and cache
 * what they build. The Parcel constructor must read values in exactly the order writeToParcel
 * writes them, and fields outside that sequence, such as category or contextId, come back with
 * their defaults.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.yahoo.mobile.client.share.crashmanager.YCrashManager;
import com.yahoo.mobile.client.share.logging.Log;
import com.yahoo.mobile.common.util.JsonUtils;
import com.yahoo.mobile.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content implements Parcelable {

    private String uuid;

    private String title;

    private String link;

    private String type;

    private int componentType;

    /**
     * Starts as an empty string, so an unfilled instance returns "" rather than null from
     * getSummary.
     */
    private String summary = "";

    private String summary_source;

    private String category;

    private String content;

    /**
     * JSON array text of slides or video streams, set by parseContent or the Builder and parsed on
     * demand by getSlideshow and getStream.
     */
    private String rawContent;

    private long published;

    /**
     * Starts empty and parseEntities only appends to it, so filling the same instance twice from
     * JSON adds each entity a second time.
     */
    private List<UserInterest> entities = new ArrayList<>();

    private String publisher;

    private String author;

    private PollData polldata;

    private AuthorData authorData;

    private boolean isPollShown;

    private String thumbnailUrl;

    private String cardImageUrl;

    private String cinemagraphUrl;

    private String shortUrl;

    /**
     * Read from the cinemagraph "play" value; a Content made by the Builder gets -1 unless the
     * caller sets it.
     */
    private int cinemagraphPlayFrequency;

    private String originalImageUrl;

    private String additionalImageOneUrl;

    private String additionalImageTwoUrl;

    private String contextId;

    private boolean isCommentingEnabled;

    private int commentCount;

    private String pollId;

    private String authorId;

    /**
     * Card height and width are always assigned together through setCardImageDimensions.
     */
    private int cardImageUrlHeight;

    private int cardImageUrlWidth;

    /**
     * Shared by both additional images, so after parsing it holds the size of whichever additional
     * image was parsed last.
     */
    private int additionalImageHeight;

    private int additionalImageWidth;

    /**
     * Indicate whether current content view is read.
     */
    private boolean isRead = false;

    /**
     * Indicate whether current content view is saved for later.
     */
    private boolean isSaved = false;

    /**
     * Null means not parsed yet; getSlideshow fills it from rawContent the first time it is asked.
     */
    private List<Image> slideshow;

    /**
     * Cached result of parsing rawContent for "cavideo" items; null until getStream succeeds.
     */
    private VideoStream stream;

    private float pixelDensity = 2.0f;

    /**
     * Parcelable factory that rebuilds a Content through the Parcel constructor and sizes arrays
     * for bulk reads.
     */
    public static final Creator<Content> CREATOR = new Creator<Content>() {
        @Override
        public Content createFromParcel(Parcel in) {
            return new Content(in);
        }

        @Override
        public Content[] newArray(int size) {
            return new Content[size];
        }
    };

    public Content() {
    }

    /**
     * Reads values in the same order writeToParcel writes them; changing either method without the
     * other shifts every later value.
     */
    protected Content(Parcel in) {
        uuid = in.readString();
        title = in.readString();
        link = in.readString();
        type = in.readString();
        componentType = in.readInt();
        summary = in.readString();
        summary_source = in.readString();
        content = in.readString();
        rawContent = in.readString();
        published = in.readLong();
        // A fresh list is needed because readList adds into the list it is given rather than
        // replacing it.
        entities = new ArrayList<>();
        in.readList(entities, UserInterest.class.getClassLoader());
        publisher = in.readString();
        author = in.readString();
        thumbnailUrl = in.readString();
        cardImageUrl = in.readString();
        cinemagraphUrl = in.readString();
        shortUrl = in.readString();
        cinemagraphPlayFrequency = in.readInt();
        // readValue returns an Object, so the Boolean written by writeValue is cast back and
        // unboxed.
        isRead = (Boolean) in.readValue(Boolean.class.getClassLoader());
        isSaved = (Boolean) in.readValue(Boolean.class.getClassLoader());
        slideshow = new ArrayList<>();
        in.readList(slideshow, Image.class.getClassLoader());
        // An empty list is turned back into null so getSlideshow treats it as unparsed and can
        // rebuild it from rawContent.
        if (slideshow.isEmpty()) {
            slideshow = null;
        }
        // May be null when the stream was never parsed before writing; getStream can then parse it
        // again from rawContent.
        stream = in.readParcelable(VideoStream.class.getClassLoader());
    }

    /**
     * fillFromJson logs its own exceptions, so this returns an instance even when parsing stops
     * partway, with only the fields read before the failure set.
     */
    public static Content createInstance(JSONObject jsonObject) {
        Content currentContent = new Content();
        currentContent.fillFromJson(jsonObject);
        return currentContent;
    }

    public void setPixelDensity(float pixelDensity) {
        this.pixelDensity = pixelDensity;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) { this.category = category; }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getType() {
        return type;
    }

    public String getContextId() {
        return contextId;
    }

    public void setContextId(String contextId) { this.contextId = contextId; }

    public boolean isCommentingEnabled() {
        return isCommentingEnabled;
    }

    public void setCommentingEnabled(boolean commentingEnabled) { this.isCommentingEnabled = commentingEnabled; }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int count) {
        commentCount = count;
    }

    /**
     * The view type is the same string as type, including any "story" fallback applied during
     * parsing.
     */
    public String getViewType() {
        return getType();
    }

    /**
     * A null type counts as not a slideshow.
     */
    public boolean isSlideShow() {
        return type != null ? type.equals("slideshow") : false;
    }

    public long getPublished() {
        return published;
    }

    public String getSummary() {
        return summary;
    }

    public String getSummarySource() {
        return summary_source;
    }

    public List<UserInterest> getUserInterests() {
        return entities;
    }

    /**
     * Checks for null as well as emptiness because setUserInterests accepts any list, including
     * null.
     */
    public boolean hasUserInterests() {
        final List<UserInterest> interests = getUserInterests();
        return interests != null && interests.size() > 0;
    }

    public void setUserInterests(List<UserInterest> entities) {
        this.entities = entities;
    }

    public String getUuid() {
        return uuid;
    }

    public String getPublisher() {
        return publisher;
    }

    public String getAuthor() {
        return author;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) { this.originalImageUrl = originalImageUrl; }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setCardImageUrl(String cardImageUrl) { this.cardImageUrl = cardImageUrl; }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public String getAdditionalImageOneUrl() { return additionalImageOneUrl; }

    public String getAdditionalImageTwoUrl() { return additionalImageTwoUrl; }

    public String getPollId() { return pollId; }

    public String getAuthorId() { return authorId; }

    public int getCardImageUrlWidth() { return cardImageUrlWidth; }

    public int getCardIMageUrlHeight() { return cardImageUrlHeight; }

    public int getAdditionalImageWidth() { return additionalImageWidth; }

    public int getAdditionalImageHeight() { return additionalImageHeight; }

    public String getRawContent() {
        return rawContent;
    }

    public void setRawContent(String content) {
        rawContent = content;
    }

    /**
     * Only summary, title and publisher are decoded; null values stay null and other text fields
     * are left as received.
     */
    private void unescapeHtml4() {
        summary = summary == null ? null : StringUtils.unescapeHtml4(summary);
        title = title == null ? null : StringUtils.unescapeHtml4(title);
        publisher = publisher != null ? StringUtils.unescapeHtml4(publisher) : null;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsSaved(boolean isSaved) {
        this.isSaved = isSaved;
    }

    public void setIsPollShown(boolean isPollShown) {
        this.isPollShown = isPollShown;
    }

    public boolean getIsPollShown() {
        return isPollShown;
    }

    public boolean isSaved() {
        return isSaved;
    }

    public String getCinemagraphUrl() {
        return cinemagraphUrl;
    }

    public int getCinemagraphPlayFrequency() {
        return cinemagraphPlayFrequency;
    }

    /**
     * Returns null for anything other than a slideshow. Otherwise it builds the list once from
     * rawContent and returns the cached list on later calls. For example, rawContent holding an
     * array of two image objects gives a list of two Image instances.
     */
    public List<Image> getSlideshow() {
        if (isSlideShow()) {
            // Parsing is attempted only when nothing is cached and there is raw text; a blank
            // rawContent leaves slideshow null.
            if (slideshow == null && StringUtils.isNotBlank(rawContent)) {
                try {
                    if (StringUtils.isNotBlank(rawContent)) {
                        JSONArray slideArray = new JSONArray(rawContent);
                        final int count = slideArray.length();
                        // The list is assigned before the loop, so if a later element fails to
                        // parse the images already added are kept and returned.
                        slideshow = new ArrayList<>(count);
                        for (int index = 0; index < count; index++) {
                            final JSONObject imageObject = slideArray.getJSONObject(index);
                            slideshow.add(Image.createInstance(imageObject));
                        }
                    }
                } catch (JSONException ex) {
                    // A malformed array is logged, not thrown; callers then get null or the
                    // partial list.
                    YCrashManager.logHandledException(ex);
                }
            }
            return slideshow;
        }
        return null;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String contentString) {
        this.content = contentString;
    }

    /**
     * The author wins when it has non-blank text; otherwise the publisher is used, which may
     * itself be null.
     */
    public String getSource() {
        return StringUtils.isNotBlank(author) ? author : publisher;
    }

    public PollData getPollData() {
        return polldata;
    }

    public AuthorData getAuthorData() {
        return authorData;
    }

    /**
     * Only "cavideo" items with raw text have a stream. The first successful parse is cached, so
     * later calls return it directly.
     */
    public VideoStream getStream() {
        if ("cavideo".equals(type) && StringUtils.isNotBlank(rawContent)) {
            if (stream == null) {
                try {
                    JSONArray jsonArray = new JSONArray(rawContent);
                    stream = VideoStream.createInstance(jsonArray);
                } catch (Exception e) {
                    Log.e("Content", "Unable to parse JSON string to video stream.");
                    // After a failed parse the item is treated as a plain story, so this and every
                    // later call return null and isSlideShow and getViewType see "story".
                    type = "story";
                }
            }

            return stream;
        }

        return null;
    }

    /**
     * Any exception stops the remaining steps and is logged. Fields assigned before the failure
     * keep their new values, and unescaping is skipped.
     */
    public void fillFromJson(JSONObject jsonObject) {
        try {
            contextId = JsonUtils.getString(jsonObject, "context_id");
            title = JsonUtils.getString(jsonObject, "title");
            published = JsonUtils.getLong(jsonObject, "published_at");
            content = JsonUtils.getString(jsonObject, "content");
            summary = JsonUtils.getString(jsonObject, "summary");
            summary_source = JsonUtils.getString(jsonObject, "summary_source");
            uuid = JsonUtils.getString(jsonObject, "uuid");
            link = JsonUtils.getString(jsonObject, "link");
            // type must be read before parseContent, which decides what rawContent holds from it
            // and may overwrite it.
            type = JsonUtils.getString(jsonObject, "type");
            // pollId is needed before parseContent, which downgrades a square_image_poll item that
            // has no poll id.
            pollId = JsonUtils.getString(jsonObject, "poll_id");
            authorId = JsonUtils.getString(jsonObject,"author_id");
            shortUrl = JsonUtils.getString(jsonObject, "shortUrl");

            boolean isMagazine = JsonUtils.getBoolean(jsonObject, "magazine");
            author = JsonUtils.getString(jsonObject, "author");
            // For magazine items that have author_info, the publisher shown is that object's name
            // rather than the top-level "publisher" value.
            if (isMagazine && jsonObject.has("author_info")) {
                publisher = JsonUtils.getString(jsonObject.getJSONObject("author_info"), "name");
            } else {
                publisher = JsonUtils.getString(jsonObject, "publisher");
            }

            category = JsonUtils.getString(jsonObject, "category");
            // A blank or missing category defaults to "news".
            if (StringUtils.isBlank(category)) {
                category = "news";
            }

            parseContent(jsonObject);
            parseImages(jsonObject);
            parseCinemagraph(jsonObject);
            parseEntities(jsonObject, entities);
            if (jsonObject.has("additional_images")) {
                getAdditionalImageUrls(jsonObject);
            }
            // Runs last so that the publisher chosen above is also unescaped.
            unescapeHtml4();
        } catch (Exception ex) {
            YCrashManager.logHandledException(ex);
        }
    }

    /**
     * Leaves cinemagraphUrl and cinemagraphPlayFrequency untouched when there is no cinemagraph
     * object.
     */
    private void parseCinemagraph(JSONObject jsonObject) throws JSONException {
        final JSONObject cinemagraph = JsonUtils.getJSONObject(jsonObject, "cinemagraph");
        if (cinemagraph != null) {
            cinemagraphUrl = JsonUtils.getString(cinemagraph, "url");
            cinemagraphPlayFrequency = JsonUtils.getInt(cinemagraph, "play");
        }
    }

    /**
     * Each entity is built from its "term", "label" and "value" entries and appended to the list
     * passed in; a missing "entities" array adds nothing.
     */
    private void parseEntities(JSONObject jsonObject, List<UserInterest> entities) throws JSONException {
        final JSONArray entitiesArray = JsonUtils.getJSONArray(jsonObject, "entities");

        if (entitiesArray != null) {
            for (int index = 0; index < entitiesArray.length(); index++) {
                final JSONObject userInterest = entitiesArray.getJSONObject(index);
                final String status = JsonUtils.getString(userInterest, "value");
                final UserInterest entity = new UserInterest(JsonUtils.getString(userInterest, "term"),
                    JsonUtils.getString(userInterest, "label"), status);
                entities.add(entity);
            }
        }
    }

    /**
     * Sorts each resolution of the main image into original, card or square by the Resolution
     * checks, in that order of priority. When several match the same kind, the last one in the
     * array wins.
     */
    private void parseImages(JSONObject jsonObject) throws JSONException {
        final JSONObject mainImage = JsonUtils.getJSONObject(jsonObject, "main_image");
        final JSONArray resolutions = JsonUtils.getJSONArray(mainImage, "resolutions");
        if (resolutions != null) {
            final int resolutionCount = resolutions.length();
            // Stays as an empty Resolution when no original is listed; the card fallback below
            // then takes that empty Resolution's values.
            Resolution orginalResolution = new Resolution();
            for (int index = 0; index < resolutionCount; index++) {
                JSONObject imageResolution = resolutions.getJSONObject(index);
                final Resolution resolution = Resolution.createInstance(imageResolution);

                if (resolution.isOriginal()) {
                    originalImageUrl = resolution.getUrl();
                    orginalResolution = resolution;
                } else if (resolution.isCard()) {
                    cardImageUrl = resolution.getUrl();
                    setCardImageDimensions(resolution.getWidth(), resolution.getHeight());
                } else if (resolution.isSquare()) {
                    thumbnailUrl = resolution.getUrl();
                }
            }

            // When no card-sized resolution was found, the original image URL and its size stand
            // in for the card image.
            if (StringUtils.isBlank(cardImageUrl)) {
                cardImageUrl = orginalResolution.getUrl();
                setCardImageDimensions(orginalResolution.getWidth(), orginalResolution.getHeight());
            }
        }
    }

    /**
     * Uses only the first listed resolution of an additional image and returns null when the array
     * is missing or empty.
     */
    private String parseAdditionalImage(JSONObject jsonObject) throws JSONException {
        String additionalImageUrl = null;
        final JSONArray resolutions = JsonUtils.getJSONArray(jsonObject, "resolutions");
        if (resolutions != null && resolutions.length() != 0) {
            JSONObject imageResolution = resolutions.getJSONObject(0);
            final Resolution resolution = Resolution.createInstance(imageResolution);
            additionalImageUrl = resolution.getUrl();
            // Writes the shared additional-image size fields, so the second image's size
            // overwrites the first's.
            setAdditionalImageDimensions(resolution.getWidth(), resolution.getHeight());
        }
        return additionalImageUrl;
    }

    /**
     * Only the first two entries are used. With one entry only additionalImageOneUrl is set, and a
     * third entry or more is ignored.
     */
    private void getAdditionalImageUrls(JSONObject jsonObject) throws JSONException {
        final JSONArray additionalImages = JsonUtils.getJSONArray(jsonObject, "additional_images");
        if (additionalImages != null && additionalImages.length() > 0) {
            final JSONObject indexOneImage = additionalImages.getJSONObject(0);
            additionalImageOneUrl = parseAdditionalImage(indexOneImage);
            if (additionalImages.length() > 1) {
              final JSONObject indexTwoImage = additionalImages.getJSONObject(1);
              additionalImageTwoUrl = parseAdditionalImage(indexTwoImage);
            }
        }
    }

    /**
     * Copies the slideshow or streams array into rawContent as JSON text for later parsing. Items
     * that cannot be shown as their declared type become "story". For example, a "cavideo" item
     * whose "streams" array is empty leaves rawContent blank and is turned into "story".
     */
    private void parseContent(JSONObject jsonObject) throws JSONException {
        if ("slideshow".equals(type)) {
            final JSONArray slideshow = JsonUtils.getJSONArray(jsonObject, "slideshow");
            if (slideshow != null && slideshow.length() > 0) {
                rawContent = slideshow.toString();
            }
        } else if ("cavideo".equals(type)) {
            final JSONArray streamsArray = JsonUtils.getJSONArray(jsonObject, "streams");
            if (streamsArray != null && streamsArray.length() > 0) {
                rawContent = streamsArray.toString();
            }
        }

        // A poll card without a poll id cannot show its poll, so it becomes a story.
        if ("square_image_poll".equals(type) && StringUtils.isBlank(pollId)) {
            type = "story";
        }

        // Types that carry no raw array keep their type only if they are before_after_swipe,
        // square_image_poll or hero_image; any other type without raw content falls back to story.
        if (StringUtils.isBlank(rawContent)
            && !"before_after_swipe".equals(type)
            && !"square_image_poll".equals(type)
            && !"hero_image".equals(type)) {
            type = "story";
        }
    }

    private void setCardImageDimensions(int width, int height) {
        this.cardImageUrlWidth = width;
        this.cardImageUrlHeight = height;
    }

    private void setAdditionalImageDimensions(int width, int height) {
        this.additionalImageWidth = width;
        this.additionalImageHeight = height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order must match the Parcel constructor exactly; category, contextId, comment fields, poll
     * and author data, the additional images and all dimensions are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(type);
        dest.writeInt(componentType);
        dest.writeString(summary);
        dest.writeString(summary_source);
        dest.writeString(content);
        dest.writeString(rawContent);
        dest.writeLong(published);
        // Entities are written as a generic list, which is why the reader supplies the
        // UserInterest class loader.
        dest.writeList(entities);
        dest.writeString(publisher);
        dest.writeString(author);
        dest.writeString(thumbnailUrl);
        dest.writeString(cardImageUrl);
        dest.writeString(cinemagraphUrl);
        dest.writeString(shortUrl);
        dest.writeInt(cinemagraphPlayFrequency);
        dest.writeValue(isRead);
        dest.writeValue(isSaved);
        // A null slideshow reads back as empty, which the constructor turns into null again.
        dest.writeList(slideshow);
        // Writes only the cached stream; an unparsed stream is sent as null and can be rebuilt
        // from rawContent on the other side.
        dest.writeParcelable(stream, 0);
    }

    /**
     * Collects values and copies them into a new Content in build(). No parsing, unescaping or
     * type fallback is applied, so the caller's type and rawContent are kept as given.
     */
    public static class Builder {
        private String uuid;
        private String title;
        private String link;
        private String type;
        /**
         * Defaults to an empty summary, matching the Content field, unless the caller passes
         * another value.
         */
        private String summary = "";
        private String summarySource;
        private String contentString;
        private String category;
        private String rawContent;
        private long published;
        private String id;
        private String hostedType;
        private String publisher;
        private String author;
        private String thumbnailUrl;
        private String cardImageUrl;
        private String originalImageUrl;
        private String cinemagraphUrl;
        private String additionalImageOneUrl;
        private String additionalImageTwoUrl;
        private String shortUrl;
        /**
         * -1 is what build copies into the Content when no play frequency is set.
         */
        private int cinemagraphPlayFrequency = -1;
        private int cardImageUrlHeight;
        private int cardImageUrlWidth;
        private int additionalImageHeight;
        private int additionalImageWidth;
        private String contextId;
        private boolean isCommentingEnabled;
        private int commentCount;
        private boolean isRead = false;
        private boolean isSaved = false;
        private String pollId;
        private PollData polldata;
        private AuthorData authorData;
        private String authorId;

        public Builder() {
        }

        public Builder uuid(String val) {
            uuid = val;
            return this;
        }

        public Builder title(String val) {
            title = val;
            return this;
        }

        public Builder link(String val) {
            link = val;
            return this;
        }

        public Builder type(String val) {
            type = val;
            return this;
        }

        public Builder summary(String val) {
            summary = val;
            return this;
        }

        public Builder summarySource(String val) {
            summarySource = val;
            return this;
        }

        public Builder contentString(String val) {
            contentString = val;
            return this;
        }

        public Builder rawContent(String val) {
            rawContent = val;
            return this;
        }

        public Builder category(String val) {
            category = val;
            return this;
        }

        public Builder published(long val) {
            published = val;
            return this;
        }

        public Builder hostedType(String val) {
            hostedType = val;
            return this;
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder publisher(String val) {
            publisher = val;
            return this;
        }

        public Builder author(String val) {
            author = val;
            return this;
        }

        public Builder thumbnailUrl(String val) {
            thumbnailUrl = val;
            return this;
        }

        public Builder originalImageUrl(String val) {
            originalImageUrl = val;
            return this;
        }

        public Builder cardImageUrl(String val) {
            cardImageUrl = val;
            return this;
        }

        public Builder cinemagraphUrl(String val) {
            cinemagraphUrl = val;
            return this;
        }

        public Builder cinemagraphPlayFrequency(int val) {
            cinemagraphPlayFrequency = val;
            return this;
        }

        public Builder isSaved(boolean val) {
            isSaved = val;
            return this;
        }

        public Builder cardImageUrlHeight(int val) {
            cardImageUrlHeight = val;
            return this;
        }

        public Builder cardImageUrlWidth(int val) {
            cardImageUrlWidth = val;
            return this;
        }

        public Builder contextId(String val) { contextId = val; return this; }

        public Builder additionalImageOneUrl(String val) {
            additionalImageOneUrl = val;
            return this;
        }

        public Builder additionalImageTwoUrl(String val) {
            additionalImageTwoUrl = val;
            return this;
        }

        public Builder additionalImageHeight(int val) {
            additionalImageHeight = val;
            return this;
        }

        public Builder additionalImageWidth(int val) {
            additionalImageWidth = val;
            return this;
        }

        public Builder commentingEnabled(boolean val) { isCommentingEnabled = val; return this; }

        public Builder commentCount(int val) {
            commentCount = val;
            return this;
        }

        public Builder pollId(String val) {
            pollId = val;
            return this;
        }

        public Builder polldata(PollData val) {
            polldata = val;
            return this;
        }

        public Builder authorData(AuthorData val) {
            authorData = val;
            return this;
        }

        public Builder authorId(String val) {
            authorId = val;
            return this;
        }
        /**
         * Each call creates a new Content, so one Builder can produce several independent
         * instances. Entities start as the Content's empty list and the slideshow and stream are
         * left unset for lazy parsing.
         */
        public Content build() {
            Content content = new Content();
            content.uuid = this.uuid;
            content.title = this.title;
            content.link = this.link;
            content.type = this.type;
            content.summary = this.summary;
            content.summary_source = this.summarySource;
            content.content = this.contentString;
            content.rawContent = this.rawContent;
            content.category = this.category;
            content.published = this.published;
            content.publisher = this.publisher;
            content.author = this.author;
            content.thumbnailUrl = this.thumbnailUrl;
            content.originalImageUrl = this.originalImageUrl;
            content.cardImageUrl = this.cardImageUrl;
            content.additionalImageOneUrl = this.additionalImageOneUrl;
            content.additionalImageTwoUrl = this.additionalImageTwoUrl;
            content.cinemagraphUrl = this.cinemagraphUrl;
            content.shortUrl = this.shortUrl;
            content.cinemagraphPlayFrequency = this.cinemagraphPlayFrequency;
            content.isRead = this.isRead;
            content.isSaved = this.isSaved;
            content.cardImageUrlHeight = this.cardImageUrlHeight;
            content.cardImageUrlWidth = this.cardImageUrlWidth;
            content.additionalImageHeight = this.additionalImageHeight;
            content.additionalImageWidth = this.additionalImageWidth;
            content.contextId = contextId;
            content.isCommentingEnabled = this.isCommentingEnabled;
            content.commentCount = this.commentCount;
            content.pollId = this.pollId;
            content.polldata = polldata;
            content.authorId = this.authorId;
            content.authorData = this.authorData;
            return content;
        }
    }
}
