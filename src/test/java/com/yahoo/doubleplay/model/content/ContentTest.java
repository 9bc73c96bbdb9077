/*
 * Builds stories from service JSON with Content.createInstance. The tests check that HTML entities
 * in a title are decoded, and that a slideshow keeps its photos after being written to a Parcel
 * and read back.
 */
package com.yahoo.doubleplay.model.content;

import android.os.Parcel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A story as the stream reads it from the service. */
@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void storyWithNoAdditionalImagesHasItsTitleUnescaped() throws Exception {
        // An empty additional_images array must not stop the story from parsing.
        Content story = Content.createInstance(new JSONObject(
                "{\"uuid\":\"news-7\",\"type\":\"story\",\"title\":\"Gulls &amp; Forge split the series\",\"additional_images\":[]}"));
        // The escaped "&amp;" in the JSON comes back as a plain "&".
        assertEquals("Gulls & Forge split the series", story.getTitle());
    }

    @Test
    public void slideshowPassedOnInAParcelKeepsItsPhotos() throws Exception {
        Content story = Content.createInstance(new JSONObject("{\"uuid\":\"news-8\",\"type\":\"slideshow\",\"title\":\"Ortega\","
                + "\"slideshow\":[{\"original_url\":\"http://img/1.jpg\",\"caption\":\"one\"},{\"original_url\":\"http://img/2.jpg\",\"caption\":\"two\"}]}"));
        Parcel parcel = Parcel.obtain();
        story.writeToParcel(parcel, 0);
        // The read has to start from the beginning; without the rewind, createFromParcel would
        // begin after the written data.
        parcel.setDataPosition(0);
        Content passed = Content.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(2, passed.getSlideshow().size());
        // Checking the second caption shows that the order survives, not just the count.
        assertEquals("two", passed.getSlideshow().get(1).getCaption());
    }
}
