package com.yahoo.citizen.android.core;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.CacheAwareValueJson;
import com.yahoo.citizen.android.core.data.SqlPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Base activities: the content goes into the root component, and what the screen's components
 * keep in the in-memory (L1) cache is written to the prefs when the screen goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    public static class Screen extends BaseActivity {
        FrameLayout content;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            content = new FrameLayout(this);
            content.setId(View.generateViewId());
            setContentView(content);
        }

        @Override
        public CSApplicationBase app() {
            return (CSApplicationBase) getApplication();
        }

        @Override
        public Activity getActivity() {
            return this;
        }
    }

    @Test
    public void screenSavesL1CacheWhenDestroyed() throws Exception {
        // Screens other tests started in this JVM and never destroyed still count as users.
        Field users = L1CacheManager.class.getDeclaredField("refCount");
        users.setAccessible(true);
        ((AtomicInteger) users.get(null)).set(0);

        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = controller.get();
        assertSame(screen.content, screen.getRootComponent().getViewWrapper());
        assertFalse(screen.isPaused());

        FuelInjector.attain(screen, L1CacheManager.class).saveData("screen.section", new CacheAwareValueJson(60000L, "kept"));
        controller.pause();
        assertTrue(screen.isPaused());
        controller.stop().destroy();
        assertEquals("kept", FuelInjector.attain(screen.getApplication(), SqlPrefs.class).getCAV("screen.section").getString());
    }
}
