/*
 * Robolectric tests that drive the enterprise-document screens against the server held by the base
 * class. Each test logs in, builds an activity with the same intent extras the app passes between
 * screens, waits for the asynchronous loads, and then acts through views and synthetic touch
 * events. Helpers at the end build the two list screens, count and find list rows, simulate a
 * drag, and run the whole one-click signing flow. The signing flow depends on the check code the
 * server records for the mobile number. Tests share the static server and application state, and
 * every test starts with its own login.
 */
package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import cn.talreno.business.xian.bean.Enterprise.EntDoc;
import cn.talreno.business.xian.view.Activity.Ent.EntDocDetailActivity;
import cn.talreno.business.xian.view.Activity.Ent.EntDocListActivity;
import cn.talreno.business.xian.view.Activity.Ent.EntListActivity;
import cn.talreno.business.xian.view.Activity.Ent.EntRootActivity;
import cn.talreno.business.xian.view.Activity.Face.FaceStep1Activity;
import cn.talreno.business.xian.view.Activity.HandSignActivity;
import cn.talreno.business.xian.view.Activity.ImageAlbum.EntDocImageAlbumActivity;
import cn.talreno.business.xian.view.AlbumViewPager;
import cn.talreno.business.xian.view.Dialog.EntCheckCodeDialog;
import cn.talreno.network.enums.EnumEntDocType;

import cn.trinea.android.common.view.HorizontalListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Enterprise documents: lists by state, paging, page images, one-click signing. */
public class EnterpriseDocTest extends AppTestBase {
    /**
     * Two account mobiles. ME is the signer in the signing tests, and LISI is the user sent to
     * face verification.
     */
    private static final String ME = "13800000001", LISI = "13800000002";

    @Test
    public void enterpriseListShowsTheStateAndRefreshes() {
        login(LISI, "123456");
        EntListActivity waiting = entList(EnumEntDocType.iSign);
        PullToRefreshListView lv = waiting.findViewById(R.id.listView);
        // Both checks are needed because rows counts adapter items while row only searches
        // children already laid out. Three rows can exist before the named one is drawn.
        waitFor("enterprises", () -> rows(lv) == 3 && row(lv, "示例咨询有限公司") != null);
        // Clicking an enterprise must start the document list with the same doc type and that
        // enterprise's id, which is what docList rebuilds below.
        row(lv, "示例咨询有限公司").performClick();
        Intent next = shadowOf(waiting).getNextStartedActivity();
        assertEquals(EntDocListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EnumEntDocType.iSign, next.getSerializableExtra("doc_type"));
        assertEquals("ent-3", next.getStringExtra("entId"));

        EntListActivity signed = entList(EnumEntDocType.signed);
        PullToRefreshListView done = signed.findViewById(R.id.listView);
        waitFor("signed", () -> rows(done) == 1 && row(done, "示例贸易有限公司") != null);
        // A 300 px downward drag must leave the list refreshing right after release. The later
        // checks require the refresh to end with the list visible and still one row, so refreshing
        // neither duplicates nor clears rows.
        pull(done, 300);
        assertTrue("refreshing", done.isRefreshing());
        waitFor("refreshed", () -> !done.isRefreshing());
        assertEquals(View.VISIBLE, done.getVisibility());
        assertEquals(1, rows(done));
    }

    @Test
    public void documentListLoadsTheNextPageOnPullUp() {
        login(LISI, "123456");
        EntDocListActivity docs = docList("ent-3", EnumEntDocType.iSign);
        PullToRefreshListView lv = docs.findViewById(R.id.listView);
        // The first page holds 20 documents. Selecting index 19 puts the list at its end, so the
        // upward drag loads more instead of scrolling, and 20 + 1 gives the 21 rows of the second
        // page.
        waitFor("first page", () -> rows(lv) == 20);
        lv.getRefreshableView().setSelection(19);
        pull(lv, -300);
        waitFor("second page", () -> rows(lv) == 21);
        assertTrue(screenText(docs).contains("会议纪要"));
        // The pull-to-refresh list wraps its adapter in HeaderViewListAdapter. Unwrapping it gives
        // positions that count only documents, so index 20 is the 21st document.
        ListAdapter docRows = ((HeaderViewListAdapter) lv.getRefreshableView().getAdapter()).getWrappedAdapter();
        docRows.getView(20, docRows.getView(0, null, lv), lv).performClick(); // the first row's view, reused for the 21st
        // The started detail screen must carry the document at position 20, which shows the click
        // is bound to the item the view now shows and not to its first binding.
        assertEquals(((EntDoc) docRows.getItem(20)).docName, ((EntDoc) shadowOf(docs).getNextStartedActivity().getSerializableExtra("doc")).docName);
    }

    @Test
    public void documentPagesShowAsThumbnailsThenInTheAlbum() {
        login(ME, "123456");
        EntDocListActivity docs = docList("ent-1", EnumEntDocType.otherSign);
        PullToRefreshListView lv = docs.findViewById(R.id.listView);
        waitFor("documents", () -> row(lv, "年度报告") != null);
        row(lv, "年度报告").performClick();
        // Building the detail screen from the intent the list started gives it the same "doc"
        // extra the app would pass.
        EntDocDetailActivity detail = Robolectric.buildActivity(EntDocDetailActivity.class,
                shadowOf(docs).getNextStartedActivity()).setup().get();
        HorizontalListView thumbs = detail.findViewById(R.id.lv_doc_imgs);
        // The wait needs both the count of 3 and laid-out children, because getChildAt(1) below
        // needs a drawn second thumbnail.
        waitFor("thumbnails", () -> thumbs.getAdapter().getCount() == 3 && thumbs.getChildCount() > 0);
        String shown = screenText(detail);
        assertTrue(shown, shown.contains("年度报告") && shown.contains("张三") && shown.contains("已签署") && !shown.contains("李四"));
        thumbs.getChildAt(1).findViewById(R.id.image).performClick();
        Intent in = shadowOf(detail).getNextStartedActivity();
        // Thumbnail index 1 must open the album at zero-based page 1. The default of -1 makes a
        // missing extra fail the check.
        assertEquals(1, in.getIntExtra("specifiedPage", -1));
        EntDocImageAlbumActivity album = Robolectric.buildActivity(EntDocImageAlbumActivity.class, in).setup().get();
        AlbumViewPager pager = album.findViewById(R.id.viewpager);
        waitFor("album", () -> pager.getAdapter().getCount() == 3);
        // The pager must sit on item 1 after its adapter filled, so the specifiedPage extra was
        // applied.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((AlbumViewPager.ViewPagerAdapter) pager.getAdapter()).getItemUrl(2).contains("page3.Review"));
    }

    @Test
    public void oneClickSignMovesTheHomeCounts() {
        login(ME, "123456");
        EntRootActivity home = Robolectric.buildActivity(EntRootActivity.class).setup().get();
        TextView forMe = home.findViewById(R.id.tvDocForMeCount), done = home.findViewById(R.id.tvDocCompleteCount);
        // Before signing, the home screen shows 2 for me and 1 completed. After one-click signing
        // the test expects 1 and 2.
        waitFor("counts", () -> "2".equals(forMe.getText().toString()) && "1".equals(done.getText().toString()));
        EntDocListActivity docs = docList("ent-1", EnumEntDocType.iSign);
        waitFor("documents", () -> rows(docs.findViewById(R.id.listView)) == 2);
        sign(docs, ME, null);
        waitFor("back home", () -> {
            // peek, unlike getNext, does not consume the queued intent while the condition is
            // still false.
            Intent next = shadowOf(docs).peekNextStartedActivity();
            return next != null && EntRootActivity.class.getName().equals(next.getComponent().getClassName());
        });
        assertEquals("签署成功", ShadowToast.getTextOfLatestToast());
        // A fresh home screen is built so the counts are loaded again from the server.
        EntRootActivity back = Robolectric.buildActivity(EntRootActivity.class).setup().get();
        TextView forMe2 = back.findViewById(R.id.tvDocForMeCount), done2 = back.findViewById(R.id.tvDocCompleteCount);
        waitFor("moved counts", () -> "1".equals(forMe2.getText().toString()) && "2".equals(done2.getText().toString()));
    }

    @Test
    public void wrongCodeSignsNothing() {
        login(ME, "123456");
        EntDocListActivity docs = docList("ent-3", EnumEntDocType.iSign);
        waitFor("documents", () -> rows(docs.findViewById(R.id.listView)) == 20);
        // The fixed code replaces the one the server sent. The fresh list afterwards must still
        // show 20 rows, so nothing was signed.
        sign(docs, ME, "000000");
        waitFor("error", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("stays on the list", docs.isFinishing());
        EntDocListActivity again = docList("ent-3", EnumEntDocType.iSign);
        waitFor("still to sign", () -> rows(again.findViewById(R.id.listView)) == 20);
    }

    @Test
    public void signingWithNothingListedIsRefused() {
        login(ME, "123456");
        EntDocListActivity docs = docList("ent-2", EnumEntDocType.iSign);
        // With no documents, the visible empty-state view is what marks the load as finished,
        // since a row count of zero would also hold before loading.
        waitFor("empty list", () -> docs.findViewById(R.id.rlIntroduction).getVisibility() == View.VISIBLE);
        // The whole helper runs, signature and code included, so the refusal is checked after the
        // code is confirmed.
        sign(docs, ME, null);
        waitFor("error", () -> "没有要签署的文档".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("stays on the list", docs.isFinishing());
    }

    @Test
    public void unverifiedUserIsSentToFaceVerification() {
        login(LISI, "123456");
        EntDocListActivity docs = docList("ent-1", EnumEntDocType.iSign);
        waitFor("documents", () -> rows(docs.findViewById(R.id.listView)) == 2);
        docs.findViewById(R.id.tvTitleCheckButton).performClick();
        // For this unverified user the title button shows a prompt instead of the hand-sign
        // screen. The positive button must lead to the first face step.
        waitFor("real-name prompt", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Running the posted main-looper work records the start before it is read.
        ShadowLooper.idleMainLooper();
        assertEquals(FaceStep1Activity.class.getName(), shadowOf(docs).getNextStartedActivity().getComponent().getClassName());
    }

    private static EntListActivity entList(EnumEntDocType type) {
        // setup runs the activity through create, start and resume. Only the doc type is passed,
        // as an enterprise list needs.
        return Robolectric.buildActivity(EntListActivity.class, new Intent().putExtra("doc_type", type)).setup().get();
    }

    private static EntDocListActivity docList(String entId, EnumEntDocType type) {
        // These are the two extras the enterprise list puts on its next intent, as checked in the
        // first test.
        Intent in = new Intent().putExtra("doc_type", type).putExtra("entId", entId);
        return Robolectric.buildActivity(EntDocListActivity.class, in).setup().get();
    }

    /** Rows of a pull-to-refresh list, without its header and footer. */
    private static int rows(PullToRefreshListView lv) {
        // With one header and one footer, an adapter count of 22 gives 20 rows. The formula also
        // holds with neither.
        return lv.getRefreshableView().getAdapter().getCount() - lv.getRefreshableView().getHeaderViewsCount()
                - lv.getRefreshableView().getFooterViewsCount();
    }

    /** The shown row with a text, or null. */
    private static View row(PullToRefreshListView lv, String text) {
        // Only laid-out children are searched, so an off-screen row gives null. Views without
        // tv_name, such as header or footer views, are skipped by the null check.
        for (int i = 0; i < lv.getRefreshableView().getChildCount(); i++) {
            View v = lv.getRefreshableView().getChildAt(i);
            TextView name = v.findViewById(R.id.tv_name);
            if (name != null && text.equals(name.getText().toString())) return v;
        }
        return null;
    }

    /** Drags the list by dy pixels (down > 0 refreshes, up < 0 loads more) and lets go. */
    private static void pull(PullToRefreshListView lv, int dy) {
        // Running the tasks due in the next 100 ms lets pending layout finish before the touch
        // point is taken from the list's size.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        float x = lv.getWidth() / 2f, y = lv.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // There are ten moves of dy/10, 10 ms apart. With dy = 300 they reach y+30 through y+300,
        // and the float division keeps fractions for values not divisible by ten.
        for (int i = 1; i <= 10; i++) {
            lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        // The release comes at t+120, 20 ms after the last move, at the full offset.
        lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** One-click sign: draw and adopt a signature, ask for the code, enter it (or the given one) and confirm. */
    private static void sign(EntDocListActivity docs, String mobile, String code) {
        docs.findViewById(R.id.tvTitleCheckButton).performClick();
        AtomicReference<IntentForResult> forResult = new AtomicReference<>();
        waitFor("hand sign", () -> { // earlier screens' starts are queued too
            // Started intents are drained until the hand-sign request is found, and the others are
            // discarded. The null check on forResult stops draining once a poll has found it.
            for (IntentForResult f; forResult.get() == null && (f = shadowOf(docs).getNextStartedActivityForResult()) != null; )
                if (f.intent.getComponent().getClassName().equals(HandSignActivity.class.getName())) forResult.set(f);
            return forResult.get() != null;
        });
        // The hand-sign screen is built from the requested intent itself, so receiveResult below
        // can match it to the request.
        HandSignActivity hand = Robolectric.buildActivity(HandSignActivity.class, forResult.get().intent).setup().get();
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS); // layout
        View pad = hand.findViewById(R.id.signature_pad);
        long t = SystemClock.uptimeMillis();
        // A three-point stroke inside the pad gives it a non-empty signature before the check
        // button adopts it and finishes the screen.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 140, 30, 0));
        hand.findViewById(R.id.tvTitleCheckButton).performClick();
        assertTrue("signature adopted", hand.isFinishing());
        // Delivering the hand screen's result to the list makes the list show its check-code
        // dialog, which is read next.
        shadowOf(docs).receiveResult(forResult.get().intent, Activity.RESULT_OK, shadowOf(hand).getResultIntent());
        EntCheckCodeDialog dialog = (EntCheckCodeDialog) ShadowDialog.getLatestDialog();
        // The dialog's mobile field must be prefilled with the signer's number.
        assertEquals(mobile, ((EditText) dialog.findViewById(R.id.et_mobile)).getText().toString());
        // The earlier code is kept so the wait passes only on a newly issued one. When no earlier
        // code exists, equals(null) is false and any code passes.
        String before = server.lastCode(mobile);
        dialog.findViewById(R.id.btSendVerificationCode).performClick();
        waitFor("check code", () -> server.lastCode(mobile) != null && !server.lastCode(mobile).equals(before));
        ((TextView) dialog.findViewById(R.id.etVerificationCode)).setText(code != null ? code : server.lastCode(mobile));
        dialog.findViewById(R.id.btConfirm).performClick();
        // The dialog must close on confirm in every case. Success or refusal is left to the
        // caller's toast checks.
        assertFalse(dialog.isShowing());
    }
}
