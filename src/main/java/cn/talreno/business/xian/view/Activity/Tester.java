/*
 * Instrumentation test case for the login screen: before every test, setUp launches LoginActivity
 * synchronously, syncs with the main thread, finishes the activity and waits for the app to go
 * idle. View actions are wrapped in Runnables and run through runOnMainSync so that they execute
 * on the main thread. JUnit 3 only runs public methods whose names start with "test", so the two
 * methods prefixed "Ttest" are not run.
 */
package cn.talreno.business.xian.view.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.test.InstrumentationTestCase;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

public class Tester extends
        InstrumentationTestCase {

    ActivityRunnable act;

    protected final String TAG = this.getClass().getSimpleName();
    /** The app. */
    private LoginActivity app = null;
    private Button button = null;
    private TextView text = null;

    @Override
    protected void setUp() {

        try {
            super.setUp();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs the launch-and-finish sequence inside setUp, so it repeats before each test method.
        testcase2();
    }

    private void testFirstActivity(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("STRING","234234");
        intent.setClassName(getInstrumentation().getTargetContext(), FullscreenActivity.class.getName());
        // startActivitySync blocks until the activity has started and returns that instance.
        FullscreenActivity activity = (FullscreenActivity)getInstrumentation().startActivitySync(intent);

        ActivityRunnable act = new ActivityRunnable(activity);
        // The runnable's run method is empty, so this call only waits until the main thread has
        // processed everything queued before it.
        getInstrumentation().runOnMainSync(act);
        act.activity.finish();
        // Waits for the main thread to go idle, so the finish has been handled before the test
        // continues.
        getInstrumentation().waitForIdleSync();
        Log.i(TAG, "END");
    }


    private void testcase2(){
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("STRING","Hai");
        intent.setClassName(getInstrumentation().getTargetContext(), LoginActivity.class.getName());
        Activity activity = getInstrumentation().startActivitySync(intent);

        act = new ActivityRunnable(activity);
        // Same sequence as testFirstActivity, but aimed at LoginActivity and keeping the runnable
        // in the act field.
        getInstrumentation().runOnMainSync(act);


        act.activity.finish();
        getInstrumentation().waitForIdleSync();

    }





    @Override
    protected void tearDown() {

        // app is never assigned, so it may be null here.
        if (app != null) {
            app.finish();   //退出程序
        }

        try {
            super.tearDown();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void TtestActivity() throws Exception {
        Log.v("testActivity", "test the Activity");
        SystemClock.sleep(1500);
        // The click goes through runOnMainSync because view methods must run on the UI thread; the
        // sleeps before and after give the UI time to react.
        getInstrumentation().runOnMainSync(new PerformClick(button));
        SystemClock.sleep(3000);
        assertEquals("Hello Android", text.getText().toString());
    }

    public void TtestAdd() throws Exception {
        Log.v("testAdd", "test the method");
        int test = this.app.add(1, 1);
        assertEquals(2, test);
    }

    public void test() throws Exception {
        final int expected = 1;
        final int reality = 2;
        assertEquals(expected,reality);
    }

    public void testActivity() throws Exception {
        Log.v("testActivity", "test the Activity");
        SystemClock.sleep(1500);
        getInstrumentation().runOnMainSync(new PerformClick(button));
        SystemClock.sleep(3000);
        assertEquals("Hello Android", text.getText().toString());

    }


    /**
     * Adapts a button click into a Runnable so it can be handed to runOnMainSync.
     */
    private class PerformClick implements Runnable {
        Button btn;

        public PerformClick(Button button) {
            btn = button;
        }
        @Override
        public void run() {
            btn.performClick();
        }
    }

    /**
     * Carries an activity reference; its empty run makes it usable purely as a main-thread
     * synchronisation point.
     */
    class ActivityRunnable implements Runnable {
        Activity activity;

        public ActivityRunnable(Activity _activity) {
            activity = _activity;
        }

        @Override
        public void run() {
        }
    }



}
