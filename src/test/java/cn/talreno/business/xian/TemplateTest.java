/*
 * Exercises the template features end to end. It pages through the template list, fills the rent
 * contract's form screens into a draft whose stored PDF text is checked, and signs a VIP contract
 * on the spot after its parties verify by code and face. Its own click, open, fill and byText
 * helpers find fields by layout position and by visible text. forResult runs a child screen and
 * hands its result back by hand, because each activity is built on its own. The camera setup, the
 * frame feeding and the JPEG come from RealNameTest, as does the class's package-manager shadow.
 * Views are driven through clicks, and server state is read back through TESealNetwork, with
 * waitFor polling for answers that arrive asynchronously.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.LocalStorage.RentHouseStorage;
import cn.talreno.business.xian.bean.LocalStorage.SystemInit;
import cn.talreno.business.xian.bean.Template.Template;
import cn.talreno.business.xian.bean.Template.TemplateInputInfo;
import cn.talreno.business.xian.view.Activity.BaseActivity;
import cn.talreno.business.xian.view.Activity.DocumentShowMoreActivity;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep3Activity;
import cn.talreno.business.xian.view.Activity.Face.WaitJunYuAllCompareActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.AuthActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.PictureUploadActivity;
import cn.talreno.business.xian.view.Activity.Face.junYu.SelfieActivity;
import cn.talreno.business.xian.view.Activity.SignMainActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareDraftActivity;
import cn.talreno.business.xian.view.Activity.Template.*;
import cn.talreno.business.xian.view.Activity.TemplateHandSignActivity;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The template list, standard contracts filled into a draft, the VIP contract signed on the spot. */
@Config(shadows = RealNameTest.SandboxPackageManager.class)
public class TemplateTest extends AppTestBase {
    /**
     * Runs before each test, so the face screens find a camera set up.
     */
    @Before
    public void device() {
        RealNameTest.camera(); // the parties' face flow
    }

    /** A person's taps are more than a second apart (BaseActivity.isFastClick). */
    private static void click(View v) {
        // Zeroing the static lastClickTime lets every click through. Asserting performClick's
        // result checks that a listener took the tap.
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        assertTrue(v.performClick());
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // The target class is checked before building, so a wrong screen fails with a clear
        // mismatch.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Taps `tap`, runs the screen it starts for result through `work`, and hands the result back. */
    private static void forResult(Activity caller, View tap, Class<? extends Activity> c, Consumer<Activity> work) {
        // Idling the main looper runs any posted work, so the start request is already queued when
        // it is read.
        tap.performClick();
        ShadowLooper.idleMainLooper();
        IntentForResult f; // the queues hold every screen's starts
        // Result starts of other screens are skipped until the one for c appears.
        do f = shadowOf(caller).getNextStartedActivityForResult(); while (!f.intent.getComponent().getClassName().equals(c.getName()));
        while (!shadowOf(caller).getNextStartedActivity().getComponent().getClassName().equals(c.getName())) ;
        Activity screen = open(c, f.intent);
        work.accept(screen);
        // The child must have finished after work; otherwise its result would not be final.
        assertTrue(screen.isFinishing());
        // The result code and data are read from the child's shadow and delivered with the
        // original request intent.
        shadowOf(caller).receiveResult(f.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static Consumer<Activity> form(int save, String... values) {
        // Builds the work for forResult: fill the values in order, then press the given save view.
        return a -> { fill(a, values); click(a.findViewById(save)); };
    }

    /** The first view under root showing that text. */
    private static View byText(View root, String text) {
        // Searches depth first in child order, so the first match in layout order wins.
        // contentEquals compares the text whatever CharSequence type holds it.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = byText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /** Types the values into the screen's fields (label + field rows), in order; a null picks a date on the wheels. */
    private static void fill(Activity a, String... values) {
        ViewGroup content = a.findViewById(R.id.content);
        // i walks views while n counts used values. Children that are not rows of at least two
        // views use no value, so the values line up with the rows only.
        for (int i = 0, n = 0; i < content.getChildCount() && n < values.length; i++) {
            if (!(content.getChildAt(i) instanceof ViewGroup) || ((ViewGroup) content.getChildAt(i)).getChildCount() < 2) continue;
            // In each row the second child is the field and the first is its label.
            TextView field = (TextView) ((ViewGroup) content.getChildAt(i)).getChildAt(1);
            // n has already been advanced at this point, so values[n - 1] is the current value.
            if (values[n++] != null) field.setText(values[n - 1]);
            else {
                // A null opens the field's date picker, and the picker is accepted by finding its
                // confirm text in the latest dialog.
                field.performClick();
                byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
            }
        }
    }

    /** The text of a document's PDF, as the server keeps it. */
    private static String pdfText(int docId) throws Exception {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        // Fetches the document by id with a page size of 5. The first entry's url is then
        // downloaded through the app's OSS helper, and PDFBox extracts the text.
        TESealNetwork.getDocByDocId(docId, 0, 5, new TSealNetworkListener() {
            public void onComplete(JSONObject json) { got.set(json); }
            public void onError(JSONObject json) { got.set(json); }
            public void onCancel(JSONObject json) { got.set(json); }
        });
        waitFor("document", () -> got.get() != null);
        try (PDDocument pdf = PDDocument.load(SignApplication.ossDownOSSData(got.get().optJSONArray("docs").optJSONObject(0).optString("url")))) {
            return new PDFTextStripper().getText(pdf);
        }
    }

    private static SignMainActivity signMain() {
        // Every template test runs as this same account.
        login("13800000001", "123456");
        return Robolectric.buildActivity(SignMainActivity.class).setup().get();
    }

    /** The template list from SignMain's template button, once its first page shows. */
    private static TempFileActivity templateList() {
        SignMainActivity main = signMain();
        click(main.findViewById(R.id.ivTemplate));
        TempFileActivity list = open(TempFileActivity.class, next(main));
        // The first page gives a count of 12. pick adds 1 to the row because position 0 of the
        // list is not a template.
        waitFor("first page", () -> rows(list).getCount() == 12);
        return list;
    }

    private static ListView rows(TempFileActivity list) {
        return ((PullToRefreshListView) list.findViewById(R.id.listView)).getRefreshableView();
    }

    /** Taps a row of the template list; returns the contract screen it opens. */
    private static Intent pick(TempFileActivity list, int row) {
        rows(list).performItemClick(null, 1 + row, 0);
        return next(list);
    }

    @Test
    public void templateListLoadsTheNextPageOnPullUp() {
        TempFileActivity list = templateList();
        PullToRefreshListView lv = list.findViewById(R.id.listView);
        // The pull-up listener is called directly instead of simulating a drag, and the next page
        // adds one row, taking the count from 12 to 13.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(lv, "mOnRefreshListener2").onPullUpToRefresh(lv);
        waitFor("second page", () -> rows(list).getCount() == 13);
        Intent contract = pick(list, 10);
        assertEquals(TempContractActivity.class.getName(), contract.getComponent().getClassName());
        // The picked row passes its Template in the template extra, and the name is read from
        // there.
        assertEquals("承揽合同", ((Template) contract.getSerializableExtra("template")).name);
    }

    @Test
    public void rentContractIsFilledIntoADraft() throws Exception {
        SignMainActivity main = signMain();
        // SystemInit caches the rent template, and the wait makes sure it is cached before the
        // rent button is tapped.
        SystemInit.init();
        waitFor("rent contract cached", () -> RentHouseStorage.getInstance().getTemplate() != null);
        click(main.findViewById(R.id.ivRentHouse));
        ContractPreviewActivity preview = open(ContractPreviewActivity.class, next(main));
        click(preview.findViewById(R.id.tvTitleCheckButton));
        TempAttach1Activity attach = open(TempAttach1Activity.class, next(preview));
        ExpandableListView lv = attach.findViewById(R.id.listView);
        // Group and child views are built straight from the adapter, so each tap reaches that
        // row's own view.
        ExpandableListAdapter groups = lv.getExpandableListAdapter();
        int save = R.id.tvTitleCheckButton;
        // Group 0 takes two party names, and group 1 takes the address, the rent and a date picked
        // from the wheel (null).
        forResult(attach, groups.getGroupView(0, true, null, lv).findViewById(R.id.rl_content), Standard2ContractActivity.class,
                form(save, "Li Lei", "Han Meimei"));
        forResult(attach, groups.getGroupView(1, true, null, lv).findViewById(R.id.rl_content), Standard2ContractActivity.class,
                form(save, "No. 1 Park Road", "3000", null));
        // Group 2's add button creates one item with a count of 1, and editing child 0 then
        // changes that count to 2.
        forResult(attach, groups.getGroupView(2, true, null, lv).findViewById(R.id.tvAdd), TempAddActivity.class, form(R.id.btnSave, "Fridge", "1"));
        forResult(attach, groups.getChildView(2, 0, true, null, lv).findViewById(R.id.rl_content), TempEditActivity.class,
                form(save, "Fridge", "2"));
        click(attach.findViewById(save));
        Intent draft = next(attach);
        assertEquals(SignPrepareDraftActivity.class.getName(), draft.getComponent().getClassName());
        DocumentBean doc = (DocumentBean) draft.getSerializableExtra("doc_all_info");
        assertEquals("租房合同", doc.docName);
        // The stored PDF lists key: value lines, and the edit shows as equip[1].count: 2.
        String text = pdfText(doc.docId);
        for (String line : new String[] {"parties.lessee: Han Meimei", "house.address: No. 1 Park Road", "equip[1].count: 2"})
            assertTrue(text, text.contains(line));
        // The date is checked only for its yyyy-MM-dd shape, because its value depends on where
        // the wheel starts.
        assertTrue(text, text.matches("(?s).*house.startDate: \\d{4}-\\d\\d-\\d\\d.*"));
    }

    @Test
    public void labourContractIsFetchedWhenNotCached() {
        SignMainActivity main = signMain();
        click(main.findViewById(R.id.ivWorkContract));
        // The labour contract is not cached here, so it has to be fetched before the preview opens
        // with its title extra.
        assertEquals("劳动合同预览", open(ContractPreviewActivity.class, next(main)).getIntent().getStringExtra("title"));
    }

    /** The VIP loan contract from the list with its terms typed in, after "next". */
    private static TempContractActivity terms(String... values) {
        // Row 0 is the VIP contract. Its terms are filled in order, and next is pressed.
        TempContractActivity contract = open(TempContractActivity.class, pick(templateList(), 0));
        fill(contract, values);
        click(contract.findViewById(R.id.tvTitleCheckButton));
        return contract;
    }

    /** On the parties' screen, the first party still "未认证" passes the check-code screen with that code (null: the one sent). */
    private static TempCheckCodeActivity partyCode(TempAccountActivity account, String mobile, String code) {
        // Taps the first party label still showing "未认证", which opens that party's check-code
        // screen.
        click(byText(account.findViewById(R.id.content), "未认证"));
        TempCheckCodeActivity check = open(TempCheckCodeActivity.class, next(account));
        ((TextView) check.findViewById(R.id.et_mobile)).setText(mobile);
        // fill's single value goes into the first label + field row on the check screen.
        fill(check, "party@mail.example");
        click(check.findViewById(R.id.btSendVerificationCode));
        // The shared server records each code sent for a mobile. A null code types that recorded
        // code, while a given code tests the refusal.
        waitFor("code sent", () -> server.lastCode(mobile) != null);
        ((TextView) check.findViewById(R.id.etVerificationCode)).setText(code != null ? code : server.lastCode(mobile));
        click(check.findViewById(R.id.tvTitleCheckButton));
        return check;
    }

    /** Camera frames to a face screen until it moves on; it is then paused, as a screen left on a device is. */
    private static Intent frames(Class<? extends ActivityGroup> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        ActivityController<? extends ActivityGroup> screen = Robolectric.buildActivity(c, i).setup();
        // RealNameTest.preview feeds frames until the screen starts its next one, and that intent
        // is returned.
        Intent next = RealNameTest.preview(screen.get());
        screen.pause();
        return next;
    }

    /** A party verified on the spot: the code, then the face flow from TempAuthActivity; back on the parties' screen. */
    private static TempAccountActivity verify(TempAccountActivity account, String mobile, String name, String idNo) {
        TempAuthActivity auth = open(TempAuthActivity.class, next(partyCode(account, mobile, null)));
        assertEquals("template", auth.getIntent().getStringExtra("entrance"));
        click(auth.findViewById(R.id.btn_start));
        PictureUploadActivity upload = open(PictureUploadActivity.class, next(auth));
        // The photo is handed straight to the embedded camera activity's JPEG callback as a
        // light-grey frame, so no camera capture runs.
        Activity cam = upload.getLocalActivityManager().getActivity("CameraViewActivity_TakeInfo");
        ReflectionHelpers.<Camera.PictureCallback>getField(cam, "mJpegCallback").onPictureTaken(RealNameTest.jpeg(Color.LTGRAY), null);
        waitFor("photo taken", () -> upload.findViewById(R.id.login_btn_next).isShown());
        click(upload.findViewById(R.id.login_btn_next));
        FaceStep3Activity step3 = open(FaceStep3Activity.class, next(upload));
        ((TextView) step3.findViewById(R.id.etName)).setText(name); // not the agent's own identity
        ((TextView) step3.findViewById(R.id.etIdNo)).setText(idNo);
        click(step3.findViewById(R.id.btn_start));
        // Selfie frames run first, then auth frames, and each screen's next intent opens the
        // following one.
        Intent done = frames(AuthActivity.class, frames(SelfieActivity.class, next(step3)));
        WaitJunYuAllCompareActivity compare = open(WaitJunYuAllCompareActivity.class, done);
        // The compare screen returns to a new parties' screen, so callers must replace their
        // account reference with the returned one.
        return open(TempAccountActivity.class, next(compare));
    }

    @Test
    public void vipContractIsSignedOnTheSpot() throws Exception {
        // Both terms are given: 50000 and a date picked from the wheel.
        TempAccountActivity account = open(TempAccountActivity.class, next(terms("50000", null)));
        account = verify(account, "13900000011", "王小明", "110105198507150024");
        // After the first party verifies, at least one party must show "已认证".
        assertTrue(byText(account.findViewById(R.id.content), "已认证") != null);
        account = verify(account, "13900000012", "赵小红", "320102199001011232");
        // After the second party verifies, no party should still show "未认证".
        assertNull(byText(account.findViewById(R.id.content), "未认证"));
        click(account.findViewById(R.id.tvTitleCheckButton));
        DocumentShowMoreActivity show = open(DocumentShowMoreActivity.class, next(account));
        waitFor("pages", () -> show.findViewById(R.id.sealImage).isShown());
        // Signers take turns in order: the two parties, then the agent (null). Each turn opens
        // with a dialog naming who signs.
        for (String who : new String[] {"王小明", "赵小红", null}) {
            AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("当前由" + (who == null ? "经纪人" : who) + "签署", shadowOf(tip).getMessage().toString());
            // The agent's turn goes straight to btn_sign without a drawn signature.
            if (who == null) tip.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            else {
                forResult(show, tip.getButton(AlertDialog.BUTTON_POSITIVE), TemplateHandSignActivity.class, hand -> {
                    // Idling 100 ms lets the signature pad settle before the strokes are sent.
                    ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
                    long t0 = SystemClock.uptimeMillis();
                    // All events share downTime t0, and the x value is used as the offset for the
                    // event time.
                    for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 20, 20}, {MotionEvent.ACTION_MOVE, 80, 60}, {MotionEvent.ACTION_UP, 140, 30}})
                        hand.findViewById(R.id.signature_pad).dispatchTouchEvent(MotionEvent.obtain(t0, t0 + e[1], e[0], e[1], e[2], 0));
                    click(hand.findViewById(R.id.tvTitleCheckButton));
                });
                // mCurrentInfo is the signer now being handled. Its certificate and seal key
                // arrive asynchronously and must both be set before btn_sign is pressed.
                TemplateInputInfo signer = ReflectionHelpers.getField(show, "mCurrentInfo");
                waitFor("seal of " + who, () -> signer.resp_certB64 != null && signer.sealOssKey != null);
            }
            ShadowLooper.idleMainLooper();
            click(show.findViewById(R.id.btn_sign));
            // A turn ends when a new dialog replaces tip, or, after the last signer, when the
            // finish button shows.
            waitFor("stamp", () -> ShadowAlertDialog.getLatestAlertDialog() != tip || show.findViewById(R.id.tvTitleCheckButton).isShown());
        }
        click(show.findViewById(R.id.tvTitleCheckButton));
        // Finishing goes to EntRootActivity with the completion toast.
        assertEquals(EntRootActivity.class.getName(), next(show).getComponent().getClassName());
        assertEquals("合同签署完成", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contractWithAFieldLeftEmptyGoesNoFurther() {
        // Only one of the two terms is given, so the date field stays empty: a toast asks for the
        // missing information and no screen starts.
        TempContractActivity contract = terms("50000");
        assertEquals("请将合同信息补全", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(contract).getNextStartedActivity());
    }

    @Test
    public void wrongPartyCodeIsRefused() {
        // The code 000000 is typed instead of the one sent, so the check screen must refuse it and
        // start nothing.
        TempCheckCodeActivity check = partyCode(open(TempAccountActivity.class, next(terms("50000", null))), "13900000011", "000000");
        waitFor("refusal", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(check).getNextStartedActivity());
    }
}
