/*
 * Asks the package manager for every activity, service, receiver and provider the manifest
 * declares, loads each class by name, and collects the names of those that are not a public,
 * non-abstract subclass of the expected Android type with a public no-argument constructor. The
 * test fails if any name is collected.
 */
package com.zaldedex.sportacular;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Android creates each component the manifest declares through its public no-argument constructor. */
@RunWith(RobolectricTestRunner.class)
public class ManifestComponentsTest {
    @Test
    public void eachDeclaredComponentCanBeCreated() throws Exception {
        PackageInfo app = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        List<String> wrong = new ArrayList<>();
        check(app.activities, Activity.class, wrong);
        check(app.services, Service.class, wrong);
        check(app.receivers, BroadcastReceiver.class, wrong);
        check(app.providers, ContentProvider.class, wrong);
        // Requiring more than 100 activities keeps a manifest read that returned few or no
        // components from passing with an empty list.
        assertTrue(app.activities.length + " activities; these can't be created: " + wrong, app.activities.length > 100 && wrong.isEmpty());
    }

    private static void check(ComponentInfo[] components, Class<?> kind, List<String> wrong) {
        // A null array, which PackageInfo holds for a kind with no declared components, counts as
        // none.
        for (int i = 0; components != null && i < components.length; i++) {
            try {
                Class<?> type = Class.forName(components[i].name);
                // getConstructor() throws NoSuchMethodException when no public no-argument
                // constructor exists; the catch records that name with the exception text.
                if (!kind.isAssignableFrom(type) || Modifier.isAbstract(type.getModifiers()) || !Modifier.isPublic(type.getModifiers())
                        || !Modifier.isPublic(type.getConstructor().getModifiers())) {
                    wrong.add(components[i].name);
                }
            } catch (ClassNotFoundException | NoSuchMethodException e) {
                wrong.add(components[i].name + " (" + e + ")");
            }
        }
    }
}
