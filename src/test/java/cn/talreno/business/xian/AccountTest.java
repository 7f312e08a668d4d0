/*
 * Drives the account screens under Robolectric against the server at base(). Each test points the
 * app there, builds an activity, types into its fields and clicks, then checks the next started
 * activity, the latest toast or the screen text. Server replies come back asynchronously, so
 * waitFor is used until the visible result appears. Check codes are read back with
 * server.lastCode, and the server is also queried directly through get to compare counts or to see
 * an old token refused. Each click first goes through pastFastClick so that consecutive taps are
 * not ignored.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.talreno.business.xian.view.Activity.AccountInfoActivity;
import cn.talreno.business.xian.view.Activity.LoginActivity;
import cn.talreno.business.xian.view.Activity.MineActivity;
import cn.talreno.business.xian.view.Activity.RegionActivity;
import cn.talreno.business.xian.view.Activity.RegisterMobileActivity;
import cn.talreno.business.xian.view.Activity.SettingActivity;
import cn.talreno.business.xian.view.Activity.ShowUserInfoActivity;
import cn.talreno.business.xian.view.Activity.SignMainActivity;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Account jobs: log in, register, reset a forgotten password, log out, bind a mobile or email, the home screen. */
public class AccountTest extends AppTestBase {
    @Test
    public void passwordLoginOpensTheHomeScreen() {
        // login returns the Intent the login screen started. Its target must be the home screen,
        // and the mobile must now be held in SignApplication's user info.
        Intent next = login("13800000001", "123456");
        assertEquals(EntRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", SignApplication.getInstance().getUserinfo().getMobile());
    }

    @Test
    public void wrongPasswordShowsTheServerMessage() {
        // Password mode with a wrong password: the server's message must come back as a toast, and
        // no screen may open.
        LoginActivity login = loginScreen("13800000001", "654321", true);
        waitFor("toast", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void organisationAccountIsRefused() {
        // An account that the server treats as an organisation is refused with its own toast, and
        // the user stays on the login screen.
        LoginActivity login = loginScreen("org@mail.example", "123456", true);
        waitFor("refusal", () -> "不支持法人登录".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void smsCodeLoginOpensTheHomeScreen() {
        // SMS mode: loginScreen has already asked for a code, and a null password means no login
        // has been attempted yet.
        LoginActivity login = loginScreen("13800000002", null, false);
        TextView send = login.findViewById(R.id.btSendVerificationCode);
        waitFor("code", () -> "短信验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // Running the main looper forward two seconds lets the countdown tick, so the send button
        // must show the resend countdown and stay disabled; its text is the failure message.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(send.getText().toString(), send.getText().toString().endsWith("秒后重新发送") && !send.isEnabled());
        // Types the code the server issued for this mobile, then logs in with it.
        type(login, R.id.etPassword, server.lastCode("13800000002"));
        click(login, R.id.btLogin);
        assertEquals(EntRootActivity.class.getName(), next(login).getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeShowsTheServerMessage() {
        LoginActivity login = loginScreen("13800000002", null, false);
        waitFor("code", () -> "短信验证码已发送到您的手机".equals(ShadowToast.getTextOfLatestToast()));
        // Picks a code sure to differ from the issued one: if the server issued "000000", "111111"
        // is typed, otherwise "000000".
        type(login, R.id.etPassword, "000000".equals(server.lastCode("13800000002")) ? "111111" : "000000");
        click(login, R.id.btLogin);
        waitFor("toast", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void registerByMobileLogsInAndOpensTheRegionScreen() {
        // The app must be pointed at the server before the activity is built, so the screen's
        // requests go there.
        pointAppAt(base());
        String mobile = "13900000009";
        RegisterMobileActivity reg = Robolectric.buildActivity(RegisterMobileActivity.class).setup().get();
        type(reg, R.id.etMobile, mobile);
        click(reg, R.id.btSendVerificationCode);
        // The sent notice appears as screen text rather than a toast, so the wait checks
        // screenText.
        waitFor("code", () -> screenText(reg).contains("发送了一条验证短信"));
        type(reg, R.id.etVerificationCode, server.lastCode(mobile));
        type(reg, R.id.etPassword, "abc123");
        type(reg, R.id.etPassword2, "abc123");
        ((CheckBox) reg.findViewById(R.id.cbAccept)).setChecked(true);
        click(reg, R.id.tvTitleCheckButton);
        // Registration ends on the region screen with the new mobile already held as the logged-in
        // user.
        assertEquals(RegionActivity.class.getName(), next(reg).getComponent().getClassName());
        assertEquals(mobile, SignApplication.getInstance().getUserinfo().getMobile());
    }

    @Test
    public void registerShowsTheAgreementAndPrivacyPages() {
        pointAppAt(base());
        RegisterMobileActivity reg = Robolectric.buildActivity(RegisterMobileActivity.class).setup().get();
        // Each pair keeps a view id as text and the title expected on the page it opens; the id is
        // parsed back with Integer.parseInt below.
        String[][] pages = {{"" + R.id.tvAccept, "用户协议"}, {"" + R.id.tvPrivacy, "隐私政策"}};
        for (String[] page : pages) {
            reg.findViewById(Integer.parseInt(page[0])).performClick();
            Activity shown = open(shadowOf(reg).getNextStartedActivity());
            assertTrue(screenText(shown).contains(page[1]));
            // Both links must load the same page, base() plus /agreement.html, in the WebView.
            assertEquals(base() + "/agreement.html", shadowOf((WebView) shown.findViewById(R.id.webViewAgreement)).getLastLoadedUrl());
        }
    }

    @Test
    public void registerWithoutCodeIsStoppedByTheScreen() {
        pointAppAt(base());
        RegisterMobileActivity reg = Robolectric.buildActivity(RegisterMobileActivity.class).setup().get();
        type(reg, R.id.etMobile, "13900000009");
        type(reg, R.id.etPassword, "abc123");
        type(reg, R.id.etPassword2, "abc123");
        ((CheckBox) reg.findViewById(R.id.cbAccept)).setChecked(true);
        click(reg, R.id.tvTitleCheckButton);
        // Checked at once, with no waiting: the screen refuses a missing code itself, so no
        // request is made and nothing is started.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reg).getNextStartedActivity());
    }

    @Test
    public void forgottenPasswordIsResetByMobileCode() {
        String mobile = "13800000002";
        LoginActivity login = loginScreen(mobile, null, true);
        // Forgot-password is reached from the login screen in password mode.
        click(login, R.id.tvForgetPassword);
        Activity set = open(shadowOf(login).getNextStartedActivity());
        click(set, R.id.btSendVerificationCode);
        // Only the start of the toast is compared.
        waitFor("code", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("验证码已发送至你的手机"));
        type(set, R.id.etCheckCode, server.lastCode(mobile));
        type(set, R.id.etPassword, "xyz789");
        type(set, R.id.etPassword2, "xyz789");
        click(set, R.id.tvTitleCheckButton);
        // After the reset the app returns to login, and the new password must then work.
        assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals(EntRootActivity.class.getName(), logIn(mobile, "xyz789").getComponent().getClassName());
    }

    @Test
    public void logoutFromAccountInfoAndSettingDropsTheToken() {
        // Runs once for each screen that has a logout control, logging in again each time because
        // the previous pass logged out.
        for (Class<? extends Activity> screen : java.util.List.of(AccountInfoActivity.class, SettingActivity.class)) {
            logIn("13800000001", "123456");
            // The token is kept before logout so the server can be asked about it afterwards.
            String token = SignApplication.getInstance().getUserinfo().getToken();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            // The logout control has a different id on each of the two screens.
            click(activity, screen == SettingActivity.class ? R.id.btLogout : R.id.ll_logout);
            assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
            // Asked directly with the old token, the server must answer errCode 10000.
            assertEquals(10000, get("/service/ba/account/user?token=" + token).optInt("errCode"));
        }
    }

    @Test
    public void changeTheBoundMobileFromTheUserInfoRow() {
        String old = "13800000002", mobile = "13900000009";
        logIn(old, "123456");
        ShowUserInfoActivity info = Robolectric.buildActivity(ShowUserInfoActivity.class).setup().get();
        click(info, R.id.etMobile);
        Activity bind = open(next(info));
        // The bind screen must show the mobile currently bound.
        assertTrue(screenText(bind).contains(old));
        click(bind, R.id.rlBindMobile);
        Activity check = open(next(bind));
        // The old mobile is confirmed with its own code before a new one can be entered.
        sendAndEnterCode(check, old, "发送了一条验证短信");
        Activity doBind = open(next(check));
        type(doBind, R.id.etMobile, mobile);
        sendAndEnterCode(doBind, mobile, "发送了一条验证短信");
        assertEquals(LoginActivity.class.getName(), next(doBind).getComponent().getClassName());
        // After the change the app returns to login, and the new mobile must work with the
        // unchanged password.
        assertEquals(EntRootActivity.class.getName(), logIn(mobile, "123456").getComponent().getClassName());
    }

    @Test
    public void bindAnEmailFromTheUserInfoRow() {
        String email = "lisi@mail.example";
        logIn("13800000002", "123456");
        ShowUserInfoActivity info = Robolectric.buildActivity(ShowUserInfoActivity.class).setup().get();
        click(info, R.id.etEmail);
        Activity doBind = open(next(info));
        // The email is typed into the field with id etMobile on this screen, and the confirmation
        // code arrives by mail.
        type(doBind, R.id.etMobile, email);
        sendAndEnterCode(doBind, email, "发送了一封验证邮件");
        // Binding an email leads to the mine screen with a success toast, and the email then works
        // as a login name.
        assertEquals(MineActivity.class.getName(), next(doBind).getComponent().getClassName());
        assertEquals("成功绑定邮箱", ShadowToast.getTextOfLatestToast());
        assertEquals(EntRootActivity.class.getName(), logIn(email, "123456").getComponent().getClassName());
    }

    @Test
    public void homeScreenShowsTheCountsAndOpensAccountInfo() {
        logIn("13800000002", "123456");
        String token = SignApplication.getInstance().getUserinfo().getToken();
        // Totals are fetched directly with the same token and turned into text so they can be
        // compared with the badges.
        String forMeTotal = "" + get("/service/ba/enterprise?type=iSign&token=" + token).optInt("total");
        String signedTotal = "" + get("/service/ba/enterprise?type=signed&token=" + token).optInt("total");
        EntRootActivity home = Robolectric.buildActivity(EntRootActivity.class).setup().get();
        TextView forMe = home.findViewById(R.id.tvDocForMeCount), signed = home.findViewById(R.id.tvDocCompleteCount);
        // Waits until both badges match; a hidden badge reads as "0", so a total of 0 matches a
        // hidden badge.
        waitFor("counts", () -> forMeTotal.equals(badge(forMe)) && signedTotal.equals(badge(signed)));
        // The home screen has fetched the business user info once it logs a line containing this
        // text.
        waitFor("business user info", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("resp.data.type.value()=")));
        // The settings icon opens account info.
        click(home, R.id.ivSetting);
        assertEquals(AccountInfoActivity.class.getName(), next(home).getComponent().getClassName());
        // Each row pairs a bottom tab with the activity it must start; the document tab starts the
        // home screen again.
        Object[][] tabs = {{R.id.main_tab_settings, MineActivity.class}, {R.id.main_tab_sign, SignMainActivity.class},
                {R.id.main_tab_document, EntRootActivity.class}};
        for (Object[] tab : tabs) {
            home.findViewById((Integer) tab[0]).performClick();
            assertEquals(((Class<?>) tab[1]).getName(), next(home).getComponent().getClassName());
        }
    }

    // ---- helpers ----

    /** LoginActivity with the username (and password) typed, in password or the default SMS mode; SMS mode sends a code. */
    private static LoginActivity loginScreen(String username, String password, boolean passwordMode) {
        // Points the app at the server before the login screen is built.
        pointAppAt(base());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The screen starts in SMS mode; this button switches it to password mode.
        if (passwordMode) login.findViewById(R.id.btnChange).performClick();
        type(login, R.id.etUsername, username);
        // Older toasts are cleared so a later wait cannot be satisfied by one.
        ShadowToast.reset();
        // In SMS mode the code is requested now, before any password or code is typed.
        if (!passwordMode) click(login, R.id.btSendVerificationCode);
        // Without a password the caller finishes the login itself.
        if (password != null) {
            type(login, R.id.etPassword, password);
            click(login, R.id.btLogin);
        }
        return login;
    }

    private static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /** Sends a check code from the screen, types the one the stand-in made for that address, confirms. */
    private static void sendAndEnterCode(Activity a, String to, String sent) {
        // Sends the code, then waits for the sent notice on screen before reading the code back
        // for that address.
        click(a, R.id.btSendVerificationCode);
        waitFor("code", () -> screenText(a).contains(sent));
        type(a, R.id.etVerificationCode, server.lastCode(to));
        // The title check button confirms the code.
        click(a, R.id.tvTitleCheckButton);
    }

    /** Clicks past BaseActivity.isFastClick. */
    private static void click(Activity a, int id) {
        // Without this, a click within a second of the previous one would be dropped by
        // BaseActivity.isFastClick.
        pastFastClick();
        a.findViewById(id).performClick();
    }

    /** AppTestBase.login a second after the last click, so its click isn't taken for a repeat. */
    private static Intent logIn(String username, String password) {
        // Placed before login because login clicks too, and that click would otherwise count as a
        // repeat.
        pastFastClick();
        return login(username, password);
    }

    /** A person's taps are more than a second apart (BaseActivity.isFastClick). */
    private static void pastFastClick() {
        forgetLastClick();
    }

    /** A count badge as a person reads it: hidden means 0. */
    private static String badge(TextView count) { return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "0"; }

    /** The stand-in's answer to a GET, as another client of it. */
    private static JSONObject get(String path) {
        // The stream is closed by the try-with-resources block, and the body is read as UTF-8 and
        // parsed as one JSON object.
        try (InputStream in = new URL(base() + path).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, network or JSON, is rethrown unchecked so the test fails with its
            // cause.
            throw new RuntimeException(e);
        }
    }
}
