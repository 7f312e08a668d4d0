// The stand-in of the app's backend server: real-name checks by face (ID-card photo, liveness and
// comparison requests) and the technical API used for templates signed on the spot.
package stub.server;

import static stub.server.StubServer.err;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.put;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

final class Face {
    private Face() {}

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/service/face/adapter/junyu/ocr", r -> {
            JSONObject a = d.account(r);
            // The photo is only checked to decode as an image. The card fields come from the
            // account and not from the photo, whereas OCR reads them from the picture.
            Pdf.image(d.get(r.s("front_photo")));
            String id = a.optString("idnumber");
            boolean ok18 = idValid(id);
            JSONObject card = o("name", a.optString("realname"), "certid", id, "sex", ok18 ? ((id.charAt(16) - '0') % 2 == 1 ? "男" : "女") : "",
                    "birthday", ok18 ? id.substring(6, 10) + "-" + id.substring(10, 12) + "-" + id.substring(12, 14) : "",
                    "fork", "", "address", "", "issue_authority", "", "vaild_priod", "", "head_photo", r.s("front_photo"));
            return put(ok(), "time_photo", Data.now(), "data", card.toString());
        });
        s.route("/service/face/adapter/junyu/allCompare", r -> {
            JSONObject me = d.account(r);
            check(r.s("strName"), r.s("strId"));
            Pdf.image(Docs.base64(r.s("strIDPhoto")));
            d.get(r.s("back_photo"));
            // Liveness data only has to be non-empty here and nothing in it is checked, unlike a
            // liveness service, which judges it.
            if (r.s("strData").isEmpty()) throw err(1051, "活体检测数据为空");
            JSONObject a = r.s("strMobile").isEmpty() || r.s("strMobile").equals(me.optString("mobile")) ? me : d.byName(r.s("strMobile"));
            if (a == null) a = d.addAccount(o("mobile", r.s("strMobile"), "email", r.s("strEmail"), "userType", "1"));
            if (!a.optString("idnumber").isEmpty() && !a.optString("idnumber").equalsIgnoreCase(r.s("strId")))
                throw err(1050, "身份信息与账号不一致");
            put(a, "realname", r.s("strName"), "idnumber", r.s("strId"), "certifymark", "9", "rejReason", "");
            String when = Data.now();
            JSONObject resp = o("code", 0, "info", "比对通过", "operation_time", when,
                    "data", o("photo", r.s("back_photo"), "photo_self", "", "photo_capture", ""));
            return put(ok(), "accountUid", a.optString("accountUid"), "response_l1", resp, "response_l2", resp, "response_l3", resp);
        });
        s.route("/openapi/rest/face/junyu/compare", r -> {
            d.account(r);
            check(r.s("strName"), r.s("strId"));
            // "same" is true whenever both photos decode. No faces are compared, whereas a
            // comparison service answers from the pictures.
            boolean same = Docs.base64(r.s("strPhoto1")) != null && Docs.base64(r.s("strPhoto2")) != null;
            if (same) { Pdf.image(Docs.base64(r.s("strPhoto1"))); Pdf.image(Docs.base64(r.s("strPhoto2"))); }
            return put(ok(), "same", same, "time_self", "" + System.currentTimeMillis());
        });
        s.route("/openapi_tech/rest/account/add", r -> {
            d.account(r);
            JSONObject acc = r.json == null ? null : r.json.optJSONObject("account");
            if (acc == null) throw err(1006, "账号信息为空");
            JSONObject person = acc.optJSONObject("person") == null ? new JSONObject() : acc.optJSONObject("person");
            if (!idValid(person.optString("idNo")) || person.optString("name").isEmpty()) throw err(1006, "姓名或身份证号不正确");
            JSONObject a = d.byName(acc.optString("mobile"));
            if (a == null) a = d.byName(acc.optString("email"));
            if (a == null) a = d.addAccount(o("mobile", acc.optString("mobile"), "email", acc.optString("email"), "userType", "1",
                    "realname", person.optString("name"), "idnumber", person.optString("idNo")));
            if (!a.optString("idnumber").isEmpty() && !a.optString("idnumber").equalsIgnoreCase(person.optString("idNo")))
                throw err(1006, "身份信息与已有账号不一致");
            put(a, "realname", person.optString("name"), "idnumber", person.optString("idNo"));
            return put(ok(), "accountId", a.optString("accountUid"));
        });
        s.route("/openapi_tech/rest/seal/addFileSeal", r -> {
            d.account(r);
            JSONObject a = d.accounts.get(r.s("accountId"));
            if (a == null) throw err(1008, "账号不存在");
            String color = r.s("color");
            String key = "seal/" + Data.hex(12) + ".png";
            d.store(key, Docs.compress(Pdf.image(Docs.base64(r.s("imgB64"))), color.equals("blue") ? 2 : color.equals("black") ? 3 : 1), "image/png");
            int certId = d.id();
            String cert = o("certId", certId, "subject", a.optString("realname"), "idNo", a.optString("idnumber"),
                    "accountId", a.optString("accountUid"), "issuer", "stand-in CA", "issued", Data.now()).toString();
            return put(ok(), "sealData", o("certId", certId, "data", key,
                    "certB64", Base64.getEncoder().encodeToString(cert.getBytes(StandardCharsets.UTF_8))));
        });
        s.route("/openapi_tech/rest/entSign/pdf", r -> {
            d.account(r);
            JSONObject a = d.accounts.get(r.s("accountId"));
            if (a == null) throw err(1008, "账号不存在");
            JSONArray pos = r.json != null && r.json.optJSONArray("posArray") != null ? r.json.optJSONArray("posArray") : new JSONArray(r.s("posArray"));
            if (pos.length() == 0) throw err(1001, "没有签署位置");
            byte[] pdf = d.get(r.s("osskey"));
            for (JSONObject p : Data.list(pos)) {
                String img = p.optString("sealData");
                if (img.isEmpty()) {
                    JSONObject owner = d.accounts.get(r.s("devUid"));
                    for (JSONObject seal : Data.list((owner == null ? a : owner).optJSONArray("seals")))
                        if (seal.optInt("id") == p.optInt("sealId")) img = seal.optString("imgUrl");
                }
                if (img.isEmpty()) throw err(1019, "印章不存在");
                pdf = Pdf.stamp(pdf, Pdf.image(d.get(img)), p.optInt("posPage", 1), (float) p.optDouble("posX", 100),
                        (float) p.optDouble("posY", 100), 100);
            }
            String key = "doc/" + Data.hex(12) + ".pdf";
            d.store(key, pdf, "application/pdf");
            return put(ok(), "osskey", key);
        });
        s.route("/openapi_tech/rest/doc/saveSignedFile", r -> {
            JSONObject a = d.account(r);
            JSONArray sends = new JSONArray(); // the signers by accountUid, the agent (the caller) among them
            for (String n : r.s("signer").split("[;,]")) {
                JSONObject who = n.trim().isEmpty() ? a : d.accounts.get(n.trim());
                if (who == null) throw err(1008, "签署人账号不存在");
                if (who != a) sends.put(o("receiver", who.optString("username"), "receiverName", who.optString("realname"),
                        "receiverUUID", who.optString("accountUid"), "type", 0, "isSendMsg", 0, "isRead", 1, "modifyDate", Data.now(), "sendDate", Data.now()));
            }
            JSONObject doc = Docs.newDoc(d, a, r.s("docName"), r.s("osskey"), 1);
            put(doc, "state", "complete", "ownerSigned", 1, "sends", sends);
            return put(ok(), "docId", doc.optInt("docId"));
        });
    }

    private static void check(String name, String id) {
        if (name.isEmpty()) throw err(1050, "姓名为空");
        if (!idValid(id)) throw err(1050, "身份证号码不正确");
    }

    /** An 18-digit resident ID number with a correct check digit (GB 11643). */
    static boolean idValid(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) return false;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
