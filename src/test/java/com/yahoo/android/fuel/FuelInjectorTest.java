/*
 * Robolectric tests of FuelInjector scoping. Before each test, setUp installs a module that binds
 * Greeter to PlainGreeter and records every failed get in failures, which several tests count. The
 * nested types cover the cases: AppThing is an app singleton, ScreenThing is a per-context
 * singleton with a destroy hook, Counted is unscoped and counts its constructions, and Unbound has
 * no binding. Activities built with Robolectric serve as the contexts.
 */
package com.yahoo.android.fuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FuelInjectorTest {

    public interface Greeter {
        String greet();
    }

    public static class PlainGreeter implements Greeter {
        @Override
        public String greet() {
            return "hello";
        }
    }

    public interface Unbound {
    }

    @AppSingleton
    public static class AppThing {
        /**
         * Its owner is app-scoped, so resolving this asks the app for a context singleton and
         * fails.
         */
        final Lazy<ScreenThing> screenThing = Lazy.attain(this, ScreenThing.class);
    }

    @ContextSingleton
    public static class ScreenThing {
        boolean destroyed;

        /**
         * Private; the test only checks that the flag is set once the activity is destroyed.
         */
        @FuelContextDestroy
        private void onDestroy() {
            destroyed = true;
        }
    }

    public static class Counted {
        /**
         * Static, so the test that reads it resets it to zero first.
         */
        static int constructed;
        final Lazy<ScreenThing> screenThing = Lazy.attain(this, ScreenThing.class);
        ScreenThing seenAtInit;

        Counted() {
            constructed++;
        }

        /**
         * Runs when the Lazy resolves the object; reading screenThing here shows which context it
         * was injected with.
         */
        @LazyInject
        void init() {
            seenAtInit = screenThing.get();
        }
    }

    /**
     * JUnit makes a new test instance per method, so each test starts with an empty list.
     */
    private final List<FuelInjectionException> failures = new ArrayList<FuelInjectionException>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        FuelInjector.initializeModules(app, new FuelModule() {
            @Override
            protected void configure() {
                super.configure();
                bind(Greeter.class, PlainGreeter.class);
                setOnLazyGetFailedListener(new OnLazyGetFailed() {
                    @Override
                    public void onFail(FuelInjectionException fie) {
                        failures.add(fie);
                    }
                });
            }
        });
    }

    @Test
    public void appSingletonIsOnePerApp() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        Activity b = Robolectric.buildActivity(Activity.class).create().get();
        AppThing fromApp = Lazy.attain(app, AppThing.class).get();
        // The same instance comes back through a Lazy on one activity and through a direct attain
        // on another.
        assertSame(fromApp, Lazy.attain(a, AppThing.class).get());
        assertSame(fromApp, FuelInjector.attain(b, AppThing.class));
    }

    @Test
    public void contextSingletonIsOnePerContext() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        Activity b = Robolectric.buildActivity(Activity.class).create().get();
        ScreenThing inA = Lazy.attain(a, ScreenThing.class).get();
        assertSame(inA, FuelInjector.attain(a, ScreenThing.class));
        // Activity b gets an instance of its own.
        assertNotSame(inA, FuelInjector.attain(b, ScreenThing.class));
        // An object ignited with an activity shares that activity's instance.
        Object parent = new Object();
        FuelInjector.ignite(a, parent);
        assertSame(inA, Lazy.attain(parent, ScreenThing.class).get());
    }

    @Test
    public void contextSingletonFromTheAppIsRefused() {
        // Creating the Lazy does not fail; the refusal comes only at get.
        Lazy<ScreenThing> fromApp = Lazy.attain(app, ScreenThing.class);
        try {
            fromApp.get();
            fail();
        } catch (FuelInjectionException expected) {
            // Each refused get reaches the listener, so the count goes from one to two across the
            // two cases.
            assertEquals(1, failures.size());
        }
        AppThing appThing = Lazy.attain(app, AppThing.class).get();
        try {
            appThing.screenThing.get();
            fail();
        } catch (FuelInjectionException expected) {
            assertEquals(2, failures.size());
        }
    }

    @Test
    public void lazyResolvesOnFirstGetOnly() {
        Activity a = Robolectric.buildActivity(Activity.class).create().get();
        Counted.constructed = 0;
        Lazy<Counted> lazy = Lazy.attain(a, Counted.class);
        // Nothing is constructed until the first get.
        assertEquals(0, Counted.constructed);
        Counted counted = lazy.get();
        assertEquals(1, Counted.constructed);
        assertSame(counted, lazy.get());
        assertEquals(1, Counted.constructed);
        // Unscoped: each Lazy gets its own; its @LazyInject ran with the activity as context.
        assertNotSame(counted, FuelInjector.attain(a, Counted.class));
        assertSame(FuelInjector.attain(a, ScreenThing.class), counted.seenAtInit);
    }

    @Test
    public void interfaceResolvesToItsBinding() {
        Greeter greeter = FuelInjector.attain(app, Greeter.class);
        assertTrue(greeter instanceof PlainGreeter);
        // Asking the app for Application returns the app itself.
        assertSame(app, FuelInjector.attain(app, Application.class));
    }

    @Test
    public void missingBindingIsAnInjectionError() {
        try {
            FuelInjector.attain(app, Unbound.class);
            fail();
        } catch (FuelInjectionException expected) {
            assertTrue(expected.getMessage().contains(Unbound.class.getName()));
        }
        try {
            // Asking the app for an Activity also fails; the test expects both failed attains to
            // have reached the listener, giving two.
            FuelInjector.attain(app, Activity.class);
            fail();
        } catch (FuelInjectionException expected) {
            assertEquals(2, failures.size());
        }
    }

    @Test
    public void destroyingTheActivityEndsItsContextSingletons() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        Activity activity = controller.get();
        ScreenThing thing = FuelInjector.attain(activity, ScreenThing.class);
        // While the activity is created, it is what getActivity reports.
        assertSame(activity, FuelInjector.getActivity());
        controller.destroy();
        assertTrue(thing.destroyed);
        // After destroy, the generic context falls back to the app, and attaining with the old
        // activity builds a new ScreenThing.
        assertSame(app, FuelInjector.getGenericContext());
        assertNotSame(thing, FuelInjector.attain(activity, ScreenThing.class));
    }
}
