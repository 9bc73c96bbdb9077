/*
 * Holds one news item's fields and derives display values from them. These include an article id
 * taken from the slug, a relative-time byline line, a summary with pairwise string replacement,
 * and the photo whose width best matches a requested size. The photo map's values are the only
 * image source, and hasImage guards the methods that read its first entry.
 */
package com.yahoo.citizen.vdata.data.news;

import android.text.format.DateUtils;

import com.yahoo.citizen.common.BaseObject;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.StrUtl;
import com.yahoo.kiwi.collect.Iterables;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class NewsArticleMVO extends BaseObject {
    private long unixTime;
    private String url;
    private String title;
    private String summary;
    private String byline;
    private String providerLong;
    private String urn;
    private boolean articleExternal;
    /**
     * Candidate images for this article; only the values are read here, and their iteration order
     * decides which photo counts as first.
     */
    private Map<String, NewsPhotoMVO> photo;

    /**
     * Getter - unixTime.
     */
    public long getUnixTime() {
        return unixTime;
    }

    /**
     * Getter - url.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Getter - urn.
     *
     * @return urn
     */
    public String getUrn() {
        return urn;
    }

    /**
     * Getter - title.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Getter - summary.
     */
    public String getSummary() {
        return summary;
    }

    /**
     * Getter - byline.
     */
    public String getByline() {
        return byline;
    }

    /**
     * Getter - providerLong.
     */
    public String getProviderLong() {
        return providerLong;
    }

    /**
     * Getter - slug.
     */
    public String getSlug() {
        return slug;
    }

    public String getArticleId() {
        // Strips one trailing "-l" from the slug, for example "abc-l" becomes "abc", while "abc"
        // is returned unchanged.
        String rv = slug;
        if (rv.endsWith("-l")) {
            rv = slug.substring(0, slug.length() - 2);
        }
        return rv;
    }

    /**
     * Getter - articleExternal.
     */
    public boolean isArticleExternal() {
        return articleExternal;
    }

    /**
     * Getter - photo.
     */
    public Map<String, NewsPhotoMVO> getPhoto() {
        return photo;
    }

    public boolean hasImage() {
        return photo != null && !photo.isEmpty();
    }

    public boolean hasLandscapeImage() {
        boolean rv = false;
        if (hasImage()) {
            // Only the first photo in the map's iteration order is examined, and a square image
            // counts as landscape because the test is >=.
            final NewsPhotoMVO p0 = Iterables.get(photo.values(), 0);
            rv = p0.getWidth() >= p0.getHeight();
        }
        return rv;
    }

    public Date getDate() {
        // unixTime is in seconds and is scaled to milliseconds for Date.
        return new Date(getUnixTime() * 1000);
    }

    public CharSequence getByLineAndDate() {
        CharSequence rv = "";
        try {
            // Produces a phrase relative to now with minute resolution, such as "5 minutes ago";
            // when the byline is non-empty it is appended after a comma.
            rv = DateUtils.getRelativeTimeSpanString(getDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS);
            if (!StrUtl.isEmpty(byline)) {
                rv = String.format("%s, %s", rv, byline);
            }
        } catch (Exception e) {
            SLog.e(e);
            rv = "";
        }
        return rv;
    }

    /**
     * The replace arguments are read as pairs of target then replacement, for example ("&amp;",
     * "&") turns "A &amp; B" into "A & B", so they must come in an even count.
     */
    public String getSummary(String... replace) {
        String rv = summary;

        if (StrUtl.isEmpty(rv)) {
            rv = "";
        } else {
            for (int i = 0; i < replace.length; i += 2) {
                rv = rv.replace(replace[i], replace[i + 1]);
            }
        }
        return rv;
    }

    /**
     * Returns the uri of the photo whose width is closest to the requested width; for example,
     * widths 300 and 600 with a request of 400 give differences of 100 and 200, so 300 wins. Ties
     * keep the earlier photo because the test is strict, and the result is null when the map is
     * null or empty.
     */
    public String getImageUri(int width) {
        if (photo != null) {
            String uri = null;
            int difference = Integer.MAX_VALUE;
            NewsPhotoMVO bestFit = null;
            Collection<NewsPhotoMVO> photos = photo.values();
            for (NewsPhotoMVO photo : photos) {
                int curr = Math.abs(photo.getWidth() - width);
                if (curr < difference) {
                    bestFit = photo;
                    difference = curr;
                }
            }
            if (bestFit != null) {
                uri = bestFit.getUri();
            }
            return uri;
        } else {
            return null;
        }
    }

    private String slug;

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("NewsArticleMVO [unixTime=");
        builder.append(unixTime);
        builder.append(", url=");
        builder.append(url);
        builder.append(", title=");
        builder.append(title);
        builder.append(", summary=");
        builder.append(summary);
        builder.append(", byline=");
        builder.append(byline);
        builder.append(", providerLong=");
        builder.append(providerLong);
        builder.append(", urn=");
        builder.append(urn);
        builder.append(", articleExternal=");
        builder.append(articleExternal);
        builder.append(", photo=");
        builder.append(photo);
        builder.append("]");
        return builder.toString();
    }

}
