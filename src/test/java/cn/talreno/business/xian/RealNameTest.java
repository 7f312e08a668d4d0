/*
 * Drives each real-name verification path of the app through its screens under Robolectric, then
 * checks the state the Mine screen reports. Every test first sets up two cameras, the sounds and
 * the system context the face screens need, then logs in. The helpers chain screens by tapping a
 * view, taking the intent the tap started, asserting the class it names and building that
 * activity. The face path feeds a JPEG and NV21 preview frames to the hosted camera screen by
 * reflection. The document paths write a JPEG where the camera intent asks and return RESULT_OK,
 * and waits poll until the user info, a toast, a dialog or the Mine label changes as expected.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.ActivityThread;
import android.app.ApplicationPackageManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import cn.talreno.business.xian.bean.JunYuFace.TimeRecord;
import cn.talreno.business.xian.bean.LocalStorage.JunYuStatistics;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.util.jun_yu.instance.PictureSelfCheckInstance;
import cn.talreno.business.xian.util.jun_yu.struct.PersonTask;
import cn.talreno.business.xian.view.Activity.MineActivity;
import cn.talreno.business.xian.view.Activity.RegionActivity;
import cn.talreno.business.xian.view.Activity.UploadIdPicActivity;
import cn.talreno.business.xian.view.Activity.Auth.AuthBankActivity;
import cn.talreno.business.xian.view.Activity.Auth.AuthForeignStep3Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthGangAoStep1Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthGangAoStep3Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthIdCardStep1Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthModeActivity;
import cn.talreno.business.xian.view.Activity.Auth.AuthStep2Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthStep4Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthTaiWanOrForeignStep1Activity;
import cn.talreno.business.xian.view.Activity.Auth.AuthTaiWanStep3Activity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep3Activity;
import cn.talreno.business.xian.view.Activity.Face.WaitJunYuAllCompareActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.AuthActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.PictureUploadActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.SelfieActivity;
import cn.talreno.business.xian.view.Dialog.AuthDialog;
import cn.talreno.business.xian.view.Dialog.SelectCertificationDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Real-name authentication by face, ID card, HK/Macau, Taiwan/foreign, bank card. */
@Config(shadows = RealNameTest.SandboxPackageManager.class)
public class RealNameTest extends AppTestBase {

    /** The face screens host their camera screen with LocalActivityManager, whose launch asks for this (API 35). */
    @Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
    public static class SandboxPackageManager extends ShadowApplicationPackageManager {
        /**
         * Answers the SDK sandbox package query with a fixed name, so the launch that
         * LocalActivityManager performs for the hosted camera screen can go on.
         */
        @Implementation
        protected String getSdkSandboxPackageName() {
            return "com.android.sdksandbox";
        }
    }

    /**
     * Runs before every test. camera() comes first so the feature flag, camera list and system
     * context are in place before any screen is built; each test then starts as the same logged-in
     * account.
     */
    @Before
    public void device() {
        camera();
        login("13800000002", "123456");
    }

    /** Two cameras, the face screens' sounds and LocalActivityManager's needs (with SandboxPackageManager). */
    static void camera() {
        // Declares a camera on the device. Index 0 gets a default CameraInfo, whose facing is 0,
        // the back camera, and index 1 gets the front one, so code asking for either side finds
        // it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        // MediaInfo(300, 0) gives every sound, whatever its source, a 300 ms length and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(sound -> new ShadowMediaPlayer.MediaInfo(300, 0)); // the raw sounds
        // LocalActivityManager launches through ActivityThread, which on API 35 reads the system context Robolectric leaves unset
        ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", RuntimeEnvironment.getApplication().getBaseContext());
        // a selfie screen of an earlier test, never paused, leaves the checker set up with its handler
        if (PictureSelfCheckInstance.getInstance() != null) PictureSelfCheckInstance.getInstance().Release();
    }

    /**
     * Asserts that the intent names class c before building it with setup(), so a screen that
     * navigates elsewhere fails here with both class names rather than building the wrong screen.
     * The intent must carry a component, because getComponent() is dereferenced.
     */
    private static <T extends Activity> T start(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Taps viewId on from, takes the intent next(from) returns and passes it to start, which
     * checks that it targets c.
     */
    private static <T extends Activity> T open(Activity from, int viewId, Class<T> c) {
        from.findViewById(viewId).performClick();
        return start(c, next(from));
    }

    /**
     * Takes alternating view id and text pairs; for example, fill(a, R.id.etName, "x",
     * R.id.etIdNo, "y") sets two fields. An odd count throws ArrayIndexOutOfBoundsException on the
     * last id, and an id and text in swapped order throw ClassCastException. Each target must be a
     * TextView, which EditText is.
     */
    private static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2) {
            ((TextView) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
        }
    }

    /** Opens a screen that reloads the user info, once that is back (it refills the form). */
    private static <T extends Activity> T openLoaded(Activity from, int viewId, Class<T> c) {
        // The current UserBean is captured before the tap. The wait compares references, so it
        // ends only when a different UserBean object is stored, not when fields of the old one
        // change.
        UserBean before = SignApplication.getInstance().getUserinfo();
        T screen = open(from, viewId, c);
        waitFor("user info on " + c.getSimpleName(), () -> SignApplication.getInstance().getUserinfo() != before);
        return screen;
    }

    /** A person's taps are more than a second apart (BaseActivity.isFastClick). */
    private static void pause() {
        // Clearing the remembered last click makes the next performClick count as a slow tap, so
        // isFastClick does not drop it.
        forgetLastClick();
    }

    /** The title bar's next / submit. */
    private static void submit(Activity a) {
        // Submit usually follows other taps on the same screen made moments earlier, so the click
        // clock is cleared first.
        pause();
        a.findViewById(R.id.tvTitleCheckButton).performClick();
    }

    /**
     * A 640×400 bitmap filled with one colour and compressed to JPEG at quality 90. The face test
     * uses LTGRAY for the ID card, and photo() uses GRAY.
     */
    static byte[] jpeg(int color) {
        Bitmap b = Bitmap.createBitmap(640, 400, Bitmap.Config.ARGB_8888);
        new Canvas(b).drawColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /** A photo for a screen's picture slot as the camera app gives it: "拍照" in the slot's menu, a JPEG in the file named, OK. */
    private static void photo(Activity a, int viewId, int menuId) throws Exception {
        // The tap opens the slot's context menu, and menuId picks the take-photo item in it. The
        // ids differ per screen: 2, 4 and 6 for the three ID card slots, and 0 on the pass
        // screens.
        a.findViewById(viewId).performClick();
        a.onContextItemSelected(new RoboMenuItem(menuId));
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The screen reads the picture back from the file it named in EXTRA_OUTPUT, so the bytes
        // are written there before the result arrives. The result then carries no data intent, as
        // with a camera app given an output file.
        Files.write(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), jpeg(Color.GRAY));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    /** NV21 preview frames of changing brightness, fed to the hosted camera screen's preview callback until the screen moves on. */
    static Intent preview(ActivityGroup screen) {
        // The camera screen runs inside the ActivityGroup under this id. Its preview callback and
        // Camera are private fields, read by reflection.
        Activity cam = screen.getLocalActivityManager().getActivity("CameraViewActivity_TakeInfo");
        Camera.PreviewCallback cb = ReflectionHelpers.getField(cam, "mPreviewCallback");
        Camera camera = ReflectionHelpers.getField(cam, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 holds width×height luma bytes followed by half as many interleaved chroma bytes.
        // For example, a 640×480 preview gives 307200 + 153600 = 460800 bytes per frame.
        int luma = size.width * size.height;
        // A one-element array, so the lambda can count frames across polls.
        int[] n = {0};
        AtomicReference<Intent> next = new AtomicReference<>();
        waitFor("camera frames on " + screen.getClass().getSimpleName(), () -> {
            byte[] frame = new byte[luma * 3 / 2];
            // Even frames get luma 60 and odd ones 200, so the brightness changes from frame to
            // frame. Chroma 128 is neutral, which makes every frame grey.
            Arrays.fill(frame, 0, luma, (byte) (n[0]++ % 2 == 0 ? 60 : 200));
            Arrays.fill(frame, luma, frame.length, (byte) 128);
            cb.onPreviewFrame(frame, camera);
            // getNextStartedActivity removes the intent it returns, so the first non-null one is
            // kept and later polls cannot overwrite it with null. Each poll feeds exactly one
            // frame.
            next.compareAndSet(null, shadowOf(screen).getNextStartedActivity());
            return next.get() != null;
        });
        return next.get();
    }

    /** The real-name state the Mine screen shows, once it shows the expected one. */
    private static MineActivity mineShows(String state) {
        // A new Mine screen is built on each call, so the label comes from its own setup. The wait
        // message is formed once and shows the label as it stood when the wait began.
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        TextView button = mine.findViewById(R.id.btRealNameAuth);
        waitFor("Mine showing " + state + " (shows " + button.getText() + ")", () -> state.contentEquals(button.getText()));
        return mine;
    }

    private static void toastShows(String text) {
        // Only the latest toast is compared, so a later toast replacing the expected one before a
        // poll would keep this wait from ending.
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void faceRecognitionVerifiesTheAccount() {
        FaceStep1Activity step1 = Robolectric.buildActivity(FaceStep1Activity.class).setup().get();
        PictureUploadActivity upload = open(step1, R.id.btn_start, PictureUploadActivity.class);
        // the ID card's photo, as the camera hands it to the screen's JPEG callback
        Activity cam = upload.getLocalActivityManager().getActivity("CameraViewActivity_TakeInfo");
        // The JPEG callback is called directly with a null Camera, without any shutter.
        ReflectionHelpers.<Camera.PictureCallback>getField(cam, "mJpegCallback").onPictureTaken(jpeg(Color.LTGRAY), null);
        // The next button shows only once the screen has handled the photo.
        waitFor("photo taken", () -> upload.findViewById(R.id.login_btn_next).isShown());
        FaceStep3Activity step3 = open(upload, R.id.login_btn_next, FaceStep3Activity.class);
        assertEquals("", ((TextView) step3.findViewById(R.id.etName)).getText().toString()); // OCR couldn't read it
        fill(step3, R.id.etName, "张三", R.id.etIdNo, "11010519491231002X");
        // The tap on btn_start follows closely on the form taps, so the click clock is cleared
        // first.
        pause();
        SelfieActivity selfie = open(step3, R.id.btn_start, SelfieActivity.class);
        // Each preview call feeds frames until the screen moves on: the selfie screen starts the
        // liveness check, and that check starts the full comparison.
        AuthActivity liveness = start(AuthActivity.class, preview(selfie));
        WaitJunYuAllCompareActivity compare = start(WaitJunYuAllCompareActivity.class, preview(liveness));
        // The comparison returns to FaceStep1Activity with DO_FINISH set to true, which ends the
        // flow. Mine then shows the account as verified.
        Intent done = next(compare);
        assertEquals(FaceStep1Activity.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getBooleanExtra(FaceStep1Activity.DO_FINISH, false));
        mineShows("已实名认证");
    }

    @Test
    public void faceFailuresStopAtThreeADay() {
        JunYuStatistics today = JunYuStatistics.getInstance(); // two failed comparisons so far today
        // save2Preferences stores the count, so the comparison screen finds two failures already
        // recorded today.
        today.setCount(2);
        today.save2Preferences();
        PersonTask person = new PersonTask();
        person.setStrPersonName("张三");
        person.setStrPersonId("11010519491231002X");
        // The comparison screen is started directly, with a person, entrance "auth" and a fresh
        // TimeRecord but without the photos of the earlier screens. Its comparison is then the
        // day's third failure.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaitJunYuAllCompareActivity.class)
                .putExtra("entrance", "auth").putExtra("person", person).putExtra("time_record", new TimeRecord());
        WaitJunYuAllCompareActivity compare = Robolectric.buildActivity(WaitJunYuAllCompareActivity.class, intent).setup().get();
        // After the third failure the choice dialog hides the face option, and its bank option
        // must lead to AuthBankActivity.
        waitFor("the third failure", () -> ShadowDialog.getLatestDialog() instanceof SelectCertificationDialog);
        SelectCertificationDialog choice = (SelectCertificationDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, choice.mTvFace.getVisibility());
        choice.mTvBank.performClick();
        assertEquals(AuthBankActivity.class.getName(), shadowOf(compare).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Both sign password fields get the same value, and the two question fields are filled as text
     * rather than picked.
     */
    private static void signPwdAndQuestions(Activity a) {
        fill(a, R.id.etSignPwd1, "654321", R.id.etSignPwd2, "654321", R.id.tvSafeQuestion1, "我的出生地", R.id.etAnswer1, "杭州",
                R.id.tvSafeQuestion2, "我小学的校名", R.id.etAnswer2, "实验小学");
    }

    /**
     * Fills the ID card form reached from the mode screen and submits it. Callers then check
     * whether the form moved on.
     */
    private AuthIdCardStep1Activity idCardStep1(String idNo) {
        AuthModeActivity mode = Robolectric.buildActivity(AuthModeActivity.class).setup().get();
        AuthIdCardStep1Activity step1 = openLoaded(mode, R.id.rlIdCard, AuthIdCardStep1Activity.class);
        fill(step1, R.id.etName, "张三", R.id.etIdNo, idNo);
        signPwdAndQuestions(step1);
        submit(step1);
        return step1;
    }

    @Test
    public void idCardPhotosGoUnderReview() throws Exception {
        AuthIdCardStep1Activity step1 = idCardStep1("11010519491231002X");
        UploadIdPicActivity upload = start(UploadIdPicActivity.class, next(step1));
        photo(upload, R.id.ivMakePic, 2);
        photo(upload, R.id.ivMakeFrontPic, 4);
        photo(upload, R.id.ivMakeOppositePic, 6);
        submit(upload);
        // After the three photos and the submit, the upload screen returns to Mine, which shows
        // the pending-review state.
        assertEquals(MineActivity.class.getName(), next(upload).getComponent().getClassName());
        mineShows("实名认证待审核");
    }

    @Test
    public void invalidIdNumberIsRefused() {
        // This number differs from the accepted one only in its last character. The form refuses
        // it with the check-digit toast and starts nothing.
        AuthIdCardStep1Activity step1 = idCardStep1("110105194912310021");
        toastShows("身份证号码校验位不正确");
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    /** Region → pass details and bank → sign password and questions → pass photos → AuthDialog → Mine. */
    private static void passHolder(int region, Class<? extends Activity> step1Class, String passNo, Class<? extends Activity> step3Class,
                                       int... photoViews) throws Exception {
        // The region id picks which row is tapped, and step1Class is the screen that tap must
        // open. Taiwan and foreign passports share one step1 class but differ in step3.
        RegionActivity regions = Robolectric.buildActivity(RegionActivity.class).setup().get();
        Activity step1 = openLoaded(regions, region, step1Class);
        // The bank card number ends in 2222, which the confirmation dialog must quote as the
        // card's last four digits.
        fill(step1, R.id.etName, "Chan Tai Man", R.id.etIdNo, passNo, R.id.etBank, "中国银行", R.id.etSubBank, "西湖支行",
                R.id.etBankCardNo, "6222000011112222");
        submit(step1);
        AuthStep2Activity step2 = start(AuthStep2Activity.class, next(step1));
        signPwdAndQuestions(step2);
        submit(step2);
        Activity step3 = start(step3Class, next(step2));
        // Each photo slot uses menu item 0. Hong Kong has one slot; Taiwan and foreign have two.
        for (int view : photoViews) photo(step3, view, 0);
        submit(step3);
        waitFor("AuthDialog", () -> ShadowDialog.getLatestDialog() instanceof AuthDialog);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) done.findViewById(R.id.tvTop)).getText().toString().contains("尾号2222"));
        // After the dialog's button is tapped, step3 must have started Mine.
        done.findViewById(R.id.btIKnow).performClick();
        assertEquals(MineActivity.class.getName(), next(step3).getComponent().getClassName());
        mineShows("实名认证待审核");
    }

    @Test
    public void hongKongPassGoesUnderReview() throws Exception {
        passHolder(R.id.rlHongKong, AuthGangAoStep1Activity.class, "H12345678", AuthGangAoStep3Activity.class, R.id.ivMakePic);
    }

    @Test
    public void taiwanPassGoesUnderReview() throws Exception {
        passHolder(R.id.rlTaiWang, AuthTaiWanOrForeignStep1Activity.class, "12345678", AuthTaiWanStep3Activity.class,
                R.id.ivMakePic1, R.id.ivMakePic2);
    }

    @Test
    public void foreignPassportGoesUnderReview() throws Exception {
        passHolder(R.id.rlForeign, AuthTaiWanOrForeignStep1Activity.class, "E1234567", AuthForeignStep3Activity.class,
                R.id.ivMakePic1, R.id.ivMakePic2);
    }

    @Test
    public void invalidPassNumberIsRefused() {
        RegionActivity regions = Robolectric.buildActivity(RegionActivity.class).setup().get();
        // Macau opens the same step1 screen as Hong Kong, yet the H-prefixed number accepted under
        // Hong Kong is refused here with the format toast.
        Activity step1 = openLoaded(regions, R.id.rlAoMen, AuthGangAoStep1Activity.class);
        fill(step1, R.id.etName, "Chan Tai Man", R.id.etIdNo, "H12345678");
        submit(step1);
        toastShows("港澳居民来往内地通行证格式有误");
        assertNull(shadowOf(step1).getNextStartedActivity());
    }

    /** The bank card form, through to the Mine screen, which then asks for the micro-deposit amount. */
    private static AuthStep4Activity bankCard() {
        AuthModeActivity mode = Robolectric.buildActivity(AuthModeActivity.class).setup().get();
        AuthBankActivity bank = openLoaded(mode, R.id.rlBank, AuthBankActivity.class);
        // The code sent for the phone is read back from server.lastCode instead of arriving by
        // SMS, so the wait ends once the server has issued it.
        bank.findViewById(R.id.btSendVerificationCode).performClick();
        waitFor("check code", () -> server.lastCode("13800000002") != null);
        fill(bank, R.id.etName, "张三", R.id.etIdNo, "11010519491231002X", R.id.etBankCardNo, "6222000011113333",
                R.id.etVerificationCode, server.lastCode("13800000002"), R.id.etSignPwd1, "654321", R.id.etSignPwd2, "654321");
        submit(bank);
        assertEquals(MineActivity.class.getName(), next(bank).getComponent().getClassName());
        // Mine then offers the deposit check, and tapping its label opens AuthStep4Activity.
        return open(mineShows("验证打款"), R.id.btRealNameAuth, AuthStep4Activity.class);
    }

    @Test
    public void bankCardDepositAmountVerifies() {
        AuthStep4Activity step4 = bankCard();
        // The deposit amount is read from server.lastCode, keyed by the card number the same way
        // the SMS code is keyed by phone.
        fill(step4, R.id.etPrice, server.lastCode("6222000011113333"));
        submit(step4);
        waitFor("amount accepted", step4::isFinishing);
        mineShows("已实名认证");
    }

    @Test
    public void wrongDepositAmountIsRefused() {
        AuthStep4Activity step4 = bankCard();
        // A lone dot counts as no amount, giving the enter-amount toast. 0.00 then gets past that
        // check but fails the amount check.
        fill(step4, R.id.etPrice, ".");
        submit(step4);
        toastShows("请输入打款金额");
        fill(step4, R.id.etPrice, "0.00"); // the deposit is 0.01–0.99
        submit(step4);
        toastShows("打款金额不正确");
        // The screen stays open, and the account still waits on the deposit check.
        assertFalse(step4.isFinishing());
        mineShows("验证打款");
    }
}
