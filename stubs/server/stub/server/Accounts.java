// The stand-in of the app's backend server: accounts — login, check codes, registration, passwords,
// profile and real-name data, security questions, alerts, file uploads.
package stub.server;

import static stub.server.Api.data;
import static stub.server.Api.is;
import static stub.server.StubServer.err;
import static stub.server.StubServer.o;
import static stub.server.StubServer.ok;
import static stub.server.StubServer.put;

import org.json.JSONObject;

final class Accounts {
    private Accounts() {}

    static void register(StubServer s) {
        Data d = s.data;
        s.route("/service/ba/account/sendLoginCode", r -> {
            if (d.byName(r.s("mobile")) == null) throw err(1008, "该手机号尚未注册");
            d.newCode(r.s("mobile"));
            return ok();
        });
        s.route("/service/ba/account/oauth", r -> {
            JSONObject a = d.byName(r.s("username"));
            if (a == null) throw err(1008, "账号不存在");
            if (is(r.s("loginType"), "UserName_Password", 0)) {
                if (!r.s("userpwd").equalsIgnoreCase(a.optString("pwd"))) throw err(1002, "用户名或密码错误");
            } else {
                d.useCode(r.s("username"), r.s("userpwd"));
            }
            String token = d.login(a);
            return put(ok(), "token", token, "data", o("token", token, "accountUid", a.optString("accountUid")));
        });
        s.route("/service/ba/account/info", r -> {
            JSONObject a = d.account(r), u = put(Data.copy(a, "pwd", "signPwd", "deposit"), "token", r.s("token"),
                    "alert", o("alertDate", a.optString("alertDate"), "alertTime", a.optString("alertTime"), "app", a.optInt("appAlert"),
                            "email", a.optInt("emailAlert"), "msg", a.optInt("msgAlert"), "timeAlert", a.optInt("timeAlert")));
            JSONObject reply = put(Data.copy(u), "errCode", 0, "success", true, "msg", "", "errShow", false);
            return put(reply, "data", u);
        });
        s.route("/service/ba/account/user", r -> {
            JSONObject a = d.account(r);
            return data(o("id", a.optString("accountUid"), "name", a.optString("realname"), "type", a.optString("userType"),
                    "email", a.optString("email"), "mobile", a.optString("mobile")));
        });
        s.route("/service/ba/account/sendVerifyCode", r -> {
            d.account(r);
            if (r.s("mobile").isEmpty()) throw err(1001, "手机号为空");
            d.newCode(r.s("mobile"));
            return ok();
        });
        s.route("/openapi/rest/mobile/random", r -> {
            String mobile = r.s("mobile");
            int kind = r.i("isRegist", 0);
            if (kind == 1 && d.byName(mobile) != null) throw err(1006, "手机号已经注册过或绑定过其他账号");
            if (kind == 2 && d.byName(mobile) == null) throw err(1008, "该手机号尚未注册");
            d.newCode(mobile);
            return ok();
        });
        s.route("/openapi/rest/email/regist/code", r -> {
            String email = r.s("email");
            if (r.i("isNew", 0) == 1 && d.byName(email) != null) throw err(1006, "邮箱已经注册过或绑定过其他账号");
            if (r.i("isNew", 0) == 0 && d.byName(email) == null) throw err(1008, "该邮箱尚未注册");
            d.newCode(email);
            return ok();
        });
        s.route("/openapi/rest/email/regist", r -> {
            if (d.byName(r.s("email")) != null) throw err(1006, "邮箱已经注册过或绑定过其他账号");
            d.newCode(r.s("email"));
            return ok();
        });
        s.route("/esign/rest/appequip!saveAppequip", r -> put(ok(), "latest", "4", "sessionId", Data.hex(8)));
        s.route("/openapi/rest/email/status", r -> {
            JSONObject a = d.byName(r.s("email"));
            return put(ok(), "status", a == null ? (d.codes.containsKey(r.s("email")) ? 2 : 1) : a.has("pwd") ? 4 : 3);
        });
        s.route("/openapi/rest/email/validate", r -> {
            d.useCode(r.s("mobile").isEmpty() ? r.s("email") : r.s("mobile"), r.s("code"));
            return ok();
        });
        s.route("/openapi/rest/account/savepwd", r -> savePwd(d, r));
        s.route("/tgoauth2/access-token!logout", r -> {
            d.tokens.remove(r.s("token"));
            return ok();
        });
        s.route("/tgoauth2/access-token!validateToken", r -> {
            d.account(r);
            return ok();
        });
        s.route("/openapi/rest/account/update", r -> {
            JSONObject a = d.account(r);
            if (!r.s("newPwd").isEmpty()) put(a, "pwd", r.s("newPwd"));
            if (!r.s("fields").isEmpty()) update(d, a, new JSONObject(r.s("fields")));
            return ok();
        });
        s.route("/openapi/rest/account/savepwd/entSign", r -> {
            if (r.s("newPwd").isEmpty()) throw err(1001, "签署密码不能为空");
            put(d.account(r), "signPwd", r.s("newPwd"), "hasSignPwd", 1);
            return ok();
        });
        s.route("/openapi/rest/account/validatepwd", r -> {
            if (!r.s("newPwd").equalsIgnoreCase(d.account(r).optString("signPwd"))) throw err(1003, "签署密码错误");
            return ok();
        });
        s.route("/openapi/rest/account/validateQuestion", r -> {
            JSONObject a = d.account(r);
            String answer = a.optString(r.i("index", 1) == 2 ? "answer2" : "answer1");
            if (answer.isEmpty() || !answer.equals(r.s("answer"))) throw err(1004, "密保答案错误");
            return ok();
        });
        s.route("/openapi/rest/orders/add", r -> {
            JSONObject a = d.account(r);
            if (a.optString("bankNum").isEmpty()) throw err(1001, "请先填写银行卡信息");
            put(a, "bankOrder", d.id(), "certifymark", "5");
            return put(ok(), "id", a.optInt("bankOrder"));
        });
        s.route("/openapi/rest/account/validateprice", r -> {
            JSONObject a = d.account(r);
            String mark = a.optString("certifymark");
            if (!mark.equals("5") && !mark.equals("15")) throw err(1055, "未进行实名认证");
            if (Math.abs(Double.parseDouble(a.optString("deposit", "-1")) - Double.parseDouble("0" + r.s("price"))) > 0.001)
                throw err(1005, "打款金额不正确");
            put(a, "certifymark", "9");
            return ok();
        });
        s.route("/openapi/rest/account/otherinfo", r -> {
            d.account(r);
            JSONObject a = d.byName(r.s("email"));
            if (a == null) throw err(1007, "该用户尚未注册");
            JSONObject seal = Docs.defaultSeal(a);
            return put(ok(), "accountUUID", a.optString("accountUid"), "realName", a.optString("realname"),
                    "email", a.optString("email"), "mobile", a.optString("mobile"), "logo", a.optString("logo"),
                    "type", a.optString("userType"), "sealId", seal == null ? -1 : seal.optInt("id"),
                    "seal", seal == null ? "" : seal.optString("imgUrl"));
        });
        s.route("/openapi/rest/alert/set", r -> {
            JSONObject a = d.account(r);
            String[][] keys = {{"msg", "msgAlert"}, {"email", "emailAlert"}, {"app", "appAlert"}, {"timeAlert", "timeAlert"}};
            for (String[] k : keys) if (r.i(k[0], 0) != 0) put(a, k[1], r.i(k[0], 0));
            if (!r.s("alertTime").isEmpty()) put(a, "alertTime", r.s("alertTime"));
            if (!r.s("alertDate").isEmpty()) put(a, "alertDate", r.s("alertDate"));
            return ok();
        });
        s.route("/openapi/rest/file/save", r -> {
            d.account(r);
            byte[] b = r.files.get("file");
            if (b == null) throw err(1001, "没有上传文件");
            String name = r.fileNames.get("file"), key = "file/" + Data.hex(12) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
            d.store(key, b, Docs.typeOf(key));
            return put(ok(), "downUrl", key);
        });
        s.route("/openapi/rest/file/get", r -> o("__bytes", d.get(r.s("key")), "__type", d.ossTypes.get(r.s("key"))));
    }

    /** Register, reset (check code) or change (old password) a login (pwdType 0) or sign (1) password. */
    private static JSONObject savePwd(Data d, StubServer.Req r) {
        String target = r.s("mobile").isEmpty() ? r.s("email") : r.s("mobile"), code = r.s("code");
        boolean pwd = r.i("pwdType", 0) == 0;
        JSONObject a = d.tokens.containsKey(r.s("token")) ? d.account(r) : d.byName(target);
        if (r.s("newPwd").isEmpty()) throw err(1001, "密码不能为空");
        if (a != null && !code.isEmpty() && code.equalsIgnoreCase(a.optString(pwd ? "pwd" : "signPwd"))) {
            // the old password
        } else if (a != null && !d.codes.containsKey(target) && d.tokens.containsKey(r.s("token"))) {
            throw err(1002, pwd ? "原密码错误" : "原签署密码错误");
        } else {
            d.useCode(target, code);
        }
        if (a == null) {
            if (!pwd) throw err(1008, "账号不存在");
            a = d.addAccount(o(target.contains("@") ? "email" : "mobile", target, "email", target.contains("@") ? target : "",
                    "userType", "organize".equals(r.s("type")) ? "2" : "1"));
            System.out.println("[server] registered " + target);
        }
        put(a, pwd ? "pwd" : "signPwd", r.s("newPwd").toLowerCase());
        if (!pwd) put(a, "hasSignPwd", 1);
        return ok();
    }

    /** o/account/update: the `fields` the app sends, onto the account. */
    private static void update(Data d, JSONObject a, JSONObject f) {
        String[][] plain = {{"head", "logo"}, {"bank", "bank"}, {"subBank", "subBank"}, {"bankNum", "bankNum"},
                {"pwdRequest", "question1"}, {"pwdAnswer", "answer1"}, {"pwdRequest2", "question2"}, {"pwdAnswer2", "answer2"},
                {"legalName", "legalName"}, {"regCode", "regCode"}, {"newPwd", "pwd"}};
        for (String[] k : plain) if (f.has(k[0])) put(a, k[1], f.optString(k[0]));
        if (f.has("bankNum")) { // the micro-deposit to the card; the person reads it on the card's statement (lastCode(bankNum))
            put(a, "deposit", String.format("0.%02d", 1 + Data.RANDOM.nextInt(99)));
            d.lastCodes.put(f.optString("bankNum"), a.optString("deposit"));
            System.out.println("deposit to " + f.optString("bankNum") + " for " + a.optString("username") + ": " + a.optString("deposit"));
        }
        for (String k : new String[]{"email", "mobile"})
            if (f.has(k)) {
                JSONObject other = d.byName(f.optString(k));
                if (other != null && other != a) throw err(1006, "该账号已经注册过或绑定过其他账号");
                put(a, k, f.optString(k));
            }
        JSONObject p = f.optJSONObject("person");
        if (p != null) {
            String[][] person = {{"name", "realname"}, {"idNo", "idnumber"}, {"photo", "photo"}, {"idPhotoPro", "idPhotoPro"},
                    {"idPhotoCon", "idPhotoCon"}};
            for (String[] k : person) if (p.has(k[0])) put(a, k[1], p.optString(k[0]));
            if (p.has("personArea")) put(a, "personArea", p.optInt("personArea"));
            if (p.has("idPhotoPro") && !"9".equals(a.optString("certifymark"))) put(a, "certifymark", "2", "rejReason", "");
        }
    }
}
