/*
 * Base class for in-app test suites. runAllTests collects the declared methods whose names start
 * with "test" and runs them one at a time through a Handler. A depth counter tracks unfinished
 * work: each test holds one count while it runs, and async test tasks add their own counts. When
 * the counter falls to zero, onTestEnded posts the next test number. Results are logged under the
 * current test's name, and getContentView supplies a button that starts the run.
 */
package com.zaldedex.sportacular.hackytests;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.zaldedex.sportacular.Sportacular;
import com.yahoo.android.fuel.FuelInjector;
import com.yahoo.android.fuel.Lazy;
import com.yahoo.citizen.android.core.account.GenericAuthService;
import com.yahoo.citizen.android.core.util.AsyncPayload;
import com.yahoo.citizen.android.core.web.YHttpClient;
import com.yahoo.citizen.common.SLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class TestBundle {
    
    /**
     * The next test starts when this count reaches zero, not when a test method returns.
     */
    private final AtomicInteger testDepth = new AtomicInteger(0);
    
    private List<Method> testMethods;
    private final Lazy<GenericAuthService> gAuth = Lazy.attain(this, GenericAuthService.class);
    private final Lazy<Sportacular> app = Lazy.attain(this, Sportacular.class);

    // Runs each test on the thread that created this bundle
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message's what field carries the index into testMethods.
            final int testNumber = msg.what;
            executeTest(testNumber);
        };
    };
    
    /**
     * Index of the current test, read by getTestName and onTestEnded.
     */
    private int testNumber = 0;


    /*** PUBLIC APIS ***/
    public final synchronized void beginTest() {
        testDepth.incrementAndGet();
    }
    
    public final synchronized void endTest() {
        // With no async work, the count goes from 0 to 1 before invoke and back to 0 after it, so
        // the next test is posted at once. A task that has called beginTest keeps the count at 1
        // or more until its end hook calls endTest.
        if(testDepth.decrementAndGet()==0) {
            try {
                // Exceptions from onTestEnded, including ones from overrides, are logged and do
                // not reach the caller that ended the work.
                onTestEnded();
            } catch( Exception e ) {
                SLog.e(e);
            }
        }
    }
    
    public void runAllTests() {
        YHttpClient.getInstance(app.get()).setSocketBufferSize(8192);
        
        // Search through declared methods and grab out all of the tests
        Method[] allMethods = getClass().getDeclaredMethods();
        if (allMethods!=null && allMethods.length>0) {
            testMethods = new ArrayList<Method>();
            for (int i = 0 ; i < allMethods.length ; i++) {
                final Method method = allMethods[i];
                // Lets private test methods be invoked.
                method.setAccessible(true);
                if (method.getName().startsWith("test")) {
                    testMethods.add(method);
                }
            }
            
            SLog.d("TestResult[%s] Begin    %s of %s", getClass().getSimpleName(), 0, testMethods.size());
            // Starts at index 0, and onTestEnded posts each later index. If no method has the
            // prefix, index 0 goes straight to the finished log.
            sendMessageToStartTest(0);
        }
        else {
            SLog.e("TestResult[%s] No Tests Found", getClass().getSimpleName());
        }
    }
  /*** END PUBLIC APIS ***/

    
    /*** LIFECYCLE ***/
    private void executeTest(int testNumber) {
        try {
            this.testNumber = testNumber;
            // An index at or past the end logs completion and posts nothing, which ends the chain.
            if (testNumber<testMethods.size()) {
                Method whichTest = testMethods.get(testNumber);
                beginTest();
                // Exceptions from the test arrive wrapped in InvocationTargetException. endTest
                // still runs, so the count held here is always released.
                try {
                    whichTest.invoke(this);
                } finally {
                    endTest();
                }
            }
            else {
                SLog.d("TestResult[%s] Finished %s of %s", getClass().getSimpleName(), testMethods.size(), testMethods.size());
            }
        } catch (Exception e) {
            // A throwing test is logged under its InvocationTargetException wrapper, after the
            // finally block has already released its count.
            logResult(e);
        }
    }
    
    private void sendMessageToStartTest(int testNumberToStart) {
        // Post the next test back onto the handler's thread
        handler.sendEmptyMessage(testNumberToStart);
    }

    protected void onTestEnded() {
        // Runs only when the depth count returns to zero, and moves to the next index.
        sendMessageToStartTest(testNumber+1);
    }
    /*** END LIFECYCLE ***/
    
    
    /*** LOGGING ***/
    protected String getTestName() {
        return testMethods.get(testNumber).getName();
    }
    protected void logResult(boolean pass) {
        logResult(pass, null);
    }
    protected void logResult(boolean pass, String message) {
        if (pass) {
            // A null message adds nothing after the status. Any other message is prefixed with "//
            // ".
            SLog.d("TestResult[%s]: Pass %s", getTestName(), (message==null)?"":"// "+message);
        }
        else {
            SLog.e("TestResult[%s]: Fail %s", getTestName(), (message==null)?"":"// "+message);
        }
    }
    protected void logResult(Exception e) {
        logResult(e, null);
    }
    protected void logResult(Exception e, String message) {
        SLog.e("TestResult[%s]: Fail // %s %s", getTestName(), e.getClass().getSimpleName(), (message==null)?"":message);
        SLog.e(e);
    }
    /*** END LOGGING ***/
    
    
    /*** UTILS ***/
    protected void failWhenNull(Object obj, String message) {
        if (obj==null) {
            // Logs a failure without throwing, so the caller carries on with the null value.
            logResult(new NullPointerException("FailWhenNull: "+message), message);
        }
    }
    
    protected void doAuthAppInitThenRunTask(final AsyncTaskTestSafe<?> postExec, final String message) {
        failWhenNull(postExec,  message);

        // This wrapper task holds a depth count for the current test while auth app init runs in
        // the background.
        new AsyncTaskTestSimple(TestBundle.this) {
            @Override
            protected Void doInBackground(Map<String, Object> keyvals) throws Exception {
                gAuth.get().doAppInit(true);
                return null;
            }
            
            @Override
            protected void onPostExecute(Map<String, Object> attr, AsyncPayload<Void> result) {
                try {
                    // A failure in the background init is rethrown here, so postExec is skipped
                    // and the failure is logged together with the message.
                    result.rethrowIfHasException();
                    postExec.execute();
                } 
                catch( Exception e ) {
                    logResult(e, message);
                }
            };
        }.execute();

    }


    /*** CONTENT VIEW ***/
    public View getContentView() {
        // Views are built with the activity that the injector reports at the time of the call.
        LinearLayout layout = new LinearLayout(FuelInjector.getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        
        Button allTestsButton = new Button(FuelInjector.getActivity());
        allTestsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAllTests();
            }
        });
        allTestsButton.setText("$$$ Run Tests $$$");
        layout.addView(allTestsButton);
        
        return layout;
    }
    
    public LinearLayout.LayoutParams getLayoutParams() {
        // Fills the parent in both directions.
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
    }
}
