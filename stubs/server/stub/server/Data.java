// The stand-in of the app's backend server: all its state, in memory (accounts, tokens, check codes,
// OSS objects, documents, enterprises, templates, billing), filled from seed.json at start.
package stub.server;

import static stub.server.StubServer.err;
import static stub.server.StubServer.o;
import static stub.server.StubServer.put;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

final class Data {
    static final SecureRandom RANDOM = new SecureRandom();
    final StubServer server;
    String bucket = "signapp-stub";
    final String accessKeyId = "STUBKEY" + hex(4), secret = hex(20);
    final Map<String, byte[]> oss = new HashMap<>();
    final Map<String, String> ossTypes = new HashMap<>();
    /** Issued OSS tokens, each with the content it signs. */
    final Map<String, String> ossTokens = new HashMap<>();
    /** Accounts by accountUid; the secrets pwd / signPwd (md5 hex) are kept in the same object. */
    final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>(), lastCodes = new HashMap<>();
    final List<JSONObject> templates = new ArrayList<>(), enterprises = new ArrayList<>(), entDocs = new ArrayList<>(),
            docs = new ArrayList<>(), menus = new ArrayList<>(), orders = new ArrayList<>(), records = new ArrayList<>();
    private int nextId = 1000;

    Data(StubServer server) { this.server = server; }

    // ---- seed ----

    void seed() {
        JSONObject seed = readSeed();
        bucket = seed.optString("ossBucket", bucket);
        for (JSONObject a : list(seed.optJSONArray("accounts"))) addAccount(a);
        for (JSONObject t : list(seed.optJSONArray("templates"))) {
            String key = "template/" + t.optInt("id") + ".pdf";
            store(key, Pdf.document(text(t.optJSONArray("text")), t.optInt("pages", 1)), "application/pdf");
            put(t, "url", key, "originUrl", key, "createDate", now(), "modifyDate", now(), "status", t.optInt("status", 1));
            if (t.has("vipMobile")) put(t, "vipAccount", o("accountUid", byName(t.optString("vipMobile")).optString("accountUid")));
            templates.add(t);
        }
        for (JSONObject e : list(seed.optJSONArray("enterprises"))) {
            long created = System.currentTimeMillis() - 86400000L * 30;
            for (JSONObject d : list(e.optJSONArray("docs"))) {
                String key = "ent/" + e.optString("id") + "/" + d.optString("id") + ".pdf";
                store(key, Pdf.document(text(d.optJSONArray("text")), d.optInt("pages", 1)), "application/pdf");
                JSONArray rs = new JSONArray();
                for (JSONObject s : list(d.optJSONArray("signers"))) {
                    JSONObject acc = byName(s.optString("mobile"));
                    rs.put(o("id", id(), "mobile", s.optString("mobile"), "accountUid", acc == null ? "" : acc.optString("accountUid"),
                            "name", s.optString("name", acc == null ? "" : acc.optString("realname")), "signed", s.optBoolean("signed"),
                            "signTime", s.optBoolean("signed") ? created + 3600000L : 0L, "personSealType", s.optBoolean("personSealType"),
                            "createTime", created, "updateTime", created));
                }
                entDocs.add(o("id", d.optString("id"), "entId", e.optString("id"), "docName", d.optString("docName"),
                        "docType", d.optString("docType", d.optString("docName")), "ossKey", key, "originOssKey", key,
                        "createTime", created, "updateTime", created, "signers", rs));
            }
            e.remove("docs");
            put(e, "createTime", created, "updateTime", created);
            enterprises.add(e);
        }
        for (JSONObject doc : list(seed.optJSONArray("docs"))) Docs.seed(this, doc);
        for (JSONObject m : list(seed.optJSONArray("menus"))) menus.add(put(m, "createTime", System.currentTimeMillis()));
    }

    private JSONObject readSeed() {
        try (InputStream in = Data.class.getResourceAsStream("seed.json")) {
            byte[] b = in != null ? in.readAllBytes() : Files.readAllBytes(new File("stubs/server/stub/server/seed.json").toPath());
            return new JSONObject(new String(b, StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("seed.json not found on the classpath nor in stubs/server/stub/server", e);
        }
    }

    JSONObject addAccount(JSONObject a) {
        String uid = a.optString("accountUid", "acc" + id());
        for (String k : new String[]{"mobile", "email", "realname", "idnumber", "rejReason", "photo", "idPhotoPro", "idPhotoCon", "bank",
                "subBank", "bankNum", "question1", "answer1", "question2", "answer2", "legalName", "regCode"})
            put(a, k, a.optString(k));
        put(a, "accountUid", uid, "username", a.optString("mobile").isEmpty() ? a.optString("email") : a.optString("mobile"),
                "userType", a.optString("userType", "1"), "certifymark", a.optString("certifymark", "1"),
                "personArea", a.optInt("personArea", 0), "hasSignPwd", a.optString("signPwd").isEmpty() ? 0 : 1,
                "createTime", a.optString("createTime", now()), "seals", a.optJSONArray("seals") == null ? new JSONArray() : a.optJSONArray("seals"),
                "logo", a.optString("logo", "defaulthead.png"), "alertDate", a.optString("alertDate", "1,2,3,4,5"),
                "alertTime", a.optString("alertTime", "09:00"), "appAlert", a.optInt("appAlert", 1), "emailAlert", a.optInt("emailAlert", 1),
                "msgAlert", a.optInt("msgAlert", 1), "timeAlert", a.optInt("timeAlert", -1));
        for (JSONObject seal : list(a.optJSONArray("seals")))
            if (!seal.has("imgUrl")) {
                String key = "seal/" + uid + "-" + seal.optInt("id") + ".png";
                store(key, Docs.sealImage(seal.optString("sealText", seal.optString("sealName")), 1, seal.optInt("type") == 1), "image/png");
                put(seal, "imgUrl", key);
            }
        accounts.put(uid, a);
        return a;
    }

    // ---- accounts, tokens, check codes ----

    /** The account of a mobile or email, or null. */
    JSONObject byName(String name) {
        if (name == null || name.isEmpty()) return null;
        for (JSONObject a : accounts.values())
            if (name.equals(a.optString("mobile")) || name.equalsIgnoreCase(a.optString("email"))) return a;
        return null;
    }

    /** The account of the request's token; an error that sends the app back to login otherwise. */
    JSONObject account(StubServer.Req r) {
        String uid = tokens.get(r.s("token"));
        if (uid == null || !accounts.containsKey(uid)) throw err(10000, "登录信息失效，请重新登录");
        return accounts.get(uid);
    }

    String login(JSONObject a) {
        String token = hex(16);
        tokens.put(token, a.optString("accountUid"));
        return token;
    }

    /** Makes a 6-digit check code for a mobile or email and prints it, as an SMS / email would carry it. */
    String newCode(String target) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        codes.put(target, code);
        lastCodes.put(target, code);
        System.out.println("code for " + target + ": " + code);
        return code;
    }

    /** Uses up the code of a target; the code may come plain or as md5 of it. */
    void useCode(String target, String code) {
        String c = codes.get(target);
        if (c == null || code == null || !(code.equals(c) || code.equalsIgnoreCase(md5(c)))) throw err(1011, "验证码错误或已失效");
        codes.remove(target);
    }

    // ---- OSS ----

    void store(String key, byte[] b, String type) {
        oss.put(key, b);
        ossTypes.put(key, type == null ? "application/octet-stream" : type);
    }

    byte[] get(String key) {
        byte[] b = oss.get(key);
        if (b == null) throw err(1020, "文件不存在: " + key);
        return b;
    }

    String ossToken(String content) {
        String token = "OSS " + accessKeyId + ":" + Base64.getEncoder().encodeToString(hmac("HmacSHA1", content));
        ossTokens.put(token, content);
        return token;
    }

    String urlSignature(String key) { return Base64.getUrlEncoder().encodeToString(hmac("HmacSHA1", "GET\n/" + bucket + "/" + key)); }

    /** A URL that reads one object without a token (page images shown straight by the image loader). */
    String signedUrl(String key) { return server.base() + "/" + bucket + "/" + key + "?Signature=" + urlSignature(key); }

    // ---- billing ----

    JSONObject menu(String id) {
        for (JSONObject m : menus) if (m.optString("id").equals(id)) return m;
        throw err(1040, "套餐不存在");
    }

    JSONObject newOrder(String accountUid, JSONObject menu, int times) {
        String id = "" + id();
        JSONObject order = o("id", id, "orderId", "SO" + System.currentTimeMillis() + id, "accountId", accountUid,
                "price", menu.optDouble("price") * times, "used", 0, "totalSignNum", menu.optInt("totalSignNum") * times,
                "createTime", System.currentTimeMillis(), "duration", menu.optInt("duration", 365) * 86400000L, "payed", false,
                "menu", o("id", menu.optString("id"), "name", menu.optString("name"), "discription", menu.optString("discription"),
                        "type", menu.opt("type")));
        orders.add(order);
        return order;
    }

    void pay(String orderId) {
        for (JSONObject or : orders)
            if (or.optString("orderId").equals(orderId) || or.optString("id").equals(orderId)) {
                put(or, "payed", true, "payTime", System.currentTimeMillis(),
                        "validTime", System.currentTimeMillis());
                return;
            }
        throw new IllegalArgumentException("no order " + orderId);
    }

    /** Paid, unexpired orders of an account with sign counts left. */
    List<JSONObject> liveOrders(String accountUid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject or : orders)
            if (or.optString("accountId").equals(accountUid) && or.optBoolean("payed")
                    && or.optLong("validTime") + or.optLong("duration") > System.currentTimeMillis()) out.add(or);
        return out;
    }

    /** Takes one sign from the account's paid orders, with a consumption record; false if none is left. */
    boolean consume(String accountUid, String fileName, String ossKey) {
        for (JSONObject or : liveOrders(accountUid))
            if (or.optInt("used") < or.optInt("totalSignNum")) {
                put(or, "used", or.optInt("used") + 1);
                JSONObject acc = accounts.get(accountUid);
                records.add(o("id", id(), "accountId", accountUid, "signDate", System.currentTimeMillis(), "fileName", fileName,
                        "uploadUrl", ossKey, "account", o("name", acc.optString("realname"), "id", accountUid),
                        "menuConsumeRecord", o("accountMenu", o("id", or.optString("id"), "orderId", or.optString("orderId"),
                                "menu", or.optJSONObject("menu")))));
                return true;
            }
        return false;
    }

    // ---- helpers ----

    int id() { return ++nextId; }

    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static List<JSONObject> list(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
        return out;
    }

    static List<String> text(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.optString(i));
        return out;
    }

    /** A copy of an object without the listed keys. */
    static JSONObject copy(JSONObject src, String... without) {
        JSONObject c = new JSONObject();
        for (Iterator<String> it = src.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!java.util.Arrays.asList(without).contains(k)) put(c, k, src.opt(k));
        }
        return c;
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return toHex(b);
    }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] b) {
        try {
            return toHex(MessageDigest.getInstance("MD5").digest(b));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] hmac(String alg, String content) {
        try {
            Mac mac = Mac.getInstance(alg);
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), alg));
            return mac.doFinal(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
