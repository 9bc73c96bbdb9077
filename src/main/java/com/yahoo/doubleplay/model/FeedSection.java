/*
 * Describes one section of a news feed: its id, display name, images, colours, API key, magazine
 * flag, and the mode and URIs used to load its content. Instances are put together through the
 * nested Builder. Its setters record values, and its build step copies them into a new
 * FeedSection; after that, only name, mode, uri and inflationUri can change through setters. The
 * builder's mode step checks the text against the Mode enum, and getName needs the Context given
 * to the builder whenever a name resource id was set. Equality treats sections as the same feed by
 * id, or by name when neither has an id.
 */
package com.yahoo.doubleplay.model;

import android.content.Context;

import com.yahoo.doubleplay.io.request.DeferredRequest;
import com.yahoo.mobile.common.util.StringUtils;

public class FeedSection {

    /**
     * Each default URI string is read from a DeferredRequest.Resource value once, when this class
     * is first loaded; the code of this class never reads these constants itself.
     */
    public static final String DEFAULT_INFLATION_URI = DeferredRequest.Resource.FETCH_DETAILS_URI.getResource();
    public static final String DEFAULT_URI = DeferredRequest.Resource.NEWSFEED_URI.getResource();
    public static final String DEFAULT_LOCAL_URI = DeferredRequest.Resource.NEWSFEED_LOCAL_URI.getResource();
    public static final String DEFAULT_LOCAL_INFLATION_URI = DeferredRequest.Resource.FETCH_LOCAL_DETAILS_URI.getResource();
    public static final String MAGAZINE_INFLATION_URI = DeferredRequest.Resource.MAGAZINE_URI.getResource();

    /**
     * Lists the accepted mode strings. Sections store the mode as plain text, and isValidMode
     * compares incoming text against getMode of each value.
     */
    public enum Mode {
        INFLATION("inflation"), PAGING("paging");
        Mode(String mode) {
            mMode = mode;
        }

        private final String mMode;

        public String getMode() {
            return mMode;
        }
    }

    private String id;
    private String name;
    /**
     * A non-zero value here takes priority over name in getName; zero means no name resource was
     * given.
     */
    private int nameResId;
    private int imageResId;
    private int magazineBackgroundResId;
    private int headerStartColorId;
    private int headerEndColorId;
    private String selectedImageUrl;
    private String unselectedImageUrl;
    private String whiteImageUrl;
    private String apiKey;
    /**
     * Used only to look up nameResId in getName; build passes the builder's reference straight
     * through, so both refer to the same Context.
     */
    private Context context;
    private String magazineBackroundUri;
    private int magazineIconResId;
    private int selectedImageResId;
    private int sidebarImageSelector;
    private int whiteImageResId;
    private int categoryColorId;
    private String streamIconUrl;
    private boolean isMagazine;
    /**
     * Plain text rather than a Mode value. The builder's mode step limits it to one of the Mode
     * strings, but setMode stores any text, including null.
     */
    private String mode;
    private String uri;
    private String inflationUri;

    public String getId() {
        return id;
    }

    public String getName() {
        // Example: with nameResId 0 and name "Sports", this returns "Sports". A non-zero nameResId
        // is resolved through the context's resources instead, so context must be non-null in that
        // case or this throws NullPointerException.
        return (nameResId == 0) ? name : context.getResources().getString(nameResId);
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setInflationUri(String inflationUri) {
        this.inflationUri = inflationUri;
    }

    public int getMagazineIconResId() {
        return magazineIconResId;
    }

    public int getCategoryColorResId() {
        return categoryColorId;
    }

    public String getStreamIconUrl() {
        return streamIconUrl;
    }

    public String getApiKey() {
        return apiKey;
    }

    public boolean isMagazine() {
        return isMagazine;
    }

    public String getMode() {
        return mode;
    }

    public String getUri() {
        return uri;
    }

    public String getInflationUri() {
        return inflationUri;
    }

    /**
     * Matching ignores case, so "PAGING" and "Paging" both pass. A null mode matches nothing and
     * yields false, because equalsIgnoreCase returns false for null.
     */
    private static boolean isValidMode(final String mode) {
        boolean isValidMode = false;
        for (final Mode validMode : Mode.values()) {
            if (validMode.getMode().equalsIgnoreCase(mode)) {
                isValidMode = true;
                break;
            }
        }
        return isValidMode;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o != null && o instanceof FeedSection) {
            // The other section's name is read through getName, which resolves its nameResId when
            // one is set, while this side compares its raw name field.
            FeedSection compareSection = (FeedSection) o;

            // Sections match when their ids are equal, or, when neither has an id, when their
            // names are equal
            equals = id != null ? id.equals(compareSection.getId()) : compareSection.getId() == null &&
                    (name == null ? compareSection.getName() == null : name.equals(compareSection.getName()));
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Sections without ids match on name, so a constant hash keeps both rules consistent
        return 0;
    }

    public static class Builder {

        private String id;
        private String name;
        private int nameResId;
        private int imageResId;
        private int magazineBackgroundResId;
        private int headerStartColorId;
        private int headerEndColorId;
        private String selectedImageUrl;
        private String unselectedImageUrl;
        private String whiteImageUrl;
        private String apiKey;
        private Context context;
        private String magazineBackroundUri;
        private String mode;
        private String uri;
        private String inflationUri;
        private int magazineIconResId;
        private int selectedImageResId;
        private int sidebarImageSelector;
        private int whiteImageResId;
        private int categoryColorId;
        private String streamIconUrl;
        /**
         * Every other builder field starts at null or zero, so a section built without calling
         * mode, uri or inflationUri carries null for each of them.
         */
        private boolean isMagazine = false;

        public Builder selectedImageUrl(String url) {
            this.selectedImageUrl = url;
            return this;
        }

        public Builder unselectedImageUrl(String url) {
            this.unselectedImageUrl = url;
            return this;
        }

        public Builder whiteImageUrl(String url) {
            this.whiteImageUrl = url;
            return this;
        }

        public Builder nameResId(int resId) {
            this.nameResId = resId;
            return this;
        }

        public Builder imageResId(int resId) {
            this.imageResId = resId;
            return this;
        }

        public Builder magazineIconResId(int resId) {
            this.magazineIconResId = resId;
            return this;
        }

        public Builder selectedImageResId(int resId) {
            this.selectedImageResId = resId;
            return this;
        }

        public Builder sidebarImageSelector(int resId) {
            this.sidebarImageSelector = resId;
            return this;
        }

        public Builder categoryColorId(int resId) {
            this.categoryColorId = resId;
            return this;
        }

        public Builder whiteImageResId(int resId) {
            this.whiteImageResId = resId;
            return this;
        }

        public Builder streamIconUrl(String url) {
            this.streamIconUrl = url;
            return this;
        }

        public Builder isMagazine(boolean isMagazine) {
            this.isMagazine = isMagazine;
            return this;
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder id(String id) {
            this.id = id;
            return this;
        }

        public Builder apiKey(String apiKey) {
            this.apiKey = apiKey;
            return this;
        }

        public Builder headerEndColorId(int id) {
            this.headerEndColorId = id;
            return this;
        }

        public Builder headerStartColorId(int id) {
            this.headerStartColorId = id;
            return this;
        }

        public Builder magazineBackgroundUri(String imageUri) {
            this.magazineBackroundUri = imageUri;
            return this;
        }

        /**
         * A valid mode is stored in the caller's case; for example, mode("Paging") keeps "Paging"
         * rather than "paging". Null or unknown text such as "scroll" becomes "inflation", so
         * after this call the mode is never null.
         */
        public Builder mode(String mode) {
            if (isValidMode(mode)) {
                this.mode = mode;
            } else {
                // put the mode in inflation mode explicitly
                this.mode = Mode.INFLATION.getMode();
            }
            return this;
        }

        public Builder uri(String uri) {
            // When StringUtils.isNotBlank rejects the value, the earlier uri is kept rather than
            // cleared. For example, uri("x") followed by a rejected value still leaves "x", and a
            // builder given only rejected values builds a section with a null uri.
            if (StringUtils.isNotBlank(uri)) {
                this.uri = uri;
            }
            return this;
        }

        /**
         * Unlike uri, this stores any value as given, including null.
         */
        public Builder inflationUri(String inflationUri) {
            this.inflationUri = inflationUri;
            return this;
        }

        public FeedSection build() {
            // Copies each builder field into a fresh section, so the builder can keep changing or
            // build again without altering sections already built; the Context and strings are
            // shared references.
            final FeedSection newsFeedType = new FeedSection();
            newsFeedType.id = this.id;
            newsFeedType.nameResId = this.nameResId;
            newsFeedType.magazineIconResId = this.magazineIconResId;
            newsFeedType.selectedImageResId = this.selectedImageResId;
            newsFeedType.sidebarImageSelector = this.sidebarImageSelector;
            newsFeedType.categoryColorId = this.categoryColorId;
            newsFeedType.whiteImageResId = this.whiteImageResId;
            newsFeedType.streamIconUrl = this.streamIconUrl;
            newsFeedType.isMagazine = this.isMagazine;
            newsFeedType.context = this.context;
            newsFeedType.name = this.name;
            newsFeedType.id = this.id;
            newsFeedType.apiKey = this.apiKey;
            newsFeedType.imageResId = this.imageResId;
            newsFeedType.selectedImageUrl = this.selectedImageUrl;
            newsFeedType.unselectedImageUrl = this.unselectedImageUrl;
            newsFeedType.whiteImageUrl = this.whiteImageUrl;
            newsFeedType.magazineBackgroundResId = this.magazineBackgroundResId;
            newsFeedType.headerStartColorId = this.headerStartColorId;
            newsFeedType.headerEndColorId = this.headerEndColorId;
            newsFeedType.magazineBackroundUri = this.magazineBackroundUri;
            newsFeedType.mode = this.mode;
            newsFeedType.uri = this.uri;
            newsFeedType.inflationUri = this.inflationUri;
            return newsFeedType;
        }
    }
}
