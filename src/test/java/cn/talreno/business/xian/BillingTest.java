package cn.talreno.business.xian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.talreno.business.xian.presenter.Bill.OrderPresenter;
import cn.talreno.business.xian.view.Activity.Bill.ConsumeRecordActivity;
import cn.talreno.business.xian.view.Activity.Bill.GoodsActivity;
import cn.talreno.business.xian.view.Activity.Bill.OrderDetailActivity;
import cn.talreno.business.xian.view.Activity.Bill.OrderListActivity;
import cn.talreno.business.xian.view.Activity.Bill.OrderPayedFragment;
import cn.talreno.business.xian.view.Activity.Bill.OrderRechargeActivity;
import cn.talreno.business.xian.view.Activity.Bill.RechargeMoreActivity;
import cn.talreno.business.xian.view.Activity.Bill.RechargeOneActivity;
import cn.talreno.business.xian.view.Activity.ImageAlbum.OssKeyImageAlbumActivity;
import cn.talreno.business.xian.view.Activity.MineActivity;
import cn.talreno.business.xian.view.Activity.SignPrepare.SignPrepareActivity;
import cn.talreno.business.xian.view.AlbumViewPager;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;

import com.alipay.sdk.app.PayTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yintong.pay.utils.MobileSecurePayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Sign-count packages: buying one (payments answer unpaid), orders, consumption records. */
public class BillingTest extends AppTestBase {

    @Test
    public void packagesFromMineOpenTheBuyScreens() {
        login("13800000001", "123456");
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        // MineActivity starts a guide on setup; clearing the started intents makes next(mine)
        // return the screen the recharge tap opens instead of the guide.
        shadowOf(mine).clearNextStartedActivities(); // the first-use guide
        mine.findViewById(R.id.ll_recharge).performClick();
        GoodsActivity goods = open(next(mine));
        ListView list = list(goods, R.id.listView);
        // Packages arrive from the network after setup, so the test waits until the 充值套餐 row can
        // be built before asserting on the other rows.
        waitFor("packages", () -> row(list, "充值套餐") != null);
        assertTrue(row(list, "可签署次数20次") != null && row(list, "体验套餐") == null); // free packages are not sold
        // next(goods) pops each started intent, so the second assertion sees only the second tap's
        // screen; the waitFor inside next also resets the fast-click guard, so the second tap is
        // not dropped.
        row(list, "标准套餐").findViewById(R.id.btn_recharge).performClick();
        assertEquals(RechargeOneActivity.class.getName(), next(goods).getComponent().getClassName());
        row(list, "充值套餐").findViewById(R.id.btn_recharge).performClick();
        assertEquals(RechargeMoreActivity.class.getName(), next(goods).getComponent().getClassName());
    }

    @Test
    public void alipayCancelledShowsItAndTheNewOrderStaysUnpaid() {
        login("13800000001", "123456");
        // The unpaid count is taken before buying so the check afterwards proves exactly one order
        // was added.
        int before = orders(false).length();
        RechargeOneActivity one = buy(new Intent(), "标准套餐");
        one.findViewById(R.id.iv_add).performClick();
        // One tap on iv_add must bring the total to 60.0; the order made from this screen must
        // then carry a totalSignNum of 40.
        assertEquals("60.0", ((TextView) one.findViewById(R.id.tv_total_price)).getText().toString());
        // No PayTask result is preset here; the test expects the toast 取消支付 and an intent for the
        // unpaid order list, with INTENT_IS_PAYED false.
        one.findViewById(R.id.btn_pay).performClick();
        Intent list = next(one);
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(OrderListActivity.class.getName(), list.getComponent().getClassName());
        assertFalse(list.getBooleanExtra(OrderListActivity.INTENT_IS_PAYED, true));
        // orders returns newest first, so index 0 is the order this purchase just made.
        JSONObject order = orders(false).optJSONObject(0);
        assertEquals(before + 1, orders(false).length());
        assertEquals(40, order.optInt("totalSignNum"));
    }

    @Test
    public void lianLianFromSigningReturnsThereButTheOrderStaysUnpaid() {
        login("13800000001", "123456");
        String source = SignPrepareActivity.class.getCanonicalName();
        // source_class carries the caller's canonical name; after paying, the screen is expected
        // to start that class again.
        RechargeMoreActivity more = buy(new Intent().putExtra("source_class", source), "充值套餐");
        ListView ways = more.findViewById(R.id.lv_pay_way);
        // The row is built straight from the adapter and its rl_main clicked, which runs the row's
        // own listener without the list being laid out.
        ways.getAdapter().getView(0, null, ways).findViewById(R.id.rl_main).performClick(); // 连连支付
        MobileSecurePayer.setNextResult("{\"ret_code\":\"0000\",\"ret_msg\":\"交易成功\",\"result_pay\":\"SUCCESS\"}");
        more.findViewById(R.id.btn_pay).performClick();
        Intent back = next(more);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(source, back.getComponent().getClassName());
        assertEquals("充值套餐", orders(false).optJSONObject(0).optJSONObject("menu").optString("name"));
    }

    @Test
    public void unpaidOrderIsPaidAgainThenDeleted() {
        login("13800000001", "123456");
        // The order is made before the list opens, so it is in the first page the unpaid tab
        // fetches.
        String id = newOrder();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra(OrderListActivity.INTENT_IS_PAYED, false)).setup().get();
        // With INTENT_IS_PAYED false the unpaid orders are tab 1; tab waits until that fragment
        // exists and has a view.
        OrderPayedFragment unpaid = tab(orders, 1);
        ListView list = list(unpaid.getView(), R.id.listView);
        // position skips the header rows, so a found order is always above 0 and a missing one is
        // -1.
        waitFor("unpaid orders", () -> position(list, id) > 0);
        list.getAdapter().getView(position(list, id), null, list).findViewById(R.id.btn_pay).performClick();
        OrderRechargeActivity pay = open(next(orders));
        // The stubbed PayTask returns this string on the next pay; with it the screen must go back
        // to OrderListActivity and toast 支付失败.
        PayTask.setNextResult("resultStatus={4000};memo={订单支付失败};result={}");
        pay.findViewById(R.id.btn_pay).performClick();
        assertEquals(OrderListActivity.class.getName(), next(pay).getComponent().getClassName());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // The position is read again because the list may have reloaded after returning from the
        // pay screen.
        int pos = position(list, id);
        unpaid.onContextItemSelected(contextItem(list, pos));
        waitFor("row removed", () -> position(list, id) < 0);
        assertFalse(orders(false).toString().contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void unpaidOrdersLoadTheNextPageOnPullUp() {
        login("13800000001", "123456");
        // One order is made first and twenty newer ones after it, so the oldest is not on the
        // first page the list loads, which the assertion after the first page checks.
        String oldest = newOrder(), newest = null;
        for (int i = 0; i < 20; i++) newest = newOrder();
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class,
                new Intent().putExtra(OrderListActivity.INTENT_IS_PAYED, false)).setup().get();
        PullToRefreshListView unpaid = tab(orders, 1).getView().findViewById(R.id.listView);
        ListView list = unpaid.getRefreshableView();
        // A final local copy of newest, since the lambda cannot read the reassigned variable.
        String first = newest;
        waitFor("first page", () -> position(list, first) > 0);
        assertTrue(position(list, oldest) < 0);
        // The listener is read from the library's private field and called as the library does at
        // the end of an upward drag, asking the fragment for the next page.
        ReflectionHelpers.<PullToRefreshBase.OnRefreshListener2<ListView>>getField(unpaid, "mOnRefreshListener2").onPullUpToRefresh(unpaid);
        waitFor("second page", () -> position(list, oldest) > 0);
    }

    @Test
    public void paidOrderOpensItsDetailAndCannotBeDeleted() {
        login("13800000001", "123456");
        server.payOrder(newOrder());
        OrderListActivity orders = Robolectric.buildActivity(OrderListActivity.class).setup().get();
        OrderPayedFragment paid = tab(orders, 0);
        ListView list = list(paid.getView(), R.id.listView);
        JSONObject order = orders(true).optJSONObject(0);
        String id = order.optString("id");
        waitFor("paid orders", () -> position(list, id) > 0);
        list.performItemClick(null, position(list, id), 0);
        OrderDetailActivity detail = open(next(orders));
        TextView remain = detail.findViewById(R.id.tv_remain_count);
        waitFor("detail", () -> remain.getText().length() > 0);
        // The remaining count is totalSignNum minus used; for example 20 and 0 must show "20".
        assertEquals("" + (order.optInt("totalSignNum") - order.optInt("used")), remain.getText().toString());
        assertTrue(screenText(detail).contains("标准套餐"));
        String start = ((TextView) detail.findViewById(R.id.tv_start_time)).getText().toString();
        String end = ((TextView) detail.findViewById(R.id.tv_end_time)).getText().toString();
        // Both dates are zero-padded yyyy-MM-dd, so string comparison orders them by date and
        // compareTo above 0 means the end is later.
        assertTrue(start + " – " + end, start.matches("\\d{4}-\\d\\d-\\d\\d") && end.compareTo(start) > 0);

        new OrderPresenter(paid).deleteOrder(id, position(list, id) - 1);
        waitFor("refusal", () -> "订单删除失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(orders(true).toString().contains("\"id\":\"" + id + "\""));
    }

    @Test
    public void consumeRecordsAreSearchedAndOpenTheSignedDocument() {
        login("13800000001", "123456");
        server.payOrder(newOrder());
        // Signing uses signs from the paid package and so creates the consumption records this
        // screen lists.
        signWaitingDocuments();
        // pageSize 100 fetches all records in one page; the first two names must differ with
        // neither containing the other, or the search could not tell them apart.
        JSONArray all = get("/service/bs/consumeRecords?token=" + token() + "&page=1&pageSize=100").optJSONArray("data");
        JSONObject record = all.optJSONObject(0);
        String name = record.optString("fileName"), other = all.optJSONObject(1).optString("fileName");
        assertFalse(name.contains(other) || other.contains(name));
        ConsumeRecordActivity records = Robolectric.buildActivity(ConsumeRecordActivity.class).setup().get();
        ListView list = list(records, R.id.listView);
        waitFor("records", () -> row(list, name) != null && row(list, other) != null);
        ((EditText) records.findViewById(R.id.et_search)).setText(name.substring(1));
        // The search text drops the name's first character, so the search has to match part of a
        // name, not only a whole one.
        records.findViewById(R.id.iv_search).performClick();
        waitFor("search", () -> row(list, other) == null);
        row(list, name).performClick();
        Intent album = next(records);
        // The record's uploadUrl is what the album screen receives as its document key.
        assertEquals(record.optString("uploadUrl"), album.getStringExtra(OssKeyImageAlbumActivity.INTENT_DOC_OSS_KEY));
        OssKeyImageAlbumActivity pages = open(album);
        AlbumViewPager pager = pages.findViewById(R.id.viewpager);
        waitFor("first page", () -> pager.getAdapter().getCount() > 0);
        // The key must have become an http URL for the album's first page.
        assertTrue(((AlbumViewPager.ViewPagerAdapter) pager.getAdapter()).getItemUrl(0).startsWith("http"));

        ((EditText) records.findViewById(R.id.et_search)).setText("无此 文件");
        // A term containing a space that matches no file; the search must still run and drop the
        // named row.
        records.findViewById(R.id.iv_search).performClick();
        waitFor("search with a space", () -> row(list, name) == null);
    }

    // ---- helpers ----

    /** GoodsActivity opened with the extras of its caller; the package's buy button opens the next screen. */
    private static <T extends Activity> T buy(Intent intent, String menu) {
        // setClass keeps the caller's extras, such as source_class, while aiming the intent at
        // GoodsActivity.
        GoodsActivity goods = Robolectric.buildActivity(GoodsActivity.class, intent.setClass(SignApplication.getInstance(), GoodsActivity.class)).setup().get();
        ListView list = list(goods, R.id.listView);
        waitFor("packages", () -> row(list, menu) != null);
        row(list, menu).findViewById(R.id.btn_recharge).performClick();
        // Whichever screen the package's button started is built and returned as the caller's type
        // T.
        return open(next(goods));
    }

    /** A new unpaid order of the 标准套餐, made through the app's network library; its id. */
    private static String newOrder() {
        AtomicReference<JSONObject> got = new AtomicReference<>();
        // Every callback stores the JSON, so the wait ends on failure as well as success; on
        // failure the "data" read below gives an empty id.
        TESealNetwork.addMenuOrder(SignApplication.getInstance().getUserinfo().getAccountUid(), "menu-2", 1, new TSealNetworkListener() {
            public void onComplete(JSONObject json) { got.set(json); }
            public void onError(JSONObject json) { got.set(json); }
            public void onCancel(JSONObject json) { got.set(json); }
        });
        waitFor("new order", () -> got.get() != null);
        return got.get().optString("data");
    }

    /** Signs the documents waiting for the account at the stand-in, as another client would; each counts off a sign. */
    private static void signWaitingDocuments() {
        // type=4 is the value the document folders use for documents waiting for the account.
        JSONArray waiting = get("/openapi/rest/doc/find?type=4&token=" + token()).optJSONArray("docs");
        // The account's first seal signs every waiting document.
        int seal = get("/service/ba/account/info?token=" + token()).optJSONObject("data").optJSONArray("seals").optJSONObject(0).optInt("id");
        for (int i = 0; i < waiting.length(); i++) {
            JSONObject signed = get("/openapi/rest/countersign/signPdf?token=" + token() + "&docId=" + waiting.optJSONObject(i).optInt("docId")
                    + "&sealId=" + seal + "&signPwd=c33367701511b4f6020ec61ded352059" // 654321
                    + "&posPage=1&posX=100&posY=100");
            // Each signing must succeed, or the records the test later compares would be short.
            assertTrue(signed.toString(), signed.optBoolean("success"));
        }
    }

    private static OrderPayedFragment tab(OrderListActivity orders, int position) {
        int pager = R.id.pager;
        AtomicReference<OrderPayedFragment> f = new AtomicReference<>();
        waitFor("tab " + position, () -> {
            // FragmentPagerAdapter tags each page's fragment "android:switcher:<pager
            // id>:<position>"; the wait lasts until that fragment exists and has created its view.
            f.set((OrderPayedFragment) orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position));
            return f.get() != null && f.get().getView() != null;
        });
        return f.get();
    }

    /** The long-press menu's 删除 on a list row, as the system hands it to the fragment. */
    private static RoboMenuItem contextItem(ListView list, int position) {
        // The row is built fresh from the adapter; AdapterContextMenuInfo carries the
        // header-counted list position, as a real long press would.
        View row = list.getAdapter().getView(position, null, list);
        return new RoboMenuItem(OrderPayedFragment.DEL) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() { return new AdapterView.AdapterContextMenuInfo(row, position, 0); }
        };
    }

    /** The list position (headers counted) of the order with this id, or -1. */
    private static int position(ListView list, String id) {
        ListAdapter a = list.getAdapter();
        // Only positions between the header rows and the footer rows are checked; a null adapter
        // ends the loop at once and gives -1.
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++)
            if (id.equals(((cn.talreno.business.xian.bean.Bill.Order) a.getItem(i)).id)) return i;
        return -1;
    }

    private static ListView list(Activity a, int id) { return list(a.getWindow().getDecorView(), id); }

    private static ListView list(View root, int id) { return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView(); }

    /** The row the list's adapter builds for the first item showing the text, or null. */
    private static View row(ListView list, String shown) {
        ListAdapter a = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); a != null && i < a.getCount() - list.getFooterViewsCount(); i++) {
            // Building each row instead of reading the ListView's children finds rows that are not
            // laid out or are scrolled off.
            View v = a.getView(i, null, list);
            // A substring match, so the first row whose texts contain the given text wins.
            if (text(v).contains(shown)) return v;
        }
        return null;
    }

    private static String text(View v) {
        // A hidden view adds nothing, and neither do its children.
        if (v.getVisibility() != View.VISIBLE) return "";
        // A TextView's text is followed by a newline; the texts of the children are then appended
        // in order.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The account's orders at the stand-in, newest first. */
    private static JSONArray orders(boolean payed) {
        // isPayed chooses paid or unpaid orders; pageSize 100 fetches them all in one page.
        return get("/service/bs/accountmenus?isPayed=" + payed + "&page=1&pageSize=100&token=" + token()).optJSONArray("data");
    }

    private static String token() { return SignApplication.getInstance().getToken(); }

    private static JSONObject get(String path) {
        try (InputStream in = new URL(base() + path).openStream()) {
            // The whole body is read as UTF-8 and parsed as a JSON object.
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any failure, network or parse, becomes an unchecked exception that fails the test.
            throw new RuntimeException(e);
        }
    }
}
