/*
 * Robolectric tests of the profile and security screens. They walk from screen to screen by
 * building each activity from the intent the previous one started, and they type into and read
 * fields by id. tap waits more than a second and clears the last click before clicking, so a
 * screen does not drop a quick second click. expect clears toasts, taps, and waits for one exact
 * message. Server state is then checked apart from the UI through call, which sends one
 * network-library request and returns a field of its answer or an error marker.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.business.xian.bean.Server;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.presenter.MinePresenter;
import cn.talreno.business.xian.view.Activity.AccountInfoActivity;
import cn.talreno.business.xian.view.Activity.AnswerQuestionActivity;
import cn.talreno.business.xian.view.Activity.ChangePwdActivity;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Activity.MineActivity;
import cn.talreno.business.xian.view.Activity.ResetPwdActivity;
import cn.talreno.business.xian.view.Activity.SetPasswdActivity;
import cn.talreno.business.xian.view.Activity.SetSafeQuestionActivity;
import cn.talreno.business.xian.view.Activity.SetSignPwdActivity;
import cn.talreno.business.xian.view.Activity.SettingActivity;
import cn.talreno.business.xian.view.Activity.SettingSafeActivity;
import cn.talreno.business.xian.view.Activity.ShowUserInfoActivity;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.trinea.android.common.util.DigestUtils;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Profile and security jobs: the login password, the profile and sign counts, the avatar, the sign password, security questions. */
public class ProfileTest extends AppTestBase {
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // A null intent is used where a test opens a screen directly instead of through a prior
        // screen.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** A person's taps are more than a second apart (BaseActivity.isFastClick). */
    private static void pause() {
        // 1100 ms moves the main-looper clock past a one-second gap before the recorded click is
        // cleared.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        forgetLastClick();
    }

    private static void tap(Activity a, int id) {
        pause();
        click(a, id);
    }

    private static void click(Activity a, int id) {
        // A plain click with no pause, used for the first tap on a freshly opened screen.
        a.findViewById(id).performClick();
    }

    private static String toast() {
        // valueOf turns a missing toast into "null", so comparisons in expect never meet null.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void profileRealNameStateAndSignCountAreShown() {
        login("13800000001", "123456");
        MineActivity mine = open(MineActivity.class, null);
        waitFor("sign count", () -> "0".equals(text(mine, R.id.tv_surplus_count))); // no package bought yet
        assertEquals("张三", text(mine, R.id.tvRealname));
        assertEquals("0", text(mine, R.id.tv_total_count));
        assertEquals("已实名认证", text(mine, R.id.btRealNameAuth));
        // Tapping the real-name state opens the user-info screen, which must show the name, the id
        // number and the mail of the verified user.
        click(mine, R.id.btRealNameAuth);
        String shown = screenText(open(ShowUserInfoActivity.class, next(mine)));
        assertTrue(shown, shown.contains("张三") && shown.contains("110101199001011237") && shown.contains("zhangsan@mail.example"));

        // a package bought and paid elsewhere; the auth broadcast (push type 1) refreshes the screen
        String uid = SignApplication.getInstance().getUserinfo().getAccountUid();
        // An order for one unit of menu-1 is placed through the network library. Its answer's
        // "data" field is passed to the server's payOrder, and the surplus count is expected to go
        // from 0 to 3.
        server.payOrder(call("data", l -> TESealNetwork.addMenuOrder(uid, "menu-1", 1, l)));
        mine.sendBroadcast(new Intent("timevale.intent.action.auth"));
        waitFor("refreshed count", () -> "3".equals(text(mine, R.id.tv_surplus_count)));

        click(mine, R.id.ivSetting);
        SettingActivity setting = open(SettingActivity.class, next(mine));
        click(setting, R.id.rlAccountInfo);
        AccountInfoActivity info = open(AccountInfoActivity.class, next(setting));
        // Masking keeps only the name's last character, the id number's first and last characters
        // with 16 stars between, and the mobile's first 3 and last 4 digits.
        assertEquals("*三", text(info, R.id.tvUsernameText));
        assertEquals("1****************7", text(info, R.id.tvIdNumberText));
        assertEquals("138****0001", text(info, R.id.tvMobile));
    }

    /** The counts come from the answer itself, though the home screen has replaced the application's user meanwhile. */
    @Test
    public void signCountsShowAfterTheHomeScreenReplacedTheUser() {
        login("13800000001", "123456");
        UserBean loggedIn = SignApplication.getInstance().getUserinfo();
        MineActivity mine = open(MineActivity.class, null);
        // The wait compares by reference, so any user object put in place by the Mine screen
        // counts as replaced.
        waitFor("Mine's answers", () -> SignApplication.getInstance().getUserinfo() != loggedIn && "0".equals(text(mine, R.id.tv_surplus_count)));
        String uid = loggedIn.getAccountUid();
        server.payOrder(call("data", l -> TESealNetwork.addMenuOrder(uid, "menu-1", 1, l)));
        // The user object now held is recorded so the wait below can see the home screen put in
        // another.
        UserBean mineSaw = SignApplication.getInstance().getUserinfo();
        open(EntRootActivity.class, null);
        waitFor("home screen's user info", () -> SignApplication.getInstance().getUserinfo() != mineSaw);
        // A new presenter bound to the Mine screen asks for the orders again, and both counts must
        // become 3 from that answer.
        new MinePresenter(mine).getAccountOrdersInfo(uid);
        waitFor("counts of the answer", () -> "3".equals(text(mine, R.id.tv_surplus_count)) && "3".equals(text(mine, R.id.tv_total_count)));
    }

    /** A real picture file, as the gallery or the camera leaves it. */
    private static File picture(File file) throws Exception {
        // The 60×40 size gives a width of 60 that shownWidth uses to recognise this picture on
        // screen.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static int shownWidth(MineActivity mine) {
        Drawable d = ((ImageView) mine.findViewById(R.id.ivLogo)).getDrawable();
        // -1 stands for no bitmap shown and can never equal the expected width of 60.
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }

    /** Mine → tap the head → choose item; the picture shows from the phone, then from the server under its new key. */
    private static void changeHead(int item, Intent result, String scheme) throws Exception {
        MineActivity mine = open(MineActivity.class, null);
        waitFor("profile", () -> "张三".equals(text(mine, R.id.tvRealname)));
        String before = SignApplication.getInstance().getUserinfo().getLogo();
        // Clearing the memory cache means the cache checks below can only see entries made by this
        // change.
        ImageLoader.getInstance().clearMemoryCache();
        click(mine, R.id.ivLogo);
        // The item picks the picture source: 0 is used with a gallery result, 1 with the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowActivity.IntentForResult asked = shadowOf(mine).getNextStartedActivityForResult();
        if (result == null) {
            // For the camera, the picture is written at the EXTRA_OUTPUT path the screen asked
            // for, and the result intent stays empty. The gallery case instead passes a file Uri
            // as data.
            picture(new File(((Uri) asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
            result = new Intent();
        }
        shadowOf(mine).receiveResult(asked.intent, Activity.RESULT_OK, result);
        MemoryCache shown = ImageLoader.getInstance().getMemoryCache();
        // The new head counts as shown only when the logo key has changed, a 60-pixel-wide bitmap
        // is on screen, and the cache holds a bitmap under the scheme plus the new key.
        waitFor("new head shown", () -> !before.equals(SignApplication.getInstance().getUserinfo().getLogo()) && shownWidth(mine) == 60
                && !MemoryCacheUtils.findCachedBitmapsForImageUri(scheme + SignApplication.getInstance().getUserinfo().getLogo(), shown).isEmpty());
        // A key starting with "/" is a local file path, so the picture was also shown from the
        // phone.
        assertTrue(shown.keys().toString(), shown.keys().stream().anyMatch(k -> k.startsWith("/")));
        assertEquals("自定义头像上传成功", toast());
    }

    @Test
    public void headFromTheGalleryGoesThroughOss() throws Exception {
        login("13800000001", "123456");
        File file = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png"));
        changeHead(0, new Intent().setData(Uri.fromFile(file)), "oss://");
    }

    @Test
    public void headFromTheCameraOnAnIntranetServerGoesThroughFileSave() throws Exception {
        login("13800000001", "123456");
        Server intranet = standIn(base());
        SignApplication.getInstance().setServer(new Server("stand-in", "secret", intranet.getItsm(), intranet.getGetInterfaceVersion(), false));
        changeHead(1, null, "server://");
    }

    /** Taps a button and waits for the toast it leads to. */
    private static void expect(String shown, Activity a, int button) {
        // Resetting first stops a matching toast from an earlier step, such as a repeated message,
        // from ending the wait.
        ShadowToast.reset();
        tap(a, button);
        waitFor(shown, () -> shown.equals(toast()));
    }

    /** Setting → SettingSafe, as a person reaches it. */
    private static SettingSafeActivity safety() {
        SettingActivity setting = open(SettingActivity.class, null);
        click(setting, R.id.rlSafe);
        SettingSafeActivity safe = open(SettingSafeActivity.class, next(setting));
        // The wait lasts until the application's user has a non-empty mobile before the security
        // screen is used.
        waitFor("user info", () -> SignApplication.getInstance().getUserinfo().getMobile().length() > 0);
        return safe;
    }

    @Test
    public void loginPasswordIsCheckedChangedAndTheAppLogsInAgain() {
        login("13800000002", "123456");
        SettingSafeActivity safe = safety();
        click(safe, R.id.rlSetLoginpwd);
        ChangePwdActivity change = open(ChangePwdActivity.class, next(safe));
        // Each rule is checked in turn after the one before is met: a missing old password, then
        // the new password's form, then the mismatch, then the server's wrong-old-password answer,
        // and at last success.
        expect("请输入原密码", change, R.id.tvTitleCheckButton);
        type(change, R.id.etOldPwd, "654321");
        type(change, R.id.etNewPwd, "12345678");
        // A new password of only digits is refused, while a mix of letters and digits passes.
        expect("登录密码须为英文字母、数字或符号的组合", change, R.id.tvTitleCheckButton);
        type(change, R.id.etNewPwd, "abc12345");
        type(change, R.id.etNewPwd2, "abc12346");
        expect("两次输入密码不同", change, R.id.tvTitleCheckButton);
        type(change, R.id.etNewPwd2, "abc12345");
        expect("出错：原密码错误", change, R.id.tvTitleCheckButton);
        type(change, R.id.etOldPwd, "123456");
        expect("登录密码修改成功", change, R.id.tvTitleCheckButton);
        assertTrue(change.isFinishing());
        // The pause spaces the login taps from the last click before logging in with the new
        // password, which must land on the enterprise home screen.
        pause();
        assertEquals(EntRootActivity.class.getName(), login("13800000002", "abc12345").getComponent().getClassName());
    }

    /** Picks a question from the screen's list popup, as a person does. */
    private static void choose(Activity a, int row, int item) {
        shadowOf(a).setCurrentFocus(a.findViewById(R.id.etAnswer1)); // the field typed in last
        a.findViewById(row).performClick();
        // The question list lives in the latest popup window, not in the activity's own views.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lvQuestion);
        shadowOf(list).performItemClick(item);
    }

    @Test
    public void signPasswordIsSetAfterTheSmsCode() {
        login("13800000002", "123456");
        SettingSafeActivity safe = safety();
        tap(safe, R.id.rlSetSignpwd);
        // For this user the sign-password row gives only a notice, so the set screen is opened
        // directly.
        assertEquals("签署密码在实名认证后生效", toast());
        SetSignPwdActivity set = open(SetSignPwdActivity.class, null);
        tap(set, R.id.btSendVerificationCode);
        waitFor("code", () -> server.lastCode("13800000002") != null);
        // A password with a space is refused first. After that, an empty second field counts as a
        // mismatch.
        type(set, R.id.etSignPwd1, "135 790");
        expect("签署密码须为6-16位，不能包含空格", set, R.id.btNext);
        type(set, R.id.etSignPwd1, "135790");
        expect("两次输入密码不同", set, R.id.btNext);
        type(set, R.id.etSignPwd2, "135790");
        choose(set, R.id.tvSafeQuestion1, 0);
        type(set, R.id.etAnswer1, "张大");
        // Item 6 of the second list must come back as the user's second question after saving.
        choose(set, R.id.ivSafeQuestion2, 6);
        type(set, R.id.etAnswer2, "上海");
        // A wrong code is refused before the server's real code is entered.
        type(set, R.id.etVerificationCode, "000000");
        expect("验证码错误或已失效", set, R.id.btNext);
        type(set, R.id.etVerificationCode, server.lastCode("13800000002"));
        tap(set, R.id.btNext);
        waitFor("saved", set::isFinishing);
        assertEquals(1, SignApplication.getInstance().getUserinfo().getHasSignPwd());
        assertEquals("我的出生地", SignApplication.getInstance().getUserinfo().getQuestion2());
        // An empty msg means the server accepted the md5 of the new password. An error would
        // return text starting with "error".
        assertEquals("", call("msg", l -> TESealNetwork.validateSignPwd(DigestUtils.md5("135790"), l)));
    }

    @Test
    public void signPasswordIsResetByAnsweringAQuestionThenChangedWithTheOldOne() {
        login("13800000001", "123456");
        SettingSafeActivity safe = safety();
        click(safe, R.id.rlSetSignpwd);
        ResetPwdActivity reset = open(ResetPwdActivity.class, next(safe));
        click(reset, R.id.rlForget);
        AnswerQuestionActivity answer = open(AnswerQuestionActivity.class, next(reset));
        assertEquals("您的出生地是？", text(answer, R.id.tvSafeQuestion));
        type(answer, R.id.etAnswer, "上海");
        // A wrong answer makes the screen switch to another question, which the next line checks.
        expect("密保答案错误，已为您更换问题", answer, R.id.btNext);
        assertEquals("您母亲的姓名是？", text(answer, R.id.tvSafeQuestion));
        type(answer, R.id.etAnswer, "王芳");
        tap(answer, R.id.btNext);
        waitFor("answered", answer::isFinishing);
        SetPasswdActivity set = open(SetPasswdActivity.class, next(answer));
        // The set screen must prefill the account's mobile.
        assertEquals("13800000001", text(set, R.id.etUserName));
        tap(set, R.id.btSendVerificationCode);
        waitFor("code", () -> server.lastCode("13800000001") != null);
        type(set, R.id.etPassword, "135790");
        type(set, R.id.etPassword2, "135790");
        // A missing check code is refused before the server's code is typed.
        expect("请输入验证码", set, R.id.tvTitleCheckButton);
        type(set, R.id.etCheckCode, server.lastCode("13800000001"));
        expect("签署密码更新成功", set, R.id.tvTitleCheckButton);
        assertTrue(set.isFinishing());
        assertEquals("", call("msg", l -> TESealNetwork.validateSignPwd(DigestUtils.md5("135790"), l)));

        // The reset screen is still open after the forgotten-password path, so its other row is
        // used next.
        click(reset, R.id.rlRemember); // back on ResetPwd: change it with the old one
        ChangePwdActivity change = open(ChangePwdActivity.class, next(reset));
        type(change, R.id.etOldPwd, "135790");
        type(change, R.id.etNewPwd, "246800");
        type(change, R.id.etNewPwd2, "246800");
        expect("签署密码更新成功", change, R.id.tvTitleCheckButton);
        assertEquals("", call("msg", l -> TESealNetwork.validateSignPwd(DigestUtils.md5("246800"), l)));
    }

    @Test
    public void securityQuestionsAreSet() {
        login("13800000002", "123456");
        SetSafeQuestionActivity set = open(SetSafeQuestionActivity.class, null);
        expect("请设置安全问题1", set, R.id.tvTitleCheckButton);
        set.findViewById(R.id.ivSafeQuestion1).performClick(); // nothing typed yet, so no field holds focus
        // The popup opens from the question's image button too.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        choose(set, R.id.tvSafeQuestion1, 1);
        type(set, R.id.etAnswer1, "李梅");
        choose(set, R.id.tvSafeQuestion2, 7);
        type(set, R.id.etAnswer2, "实");
        // A one-character answer is refused, and a four-character one is accepted.
        expect("答案至少输入两个字符", set, R.id.tvTitleCheckButton);
        type(set, R.id.etAnswer2, "实验小学");
        expect("安全问题设置成功", set, R.id.tvTitleCheckButton);
        // Success must lead on to the Mine screen.
        assertEquals(MineActivity.class.getName(), next(set).getComponent().getClassName());
        assertEquals("", call("msg", l -> TESealNetwork.validateQuestion(2, "实验小学", l)));
    }

    /** One call of the network library, as a check of the server's state: the answer's field, or the error. */
    private static String call(String field, Consumer<TSealNetworkListener> request) {
        // The AtomicReference is a holder the anonymous listener can write. Every callback stores
        // a non-null value, so the wait ends on any outcome, and optString gives "" for a missing
        // field.
        AtomicReference<String> answer = new AtomicReference<>();
        request.accept(new TSealNetworkListener() {
            public void onComplete(JSONObject json) { answer.set(json.optString(field)); }
            public void onError(JSONObject json) { answer.set("error " + json); }
            public void onCancel(JSONObject json) { answer.set("cancel"); }
        });
        waitFor("answer", () -> answer.get() != null);
        return answer.get();
    }
}
