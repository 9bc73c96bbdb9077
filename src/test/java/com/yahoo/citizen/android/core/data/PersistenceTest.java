/*
 * Three tests against the prefs stores obtained from FuelInjector. The first writes one value of
 * each supported type to SqlPrefs and reads them back, then covers removal by writing null,
 * defaults for missing keys, trueOnce, trueEvery and clearAllPreferences. The second stores
 * cache-aware values with a non-zero and a zero lifetime. The third checks the SharedPreferences
 * editor rule that clear() in an edit runs before that edit's puts.
 */
package com.yahoo.citizen.android.core.data;

import static org.junit.Assert.*;

import android.app.Application;

import com.yahoo.android.fuel.FuelInjector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The prefs stores as the app gets them: values written are read back from the SQLite-backed
 * preferences, removals and expiry are honoured.
 */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void sqlPrefsStoreReadsBackEachType() {
        SqlPrefs prefs = FuelInjector.attain(app, SqlPrefs.class);
        prefs.putString("s", "one");
        // A second write to the same key replaces the first, so "two" is read back.
        prefs.putString("s", "two");
        prefs.putIntToUserPrefs("i", 42);
        // 1L << 40 is 1099511627776, beyond the int range, so the check shows the full long value
        // is kept.
        prefs.putLongToUserPrefs("l", 1L << 40);
        prefs.putFloatToUserPrefs("f", 1.5f);
        prefs.putBooleanToUserPrefs("b", true);
        // The order 3, 1, 2 is unsorted, so the check also shows the element order is kept.
        prefs.putIntArrayToUserPrefs("a", new int[] {3, 1, 2});
        prefs.putCollectionString("c", Arrays.asList("x", "y"));
        assertEquals("two", prefs.getString("s", null));
        assertEquals(42, prefs.getIntFromUserPrefs("i", 0));
        assertEquals(1L << 40, prefs.getLongFromUserPrefs("l", 0));
        assertEquals(1.5f, prefs.getFloatFromUserPrefs("f", 0f), 0f);
        assertTrue(prefs.getBoolean("b"));
        assertArrayEquals(new int[] {3, 1, 2}, prefs.getIntArrayFromUserPrefs("a", null));
        assertEquals(Arrays.asList("x", "y"), prefs.getCollectionString("c", null));

        // Writing null through updateUserPrefs removes the key rather than storing a null value,
        // so containsKey is false afterwards.
        prefs.updateUserPrefs("s", (String) null);
        assertNull(prefs.getString("s", null));
        assertFalse(prefs.containsKey("s"));
        // A missing key returns the caller's default, here 7.
        assertEquals(7, prefs.getIntFromUserPrefs("missing", 7));

        // trueOnce answers true only the first time a key is asked.
        assertTrue(prefs.trueOnce("k"));
        assertFalse(prefs.trueOnce("k"));
        // With a period of 3600000 ms (one hour), trueEvery is true on the first call and false
        // when asked again within that hour.
        assertTrue(prefs.trueEvery("t", 3600000L, true));
        assertFalse(prefs.trueEvery("t", 3600000L, true));

        // After clearing, "i" no longer holds 42, so the default 0 comes back.
        prefs.clearAllPreferences();
        assertEquals(0, prefs.getIntFromUserPrefs("i", 0));
    }

    @Test
    public void cacheAwareValuesHonourExpiry() throws Exception {
        SqlPrefs prefs = FuelInjector.attain(app, SqlPrefs.class);
        prefs.putCAV("fresh", new CacheAwareValueJson(60000L, "kept"));
        // A zero lifetime makes the value expired at once; getCAV then returns an object whose
        // string is null, and does the same for a key never written.
        prefs.putCAV("stale", new CacheAwareValueJson(0L, "gone"));
        assertEquals("kept", prefs.getCAV("fresh").getString());
        assertNull(prefs.getCAV("stale").getString());
        assertNull(prefs.getCAV("never").getString());
    }

    @Test
    public void clearAndPutInOneEditKeepsThePutValue() {
        // The factory's SharedPreferences for the PROD endpoint is the store the editor rule is
        // checked on.
        android.content.SharedPreferences sp = FuelInjector.attain(app, com.zaldedex.sportacular.data.SharedPreferencesFactory.class)
                .sqlPrefs(EndpointViewPref.PROD);
        sp.edit().putString("k", "old").putString("other", "x").commit();
        // SharedPreferences applies clear() first within an edit whatever the call order, so "k"
        // holds "new" and "other" is gone.
        assertTrue(sp.edit().clear().putString("k", "new").commit());
        assertEquals("new", sp.getString("k", null));
        assertNull(sp.getString("other", null));
    }
}
