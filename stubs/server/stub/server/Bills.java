// The stand-in of the app's backend server: billing — sign-count packages, orders (paid only when a
// test pays them), consumption records, remaining sign counts, signing of payment requests.
package stub.server;

import static stub.server.Api.data;
import static stub.server.Api.is;
import static stub.server.StubServer.err;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

final class Bills {
    private Bills() {}

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/service/bs/menus", r -> {
            d.account(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject m : d.menus) {
                if (!r.s("type").isEmpty() && !r.s("type").equalsIgnoreCase(m.optString("type"))) continue;
                if (!r.s("state").isEmpty() && !is(r.s("state"), m.optInt("state") == 0 ? "Open" : "Closed", m.optInt("state"))) continue;
                if ((r.s("noFree").equalsIgnoreCase("true") || r.s("noFree").equals("1")) && m.optDouble("price") <= 0) continue;
                if (!r.s("name").isEmpty() && !m.optString("name").contains(r.s("name"))) continue;
                out.add(m);
            }
            return Api.pageOf(out, r, 1);
        });
        s.route("/service/bs/accountmenus", r -> {
            JSONObject a = d.account(r);
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject or : d.orders)
                if (or.optString("accountId").equals(a.optString("accountUid")) && or.optBoolean("payed") == r.s("isPayed").equals("true"))
                    out.add(0, or);
            return Api.pageOf(out, r, 1);
        });
        s.route("/service/bs/accountmenus/*", r -> {
            JSONObject a = d.account(r), or = null;
            for (JSONObject x : d.orders)
                if (x.optString("accountId").equals(a.optString("accountUid")) && (x.optString("id").equals(r.tail) || x.optString("orderId").equals(r.tail)))
                    or = x;
            if (or == null) throw err(10001, "订单不存在");
            if (!r.method.equals("DELETE")) return data(or);
            if (or.optBoolean("payed")) throw err(1041, "已支付的订单不能删除");
            d.orders.remove(or);
            return ok();
        });
        s.route("/service/bs/accountmenus/subscribe/*", r -> {
            JSONObject a = d.account(r), menu = d.menu(r.tail);
            if (menu.optInt("state") != 0) throw err(1042, "该套餐已下架");
            return data(d.newOrder(a.optString("accountUid"), menu, Math.max(1, r.i("times", 1))).optString("id"));
        });
        s.route("/service/bs/consumeRecords", r -> {
            JSONObject a = d.account(r);
            String key = r.s("key");
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject rec : d.records)
                if (rec.optString("accountId").equals(a.optString("accountUid")) && (key.isEmpty() || rec.optString("fileName").contains(key)))
                    out.add(0, rec);
            return Api.pageOf(out, r, 1);
        });
        s.route("/service/bs/account/orderInfo", r -> {
            JSONObject a = d.account(r);
            String accountId = r.s("accountId").isEmpty() ? a.optString("accountUid") : r.s("accountId");
            int total = 0, remain = 0;
            for (JSONObject or : d.liveOrders(accountId)) {
                total += or.optInt("totalSignNum");
                remain += or.optInt("totalSignNum") - or.optInt("used");
            }
            return data(o("sumInfo", o("total", total, "remain", remain)));
        });
        StubServer.Route sign = r -> {
            d.account(r);
            if (r.body.length == 0) throw err(1001, "没有要签名的内容");
            return o("__raw", Data.md5(d.secret + new String(r.body, java.nio.charset.StandardCharsets.UTF_8)));
        };
        s.route("/service/bs/pay/ali/getMysign", sign);
        s.route("/service/bs/pay/llpay/getMysign", sign);
    }
}
