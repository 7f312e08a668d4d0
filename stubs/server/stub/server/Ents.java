// The stand-in of the app's backend server: enterprises and their documents (business-admin calls),
// PDF pages to images, signing with a hand-drawn signature and an SMS check code.
package stub.server;

import static stub.server.Api.data;
import static stub.server.Api.is;
import static stub.server.StubServer.err;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.put;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class Ents {
    private Ents() {}

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/service/ba/enterprise", r -> {
            JSONObject a = d.account(r);
            List<JSONObject> ents = new ArrayList<>();
            for (JSONObject e : d.enterprises) if (!docs(d, a, e.optString("id"), r.s("type")).isEmpty()) ents.add(e);
            return Api.pageOf(ents, r, 0);
        });
        s.route("/service/ba/enterprise/*", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject doc : d.entDocs) if (doc.optString("entId").equals(r.tail)) out.add(json(d, doc));
            return put(data(new JSONArray(out)), "total", out.size());
        });
        s.route("/service/ba/doc", r -> {
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject doc : docs(d, d.account(r), r.s("entId"), r.s("type"))) out.add(json(d, doc));
            return Api.pageOf(out, r, 0);
        });
        s.route("/service/ba/doc/*", r -> {
            d.account(r);
            return put(data(json(d, doc(d, r.tail))), "total", 1);
        });
        s.route("/service/ba/account/position/*", r -> {
            JSONObject a = d.account(r);
            for (JSONObject doc : d.entDocs)
                for (JSONObject sg : Data.list(doc.optJSONArray("signers")))
                    if (doc.optString("entId").equals(r.tail) && sg.optString("mobile").equals(a.optString("mobile")))
                        return data(o("entId", r.tail, "id", sg.optString("id"), "name", a.optString("realname"),
                                "identityNum", a.optString("idnumber"), "userName", a.optString("username"),
                                "mobile", a.optString("mobile"), "fixedPhoneNum", "", "email", a.optString("email"),
                                "type", a.optString("userType"), "address", "", "position", sg.optString("position"),
                                "accountId", a.optString("accountUid")));
            throw err(1008, "您不是该企业的成员");
        });
        s.route("/service/pdf/toImage", r -> {
            d.account(r);
            return Api.merge(ok(), Pdf.pages(d, r.s("osskey"), r.s("pageNum"), r.s("imageSize")));
        });
        s.route("/service/ba/doc/sign", r -> {
            JSONObject a = d.account(r);
            if (!"9".equals(a.optString("certifymark"))) throw err(1055, "请先完成实名认证");
            JSONArray ids = r.json == null ? null : r.json.optJSONArray("docIds");
            if (ids == null || ids.length() == 0) throw err(1001, "没有要签署的文档");
            BufferedImage png = Pdf.image(Docs.base64(r.s("drawData")));
            d.useCode(a.optString("mobile"), r.s("verifyCode"));
            for (int i = 0; i < ids.length(); i++) {
                JSONObject doc = doc(d, ids.optString(i));
                if (!r.s("entId").isEmpty() && !doc.optString("entId").equals(r.s("entId"))) throw err(1008, "文档不属于该企业");
                JSONObject me = signer(doc, a);
                if (me == null || me.optBoolean("signed")) throw err(1009, "文档无需您签署: " + doc.optString("docName"));
                int at = Data.list(doc.optJSONArray("signers")).indexOf(me);
                String key = "ent/" + doc.optString("entId") + "/" + doc.optString("id") + "-" + d.id() + ".pdf";
                d.store(key, Pdf.stamp(d.get(doc.optString("ossKey")), png, 0, 120 + 170 * (at % 3), 200 - 80 * ((at / 3) % 2), 120),
                        "application/pdf");
                long now = System.currentTimeMillis();
                put(me, "signed", true, "signTime", now, "updateTime", now);
                put(doc, "ossKey", key, "updateTime", now);
            }
            return ok();
        });
    }

    /** The documents of an enterprise in a state for an account: iSign (0), otherSign (1), signed (2). */
    static List<JSONObject> docs(Data d, JSONObject a, String entId, String type) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject doc : d.entDocs) {
            JSONObject me = signer(doc, a);
            if (me == null || !doc.optString("entId").equals(entId)) continue;
            boolean all = true;
            for (JSONObject sg : Data.list(doc.optJSONArray("signers"))) all &= sg.optBoolean("signed");
            boolean mine = me.optBoolean("signed");
            if (is(type, "iSign", 0) ? !mine : is(type, "otherSign", 1) ? mine && !all : is(type, "signed", 2) && all) out.add(doc);
        }
        return out;
    }

    private static JSONObject signer(JSONObject doc, JSONObject a) {
        for (JSONObject sg : Data.list(doc.optJSONArray("signers")))
            if (!a.optString("mobile").isEmpty() && sg.optString("mobile").equals(a.optString("mobile"))) return sg;
        return null;
    }

    private static JSONObject doc(Data d, String id) {
        for (JSONObject doc : d.entDocs) if (doc.optString("id").equals(id)) return doc;
        throw err(1020, "文档不存在: " + id);
    }

    /** An EntDoc as the app reads it, with accountDocRs. */
    private static JSONObject json(Data d, JSONObject doc) {
        JSONArray rs = new JSONArray();
        for (JSONObject sg : Data.list(doc.optJSONArray("signers")))
            rs.put(put(Data.copy(sg, "mobile", "accountUid", "name", "position"),
                    "account", o("id", sg.optString("accountUid"), "name", sg.optString("name"),
                            "createTime", sg.optLong("createTime"), "updateTime", sg.optLong("updateTime"))));
        return put(Data.copy(doc, "signers", "entId"), "accountDocRs", rs);
    }
}
