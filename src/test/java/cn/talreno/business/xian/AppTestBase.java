package cn.talreno.business.xian;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.Server;
import cn.talreno.business.xian.presenter.ChooseServerPresenter;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.LoginActivity;
import cn.talreno.business.xian.view.Interface.IChooseServerView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/** Runs the real SignApplication under Robolectric against a backend stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StubServer server;

    /** A fresh stand-in for every test, so no test sees what another changed. */
    @Before
    public void startServer() {
        // Port 0 takes any free port; base() reads the one actually used.
        server = StubServer.start(0);
        // lastClickTime is static and outlives the previous test.
        forgetLastClick();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    /** The Server setting that points the app at the stand-in, as ChooseServerActivity saves it. */
    public static Server standIn(String base) {
        // The URLs from which the app fetches its API table and interface version.
        return new Server("stand-in", "secret", base + "/tgmonitor/rest/app!getAPIInfo",
                base + "/tgmonitor/version/getInterfaceVersion", true);
    }

    /** Saves the stand-in as the Server and fetches its URL table, as the server chooser does. */
    public static void pointAppAt(String base) {
        // The URL table is fetched from the saved Server, so this must come first.
        SignApplication.getInstance().setServer(standIn(base));
        AtomicBoolean done = new AtomicBoolean();
        new ChooseServerPresenter(new IChooseServerView() {
            public void onGetAPIInfo(AppInfoBean appInfoBean) { done.set(true); }
            public void onGetAPIInfoError(JSONObject jsdata) { throw new AssertionError("getAPIInfo: " + jsdata); }
            public void onShowMessage(String message) { }
            public void onLogin() { }
        }).getAPIInfo();
        // Calls made before the table arrives would have no URLs.
        waitFor("URL table", done::get);
    }

    /**
     * Logs in on LoginActivity in password mode, as a person does, and returns the screen it opens
     * (EntRootActivity for a person account).
     */
    public static Intent login(String username, String password) {
        // The port changes with every test, so each login points the app at the current server.
        pointAppAt(base());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches LoginActivity to password mode.
        activity.findViewById(R.id.btnChange).performClick();
        ((EditText) activity.findViewById(R.id.etUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btLogin).performClick();
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor("login", () -> {
            // compareAndSet keeps the first started screen once one appears.
            next.compareAndSet(null, shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /**
     * BaseActivity.isFastClick drops a tap within a second (wall clock) of the last one; a person's
     * next tap comes later than that, a test's at once.
     */
    public static void forgetLastClick() {
        // Zero puts the next tap well over a second after the last one.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
    }

    /** The next screen the activity starts, once it has (a network answer may come first). */
    public static Intent next(Activity activity) {
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor("next screen from " + activity.getClass().getSimpleName(), () -> {
            next.compareAndSet(null, shadowOf(activity).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** Starts the screen an intent names, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            // The intent itself is passed so its extras reach the screen; setup runs create, start
            // and resume.
            return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the main looper run (and the network threads answer) until the condition holds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        // Every wait ends with a fresh click window, so the tap that follows is not dropped.
        forgetLastClick();
        // At most 300 rounds: 300 × 50 ms = 15 s of looper time and at least 300 × 20 ms = 6 s of
        // real time.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                // Real sleep lets the network threads answer.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checked once more, so a condition that turns true in the last round still passes.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The texts a person sees on the activity's screen. */
    public static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder();
        collect(activity.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // Invisible and gone views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty field shows its hint, so the hint counts as seen text.
            CharSequence text = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
            if (text != null && text.length() > 0) {
                sb.append(text).append('\n');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
