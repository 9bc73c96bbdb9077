package com.zaldedex.android.core.lang;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A bundle written to JSON and read back holds the values it was written with. */
@RunWith(RobolectricTestRunner.class)
public class YCSBundleTest {

    @Test
    public void bundleComesBackFromItsJSON() {
        YCSBundle read = new YCSBundle();
        read.fromJSON(new YCSBundle().putInt("count", 200).toJSON());
        assertEquals(200, read.getInt("count", 0));
    }
}
