package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.business.xian.bean.DocumentBean;
import cn.talreno.business.xian.bean.DocumentSignLog;
import cn.talreno.business.xian.enums.EnumDocumentType;
import cn.talreno.business.xian.view.Activity.DocumentManActivity;
import cn.talreno.business.xian.view.Activity.DocumentManTabActivity;
import cn.talreno.business.xian.view.Activity.DocumentRootActivity;
import cn.talreno.business.xian.view.AlbumViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

/** Personal documents: counts, lists by state, download and share, delete, close / remind / send back, page previews, the signing log. */
public class DocumentTest extends AppTestBase {

    /**
     * The login names of the two accounts the tests use, both with password 123456.
     */
    private static final String ME = "13800000001", LISI = "13800000002";

    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // Builds the activity named by the intent's component, passing the intent so its extras
        // reach the screen.
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** The next screen an activity started, past the first-use guide. */
    public static Intent next(Activity a) { // skips the first-use guides
        // Being static with the same signature, this hides the base class's next for calls made
        // inside this class; unlike it, this version does not wait and returns null when nothing
        // was started.
        Intent i;
        // Intents are popped until one whose class name lacks "Guild"; intents with no component,
        // such as a chooser or ACTION_VIEW, are returned as they are.
        do i = shadowOf(a).getNextStartedActivity(); while (i != null && i.getComponent() != null && i.getComponent().getClassName().contains("Guild"));
        return i;
    }

    private static ListView listView(DocumentManActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listView)).getRefreshableView();
    }

    /** The document at a header-wrapped list position, or null (the pull-to-refresh header, past the end). */
    private static DocumentBean row(DocumentManActivity a, int i) {
        // A null adapter, a position past the end, or an item that is not a DocumentBean (the
        // pull-to-refresh header) all give null.
        Object o = listView(a).getAdapter() == null || i >= listView(a).getAdapter().getCount() ? null : listView(a).getAdapter().getItem(i);
        return o instanceof DocumentBean ? (DocumentBean) o : null;
    }

    private static String names(DocumentManActivity a) {
        StringBuilder sb = new StringBuilder();
        // Only positions 0 to 49 are read, so rows past 50 are not listed.
        for (int i = 0; i < 50; i++) if (row(a, i) != null) sb.append(row(a, i).docName).append(';');
        return sb.toString();
    }

    /**
     * The -1 limit keeps the trailing empty piece: "a;b;" splits into three parts, giving 2, and
     * "" into one part, giving 0.
     */
    private static int count(DocumentManActivity a) { return names(a).split(";", -1).length - 1; }

    private static int position(DocumentManActivity a, String name) {
        // Throws instead of returning -1, so the failure message shows the names that were listed.
        for (int i = 0; i < 50; i++) if (row(a, i) != null && row(a, i).docName.equals(name)) return i;
        throw new AssertionError(name + " is not in the list: " + names(a));
    }

    /** DocumentManActivity once the stand-in's first page has arrived (rows or the empty-list panel). */
    private static DocumentManActivity list(Intent intent) throws Exception {
        DocumentManActivity a = start(intent);
        // The visible intro panel also ends the wait, so an empty folder does not time out.
        waitFor("list", () -> count(a) > 0 || a.findViewById(R.id.rlIntroduction).getVisibility() == View.VISIBLE);
        return a;
    }

    private static DocumentManActivity list(EnumDocumentType type) throws Exception {
        return list(new Intent(SignApplication.getInstance(), DocumentManActivity.class).putExtra("doc_type", type.value()));
    }

    /** Taps a document in the list of a state; the screen it opens. */
    private static Intent open(EnumDocumentType type, String name) throws Exception {
        DocumentManActivity a = list(type);
        // The position is header-counted, as performItemClick expects.
        listView(a).performItemClick(null, position(a, name), 0);
        return next(a);
    }

    /** Long-presses a row and picks `pick` in its context menu; the menu's titles. */
    private static String contextMenu(DocumentManActivity a, String name, String pick) {
        ListView lv = listView(a);
        // ListView children cover only the visible rows, so the child index is the list position
        // minus the first visible position; the long click must report that it was handled.
        assertTrue(lv.getChildAt(position(a, name) - lv.getFirstVisiblePosition()).performLongClick());
        // Lets the main looper run so the menu dialog is shown before it is read.
        ShadowLooper.idleMainLooper();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < menu.getListView().getAdapter().getCount(); i++) {
            String t = String.valueOf(menu.getListView().getAdapter().getItem(i));
            titles.append(t).append(';');
            // Every title is recorded while the matching one is clicked; titles come back even if
            // none matches.
            if (t.equals(pick)) shadowOf(menu).clickOnItem(i);
        }
        return titles.toString();
    }

    /** A pull on the list, as the library reports the end of a drag to its listener. */
    @SuppressWarnings("unchecked")
    private static void pull(DocumentManActivity a, boolean down) throws Exception {
        PullToRefreshListView ptr = a.findViewById(R.id.listView);
        Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
        // down calls the pull-down (refresh) callback, otherwise the pull-up (next page) one.
        if (down) l.onPullDownToRefresh(ptr); else l.onPullUpToRefresh(ptr);
    }

    private static void views(View v, java.util.List<View> out) {
        out.add(v);
        // Pre-order, depth-first: each view is added before its children.
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void foldersShowTheirCountsAndRecountOnSignBroadcast() throws Exception {
        login(ME, "123456");
        DocumentRootActivity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        TextView forMe = root.findViewById(R.id.tvDocForMeCount), forTa = root.findViewById(R.id.tvDocForTaCount);
        // Counts arrive from the network, so both must be filled before the folders are opened.
        waitFor("counts", () -> forMe.getText().length() > 0 && forTa.getText().length() > 0);
        String n = forMe.getText().toString();
        root.findViewById(R.id.llSignWaitForMe).performClick();
        // Each folder's list must hold as many documents as its count shows.
        assertEquals(n, "" + count(list(next(root))));
        root.findViewById(R.id.llSignWaitForTA).performClick();
        assertEquals(forTa.getText().toString(), "" + count(list(next(root))));

        // The count is cleared first, so the text returning after the broadcast proves a recount
        // happened.
        forMe.setText("");
        root.sendBroadcast(new Intent("timevale.intent.action.entSign"));
        waitFor("recount", () -> n.equals(forMe.getText().toString()));
    }

    @Test
    public void eachFolderOpensItsListAndSendBackOpensTwoTabs() throws Exception {
        login(ME, "123456");
        DocumentRootActivity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        int[] ids = {R.id.llSignWaitForMe, R.id.llSignWaitForTA, R.id.llDarft, R.id.llSignComplete, R.id.llCloud, R.id.llFileSaved, R.id.llFileClosed};
        // Matched by index with ids: tapping ids[i] must open a list with doc_type types[i].
        int[] types = {4, 5, 1, 2, 3, 8, 11}; // EnumDocumentType values
        for (int i = 0; i < ids.length; i++) {
            root.findViewById(ids[i]).performClick();
            Intent next = next(root);
            assertEquals(DocumentManActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getIntExtra("doc_type", -1));
        }

        root.findViewById(R.id.llSendBack).performClick();
        ShadowTabHost tabs = shadowOf(((DocumentManTabActivity) start(next(root))).getTabHost()); // a tab's list starts from its intent
        for (EnumDocumentType t : new EnumDocumentType[]{EnumDocumentType.ISendBack, EnumDocumentType.OtherSendBack}) {
            // Each tab is tagged with its type's name, labelled with its text, and its intent
            // carries the type's value.
            ShadowTabHost.ShadowTabSpec spec = Shadow.extract(tabs.getSpecByTag(t.name()));
            assertEquals(t.text(), spec.getIndicatorLabel());
            assertEquals(t.value(), spec.getContentAsIntent().getIntExtra("doc_type", -1));
        }
        // The list is built from the tab's own content intent, as the tab host would start it.
        DocumentManActivity mine = list(((ShadowTabHost.ShadowTabSpec) Shadow.extract(tabs.getSpecByTag("ISendBack"))).getContentAsIntent());
        assertTrue(names(mine).contains("保密协议"));
        // Inside the tab screen the list's own title bar must be hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.rlTitle).getVisibility());
    }

    @Test
    public void updateIsOfferedOnlyWhenNewer() {
        login(ME, "123456");
        // Reset so the next check sees only a dialog shown by this setup.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(DocumentRootActivity.class).setup();
        assertNull("the URL table names this version", ShadowAlertDialog.getLatestAlertDialog());

        SignApplication.getInstance().getAppInfo().setLatestVer("5"); // as a URL table naming a newer version
        // The logged-in flag is cleared before the second root screen is built; with the newer
        // latestVer set, that screen is expected to show the update dialog.
        SignApplication.getInstance().setLogined(false);
        DocumentRootActivity root = Robolectric.buildActivity(DocumentRootActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent view = next(root);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(base() + "/download.html", view.getDataString());
    }

    @Test
    public void listPagesOnPullUpAndRefreshesOnPullDown() throws Exception {
        login(LISI, "123456");
        ActivityController<DocumentManActivity> c = Robolectric.buildActivity(DocumentManActivity.class,
                new Intent().putExtra("doc_type", EnumDocumentType.WaitForMe.value())).create();
        Field size = DocumentManActivity.class.getDeclaredField("mPageSize");
        size.setAccessible(true);
        // The field is set after create() and before the rest of the lifecycle runs, and the first
        // page is expected to hold one document.
        size.set(c.get(), 1); // one document a page, so the seeded list spans pages
        DocumentManActivity a = c.start().postCreate(null).resume().visible().get();
        waitFor("first page", () -> count(a) == 1);
        String first = names(a);
        pull(a, false);
        waitFor("second page", () -> count(a) == 2);
        // The second page must be appended after the first: the names start with the first page's
        // name and end with another.
        assertTrue(names(a).startsWith(first) && !names(a).endsWith(first));
        pull(a, true);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // After the refresh has had two seconds to run, the list must still hold exactly two rows.
        assertEquals(2, count(a));
    }

    @Test
    public void documentsOpenInTheScreenOfTheirState() throws Exception {
        login(ME, "123456");
        // Each case gives a folder, a document in it, and the suffix of the SignPrepare screen
        // that document must open.
        Object[][] cases = {{EnumDocumentType.Draft, "合作意向书", "Draft"}, {EnumDocumentType.Cloud, "扫描件", "Cloud"},
                {EnumDocumentType.WaitForMe, "采购合同", "WaitForMe"}, {EnumDocumentType.WaitForTA, "借款协议", "WaitForTa"},
                {EnumDocumentType.Complete, "房屋租赁合同", "Readonly"}};
        for (Object[] c : cases) {
            Intent next = open((EnumDocumentType) c[0], (String) c[1]);
            // getShortClassName is relative to the package, hence the leading dot.
            assertEquals(".view.Activity.SignPrepare.SignPrepare" + c[2] + "Activity", next.getComponent().getShortClassName());
            assertEquals(c[0], next.getSerializableExtra("doc_type"));
            assertEquals(c[1], ((DocumentBean) next.getSerializableExtra("doc_all_info")).docName);
        }
    }

    @Test
    public void signedPdfDownloadsAndIsShared() throws Exception {
        login(ME, "123456");
        DocumentManActivity a = list(EnumDocumentType.Complete);
        // A completed document's menu must offer exactly 删除 then 下载, in that order; 下载 is clicked.
        assertEquals("删除;下载;", contextMenu(a, "房屋租赁合同", "下载"));
        AtomicReference<Intent> shared = new AtomicReference<>();
        // next returns null until the share intent is started; compareAndSet keeps the first
        // non-null one.
        waitFor("share", () -> { shared.compareAndSet(null, next(a)); return shared.get() != null; });
        assertEquals(Intent.ACTION_CHOOSER, shared.get().getAction());
        // The chooser wraps the share intent in EXTRA_INTENT; that intent's EXTRA_STREAM names the
        // downloaded file.
        Uri uri = ((Intent) shared.get().getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (PDDocument pdf = PDDocument.load(new File(uri.getPath()))) {
            // PDFBox opens the local file, which must be a two-page PDF.
            assertEquals(2, pdf.getNumberOfPages());
        }
    }

    @Test
    public void deleteRemovesTheDraft() throws Exception {
        login(ME, "123456");
        DocumentManActivity a = list(EnumDocumentType.Draft);
        contextMenu(a, "旧草稿", "删除");
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS); // the next frames, before the server's answer
        assertFalse(screenText(a).contains("旧草稿"));
        waitFor("deleted", () -> "删除文档成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(names(list(EnumDocumentType.Draft)).contains("旧草稿"));
    }

    @Test
    public void remindAndCloseFromWaitingForOthers() throws Exception {
        login(ME, "123456");
        // open gives the intent the tapped row started; start builds that screen.
        Activity loan = start(open(EnumDocumentType.WaitForTA, "借款协议"));
        TextView remind = loan.findViewById(R.id.btn_bottom_left);
        assertEquals("催签", remind.getText().toString());
        remind.performClick();
        waitFor("reminded", () -> "成功通知对方".equals(ShadowToast.getTextOfLatestToast()));

        Activity consult = start(open(EnumDocumentType.WaitForTA, "咨询合同"));
        consult.findViewById(R.id.btn_bottom_right).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // "确定"
        // The screen finishing is the sign the close went through; the closed folder must then
        // hold the document.
        waitFor("closed", consult::isFinishing);
        assertTrue(names(list(EnumDocumentType.FileCLosed)).contains("咨询合同"));
    }

    @Test
    public void sendBackTakesAReason() throws Exception {
        login(ME, "123456");
        Activity s = start(open(EnumDocumentType.WaitForMe, "服务协议"));
        s.findViewById(R.id.btn_bottom_right).performClick();
        java.util.List<View> views = new java.util.ArrayList<>();
        views(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        // The reason is typed into every EditText in the dialog, and every TextView labelled 确定 is
        // then clicked.
        for (View v : views) if (v instanceof EditText) ((EditText) v).setText("价格有误");
        for (View v : views) if (v instanceof TextView && "确定".equals(((TextView) v).getText().toString())) v.performClick();
        waitFor("sent back", s::isFinishing);
        DocumentManActivity mine = list(EnumDocumentType.ISendBack);
        assertEquals("价格有误", row(mine, position(mine, "服务协议")).reason);
    }

    @Test
    public void previewShowsThePageImages() throws Exception {
        login(ME, "123456");
        Activity s = start(open(EnumDocumentType.Complete, "房屋租赁合同"));
        LinearLayout gallery = s.findViewById(R.id.id_gallery);
        waitFor("page images", () -> gallery.getChildCount() == 2);
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // past BaseActivity.isFastClick
        gallery.performClick();
        AlbumViewPager pager = start(next(s)).findViewById(R.id.albumviewpager);
        // The adapter can still be null at first; two pages are expected, the second URL
        // containing page2.
        waitFor("pages", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && ((AlbumViewPager.ViewPagerAdapter) pager.getAdapter()).getItemUrl(1).contains("page2"));
    }

    @Test
    public void signingLogListsWhoDidWhat() throws Exception {
        login(ME, "123456");
        ListView log = start(open(EnumDocumentType.Complete, "房屋租赁合同")).findViewById(R.id.lvSignLog);
        // The log fills from the network; three entries are expected.
        waitFor("log", () -> log.getAdapter().getCount() == 3);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 3; i++) {
            DocumentSignLog e = (DocumentSignLog) log.getAdapter().getItem(i);
            sb.append(e.name).append(' ').append(e.opt.text()).append(';');
        }
        assertEquals("张三 签署;张三 发送;13800000002 签署;", sb.toString()); // 李四 has no real name yet
    }

    @Test
    public void aDocumentOfAnotherAccountIsRefused() throws Exception {
        login(LISI, "123456");
        // The intent is taken while logged in as LISI, then the session is switched to ME before
        // it is reused.
        Intent labour = open(EnumDocumentType.WaitForMe, "劳务合同"); // the organisation's, sent to 李四 only
        login(ME, "123456");
        Activity s = start(labour);
        waitFor("refused", () -> "文档不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, ((ListView) s.findViewById(R.id.lvSignLog)).getAdapter().getCount());
    }

    @Test
    public void anEmptyListShowsTheIntroduction() throws Exception {
        login(LISI, "123456");
        // LISI's Cloud folder must be empty, so the list shows the intro panel and no rows.
        DocumentManActivity a = list(EnumDocumentType.Cloud);
        assertEquals(0, count(a));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rlIntroduction).getVisibility());
    }
}
