// The stand-in of the app's backend server: the ITSM calls (URL table naming this server), the OSS
// token, templates, web pages; the other areas register their calls from here.
package stub.server;

import static stub.server.StubServer.err;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.put;

import org.json.JSONArray;
import org.json.JSONObject;

final class Api {
    private Api() {}

    static final int API_VERSION = 1;

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/tgmonitor/version/getInterfaceVersion", r -> put(ok(), "data", API_VERSION));
        s.route("/tgmonitor/rest/app!getAPIInfo", r -> urlTable(s));
        s.route("/openapi/rest/oss/token", r -> {
            if (r.s("content").isEmpty()) throw err(1001, "缺少签名内容");
            return put(ok(), "osstoken", d.ossToken(r.p.get("content")));
        });
        s.route("/openapi/rest/template/page", r -> {
            String type = r.s("type");
            JSONArray all = new JSONArray();
            for (JSONObject t : d.templates)
                if (type.isEmpty() || is(type, t.optString("type"), "vip".equals(t.optString("type")) ? 1 : 0)) all.put(t);
            int start = Math.max(0, r.i("startIndex", 0)), size = Math.max(1, r.i("pageSize", 10));
            JSONArray page = new JSONArray();
            for (int i = start; i < Math.min(all.length(), start + size); i++) page.put(all.opt(i));
            int last = all.length() == 0 ? 0 : (all.length() - 1) / size * size;
            return put(ok(), "templates", page, "startIndex", start, "totalCount", all.length(), "curPage", start / size + 1,
                    "previousIndex", Math.max(0, start - size), "nextIndex", Math.min(last, start + size), "lastIndex", last);
        });
        Accounts.register(s);
        Ents.register(s);
        Docs.register(s);
        Bills.register(s);
        Face.register(s);
    }

    /** getAPIInfo: every host of the table is this server. */
    static JSONObject urlTable(StubServer s) {
        String base = s.base(), port = "" + s.getPort();
        return put(ok(), "data", "" + API_VERSION, "latest", "4", "sessionId", Data.hex(8),
                "host", "127.0.0.1", "port", port, "host_tech", "127.0.0.1", "port_tech", port,
                "businessAdminServerUrl", base, "billingsystemServerUrl", base,
                "pdfToImageUrl", base + "/service/pdf/toImage",
                "ConvertDocUrl", base + "/doc_conv_oss.php", "ConvertDocNoOssUrl", base + "/doc_conv_file.php",
                "OSS_HOST", "127.0.0.1:" + port, "OSS_BUCKET_NAME", s.data.bucket,
                "helpUrl", base + "/help.html", "agreementURL", base + "/agreement.html", "androidDownUrl", base + "/download.html",
                "logoutUrl", base + "/tgoauth2/access-token!logout", "validateTokenUrl", base + "/tgoauth2/access-token!validateToken",
                "addApplyAccreditUrl", base + "/tgmonitor/project/accredit!addApplyAccredit",
                "accreditResultUrl", base + "/tgmonitor/project/accredit!accreditResult",
                "analysisIDCardUrl", base + "/idcard/upload_idcard.php");
    }

    /** The web pages the URL table names (help, agreement, privacy, download). */
    static String page(StubServer s, String path) {
        String title = switch (path) {
            case "/help.html" -> "帮助";
            case "/agreement.html" -> "服务协议";
            case "/privacy.html" -> "隐私政策";
            case "/download.html", "/index.jsp" -> "下载";
            default -> null;
        };
        return title == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>本地替身服务器 " + s.base() + "</p></body></html>";
    }

    /** An enum value as the app sends it: its constant name or its number. */
    static boolean is(String value, String name, int number) {
        return value.equalsIgnoreCase(name) || value.equals("" + number);
    }

    static JSONObject data(Object payload) { return put(ok(), "data", payload); }

    /** One page of a list: page counted from `base` (0 or 1), answered as data + total. */
    static JSONObject pageOf(java.util.List<JSONObject> all, StubServer.Req r, int base) {
        int size = Math.max(1, r.i("pageSize", 10)), page = Math.max(0, r.i("page", base) - base);
        JSONArray a = new JSONArray();
        for (int i = page * size; i < Math.min(all.size(), (page + 1) * size); i++) a.put(all.get(i));
        return put(data(a), "total", all.size(), "datas", a);
    }

    /** Copies the keys of `from` into `into`. */
    static JSONObject merge(JSONObject into, JSONObject from) {
        for (java.util.Iterator<String> it = from.keys(); it.hasNext(); ) {
            String k = it.next();
            put(into, k, from.opt(k));
        }
        return into;
    }
}
