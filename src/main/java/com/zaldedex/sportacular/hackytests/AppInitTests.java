/*
 * Test bundle that runs app initialization for the NBA sport several times, both from an async
 * task and directly on the running thread, and logs any exception from the direct call. A second
 * helper logs start and finish around a one-count latch and waits on that latch before returning.
 * TestBundle finds tests by the "test" name prefix, so testInit1 runs from runAllTests, while
 * doInitFromForeground runs only when it is called.
 */
package com.zaldedex.sportacular.hackytests;

import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.util.AsyncTaskSimple;
import com.yahoo.citizen.common.SLog;
import com.yahoo.citizen.common.Sport;
import com.yahoo.mobile.ysports.AppInitializer;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class AppInitTests extends TestBundle {
    private final Lazy<AppInitializer>   appInit= Lazy.attain(this, AppInitializer.class);


    private void testInit1() throws Exception {
        AsyncTaskSimple<Void> t1 = new AsyncTaskSimple<Void>() {
            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                appInit.get().doAppInitFromBackgroundThread(Sport.NBA);
                return null;
            }
        };
        
        // run in async task bg
        t1.execute();
        
        // run in direct
        try {
            // This call runs on the thread executing the test. A failure is logged and the test
            // method continues.
            appInit.get().doAppInitFromBackgroundThread(Sport.NBA);
        } catch( Exception e ) {
            SLog.e(e);
        }
        
        // run again in bg t1
        t1.execute();
        t1.execute();
    }
    
    
    private void doInitFromForeground(final Sport sport, final String tag) throws Exception {
        // Holds a single count, so the await below returns once either path counts down.
        final CountDownLatch latch = new CountDownLatch(1);
        
        try {
            // run in direct
            SLog.d("##################" + " appinit doing %s ################## ", tag);
            latch.countDown();
            SLog.d("##################" + " appinit done %s ################## ", tag);

        } catch( Exception e ) {
            new AsyncTaskSimple<Void>() {
                @Override
                protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                    SLog.d("##################"+ " appinit failed in foreground, running in bg for %s - %s ################## ", tag, e.getMessage());
                    SLog.d("##################"+ " appinit running in bg done for %s ################## ", tag);
                    latch.countDown();
                    return null;
                }
            }.execute();
        }
        
        // Blocks the calling thread until the count reaches zero.
        latch.await();
    }
    
}
