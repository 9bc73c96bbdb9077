/*
 * Plays the bracket game against the local data service while signed out. The first test marks the
 * app as already run, finishes app initialisation on a worker thread and then opens the bracket
 * home, polling until the signed-out landing view shows. The second sends four bracket and group
 * writes through the web DAO, each on its own thread, and expects each one to be refused for want
 * of a login. The last checks the bracket utility's slot arithmetic: the path to the final, the
 * top or bottom place a winner takes, the round sizes, and that every slot and the slot after it
 * point back at each other.
 */
package com.yahoo.mobile.ysports.bracket;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.citizen.android.core.data.BracketWebDao;
import com.yahoo.citizen.vdata.TopBottom;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneyPickYql;
import com.yahoo.citizen.vdata.data.v2.ncaabtourney.TourneySavePicksVo;
import com.yahoo.mobile.tourneypickem.util.TourneyBracketUtil;
import com.yahoo.mobile.ysports.AppInitializer;
import com.yahoo.mobile.ysports.service.FirstRunService;
import com.yahoo.mobile.ysports.bracket.activity.BracketHomeActivity;
import com.yahoo.mobile.ysports.bracket.view.groups.BracketLanding320w;
import com.zaldedex.sportacular.LocalDataService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The bracket game with the local data service. Sign-in never succeeds here, so the game is
 * played signed out: the home screen, and the refusal of every bracket and group write.
 */
@RunWith(RobolectricTestRunner.class)
public class BracketGameTest {

    @Rule
    public final LocalDataService data = new LocalDataService();

    @Test
    public void bracketHomeSignedOut() throws Exception {
        // the app has run before and is started (as when the game is opened from the app's menu)
        FuelInjector.attain(RuntimeEnvironment.getApplication(), FirstRunService.class).markFirstRun();
        final AppInitializer init = FuelInjector.attain(RuntimeEnvironment.getApplication(), AppInitializer.class);
        // Initialisation runs off the main thread on a new single-thread executor. get() blocks
        // until it ends and rethrows any failure wrapped in an ExecutionException.
        Executors.newSingleThreadExecutor().submit(() -> {
            init.doAppInitFromBackgroundThread();
            return null;
        }).get();
        Activity a = Robolectric.buildActivity(BracketHomeActivity.class,
                new BracketHomeActivity.BracketHomeActivityIntent().getIntent()).setup().get();
        // signed out, the home screen offers to enter the game instead of listing brackets
        View landing = null;
        // Polls at most 100 times, advancing the main looper 100 ms each time, which allows about
        // 10 s of looper time. It stops as soon as the landing view exists and is shown.
        for (int i = 0; i < 100 && (landing == null || !landing.isShown()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            landing = a.findViewById(com.zaldedex.sportacular.R.id.bracket_logged_out);
        }
        assertTrue(landing instanceof BracketLanding320w && landing.isShown());
    }

    @Test
    public void signedOutBracketAndGroupWritesAreRefusedBeforeSending() throws Exception {
        final BracketWebDao dao = FuelInjector.attain(RuntimeEnvironment.getApplication(), BracketWebDao.class);
        final TourneySavePicksVo picks = new TourneySavePicksVo(Collections.singleton(new TourneyPickYql("1_8", "t1")), 70, 60);
        List<Callable<?>> writes = Arrays.<Callable<?>>asList(
                () -> dao.createBracket("Mine", true, true),
                () -> dao.saveBracketPicks(picks, "1", BracketWebDao.AutoFillType.NONE),
                () -> dao.createGroupWithNewTeam("Office Pool", "secret"),
                () -> dao.joinGroup("pool.1", "1", "secret"));
        for (Callable<?> write : writes) {
            try {
                // A write that succeeds returns normally and reaches fail(). Its AssertionError is
                // not an ExecutionException, so the catch lets it through and the test fails.
                Executors.newSingleThreadExecutor().submit(write).get();
                fail("a signed-out bracket write went through");
            } catch (ExecutionException e) {
                // A refusal arrives as the cause of the ExecutionException, and that cause must be
                // an IllegalStateException whose message contains "login".
                assertTrue(String.valueOf(e.getCause()), e.getCause() instanceof IllegalStateException
                        && e.getCause().getMessage().contains("login"));
            }
        }
    }

    /** A pick moves its team along these slots; changing it clears the team from the same path. */
    @Test
    public void picksAdvanceAlongTheSlotsToTheFinal() {
        // From slot 3_9, a winner passes through five more slots and ends at 0_1.
        assertEquals(Arrays.asList("3_9", "3_4", "3_2", "3_1", "0_3", "0_1"), TourneyBracketUtil.getPathToFinals("3_9"));
        assertEquals(TopBottom.BOTTOM, TourneyBracketUtil.isTopOrBottomInFutureSlot("3_9"));
        assertEquals(TopBottom.TOP, TourneyBracketUtil.isTopOrBottomInFutureSlot("1_1"));
        // The championship slot has no slot after it, so its future slot is null.
        assertNull(TourneyBracketUtil.getFutureSlotId(TourneyBracketUtil.CHAMPIONSHIP_SLOT_ID));
        // 32 + 16 + 8 + 4 + 2 + 1 = 63 slots across six rounds, and each round holds half as many
        // slots as the round before.
        int[] perRound = {32, 16, 8, 4, 2, 1};
        for (int r = 0; r < perRound.length; r++) {
            assertEquals(perRound[r], TourneyBracketUtil.getSlotIdsByRoundIndex(r).size());
        }
        // every slot's winner lands in the place of the next slot that comes back to it
        for (String slot : TourneyBracketUtil.getSlotIdsFromStart()) {
            String next = TourneyBracketUtil.getFutureSlotId(slot);
            if (next != null) {
                // Round trip: asking the next slot for its previous slot, on the side this slot's
                // winner takes, must give back this same slot. The next slot must also be exactly
                // one round later.
                assertEquals(slot, TourneyBracketUtil.getPreviousSlotId(next, TourneyBracketUtil.isTopOrBottomInFutureSlot(slot)));
                assertEquals(TourneyBracketUtil.getRound(slot) + 1, TourneyBracketUtil.getRound(next));
            }
        }
    }
}
