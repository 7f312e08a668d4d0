// The stand-in of the app's backend server: personal documents (drafts, receivers, signing with a seal
// and the sign password, sending, states, pages, log), seals, templates filled into drafts, document
// conversion to PDF, feedback.
package stub.server;

import static stub.server.StubServer.err;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.put;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

final class Docs {
    private Docs() {}

    /** EnumDocumentOpt by number (Close 1, Remind 2, SendBack 3, Invalid 4), then the log-only entries. */
    static final int CLOSE = 1, REMIND = 2, SEND_BACK = 3, INVALID = 4, SIGN = 5, SEND = 6;
    /** EnumPayMethod by number: each signer pays / the sender pays for the signers. */
    static final int EACH = 0, SIGNER_PAY = 1;

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/openapi/rest/doc/add", r -> {
            JSONObject a = d.account(r);
            byte[] file = r.files.get("file");
            String key = r.s("url");
            if (file != null) {
                key = "doc/" + Data.hex(12) + ".pdf";
                d.store(key, toPdf(file, r.fileNames.get("file")), "application/pdf");
            }
            return put(ok(), "docId", newDoc(d, a, r.s("docName"), key, r.i("docType", 1)).optInt("docId"));
        });
        s.route("/openapi/rest/doc/addByOss", r ->
                put(ok(), "docId", newDoc(d, d.account(r), r.s("docName"), r.s("ossKey"), 1).optInt("docId")));
        s.route("/openapi/rest/doc/find", r -> {
            JSONObject a = d.account(r);
            List<JSONObject> found = new ArrayList<>();
            if (!r.s("docId").isEmpty()) found.add(doc(d, a, r.i("docId", -1)));
            else for (JSONObject doc : d.docs) if (in(doc, a, r.i("type", -1))) found.add(doc);
            int start = Math.max(0, r.i("startIndex", 0)), size = Math.max(1, r.i("pageSize", 10));
            JSONArray out = new JSONArray();
            for (int i = start; i < Math.min(found.size(), start + size); i++) out.put(json(d, found.get(i), a));
            return put(ok(), "docs", out, "totalCount", found.size());
        });
        s.route("/openapi/rest/doc/unreadcount", r -> {
            JSONObject a = d.account(r);
            int me = 0, ta = 0;
            for (JSONObject doc : d.docs) { if (in(doc, a, 4)) me++; if (in(doc, a, 5)) ta++; }
            return put(ok(), "waitForMeCount", me, "waitForTaCount", ta);
        });
        s.route("/openapi/rest/doc/downurl", r -> put(ok(), "downUrl", doc(d, d.account(r), r.i("docId", -1)).optString("url")));
        s.route("/openapi/rest/doc/image", r -> {
            JSONObject doc = doc(d, d.account(r), r.i("docId", -1));
            return Api.merge(ok(), Pdf.pages(d, doc.optString("url"), r.s("pageNum"), "Review"));
        });
        s.route("/openapi/rest/doc/optlog", r -> put(ok(), "optlogs", doc(d, d.account(r), r.i("docId", -1)).optJSONArray("optlogs")));
        s.route("/openapi/rest/doc/deleteDoc", r -> {
            JSONObject a = d.account(r), doc = doc(d, a, r.i("docId", -1));
            if (owner(doc, a) && doc.optString("state").equals("draft")) d.docs.remove(doc);
            else doc.optJSONArray("deletedBy").put(a.optString("accountUid"));
            return ok();
        });
        s.route("/openapi/rest/doc/addReceiver", r -> {
            JSONObject a = d.account(r), doc = own(d, a, r.i("docId", -1));
            if (!editable(doc)) throw err(1013, "文档已发送，不能修改接收人");
            List<String> names = names(r.s("email"));
            if (names.isEmpty()) throw err(1001, "接收人为空");
            for (String n : names) {
                if (receiver(doc, n) != null) continue;
                JSONObject acc = d.byName(n);
                doc.optJSONArray("sends").put(o("receiver", n, "receiverName", acc == null ? "" : acc.optString("realname"),
                        "receiverUUID", acc == null ? "" : acc.optString("accountUid"), "type", r.i("type", 0),
                        "isSendMsg", r.i("isSendMsg", 0), "isRead", 0, "modifyDate", "", "sendDate", ""));
            }
            return ok();
        });
        s.route("/openapi/rest/doc/deleteReceiver", r -> {
            JSONObject doc = own(d, d.account(r), r.i("docId", -1));
            if (!editable(doc)) throw err(1013, "文档已发送，不能修改接收人");
            JSONArray keep = new JSONArray();
            List<String> names = names(r.s("email"));
            for (JSONObject sd : Data.list(doc.optJSONArray("sends")))
                if (!r.s("email").equals("0") && !names.contains(sd.optString("receiver"))) keep.put(sd);
            put(doc, "sends", keep);
            return ok();
        });
        s.route("/openapi/rest/countersign/signPdf", r -> sign(d, r));
        s.route("/openapi/rest/doc/sendDocEmail", r -> {
            JSONObject a = d.account(r), doc = own(d, a, r.i("docId", -1));
            int pay = r.s("payMethod").isEmpty() ? doc.optInt("payMethod", EACH) : Api.is(r.s("payMethod"), "SignerPay", SIGNER_PAY) ? SIGNER_PAY : EACH;
            int need = 0;
            for (JSONObject sd : Data.list(doc.optJSONArray("sends"))) if (sd.optInt("type") != 1 && sd.optInt("isRead") == 0) need++;
            if (pay == SIGNER_PAY) {
                List<JSONObject> live = d.liveOrders(a.optString("accountUid"));
                if (live.isEmpty()) throw err(10001, "订单不存在");
                int remain = 0;
                for (JSONObject or : live) remain += or.optInt("totalSignNum") - or.optInt("used");
                if (remain < need) throw err(10002, "签署次数不足");
            }
            if (doc.optString("state").equals("draft")) put(doc, "state", need > 0 ? "signing" : "complete", "payMethod", pay);
            for (JSONObject sd : Data.list(doc.optJSONArray("sends"))) {
                put(sd, "sendDate", Data.now());
                System.out.println("[server] notify " + sd.optString("receiver") + ": document \"" + doc.optString("docName") + "\"");
            }
            log(doc, a, SEND);
            return ok();
        });
        s.route("/openapi/rest/doc/updateDoc", r -> {
            JSONObject a = d.account(r), doc = doc(d, a, r.i("docId", -1));
            int opt = -1;
            String[] opts = {"Close", "Remind", "SendBack", "Invalid"};
            for (int i = 0; i < opts.length; i++) if (Api.is(r.s("opt"), opts[i], i + 1)) opt = i + 1;
            String state = doc.optString("state");
            if (opt == SEND_BACK) {
                JSONObject me = receiver(doc, a);
                if (me == null || !state.equals("signing")) throw err(1014, "当前文档不能退回");
                put(doc, "state", "sentback", "reason", r.s("reason"), "sendbacker", name(a),
                        "sendbackerUid", a.optString("accountUid"));
            } else if (opt == CLOSE || opt == REMIND) {
                if (!owner(doc, a) || !state.equals("signing")) throw err(1014, "当前文档不能" + (opt == CLOSE ? "关闭" : "提醒"));
                if (opt == CLOSE) put(doc, "state", "closed");
                else for (JSONObject sd : Data.list(doc.optJSONArray("sends")))
                    if (sd.optInt("isRead") == 0 && sd.optInt("type") != 1) System.out.println("[server] remind " + sd.optString("receiver"));
            } else {
                if (!owner(doc, a)) throw err(1015, "只有发起人可以修改文档");
                if (!r.s("url").isEmpty()) {
                    Pdf.pageCount(d.get(r.s("url")));
                    put(doc, "url", r.s("url"), "state", "draft", "ownerSigned", 0);
                    for (JSONObject sd : Data.list(doc.optJSONArray("sends"))) put(sd, "isRead", 0, "modifyDate", "");
                }
                if (!r.s("docName").isEmpty()) put(doc, "docName", r.s("docName"));
            }
            if (opt >= 0) log(doc, a, opt);
            put(doc, "modifyDate", Data.now());
            return ok();
        });
        s.route("/openapi/rest/seal/compressSeal", r -> {
            d.account(r);
            byte[] src = r.s("fileBase64").isEmpty() ? d.get(r.s("orginSeal")) : base64(r.s("fileBase64"));
            String key = "seal/" + Data.hex(12) + ".png";
            d.store(key, compress(Pdf.image(src), r.i("color", 1)), "image/png");
            return put(ok(), "img1", key);
        });
        s.route("/openapi/rest/seal/addSeal", r -> {
            JSONObject a = d.account(r);
            Pdf.image(d.get(r.s("url")));
            // A photographed seal waits for review (status 0); a drawn signature is approved at once.
            return put(ok(), "sesealId", addSeal(d, a, r.s("url"), r.i("isDefault", 0), r.i("type", 0), r.i("sealWay", 0) == 2 ? 0 : 1).optInt("id"));
        });
        s.route("/openapi/rest/seal/saveDefaultSeal", r -> {
            JSONObject a = d.account(r), seal = seal(a, r.i("sesealId", -1));
            for (JSONObject x : Data.list(a.optJSONArray("seals"))) put(x, "isDefault", x == seal ? 1 : 0);
            return ok();
        });
        s.route("/openapi/rest/seal/deleteSeal", r -> {
            JSONObject a = d.account(r), seal = seal(a, r.i("sesealId", -1));
            JSONArray keep = new JSONArray();
            for (JSONObject x : Data.list(a.optJSONArray("seals"))) if (x != seal) keep.put(x);
            put(a, "seals", keep);
            return ok();
        });
        s.route("/openapi/rest/seal/addTemplate", r -> {
            JSONObject a = d.account(r);
            // The name the request carries (an organisation's seal), else the account's, in a ring
            // (templates star / oval) or a square (the others).
            String name = r.s("typeName").isEmpty() ? a.optString("realname") : r.s("typeName");
            if (name.isEmpty()) throw err(1001, "印章名称不能为空");
            boolean org = "2".equals(a.optString("userType")), round = r.s("templateName").matches("star|oval");
            String key = "seal/" + Data.hex(12) + ".png";
            d.store(key, sealImage(name, r.i("color", 1), round), "image/png");
            int id = r.i("isSave", 1) == 1 ? put(addSeal(d, a, key, r.i("isDefault", 0), org ? 1 : 0, 1), "sealName", name).optInt("id") : 0;
            return put(ok(), "img1", key, "sealId", id);
        });
        s.route("/openapi/rest/template/savepdf", r -> {
            JSONObject a = d.account(r), t = null;
            for (JSONObject x : d.templates) if (x.optInt("id") == r.i("templateId", -1)) t = x;
            if (t == null) throw err(1020, "模板不存在");
            List<String> lines = Data.text(t.optJSONArray("text"));
            fields("", new JSONObject(r.s("data").isEmpty() ? "{}" : r.s("data")), lines);
            String key = "doc/" + Data.hex(12) + ".pdf";
            d.store(key, Pdf.document(lines, t.optInt("pages", 1)), "application/pdf");
            return put(ok(), "docId", newDoc(d, a, t.optString("name"), key, 1).optInt("docId"), "ossKey", key);
        });
        s.route("/doc_conv_oss.php", r -> {
            d.account(r);
            String key = "doc/" + Data.hex(12) + ".pdf";
            // Album photos come as a comma list of keys: of OSS (ossKey) or of the server's files (tsealCloudKey, intranet).
            List<String> keys = names(r.s("ossKey").isEmpty() ? r.s("tsealCloudKey") : r.s("ossKey"));
            if (keys.size() == 1) d.store(key, toPdf(d.get(keys.get(0)), keys.get(0) + "." + r.s("docType")), "application/pdf");
            else {
                List<byte[]> images = new ArrayList<>();
                for (String k : keys) images.add(d.get(k));
                d.store(key, Pdf.fromImages(images), "application/pdf");
            }
            return put(ok(), "pdf_key", key);
        });
        s.route("/doc_conv_file.php", r -> {
            d.account(r);
            if (r.files.get("file") == null) throw err(1001, "没有上传文件");
            String key = "doc/" + Data.hex(12) + ".pdf";
            d.store(key, toPdf(r.files.get("file"), r.fileNames.get("file") + "." + r.s("docType")), "application/pdf");
            return put(ok(), "oss_key", key, "pdf_id", key, "pdf_key", key);
        });
        s.route("/openapi/rest/feedback/add", r -> {
            JSONObject a = d.account(r);
            if (r.s("content").isEmpty()) throw err(1001, "反馈内容为空");
            put(a, "feedback", o("content", r.s("content"), "files", r.s("files"), "contract", r.s("contract"), "version", r.s("version")));
            System.out.println("[server] feedback from " + a.optString("username") + " (" + r.s("version") + "): " + r.s("content")
                    + " files=" + r.s("files") + " contact=" + r.s("contract"));
            return ok();
        });
    }

    // ---- documents ----

    static JSONObject newDoc(Data d, JSONObject a, String name, String key, int folder) {
        Pdf.pageCount(d.get(key));
        JSONObject doc = o("docId", d.id(), "docName", name.isEmpty() ? "未命名文档" : name, "url", key, "ownerUid", a.optString("accountUid"),
                "folder", folder == 3 ? 3 : 1, "state", "draft", "ownerSigned", 0, "createDate", Data.now(), "modifyDate", Data.now(),
                "payMethod", EACH, "reason", "", "sendbacker", "", "sends", new JSONArray(), "optlogs", new JSONArray(),
                "deletedBy", new JSONArray());
        d.docs.add(doc);
        return doc;
    }

    /** A seeded document: its owner, state, receivers (by mobile or email) and log entries [by, opt]. */
    static void seed(Data d, JSONObject s) {
        String key = "doc/seed-" + d.id() + ".pdf";
        d.store(key, Pdf.document(Data.text(s.optJSONArray("text")), s.optInt("pages", 1)), "application/pdf");
        JSONObject doc = newDoc(d, d.byName(s.optString("owner")), s.optString("docName"), key, s.optInt("folder", 1));
        JSONObject back = d.byName(s.optString("sendbacker"));
        put(doc, "state", s.optString("state", "draft"), "ownerSigned", s.optInt("ownerSigned"), "reason", s.optString("reason"),
                "sendbacker", back == null ? "" : name(back), "sendbackerUid", back == null ? "" : back.optString("accountUid"));
        for (JSONObject sd : Data.list(s.optJSONArray("sends"))) {
            JSONObject acc = d.byName(sd.optString("receiver"));
            doc.optJSONArray("sends").put(o("receiver", sd.optString("receiver"), "receiverName", acc.optString("realname"),
                    "receiverUUID", acc.optString("accountUid"), "type", sd.optInt("type"), "isSendMsg", 0, "isRead", sd.optInt("isRead"),
                    "modifyDate", sd.optInt("isRead") == 1 ? Data.now() : "", "sendDate", Data.now()));
        }
        JSONArray logs = s.optJSONArray("log");
        for (int i = 0; logs != null && i < logs.length(); i++) log(doc, d.byName(logs.optJSONArray(i).optString(0)), logs.optJSONArray(i).optInt(1));
    }

    /** A document the account may see (owner or receiver, not deleted by it). */
    private static JSONObject doc(Data d, JSONObject a, int id) {
        for (JSONObject doc : d.docs)
            if (doc.optInt("docId") == id && (owner(doc, a) || receiver(doc, a) != null) && !deleted(doc, a)) return doc;
        throw err(1020, "文档不存在");
    }

    private static JSONObject own(Data d, JSONObject a, int id) {
        JSONObject doc = doc(d, a, id);
        if (!owner(doc, a)) throw err(1015, "只有发起人可以操作该文档");
        return doc;
    }

    /** Receivers change on a draft, or on a document sent back before it is restarted. */
    private static boolean editable(JSONObject doc) { return doc.optString("state").matches("draft|sentback"); }

    private static boolean owner(JSONObject doc, JSONObject a) { return doc.optString("ownerUid").equals(a.optString("accountUid")); }

    private static boolean deleted(JSONObject doc, JSONObject a) { return doc.optJSONArray("deletedBy").toString().contains("\"" + a.optString("accountUid") + "\""); }

    private static JSONObject receiver(JSONObject doc, JSONObject a) {
        for (JSONObject sd : Data.list(doc.optJSONArray("sends")))
            if (sd.optString("receiverUUID").equals(a.optString("accountUid")) || sd.optString("receiver").equals(a.optString("mobile"))
                    || (!a.optString("email").isEmpty() && sd.optString("receiver").equalsIgnoreCase(a.optString("email")))) return sd;
        return null;
    }

    private static JSONObject receiver(JSONObject doc, String name) {
        for (JSONObject sd : Data.list(doc.optJSONArray("sends"))) if (sd.optString("receiver").equalsIgnoreCase(name)) return sd;
        return null;
    }

    /** Whether the signer's turn has come: in sequence signing (type 2) every signer before must have signed. */
    private static boolean turn(JSONObject doc, JSONObject me) {
        if (me.optInt("type") != 2) return true;
        for (JSONObject sd : Data.list(doc.optJSONArray("sends"))) {
            if (sd.optString("receiver").equals(me.optString("receiver"))) return true;
            if (sd.optInt("type") != 1 && sd.optInt("isRead") == 0) return false;
        }
        return true;
    }

    private static boolean allSigned(JSONObject doc) {
        for (JSONObject sd : Data.list(doc.optJSONArray("sends"))) if (sd.optInt("type") != 1 && sd.optInt("isRead") == 0) return false;
        return true;
    }

    /** Whether a document is in one of the lists of EnumDocumentType for the account. */
    static boolean in(JSONObject doc, JSONObject a, int type) {
        boolean own = owner(doc, a), del = deleted(doc, a);
        JSONObject me = receiver(doc, a);
        boolean party = own || me != null, need = me != null && me.optInt("type") != 1;
        String st = doc.optString("state");
        if (type == 0) return del;
        if (del) return false;
        return switch (type) {
            case 1 -> own && st.equals("draft") && doc.optInt("folder") == 1;
            case 2 -> party && st.equals("complete");
            case 3 -> own && st.equals("draft") && doc.optInt("folder") == 3;
            case 4 -> need && st.equals("signing") && me.optInt("isRead") == 0 && turn(doc, me);
            case 5 -> st.equals("signing") && (own || (need && me.optInt("isRead") == 1)) && !allSigned(doc);
            case 6 -> party && st.equals("signing");
            case 8 -> own && st.equals("complete");
            case 9 -> own && st.equals("complete") && doc.optJSONArray("sends").length() == 0;
            case 10 -> party && st.equals("sentback");
            case 11 -> party && st.equals("closed");
            case 12 -> st.equals("sentback") && doc.optString("sendbackerUid").equals(a.optString("accountUid"));
            case 13 -> own && st.equals("sentback");
            default -> false;
        };
    }

    /** A document as the app reads it (DocumentBean), seen by an account. */
    private static JSONObject json(Data d, JSONObject doc, JSONObject a) {
        JSONObject owner = d.accounts.get(doc.optString("ownerUid"));
        JSONObject me = receiver(doc, a);
        JSONArray sends = new JSONArray();
        for (JSONObject sd : Data.list(doc.optJSONArray("sends")))
            sends.put(put(Data.copy(sd), "sender", owner.optString("username"), "senderName", owner.optString("realname"),
                    "senderUUID", owner.optString("accountUid"), "senderHead", owner.optString("logo"), "docDate", doc.optString("createDate")));
        int signed = owner(doc, a) ? doc.optInt("ownerSigned") : me != null ? me.optInt("isRead") : 0;
        return o("docId", doc.optInt("docId"), "docName", doc.optString("docName"), "url", doc.optString("url"), "isSigned", signed,
                "createDate", doc.optString("createDate"), "modifyDate", doc.optString("modifyDate"), "reason", doc.optString("reason"),
                "sendbacker", doc.optString("sendbacker"), "payMethod", doc.optInt("payMethod"), "sends", sends);
    }

    private static void log(JSONObject doc, JSONObject a, int opt) {
        doc.optJSONArray("optlogs").put(o("name", name(a),
                "head", a.optString("logo"), "opt", opt, "createDate", Data.now(), "createTime", System.currentTimeMillis()));
    }

    /** countersign/signPdf: the owner or a signer whose turn it is stamps a seal, with the sign password. */
    private static JSONObject sign(Data d, StubServer.Req r) {
        JSONObject a = d.account(r), doc = doc(d, a, r.i("docId", -1)), me = receiver(doc, a);
        boolean own = owner(doc, a);
        String st = doc.optString("state");
        boolean mayOwner = own && (st.equals("draft") || st.equals("signing")) && doc.optInt("ownerSigned") == 0;
        boolean maySigner = me != null && me.optInt("type") != 1 && st.equals("signing") && me.optInt("isRead") == 0 && turn(doc, me);
        if (!mayOwner && !maySigner) throw err(1016, "当前文档无需您签署");
        if (!a.optString("signPwd").isEmpty() && !r.s("signPwd").equalsIgnoreCase(a.optString("signPwd")))
            throw err(1003, "签署密码错误");
        JSONObject seal = seal(a, r.i("sealId", -1));
        if (seal.optInt("status") != 1) throw err(1018, "该印章未通过审核");
        String payer = !mayOwner && doc.optInt("payMethod") == SIGNER_PAY ? doc.optString("ownerUid") : a.optString("accountUid");
        String key = "doc/" + Data.hex(12) + ".pdf";
        byte[] signedPdf = Pdf.stamp(d.get(doc.optString("url")), Pdf.image(d.get(seal.optString("imgUrl"))), r.i("posPage", 1),
                (float) Double.parseDouble("0" + r.s("posX")), (float) Double.parseDouble("0" + r.s("posY")), 100);
        if (d.liveOrders(payer).isEmpty()) throw err(10001, "订单不存在");
        if (!d.consume(payer, doc.optString("docName"), key)) throw err(10002, "签署次数不足，请充值");
        d.store(key, signedPdf, "application/pdf");
        put(doc, "url", key, "modifyDate", Data.now());
        if (mayOwner) put(doc, "ownerSigned", 1);
        else put(me, "isRead", 1, "modifyDate", Data.now());
        if (st.equals("signing") && allSigned(doc)) put(doc, "state", "complete");
        log(doc, a, SIGN);
        return ok();
    }

    private static String name(JSONObject a) { return a.optString("realname").isEmpty() ? a.optString("username") : a.optString("realname"); }

    private static List<String> names(String list) {
        List<String> out = new ArrayList<>();
        for (String n : list.split("[;,]")) if (!n.trim().isEmpty() && !n.trim().equals("0")) out.add(n.trim());
        return out;
    }

    /** The filled fields of a template (groups, tables) as "key: value" lines. */
    private static void fields(String prefix, Object v, List<String> lines) {
        if (v instanceof JSONObject) {
            for (Iterator<String> it = ((JSONObject) v).keys(); it.hasNext(); ) {
                String k = it.next();
                fields(prefix.isEmpty() ? k : prefix + "." + k, ((JSONObject) v).opt(k), lines);
            }
        } else if (v instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) v).length(); i++) fields(prefix + "[" + (i + 1) + "]", ((JSONArray) v).opt(i), lines);
        } else {
            lines.add(prefix + ": " + v);
        }
    }

    /** Office and web formats the app sends for conversion; no Java renderer is at hand, so a page names the file. */
    private static final List<String> OFFICE = List.of("doc", "docx", "htm", "html", "mht", "ps");

    /** A file as PDF: a PDF as it is, a picture on a page, plain text as lines, an Office file as a stand-in page; others are refused. */
    static byte[] toPdf(byte[] b, String name) {
        String n = name == null ? "" : name.toLowerCase();
        if (b.length > 4 && new String(b, 0, 5, StandardCharsets.ISO_8859_1).equals("%PDF-")) return b;
        if (n.endsWith(".txt")) return Pdf.document(List.of(new String(b, StandardCharsets.UTF_8).split("\r?\n")), 1);
        try {
            if (ImageIO.read(new java.io.ByteArrayInputStream(b)) != null) return Pdf.fromImages(List.of(b));
        } catch (IOException e) {
            // not a picture
        }
        if (OFFICE.contains(n.substring(n.lastIndexOf('.') + 1)))
            return Pdf.document(List.of("Converted document", "File: " + name, b.length + " bytes"), 1);
        throw err(1023, "暂不支持该格式的文件转换");
    }

    // ---- seals ----

    private static JSONObject addSeal(Data d, JSONObject a, String key, int isDefault, int type, int status) {
        JSONObject seal = o("id", d.id(), "sealName", a.optString("realname"), "imgUrl", key, "status", status, "isDefault", 0,
                "rejReason", "", "type", type);
        a.optJSONArray("seals").put(seal);
        if (isDefault == 1 || defaultSeal(a) == seal)
            for (JSONObject x : Data.list(a.optJSONArray("seals"))) put(x, "isDefault", x == seal ? 1 : 0);
        return seal;
    }

    private static JSONObject seal(JSONObject a, int id) {
        for (JSONObject x : Data.list(a.optJSONArray("seals"))) if (x.optInt("id") == id) return x;
        throw err(1019, "印章不存在");
    }

    /** The account's default approved seal, or null. */
    static JSONObject defaultSeal(JSONObject a) {
        JSONObject first = null;
        for (JSONObject seal : Data.list(a.optJSONArray("seals"))) {
            if (seal.optInt("status") != 1) continue;
            if (seal.optInt("isDefault") == 1) return seal;
            if (first == null) first = seal;
        }
        return first;
    }

    private static Color color(int c) { return c == 2 ? Color.BLUE : c == 3 ? Color.BLACK : Color.RED; }

    /** A photo or drawing of a seal: dark strokes kept in the colour, the background made transparent, cropped, at most 300 px. */
    static byte[] compress(BufferedImage src, int c) {
        int w = src.getWidth(), h = src.getHeight(), x0 = w, y0 = h, x1 = -1, y1 = -1, rgb = color(c).getRGB() & 0xffffff;
        BufferedImage out = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int p = src.getRGB(x, y), alpha = p >>> 24, lum = ((p >> 16 & 255) * 3 + (p >> 8 & 255) * 6 + (p & 255)) / 10;
                if (alpha > 64 && lum < 160) {
                    out.setRGB(x, y, 0xff000000 | rgb);
                    x0 = Math.min(x0, x); y0 = Math.min(y0, y); x1 = Math.max(x1, x); y1 = Math.max(y1, y);
                }
            }
        if (x1 < 0) throw err(1022, "图片中没有印章");
        BufferedImage crop = out.getSubimage(x0, y0, x1 - x0 + 1, y1 - y0 + 1);
        double k = Math.min(1, 300.0 / Math.max(crop.getWidth(), crop.getHeight()));
        BufferedImage small = new BufferedImage((int) Math.max(1, crop.getWidth() * k), (int) Math.max(1, crop.getHeight() * k),
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = small.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(crop, 0, 0, small.getWidth(), small.getHeight(), null);
        g.dispose();
        return png(small);
    }

    /** A seal picture: a ring (organisation) or a square (person) around the text, in red / blue / black (1 / 2 / 3). */
    static byte[] sealImage(String text, int c, boolean round) {
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(color(c));
        g.setStroke(new BasicStroke(8));
        if (round) g.drawOval(10, 10, 220, 220); else g.drawRect(20, 20, 200, 200);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, text.length() > 4 ? 28 : 44));
        if (g.getFont().canDisplayUpTo(text) == -1) {
            g.drawString(text, Math.max(14, 120 - g.getFontMetrics().stringWidth(text) / 2), 135);
        } else {
            java.awt.Polygon star = new java.awt.Polygon();
            for (int i = 0; i < 10; i++) {
                double r = i % 2 == 0 ? 70 : 28, t = Math.PI * i / 5 - Math.PI / 2;
                star.addPoint((int) (120 + r * Math.cos(t)), (int) (125 + r * Math.sin(t)));
            }
            g.fill(star);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 as the app sends it (line breaks allowed); null if it is not base64. */
    static byte[] base64(String s) {
        try {
            return java.util.Base64.getMimeDecoder().decode(s);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static String typeOf(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".pdf") ? "application/pdf" : k.endsWith(".png") ? "image/png" : k.endsWith(".gif") ? "image/gif"
                : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
    }
}
