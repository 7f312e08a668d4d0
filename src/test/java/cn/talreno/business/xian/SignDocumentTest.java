/*
 * Drives the document-signing screens end to end under Robolectric. Each test logs in and writes a
 * PDF, image or other file into the app's cache directory. It then walks the real activities by
 * clicking their views and hands activity results back by hand. Finally it checks what the server
 * stored through TESealNetwork. The helpers build on one another: pick or pdfDraft opens a prepare
 * screen, prepared waits until that screen's gallery shows one child per page, addReceiver and pay
 * finish the sending steps, and doc finds the result by name in one document list. Because doc and
 * call use the current login's token, the order of login calls decides whose documents a lookup
 * sees.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.Server;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.util.photo.choosephotos.photo.Item;
import cn.talreno.business.xian.view.Activity.*;
import cn.talreno.business.xian.view.Activity.Bill.GoodsActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.*;
import cn.talreno.business.xian.view.Activity.dummy.DocumentShowActivity;
import cn.talreno.business.xian.view.Dialog.PayMethodDialog;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.enums.*;

import com.mobeta.android.dslv.DragSortListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

/** Start a document, its signers, rename / replace, sign it. */
public class SignDocumentTest extends AppTestBase {
    /**
     * These are signer identities: two phone-number accounts and one mail address. ME is the
     * logged-in owner in every test but one, where LISI sends and ME receives.
     */
    private static final String ME = "13800000001", LISI = "13800000002", ORG = "org@mail.example";

    /**
     * Every test file lives in the application's cache directory, so the same name gives the same
     * File on each call. pdf, png and the restart test all depend on that to find files again.
     */
    private static File file(String name) { return new File(RuntimeEnvironment.getApplication().getCacheDir(), name); }

    /**
     * Writes a PDF of that many blank default-size pages and closes it through try-with-resources.
     * The page count matters because prepared waits for exactly that many gallery children, so
     * pdf("lease.pdf", 2) means waiting for 2.
     */
    private static File pdf(String name, int pages) throws Exception {
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage());
            doc.save(file(name));
        }
        return file(name);
    }

    /**
     * Draws an 80×60 RGB image with a filled rectangle so it is not uniform, writes it as PNG over
     * f and returns the path. It serves both the album items and the file the camera intent names.
     */
    private static String png(File f) throws Exception {
        BufferedImage img = new BufferedImage(80, 60, BufferedImage.TYPE_INT_RGB);
        img.getGraphics().fillRect(10, 10, 40, 30);
        ImageIO.write(img, "png", f);
        return f.getPath();
    }

    /**
     * setup takes the activity through create, start, resume and visible, so its views exist and
     * its start-up requests have been issued before the test touches it.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) { return Robolectric.buildActivity(type, intent).setup().get(); }

    private static Intent to(Class<?> type) { return new Intent(RuntimeEnvironment.getApplication(), type); }

    private static String text(Activity a, int id) { return ((EditText) a.findViewById(id)).getText().toString(); }

    /**
     * The last-click record is cleared first, so clicks fired one right after another in a test
     * still count as separate taps.
     */
    private static void click(View v) { forgetLastClick(); v.performClick(); }

    /**
     * Reads from the most recently shown PopupWindow, so it must come after the click that shows
     * the menu (the camera choice, or the change menu on a restart).
     */
    private static View popup(int id) { return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id); }

    /**
     * Fails at once when the intent targets another screen, instead of failing later inside open.
     * On a match the same intent is passed through for chaining.
     */
    private static Intent opened(Class<?> type, Intent i) { assertEquals(type.getName(), i.getComponent().getClassName()); return i; }

    /** Picks a file with the file button (on a restart: "更换", "文件"); returns the screen opened. */
    private static Intent pick(Activity screen, View button, File picked) {
        // The click starts the file chooser, or on a restart screen shows a menu first.
        click(button);
        // On a restart screen, item 0 of the popup list is chosen so that the chooser starts.
        if (screen instanceof SignPrepareRestartActivity) ((ListView) popup(R.id.lvQuestion)).performItemClick(null, 0, 0);
        // The chooser is never run. Its result is faked with the picked file's URI, and whatever
        // the screen starts next is returned, which is null when the file type is refused.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        return shadowOf(screen).getNextStartedActivity();
    }

    private static Intent pickOnSignMain(File picked) {
        var main = open(SignMainActivity.class, null);
        return pick(main, main.findViewById(R.id.ivFile), picked);
    }

    /**
     * Turns a callback request into a blocking one. Whichever of the three callbacks fires stores
     * its JSON, and waitFor polls until one has. Error and cancel answers are returned exactly
     * like success.
     */
    private static JSONObject call(Consumer<TSealNetworkListener> request) {
        var got = new AtomicReference<JSONObject>();
        request.accept(new TSealNetworkListener() {
            public void onComplete(JSONObject json) { got.set(json); }
            public void onError(JSONObject json) { got.set(json); }
            public void onCancel(JSONObject json) { got.set(json); }
        });
        waitFor("answer", () -> got.get() != null);
        return got.get();
    }

    /** The account's document of that name in one EnumDocumentType list. */
    private static JSONObject doc(int type, String name) {
        // Asks for up to 100 documents from offset 0 for the current token, so only the last
        // logged-in account's documents are searched.
        var docs = call(l -> TESealNetwork.getCompleteSignDocList(SignApplication.getInstance().getToken(),
                SignApplication.getInstance().getMd5ForToken(), type, 0, 100, l)).optJSONArray("docs");
        // Walks backwards, so when several documents share a name, the last one in the returned
        // list is chosen. Returns null when no name matches.
        for (int i = docs.length() - 1; i >= 0; i--) if (docs.optJSONObject(i).optString("docName").equals(name)) return docs.optJSONObject(i);
        return null;
    }

    /** Opens the prepare screen the intent names; its document's pages show. */
    private static <T extends SignPrepareActivity> T prepared(Class<T> type, Intent intent, int pages) {
        // Opens the screen only after checking that the intent targets it.
        T prepare = open(type, opened(type, intent));
        LinearLayout gallery = prepare.findViewById(R.id.id_gallery);
        // The gallery gets one child per rendered page. Waiting for the exact count shows that the
        // file was read and fully laid out.
        waitFor("pages", () -> gallery.getChildCount() == pages);
        return prepare;
    }

    private static SignPreparePdfActivity pdfDraft(String name) throws Exception {
        // Skips SignMain by giving the PDF prepare screen a one-page file directly in the
        // file_path extra. The file is named after the draft so that doc can find it.
        return prepared(SignPreparePdfActivity.class, to(SignPreparePdfActivity.class).putExtra("file_path", pdf(name + ".pdf", 1).getPath()), 1);
    }

    /** Adds a signer on AddReceiverActivity as a person does; returns the name the screen found. */
    private static String addReceiver(SignPrepareActivity prepare, String who) {
        // btAddSigner is used while it is visible; otherwise the iv_AddSigner button is tapped
        // instead.
        click(prepare.findViewById(prepare.findViewById(R.id.btAddSigner).isShown() ? R.id.btAddSigner : R.id.iv_AddSigner));
        var intent = shadowOf(prepare).getNextStartedActivity();
        var add = open(AddReceiverActivity.class, intent);
        ((EditText) add.findViewById(R.id.etEmail)).setText(who);
        ((CheckBox) add.findViewById(R.id.cbSignModel)).setChecked(true);
        // The screen fills the name field itself once the address is entered. Waiting for it lets
        // the returned name show what the lookup found, for an unknown number as well.
        waitFor("receiver's name", () -> !text(add, R.id.etName).isEmpty());
        click(add.findViewById(R.id.tvTitleCheckButton));
        // Each activity here is built on its own, so the result is handed to the prepare screen
        // with the original request intent.
        shadowOf(prepare).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        return text(add, R.id.etName);
    }

    /** The pay method dialog: "each pays" is confirmed. */
    private static void pay() {
        // The dialog shows up only after the send step has answered, so the test waits for it
        // before pressing confirm.
        waitFor("pay method", () -> ShadowDialog.getLatestDialog() instanceof PayMethodDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confrim).performClick();
    }

    /** The owner buys and pays a package, sends a new PDF to 13800000002, places the default seal on page 1, types the sign password. */
    private static SignPreparePdfActivity sendAndSign(String name, String pwd) throws Exception {
        // First a package is bought so that the owner has signing count: addMenuOrder returns the
        // order id in data, and the shared server marks it paid.
        server.payOrder(call(l -> TESealNetwork.addMenuOrder(SignApplication.getInstance().getUserinfo().getAccountUid(), "menu-2", 1, l)).optString("data"));
        var prepare = pdfDraft(name);
        addReceiver(prepare, LISI);
        click(prepare.findViewById(R.id.tvTitleCheckButton));
        pay();
        // After payment, the prepare screen starts DocumentShowActivity to place the seal. Its
        // result carries the placement back.
        var place = next(prepare);
        var show = open(DocumentShowActivity.class, place);
        waitFor("seal screen", () -> show.findViewById(R.id.tvTitleCheckButton).isShown());
        click(show.findViewById(R.id.tvTitleCheckButton));
        shadowOf(prepare).receiveResult(place, Activity.RESULT_OK, shadowOf(show).getResultIntent());
        // Handing that result back makes the prepare screen ask for the sign password. The
        // positive button submits pwd, and the caller checks whether the signing was accepted.
        var dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.txt_password)).setText(pwd);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return prepare;
    }

    @Test
    public void pdfFromTheMenuBecomesADraft() throws Exception {
        login(ME, "123456");
        // Picking a 2-page PDF through SignMain's file button opens the PDF prepare screen, and
        // the draft is then stored in list type 1 under the file's base name.
        prepared(SignPreparePdfActivity.class, pickOnSignMain(pdf("lease.pdf", 2)), 2);
        // The draft is reopened from its server record through doc_all_info, and its name must
        // show on the draft screen, which tests the round trip.
        var draft = to(SignPrepareDraftActivity.class).putExtra("doc_type", EnumDocumentType.Draft)
                .putExtra("doc_all_info", DocumentBean.getBeanFromJSON(doc(1, "lease")));
        assertEquals("lease", text(prepared(SignPrepareDraftActivity.class, draft, 2), R.id.etDocName));
    }

    @Test
    public void sharedPdfOpensThePdfScreen() throws Exception {
        login(ME, "123456");
        // A share intent carrying a PDF stream goes straight to the PDF prepare screen, and
        // SignMain finishes itself.
        var share = new Intent(Intent.ACTION_SEND).setType("application/pdf").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdf("shared.pdf", 1)));
        var main = open(SignMainActivity.class, share);
        opened(SignPreparePdfActivity.class, next(main));
        assertTrue(main.isFinishing());
    }

    @Test
    public void officeFileIsConvertedToAPdfDraft() throws Exception {
        login(ME, "123456");
        // Only a .docx name and a few bytes are given. The test expects the conversion screen to
        // show one page and to store a draft named report.
        Files.write(file("report.docx").toPath(), "PK office file".getBytes());
        prepared(SignPrepareDocConvActivity.class, pickOnSignMain(file("report.docx")), 1);
        assertNotNull(doc(1, "report"));
    }

    @Test
    public void fileTypeNotAcceptedIsRefused() throws Exception {
        login(ME, "123456");
        Files.write(file("notes.txt").toPath(), "text".getBytes());
        var main = open(SignMainActivity.class, null);
        // A .txt file starts no screen: pick returns null, the toast lists the accepted types, and
        // SignMain stays open.
        assertNull(pick(main, main.findViewById(R.id.ivFile), file("notes.txt")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("仅支持文件类型"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void albumPhotosBecomeOnePdfOfTwoPages() throws Exception {
        login(ME, "123456");
        var main = open(SignMainActivity.class, null);
        // The camera button shows a popup. Option 2 opens the album here, and option 1 opens the
        // camera in the next test.
        click(main.findViewById(R.id.ivCamera));
        popup(R.id.btn_option2).performClick();
        ArrayList<Item> photos = new ArrayList<>(java.util.List.of(new Item(), new Item()));
        // Each Item gets its own PNG named after its index, 0.png and 1.png. The list is returned
        // under fileNames, as the album picker would return it.
        for (Item p : photos) p.setPhotoPath(png(file(photos.indexOf(p) + ".png")));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("fileNames", photos));
        // The two photos must become a single PDF of two pages.
        var album = prepared(SignPrepareAlbumActivity.class, next(main), 2);
        assertNotNull(doc(1, text(album, R.id.etDocName)));
    }

    @Test
    public void cameraPhotoBecomesADraft() throws Exception {
        login(ME, "123456");
        // The controller is kept so that the same activity can be recreated later.
        var screen = Robolectric.buildActivity(SignMainActivity.class).setup();
        click(screen.get().findViewById(R.id.ivCamera));
        popup(R.id.btn_option1).performClick();
        var camera = shadowOf(screen.get()).getNextStartedActivity();
        // No camera app runs. The PNG is written to the path named by the EXTRA_OUTPUT Uri in the
        // camera intent.
        png(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        var main = screen.recreate().get(); // the system recreated the screen while the camera app was in front
        // The result goes to the recreated instance, so a draft appears only if the output path
        // survived recreation.
        shadowOf(main).receiveResult(camera, Activity.RESULT_OK, new Intent());
        var shot = prepared(SignPrepareCameraActivity.class, next(main), 1);
        assertNotNull(doc(1, text(shot, R.id.etDocName)));
    }

    @Test
    public void signersAreLookedUpRemovedAndOrdered() throws Exception {
        login(ME, "123456");
        var prepare = pdfDraft("signers");
        // The three names show the three lookup outcomes: a registered person who is not yet
        // verified, an organisation found by mail, and a number that is not registered.
        assertEquals("未实名", addReceiver(prepare, LISI));
        assertEquals("示例科技有限公司", addReceiver(prepare, ORG));
        assertEquals("账号未注册", addReceiver(prepare, "13900000009"));
        ListView list = prepare.findViewById(R.id.lvSigners);
        // Row 2 is the unregistered number, and deleting it leaves two rows.
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.ivDeleteSigner));
        waitFor("removed", () -> list.getAdapter().getCount() == 2);
        ((DragSortListView) list).moveItem(1, 0);
        click(prepare.findViewById(R.id.rb_sequence));
        click(prepare.findViewById(R.id.tvTitleCheckButton));
        pay();
        var sends = doc(1, "signers").optJSONArray("sends");
        assertEquals(2, sends.length());
        assertEquals(ORG, sends.optJSONObject(0).optString("receiver"));
        assertEquals(LISI, sends.optJSONObject(1).optString("receiver"));
        assertEquals(2, sends.optJSONObject(0).optInt("type"));
    }

    @Test
    public void ownerSignsWithTheSealAndSends() throws Exception {
        login(ME, "123456");
        // After signing, the prepare screen moves on to DocumentRootActivity, and the document
        // shows up in list type 5 with isSigned set to 1.
        opened(DocumentRootActivity.class, next(sendAndSign("contract", "654321")));
        var sent = doc(5, "contract");
        assertEquals(1, sent.optInt("isSigned"));
        assertEquals(LISI, sent.optJSONArray("sends").optJSONObject(0).optString("receiver"));
    }

    @Test
    public void wrongSignPasswordIsRefused() throws Exception {
        login(ME, "123456");
        // Signing with a wrong password must produce the refusal toast and leave the draft in list
        // type 1 with isSigned 0.
        sendAndSign("wrongpwd", "000000");
        waitFor("refusal", () -> "签署密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, doc(1, "wrongpwd").optInt("isSigned"));
    }

    /** 13800000002 has no seal and no paid order; on an intranet Server the PDF goes up as multipart. */
    @Test
    public void drawnSignatureThenNoCountLeftLeadsToGoods() throws Exception {
        login(LISI, "123456");
        // The application's Server is replaced for the rest of this test.
        SignApplication.getInstance().setServer(new Server("stand-in", "secret", "", "", false));
        var prepare = pdfDraft("nocount");
        addReceiver(prepare, ME);
        click(prepare.findViewById(R.id.tvTitleCheckButton));
        // With no seal, sending leads to HandSignActivity instead of the seal placement screen.
        var draw = next(prepare);
        var hand = open(HandSignActivity.class, draw);
        var pad = hand.findViewById(R.id.signature_pad);
        int[][] stroke = {{MotionEvent.ACTION_DOWN, 10, 10}, {MotionEvent.ACTION_MOVE, 60, 40}, {MotionEvent.ACTION_UP, 90, 50}};
        // Arguments are obtain(downTime, eventTime, action, x, y, metaState). The x column doubles
        // as the event time, so the stroke runs from 10 to 90 ms.
        for (int[] e : stroke) pad.dispatchTouchEvent(MotionEvent.obtain(0, e[1], e[0], e[1], e[2], 0));
        click(hand.findViewById(R.id.tvTitleCheckButton));
        shadowOf(prepare).receiveResult(draw, Activity.RESULT_OK, shadowOf(hand).getResultIntent());
        pay();
        // The drawn signature becomes the account's only seal.
        assertEquals(1, SignApplication.getInstance().getUserinfo().getSeals().size());
        // With no paid order the send is refused for lack of count, and confirming that dialog
        // opens GoodsActivity.
        waitFor("no count left", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        opened(GoodsActivity.class, next(prepare));
    }

    /** A document 13800000002 sent back is restarted with one more signer and another file, then renamed. */
    @Test
    public void sentBackDocumentGetsANewFileAndName() throws Exception {
        login(ME, "123456");
        pdfDraft("restart");
        // The setup goes through the network API: one receiver is added, the document is sent with
        // each party paying, and LISI sends it back. Each login switches the token used by call
        // and doc.
        int id = doc(1, "restart").optInt("docId");
        call(l -> TESealNetwork.addDocReceiver(id, LISI, 0, 1, l));
        call(l -> TESealNetwork.sendSignOkEmail(id, EnumPayMethod.Each, l));
        login(LISI, "123456");
        call(l -> TESealNetwork.UpdateDocumentInfo(id, "", "", "条款有误", EnumDocumentOpt.SendBack, l));
        login(ME, "123456");
        // After the send-back the document sits in list type 13. docType is set explicitly before
        // the bean is passed on.
        var back = DocumentBean.getBeanFromJSON(doc(13, "restart"));
        back.docType = EnumDocumentType.OtherSendBack;
        var readonly = open(SignPrepareReadonlyActivity.class,
                to(SignPrepareReadonlyActivity.class).putExtra("doc_type", back.docType).putExtra("doc_all_info", back));
        // The bottom-left button starts the restart screen.
        click(readonly.findViewById(R.id.btn_bottom_left));
        var restart = open(SignPrepareRestartActivity.class, next(readonly));
        addReceiver(restart, ORG);
        // The replacing PDF has three pages. The prepare screen still keeps the old name until it
        // is edited.
        pick(restart, restart.findViewById(R.id.btn_change), pdf("new.pdf", 3));
        var prepare = prepared(SignPreparePdfActivity.class, next(restart), 3);
        assertEquals("restart", text(prepare, R.id.etDocName));
        ((EditText) prepare.findViewById(R.id.etDocName)).setText("restart-2");
        click(prepare.findViewById(R.id.ivHistoryHref));
        // The test polls the server until the renamed draft exists. The draft then holds two
        // sends, for LISI and ORG.
        waitFor("renamed", () -> doc(1, "restart-2") != null);
        assertEquals(2, doc(1, "restart-2").optJSONArray("sends").length());
    }
}
