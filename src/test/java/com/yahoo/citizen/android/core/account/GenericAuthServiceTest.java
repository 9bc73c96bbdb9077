/*
 * Runs against the local data service from the rule. After the anonymous login is cleared,
 * doAppInit(false) must throw; doAppInit(true), run on a worker thread, must register a fan whose
 * id starts with "fan" and serves as the suffix of prefixed user keys, while no account is signed
 * in and no cookie is held. Subscribing with the last flag true is expected to deliver the current
 * account at once, which is null.
 */
package com.yahoo.citizen.android.core.account;

import static org.junit.Assert.*;

import android.app.Application;

import com.yahoo.android.fuel.FuelInjector;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * Accounts: app start-up registers an anonymous fan with the data service and keeps its
 * credentials; nobody is signed in to a Yahoo account.
 */
@RunWith(RobolectricTestRunner.class)
public class GenericAuthServiceTest {

    /**
     * The rule provides, for each test, the local data service that registration talks to.
     */
    @Rule
    public final LocalDataService data = new LocalDataService();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appInitRegistersAnonymousFan() throws Exception {
        final GenericAuthService auth = FuelInjector.attain(app, GenericAuthService.class);
        // Clears stored credentials so the test starts with no user id, whatever earlier tests
        // left behind.
        auth.invalidateAnonymousLogin();
        assertNull(auth.getUserId());
        try {
            // With false, init has no credentials to fall back on, so it must throw; any exception
            // type passes.
            auth.doAppInit(false);
            fail("no credentials and no network must fail");
        } catch (Exception expected) {
        }

        // Registration runs on a separate thread, as the app does it off the main thread; get()
        // waits and rethrows any failure wrapped in ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            auth.doAppInit(true);
            return null;
        }).get();
        String fanId = auth.getUserId();
        assertNotNull(fanId);
        assertTrue(fanId, fanId.startsWith("fan"));
        // getUserIdKey puts its argument in front of the fan id.
        assertEquals("fav_" + fanId, auth.getUserIdKey("fav_"));
        assertFalse(auth.isLoggedIn());
        assertNull(auth.getCookie());

        final List<SAccount> seen = new ArrayList<SAccount>();
        auth.subscribe(this, (account, e, changed) -> seen.add(account), true);
        assertEquals(Collections.singletonList(null), seen);
    }
}
