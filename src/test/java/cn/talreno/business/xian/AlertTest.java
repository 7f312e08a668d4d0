/*
 * Exercises the app's alert and push handling end to end under Robolectric, against the HTTP
 * server that AppTestBase starts. Tests drive real screens by clicking views and feeding activity
 * results back by hand, then check the saved account data through post and get, and the alarms and
 * notifications through Robolectric shadows. The daily reminder tests arm an alarm by logging in,
 * rewrite the alert days on the in-memory AlertSet, and fire the alarm directly. settle and
 * waitFor pace the steps, because network answers arrive on other threads and fast repeat clicks
 * are dropped.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.talreno.business.xian.bean.AlertSet;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.receiver.AlertNotificationMgr;
import cn.talreno.business.xian.util.AlarmTime;
import cn.talreno.business.xian.util.wheel.widget.views.WheelView;
import cn.talreno.business.xian.view.Activity.*;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Activity.Guide.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Alert switches and the daily reminder, push, about / help / feedback, first-use guides. */
public class AlertTest extends AppTestBase {
    /**
     * One day in milliseconds, the repeat interval every armed reminder alarm must have.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void alarmsOfThisApplication() {
        // AlertNotificationMgr keeps the AlarmManager of the application it first saw; each test has a new application.
        ReflectionHelpers.setStaticField(AlertNotificationMgr.class, "instance", null);
    }

    @Test
    public void notificationSwitchesAreSavedOnTheAccount() {
        // Each switch test logs in fresh, so the account's stored alert flags start from whatever
        // the server holds for this number.
        Activity screen = notificationScreen("13800000002");
        // keys and boxes are parallel arrays: keys[i] is the JSON field in the account's alert
        // object that box boxes[i] writes.
        String[] keys = {"app", "msg", "email", "timeAlert"};
        int[] boxes = {R.id.cbApp, R.id.cbSMS, R.id.cbEmail, R.id.cbTimer};
        // Each box is toggled once, so every flag flips from its starting value whatever that was.
        for (int box : boxes) click(screen, box);
        waitFor("switches saved", () -> {
            JSONObject alert = alert();
            for (int i = 0; i < keys.length; i++)
                if (alert.optInt(keys[i]) != (((CheckBox) screen.findViewById(boxes[i])).isChecked() ? 1 : -1)) return false;
            return true;
        });
        // The timer switch alone decides whether a reminder alarm is scheduled: checked means one
        // is pending, unchecked means none.
        assertEquals(((CheckBox) screen.findViewById(R.id.cbTimer)).isChecked(), alarms().peekNextScheduledAlarm() != null);
    }

    @Test
    public void reminderDaysAndTimeAreSavedAndArmTheDailyAlarm() {
        Activity screen = notificationScreen("13800000001");
        // The picker and week screens are opened by hand, and their results are later passed back
        // with receiveResult in the reverse order.
        Intent toPicker = from(screen, R.id.rlTimerValue);
        Activity picker = open(toPicker);
        Intent toWeek = from(picker, R.id.rlWeekPicker);
        Activity week = open(toWeek);
        for (int d = 1; d <= 7; d++)
            if ((week.findViewById(id("ivWeek" + d)).getVisibility() == View.VISIBLE) != (d >= 6)) click(week, id("rlWeek" + d));
        click(week, R.id.ivHistoryHref);
        // The week choice is handed to the picker before its text is read, so the picker can show
        // the weekend label.
        shadowOf(picker).receiveResult(toWeek, shadowOf(week).getResultCode(), shadowOf(week).getResultIntent());
        assertTrue(screenText(picker).contains("周末"));
        ((WheelView) picker.findViewById(R.id.wv_birth_year)).setCurrentItem(7);
        ((WheelView) picker.findViewById(R.id.wv_birth_month)).setCurrentItem(30);
        // Waits past the fast-click window so the confirm click is not ignored.
        settle();
        click(picker, R.id.tvTitleCheckButton);
        waitFor("saved", picker::isFinishing);
        // Wheel items 7 and 30 give the hour and minute, stored as "7:30"; the days are stored
        // comma-separated.
        assertEquals("6,7 7:30", alert().optString("alertDate") + " " + alert().optString("alertTime"));
        shadowOf(screen).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("周末  7:30", ((TextView) screen.findViewById(R.id.tvTimerValue)).getText().toString());
        // The alarm for days "6,7" at 7:30 must trigger at the time AlarmTime computes and repeat
        // daily.
        assertArmed(AlarmTime.getNextAlarmTime(2, "6,7", "7:30"));
    }

    @Test
    public void dailyAlarmOnAChosenDayShowsTheWaitingCount() {
        login("13800000001", "123456");
        // Makes the alarm's day check match today by storing only today's number in the app's
        // Monday-first numbering.
        alertSet().setAlertDate(today() + "");
        // The expected count is read from the server first so the notification text can be
        // compared exactly.
        int waiting = get("/openapi/rest/doc/unreadcount").optInt("waitForMeCount");
        assertTrue(waiting > 0);
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        waitFor("notification", () -> notifications().getNotification(0) != null);
        Notification n = notifications().getNotification(0);
        assertEquals("您有" + waiting + "份文件需要签署，请查看文件并签署；", shadowOf(n).getContentText().toString());
        // Tapping the reminder must open the enterprise root screen.
        assertEquals(EntRootActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void dailyAlarmOnADayNotChosenShowsNothing() {
        login("13800000001", "123456");
        // today() % 7 + 1 is tomorrow: for Sunday, 7 % 7 + 1 = 1, Monday, so the chosen day never
        // matches today.
        alertSet().setAlertDate("" + (today() % 7 + 1));
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        // Gives the fired alarm time to run its check before asserting no notification was posted.
        settle();
        assertNull(notifications().getNotification(0));
    }

    @Test
    public void dailyAlarmWithNothingWaitingShowsNothing() {
        // A fresh 11-digit number per run: "137" plus eight zero-padded digits of nanoTime, so the
        // account has no documents waiting.
        String mobile = "137" + String.format("%08d", System.nanoTime() % 100000000);
        // Registers the number straight through the server, without the app's screens, then sets
        // the password with the code the server sent.
        post("/openapi/rest/mobile/random", "mobile", mobile, "isRegist", 1); // a person registered by another client
        post("/openapi/rest/account/savepwd", "mobile", mobile, "code", server.lastCode(mobile),
                "newPwd", cn.trinea.android.common.util.DigestUtils.md5("123456"), "pwdType", 0);
        login(mobile, "123456");
        // Every day is chosen, so only the empty waiting count can keep the notification away.
        alertSet().setAlertDate("1,2,3,4,5,6,7");
        assertEquals(0, get("/openapi/rest/doc/unreadcount").optInt("waitForMeCount"));
        alarms().fireAlarm(alarms().peekNextScheduledAlarm());
        settle();
        assertNull(notifications().getNotification(0));
    }

    @Test
    public void bootReArmsTheReminder() {
        login("13800000001", "123456");
        alertSet().setTimeAlert_switch(true);
        // Cancelling leaves no alarm pending, so any alarm seen later must come from the boot
        // broadcast.
        AlertNotificationMgr.getInstance().cancel(); // a restart drops the alarms
        assertNull(alarms().peekNextScheduledAlarm());
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the boot receiver, which is delivered on the main looper.
        ShadowLooper.idleMainLooper();
        // Boot must re-arm from the saved days and time, not from defaults.
        assertArmed(AlarmTime.getNextAlarmTime(2, alertSet().getAlertDate(), alertSet().getAlertTime()));
    }

    @Test
    public void receivedPushTellsTheOpenScreensToRefresh() {
        // Five pushes go out, but only three refresh actions are expected, in this order, and none
        // of them opens a screen.
        push(JPushInterface.ACTION_REGISTRATION_ID, null);
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"type\":1}");
        for (int type : new int[] {1, 2, 4}) push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, "{\"type\":" + type + "}");
        // Only actions with the "timevale." prefix are kept, so other broadcasts, including the
        // pushes themselves, are ignored.
        List<String> refreshes = shadowOf(app()).getBroadcastIntents().stream().map(Intent::getAction)
                .filter(a -> a.startsWith("timevale.")).collect(Collectors.toList());
        assertEquals(List.of("timevale.intent.action.auth", "timevale.intent.action.entSign", "timevale.intent.action.entSign"), refreshes);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void openedPushOpensTheDocumentList() {
        login("13800000001", "123456");
        // Clears screens started by login so the next started activity is the one the push opened.
        shadowOf(app()).clearNextStartedActivities();
        for (EnumDocumentType type : List.of(EnumDocumentType.WaitForMe, EnumDocumentType.Complete)) {
            // WaitForMe is sent as push type 2 and Complete as type 4; the list screen opened by
            // each must show that type's text.
            push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":" + (type == EnumDocumentType.Complete ? 4 : 2) + "}");
            Intent list = shadowOf(app()).getNextStartedActivity();
            assertEquals(DocumentManActivity.class.getName(), list.getComponent().getClassName());
            assertTrue(screenText(open(list)).contains(type.text()));
        }
        // Type 1 shows the push's alert text as a toast and opens no screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"type\":1}");
        assertEquals("您的实名认证已通过", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void aboutShowsTheVersionHelpAgreementAndUpdateCheck() {
        login("13800000001", "123456");
        // The About screen is reached from Settings by clicking its row and opening the started
        // intent.
        Activity about = open(from(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rlAboutEsign));
        assertTrue(screenText(about).contains("V" + BuildConfig.VERSION_NAME));
        // Each row maps to a page the web view must load from the server's base URL.
        Object[][] pages = {{R.id.rlHelp, "/help.html"}, {R.id.tv_agreement, "/agreement.html"}};
        for (Object[] page : pages) {
            Activity shown = open(from(about, (Integer) page[0]));
            assertEquals(base() + page[1], shadowOf((WebView) shown.findViewById(R.id.webViewAgreement)).getLastLoadedUrl());
        }
        click(about, R.id.rlVersionUpdate);
        // Against this server the update check reports the current version as the latest.
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Shared setup for both feedback tests: logs in, opens feedback from About, and returns the
     * screen ready to send but not yet sent.
     */
    private static Activity feedbackWithAPicture() throws Exception {
        login("13800000001", "123456");
        Activity back = open(from(Robolectric.buildActivity(AboutEsignActivity.class).setup().get(), R.id.rlFeedBack));
        Intent album = from(back, R.id.btAddPic);
        File pic = new File(app().getCacheDir(), "feedback.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // Writes a real 60 by 40 PNG so the screen has a readable image file to upload.
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Simulates the album returning the file's URI, as if the user picked it.
        shadowOf(back).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(pic)));
        ((EditText) back.findViewById(R.id.etContent)).setText("签署后收不到通知");
        ((EditText) back.findViewById(R.id.etContact)).setText("13800000001");
        // Lets the picture load and the fast-click window pass before the send click.
        settle();
        return back;
    }

    @Test
    public void feedbackWithAPictureReachesTheServer() throws Exception {
        Activity back = feedbackWithAPicture();
        click(back, R.id.tvTitleCheckButton);
        waitFor("sent", back::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        JSONObject sent = info().getJSONObject("feedback");
        // The server stores the contact under the key "contract"; the version field is checked
        // along with the text and contact.
        assertEquals("签署后收不到通知 13800000001 Android4", sent.optString("content") + " " + sent.optString("contract") + " " + sent.optString("version"));
        // The stored files value must be an OSS key whose download has content, proving the
        // picture was uploaded before the feedback was saved.
        assertTrue(sent.optString("files"), SignApplication.ossDownOSSData(sent.optString("files")).length > 0);
    }

    @Test
    public void feedbackPictureThatCannotBeUploadedStopsTheProgress() throws Exception {
        Activity back = feedbackWithAPicture();
        // Port 1 has nothing listening, so the picture upload fails.
        SignApplication.getInstance().setOssHost("127.0.0.1:1");
        click(back, R.id.tvTitleCheckButton);
        // The progress dialog is the latest one shown after the click; it must close, and the
        // screen must stay open.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("progress stopped", () -> !progress.isShowing());
        assertFalse(back.isFinishing());
    }

    @Test
    public void guidesShowUntilOneIsTapped() {
        login("13800000001", "123456");
        // Before any guide is dismissed, the module screen starts its document guide.
        assertEquals(GuildDocumentActivity.class.getName(), next(Robolectric.buildActivity(ModuleActivity.class).setup().get()).getComponent().getClassName());
        assertEquals(GuildSignActivity.class, open(from(Robolectric.buildActivity(GuildMineActivity.class).setup().get(), R.id.mycouponhelpTip)).getClass());
        Activity guide = open(next(Robolectric.buildActivity(MineActivity.class).setup().get()));
        assertEquals(GuildSignActivity.class, guide.getClass());
        // Tapping the tip on the sign guide closes it and stops the guides from starting again.
        click(guide, R.id.mycouponhelpTip);
        assertTrue(guide.isFinishing());
        // After that tap, none of these screens starts a guide activity; settle gives each time to
        // start one if it would.
        for (Class<? extends Activity> screen : List.of(MineActivity.class, DocumentRootActivity.class, ModuleActivity.class)) {
            Activity a = Robolectric.buildActivity(screen).setup().get();
            settle();
            Intent started = shadowOf(a).getNextStartedActivity();
            assertFalse(screen.getSimpleName(), started != null && started.getComponent().getClassName().contains("Guild"));
        }
    }

    // ---- helpers ----

    private static Activity notificationScreen(String mobile) {
        login(mobile, "123456");
        return open(from(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.rlAlter));
    }

    /** The JPush service delivering a push to the app, under the app's push permission. */
    private static void push(String action, String extra) {
        // The category is the app's package and the alert text is always the same, which is the
        // toast expected for type 1 pushes.
        Intent intent = new Intent(action).addCategory(app().getPackageName())
                .putExtra(JPushInterface.EXTRA_ALERT, "您的实名认证已通过").putExtra(JPushInterface.EXTRA_NOTIFICATION_TITLE, "通知");
        if (extra != null) intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        // Sending under the push permission reaches only receivers that accept it; idling the main
        // looper then delivers the broadcast before the caller checks results.
        app().sendBroadcast(intent, Manifest.permission.JPUSH_MESSAGE);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Fails if no alarm is pending, since peekNextScheduledAlarm then gives null.
     */
    private static void assertArmed(long at) {
        ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(at, alarm.triggerAtTime);
        assertEquals(DAY, alarm.interval);
    }

    /**
     * Turns Calendar's Sunday-first 1 to 7 into Monday-first 1 to 7: Sunday (1) gives 6 % 7 + 1 =
     * 7, Monday (2) gives 7 % 7 + 1 = 1, Saturday (7) gives 12 % 7 + 1 = 6.
     */
    private static int today() { return (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1; }

    /**
     * The logged-in user's alert settings object as the app holds it; changes here take effect
     * without saving to the server.
     */
    private static AlertSet alertSet() { return SignApplication.getInstance().getUserinfo().getAlertSet(); }

    private static Application app() { return RuntimeEnvironment.getApplication(); }

    private static ShadowAlarmManager alarms() { return shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)); }

    private static org.robolectric.shadows.ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Looks up view ids by name so numbered rows such as rlWeek1 to rlWeek7 can be reached in a
     * loop.
     */
    private static int id(String name) { return app().getResources().getIdentifier(name, "id", app().getPackageName()); }

    /** Lets a second pass: network answers arrive, and the next click isn't taken for a repeat by isFastClick. */
    private static void settle() {
        // 1100 ms, just over one second.
        long end = System.currentTimeMillis() + 1100;
        waitFor("a second", () -> System.currentTimeMillis() > end);
    }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * Clicks the view and returns the next intent the activity started, without launching it.
     */
    private static Intent from(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    /** The logged-in user's data as the stand-in answers it. */
    private static JSONObject info() { return get("/service/ba/account/info").optJSONObject("data"); }

    /**
     * The alert object inside the account data; its fields hold the values stored for the switches
     * and the reminder.
     */
    private static JSONObject alert() { return info().optJSONObject("alert"); }

    /**
     * Sends the current session token, so it reads data as the logged-in user.
     */
    private static JSONObject get(String path) { return post(path, "token", SignApplication.getInstance().getUserinfo().getToken()); }

    /** A call to the stand-in as another client of it. */
    private static JSONObject post(String path, Object... kv) {
        try {
            JSONObject body = new JSONObject();
            // kv holds key, value pairs in turn; an odd count fails on the last key.
            for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
            HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
            // Setting output makes HttpURLConnection send a POST with the JSON body.
            c.setDoOutput(true);
            c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
            try (InputStream in = c.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            // Any network or JSON failure is rethrown unchecked so the calling test fails at once.
            throw new RuntimeException(e);
        }
    }
}
