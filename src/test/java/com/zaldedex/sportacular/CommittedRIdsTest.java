/*
 * Checks that the ids in the listed R classes match the app's resources at run time. It walks
 * every static int field of every nested class of each R class, builds its "type/name", and looks
 * up the resource the id really names. Styleable index fields are followed through their
 * longest-prefix array to an attr id. Where two R classes give one name different ids, READ_COPY
 * names the one checked. Names the app has no resource for are skipped. The test needs more than
 * 1000 checks and reports all mismatches at once.
 */
package com.zaldedex.sportacular;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * The R classes of the first commit give fixed ids (public.xml pins them): each id must be, at run
 * time, the resource of its field's type and name, and each styleable entry the attr of its name.
 * A name the app has no resource for is read by nothing and is not checked.
 */
@RunWith(RobolectricTestRunner.class)
public class CommittedRIdsTest {
    /**
     * Class.forName fails the test if any listed package has no R class.
     */
    private static final String[] COMMITTED = {"com.yahoo.android.fonts", "com.yahoo.android.yconfig", "com.yahoo.doubleplay",
            "com.yahoo.mobile.client.android.libs.camera", "com.yahoo.mobile.client.android.libs.feedback",
            "com.yahoo.mobile.client.android.libs.imagecache", "com.yahoo.mobile.client.android.libs.network",
            "com.yahoo.mobile.client.android.libs.sportscomponent", "com.yahoo.mobile.client.android.postcard",
            "com.yahoo.mobile.client.android.snoopy", "com.yahoo.mobile.client.share.android.ads",
            "com.yahoo.mobile.client.share.android.ads.core", "com.yahoo.mobile.client.share.android.ads.ui",
            "com.yahoo.mobile.client.share.android.appgraph", "com.yahoo.mobile.client.share.android.layout",
            "com.yahoo.mobile.client.share.android.ysdk.common", "com.yahoo.mobile.client.share.eyc", "com.yahoo.mobile.ysports.tourney"};

    /** Names two committed R classes give different ids: the package whose id the code reads (the other ids are read by nothing). */
    private static final Map<String, String> READ_COPY = Map.ofEntries(
            Map.entry("string/loading", "com.yahoo.doubleplay"),
            Map.entry("string/yahoo", "com.yahoo.doubleplay"),
            Map.entry("layout/expandable_ad", "com.yahoo.mobile.client.share.android.ads.ui"),
            Map.entry("layout/expandable_preplay_overlay", "com.yahoo.mobile.client.share.android.ads.ui"),
            Map.entry("layout/feedback_activity", "com.yahoo.mobile.client.share.android.ads.ui"),
            Map.entry("layout/feedback_card_activity", "com.yahoo.mobile.client.share.android.ads.ui"),
            Map.entry("layout/feedback_popup", "com.yahoo.mobile.client.share.android.ads.ui"),
            Map.entry("layout/feedback_separator", "com.yahoo.mobile.client.share.android.ads.ui"),
            Map.entry("layout/fullpage_ad", "com.yahoo.mobile.client.share.android.ads.ui"),
            Map.entry("layout/fullpage_card_ad", "com.yahoo.mobile.client.share.android.ads.ui"),
            // All but imagecache's R give these styles one id; no committed R's copy is read.
            Map.entry("style/NavHeaderTitleHighlightedStyle", "com.yahoo.android.fonts"),
            Map.entry("style/NavHeaderTitleStyle", "com.yahoo.android.fonts"));

    @Test
    public void eachCommittedIdIsItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        String app = RuntimeEnvironment.getApplication().getPackageName();
        List<String> wrong = new ArrayList<>();
        int checked = 0;
        for (String pkg : COMMITTED) {
            for (Class<?> type : Class.forName(pkg + ".R").getDeclaredClasses()) {
                for (Field f : type.getDeclaredFields()) {
                    // Only static int fields hold ids or styleable indexes; int[] styleable arrays
                    // are skipped here.
                    if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) {
                        continue;
                    }
                    // The nested class's simple name is the resource type, e.g. "string/loading".
                    String name = type.getSimpleName() + "/" + f.getName();
                    if (type.getSimpleName().equals("styleable")) {
                        // An entry index: the entry of its array at that index must be the attr it names.
                        Field arrayField = null;
                        // The longest matching array prefix wins: for Foo_Bar_baz with arrays Foo
                        // and Foo_Bar, Foo_Bar is chosen and the attr is "baz", not "Bar_baz".
                        for (Field a : type.getDeclaredFields()) {
                            if (a.getType() == int[].class && f.getName().startsWith(a.getName() + "_")
                                    && (arrayField == null || a.getName().length() > arrayField.getName().length())) {
                                arrayField = a;
                            }
                        }
                        if (arrayField == null) {
                            continue;
                        }
                        String attr = f.getName().substring(arrayField.getName().length() + 1);
                        // The field's value is an index into its array, and the entry there is the
                        // attr id.
                        int id = ((int[]) arrayField.get(null))[f.getInt(null)];
                        boolean framework = attr.startsWith("android_");
                        // substring(8) strips the 8-character "android_" prefix, e.g.
                        // android_textColor becomes textColor, looked up in the framework package.
                        String attrName = framework ? attr.substring(8) : attr;
                        // getIdentifier returns 0 when no such resource exists; those entries are
                        // neither counted nor checked.
                        if (res.getIdentifier(attrName, "attr", framework ? "android" : app) != 0) {
                            checked++;
                            check(res, id, "attr/" + attrName, pkg + " styleable " + f.getName(), wrong);
                        }
                        continue;
                    }
                    int id = f.getInt(null);
                    String read = READ_COPY.get(name);
                    // A non-read copy is skipped only when its id differs from the read package's;
                    // equal ids are still checked.
                    if (read != null && !read.equals(pkg) && id != readId(read, type.getSimpleName(), f.getName())) {
                        continue;
                    }
                    if (res.getIdentifier(f.getName(), type.getSimpleName(), app) != 0) {
                        checked++;
                        check(res, id, name, pkg, wrong);
                    }
                }
            }
        }
        // The lower bound shows the loops actually reached the resources, so an empty walk cannot
        // pass.
        assertTrue("checked " + checked, checked > 1000);
        assertTrue(wrong.size() + " committed ids name other resources:\n" + String.join("\n", wrong), wrong.isEmpty());
    }

    private static void check(Resources res, int id, String name, String where, List<String> wrong) {
        String found;
        try {
            // A "type/entry" name is built from the id so it can be compared with the field's
            // name.
            found = res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            // An id with no resource at all is reported as "nothing".
            found = "nothing";
        }
        if (!found.equals(name)) {
            // %08x pads the id to eight hex digits in the report line.
            wrong.add(String.format("%s R.%s = 0x%08x is %s", where, name.replace('/', '.'), id, found));
        }
    }

    private static int readId(String pkg, String type, String name) throws Exception {
        // "$" reaches the nested class by its binary name, e.g. com.yahoo.doubleplay.R$string, and
        // getField finds only public fields.
        return Class.forName(pkg + ".R$" + type).getField(name).getInt(null);
    }
}
