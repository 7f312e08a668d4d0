/*
 * Drives the seal screens of a logged-in account through Robolectric, then checks the result on
 * the list, in the user info and in the stored pictures. openSeals logs in when given an account
 * and keeps the SignActivity controller in the seals field, which create and the tests use
 * afterwards, so create must follow openSeals. A create flow taps the approved tab's add button,
 * picks an option from the popup, runs the started screen and hands its result back to the paused
 * list. added() then compares seal ids against a snapshot taken beforehand, and picture()
 * downloads the stored image so the tests can check pixel colours.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.presenter.SignMgrPassPresenter;
import cn.talreno.business.xian.view.Activity.CameraSignActivity;
import cn.talreno.business.xian.view.Activity.CreateTempOrgSignActivity;
import cn.talreno.business.xian.view.Activity.CreateTempPersonSignActivity;
import cn.talreno.business.xian.view.Activity.HandSignActivity;
import cn.talreno.business.xian.view.Activity.SignMgrPassFragment;
import cn.talreno.business.xian.view.Activity.me.SignActivity;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Seal jobs: manage seals, draw or photograph one, template seals. */
public class SealTest extends AppTestBase {
    /**
     * Set by openSeals. create pauses and resumes it around the create screen, and it is null
     * until openSeals runs.
     */
    private ActivityController<SignActivity> seals;

    /** Logs in and opens Mine → 我的签名. */
    private SignActivity openSeals(String user) {
        // Passing null keeps the current login, as setTheDefaultSealAndDeleteIt does after
        // creating a seal as that account.
        if (user != null) login(user, "123456");
        seals = Robolectric.buildActivity(SignActivity.class).setup();
        return seals.get();
    }

    private static SignMgrPassFragment tab(SignActivity a, int i) {
        // Each pager fragment is found by the tag FragmentPagerAdapter gives it,
        // android:switcher:<pager id>:<position>. Position 0 is the approved tab and 1 the pending
        // tab.
        return (SignMgrPassFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i);
    }

    private static ListAdapter rows(SignActivity a, int i) {
        ListView list = ((PullToRefreshListView) tab(a, i).getView().findViewById(R.id.lvSeals)).getRefreshableView();
        // The list has header views, so its adapter is a HeaderViewListAdapter. Unwrapping it
        // gives positions that line up with the seals.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** The row of a seal on a tab, as the list draws it, or null. */
    private static View row(SignActivity a, int i, int sealId) {
        ListAdapter r = rows(a, i);
        for (int p = 0; p < r.getCount(); p++)
            if (((SealBean) r.getItem(p)).getId() == sealId) return r.getView(p, null, (ViewGroup) tab(a, i).getView());
        return null;
    }

    /** Clicks the button with this text on the popup window shown last. */
    private static void choose(String text) {
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails, with the text as the message, when the popup is closed or has no visible button
        // with that text.
        assertTrue(text, w.isShowing() && clickText(w.getContentView(), text));
    }

    private static boolean clickText(View v, String text) {
        // Searches depth-first: the first visible Button with matching text is clicked, and its
        // performClick result is returned. Hidden buttons and other views are skipped.
        if (v instanceof Button && v.getVisibility() == View.VISIBLE && text.equals(((Button) v).getText().toString()))
            return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Picks a create option on the approved tab, works the screen it opens, then returns to the list with its result. */
    private <T extends Activity> void create(String option, Class<T> screenClass, Consumer<T> work) {
        SignActivity a = seals.get();
        tab(a, 0).ivCreateSign.performClick();
        choose(option);
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(screenClass.getName(), started.getComponent().getClassName());
        // The list is paused while the create screen runs and resumed after the result arrives, in
        // the order a real return would bring.
        seals.pause();
        T screen = Robolectric.buildActivity(screenClass, started).setup().get();
        work.accept(screen);
        waitFor("screen done", screen::isFinishing);
        // The screen's result code and intent are delivered as the answer to the intent the list
        // started.
        shadowOf(a).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        seals.resume();
    }

    private static List<Integer> ids() {
        List<Integer> l = new ArrayList<>();
        // Reads the app's current user info, so the list of ids changes only once the app stores
        // new info.
        for (SealBean s : SignApplication.getInstance().getUserinfo().getSeals()) l.add(s.getId());
        return l;
    }

    /** The seal the last create added, once the list has reloaded it. */
    private static SealBean added(List<Integer> before) {
        // Waits until the count grows, then returns the first seal whose id is not in the
        // snapshot. For example, ids [1] before and [1, 7] after give seal 7.
        waitFor("new seal", () -> ids().size() > before.size());
        for (SealBean s : SignApplication.getInstance().getUserinfo().getSeals()) if (!before.contains(s.getId())) return s;
        throw new AssertionError();
    }

    /** The seal's picture as the server keeps it. */
    private static BufferedImage picture(SealBean s) throws Exception {
        // Fetches the bytes at the seal's stored URL and decodes them with ImageIO, so the test
        // sees the picture as saved, not as it was drawn.
        return ImageIO.read(new ByteArrayInputStream(SignApplication.ossDownOSSData(s.getSealurl())));
    }

    @Test
    public void setTheDefaultSealAndDeleteIt() {
        login("13800000001", "123456");
        AtomicInteger made = new AtomicInteger();
        // Creates a square template seal straight through the network call, giving the account a
        // second seal. An error response fails the test.
        TESealNetwork.AutoCreateTempSeal("", "square", 1, "", "", 1, 0, new TSealNetworkListener() { // a second seal
            public void onComplete(JSONObject v) { made.set(v.optInt("sealId")); }
            public void onError(JSONObject v) { throw new AssertionError(v.toString()); }
            public void onCancel(JSONObject v) { }
        });
        waitFor("a second seal", () -> made.get() > 0);
        int id = made.get();
        SignActivity a = openSeals(null);
        waitFor("listed", () -> row(a, 0, id) != null);

        // The seal's icon opens the popup with the set-default option. Choosing it moves the row
        // to the top with the default flag shown.
        row(a, 0, id).findViewById(R.id.ivSeal).performClick();
        choose("设为默认签名");
        waitFor("moved to the top", () -> ((SealBean) rows(a, 0).getItem(0)).getId() == id);
        assertEquals(View.VISIBLE, row(a, 0, id).findViewById(R.id.tvDefaultFlag).getVisibility());
        // refresh reloads the list, so the default is then checked in the user info and not only
        // on the list.
        tab(a, 0).refresh();
        waitFor("default on the server", () -> SignApplication.getInstance().getUserinfo().getDefaultSeals().getId() == id);

        row(a, 0, id).findViewById(R.id.ivDelete).performClick();
        choose("删除");
        waitFor("deleted", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && row(a, 0, id) == null);
        tab(a, 0).refresh();
        // The deleted seal must be gone while seal 1, the account's other seal, remains.
        waitFor("gone on the server", () -> !ids().contains(id) && ids().contains(1));
    }

    @Test
    public void deletingASealOfAnotherAccountIsRefused() {
        SignActivity a = openSeals("13800000001");
        List<Integer> before = ids();
        // The presenter is called directly with id 2, which this account's list never offers, so
        // the server's refusal is tested without the UI.
        new SignMgrPassPresenter(tab(a, 0)).deleteSeal(2); // the organisation's seal
        waitFor("refusal", () -> "印章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before, ids());
    }

    @Test
    public void drawASignature() throws Exception {
        openSeals("13800000001");
        List<Integer> before = ids();
        create("手绘签名", HandSignActivity.class, hand -> {
            hand.findViewById(R.id.ivblue).performClick();
            View pad = hand.findViewById(R.id.signature_pad);
            long t = SystemClock.uptimeMillis();
            // A press at (50,50), a move to (150,120) and a release at (250,200), 50 ms apart,
            // draw one stroke across the pad.
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 120, 0));
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 250, 200, 0));
            forgetLastClick(); // not a quick second tap
            hand.findViewById(R.id.tvTitleCheckButton).performClick();
        });
        SealBean s = added(before);
        // A drawn signature is stored with status 1 and must show on the approved tab.
        assertEquals(1, (int) s.getStatus());
        waitFor("on the approved tab", () -> row(seals.get(), 0, s.getId()) != null);
        BufferedImage img = picture(s);
        assertEquals(0xff0000ff, img.getRGB(img.getWidth() / 2, img.getHeight() / 2)); // the blue picked
    }

    @Test
    public void photographASeal() throws Exception {
        File photo = File.createTempFile("seal", ".png");
        // A 200×200 white picture with a dark grey ring 12 pixels wide, drawn from (30,30) to
        // (170,170).
        BufferedImage pic = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = pic.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 200, 200);
        g.setColor(Color.DARK_GRAY);
        g.setStroke(new BasicStroke(12));
        g.drawOval(30, 30, 140, 140);
        g.dispose();
        ImageIO.write(pic, "png", photo);
        SignActivity a = openSeals("13800000001");
        List<Integer> before = ids();
        create("拍照签名", CameraSignActivity.class, camera -> {
            camera.findViewById(R.id.btPickPhoto).performClick();
            // The pick button starts a picker, whose result carries the PNG's file Uri.
            shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
        });
        SealBean s = added(before);
        // The photographed seal is looked for on the pending tab, which rb_signWait selects.
        a.findViewById(R.id.rb_signWait).performClick();
        waitFor("on the pending tab", () -> row(a, 1, s.getId()) != null);
        BufferedImage img = picture(s);
        assertEquals(0xffff0000, img.getRGB(img.getWidth() / 2, 3)); // the ring, red
        assertEquals(0, img.getRGB(img.getWidth() / 2, img.getHeight() / 2) >>> 24); // paper made transparent
    }

    @Test
    public void personalTemplateSeal() throws Exception {
        openSeals("13800000001");
        List<Integer> before = ids();
        create("模板印章", CreateTempPersonSignActivity.class, t -> {
            // Black and square are picked before saving, so the stored picture must be opaque
            // black at (20, 120).
            t.findViewById(R.id.ivblack).performClick();
            t.findViewById(R.id.iv_square).performClick();
            t.findViewById(R.id.tvTitleCheckButton).performClick();
        });
        SealBean s = added(before);
        waitFor("on the approved tab", () -> row(seals.get(), 0, s.getId()) != null);
        assertEquals(0xff000000, picture(s).getRGB(20, 120)); // a black square
    }

    /** Organisations cannot log in (LoginActivity: 不支持法人登录), so the screen is opened as its callers do. */
    @Test
    public void organisationTemplateSeal() throws Exception {
        login("13800000001", "123456");
        List<Integer> before = ids();
        // The organisation screen is built with no intent while the personal account is logged in.
        CreateTempOrgSignActivity t = Robolectric.buildActivity(CreateTempOrgSignActivity.class).setup().get();
        ((EditText) t.findViewById(R.id.et_type_name)).setText("合同专用章");
        t.findViewById(R.id.tvTitleCheckButton).performClick();
        waitFor("saved", t::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        // A new list screen is built after saving, and added() then waits until the user info
        // lists the new seal.
        SignActivity a = Robolectric.buildActivity(SignActivity.class).setup().get();
        SealBean s = added(before);
        waitFor("on the approved tab", () -> row(a, 0, s.getId()) != null);
        assertEquals(0xffff0000, picture(s).getRGB(10, 120)); // a red ring
        assertEquals("合同专用章", s.getSealname()); // the typed name, not the account's
    }

    @Test
    public void noTemplateSealWithoutAName() {
        // This account gets an alert instead of the create options, so the create screen is then
        // opened directly to test its own name check.
        SignActivity a = openSeals("13800000002");
        tab(a, 0).ivCreateSign.performClick();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog()); // 完成实名认证后才能创建印章
        CreateTempPersonSignActivity t = Robolectric.buildActivity(CreateTempPersonSignActivity.class).setup().get();
        // Submitting with no name gives the empty-name toast, keeps the screen open and leaves the
        // account with no seals.
        t.findViewById(R.id.tvTitleCheckButton).performClick();
        waitFor("refusal", () -> "印章名称不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(t.isFinishing());
        assertTrue(ids().isEmpty());
    }
}
