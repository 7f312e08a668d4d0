/*
 * Holds the signed-in user's profile, seals and alert settings. These are built from the user-info
 * response by ReadFromJson and kept through the inherited preference storage. ReadFromJson takes
 * the token from the current session when the response lacks one. It carries busInfo and
 * accountOrderInfo over from the user the application currently holds, since those two are filled
 * by other responses. The rest of the class answers questions about that state: person or
 * enterprise, real-name status and its matching signing prompt, username kind, and lookups over
 * the seal list.
 */
package cn.talreno.business.xian.bean;

import cn.trinea.android.common.util.JSONUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.Bill.RespAccountOrderInfo;
import cn.talreno.business.xian.bean.Enterprise.BusinessInfoBean;
import cn.talreno.business.xian.contants.Contants;
import cn.talreno.business.xian.enums.EnumUsernameType;
import cn.talreno.business.xian.util.Common;
import cn.talreno.network.NetApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户的信息，保存在偏好设置中
 */
public class UserBean extends SavePreferencesBean {
    /**
     * Fields start as empty strings or fixed defaults, so a bean built without JSON holds no null
     * strings. busInfo and accountOrderInfo have no default and stay null until set.
     */
    private String username = "";
    private String token = "";
    private String accountUid = "";
    private String userType = "1"; // 1:个人 2:企业
    private String realname = "";
    private String idnumber = "";
    private int personArea = 0; // 0:大陆 1:香港 2:澳门 3:台湾 4:外籍
    private String certifymark = ""; // 实名认证状态,见Contants.REAL_AUTH_*
    private String rejReason = "";
    private String email = "";
    private String mobile = "";
    private String logo = "";
    private String photo = "";
    private String photopro = "";
    private String photocon = "";
    private String bank = "";
    private String subBank = "";
    private String bankNum = "";
    private String question1 = "";
    private String answer1 = "";
    private String question2 = "";
    private String answer2 = "";
    private int hasSignPwd = 0;
    private String createTime = "";
    private String regCode = "";
    private String legalName = "";
    /**
     * Created eagerly so that lookups and getters work on a bean whose JSON had no seals or alert
     * object.
     */
    private AlertSet alertSet = new AlertSet();
    private List<SealBean> seals = new ArrayList<>();
    private List<SealBean> grantedSeals = new ArrayList<>();
    private BusinessInfoBean busInfo;
    private RespAccountOrderInfo.AccountOrderInfo accountOrderInfo;

    /**
     * 解析用户信息接口的返回(用户信息在"data"中)。token不在返回中时沿用当前的token。
     */
    public static UserBean ReadFromJson(JSONObject json, String username) {
        // Reads from "data" when present, otherwise from the top-level object itself, so both the
        // wrapped and the bare form parse.
        JSONObject obj = JSONUtils.getJSONObject(json, "data", json);
        UserBean user = new UserBean();
        user.username = username;
        // Defaults to the token the network layer holds now, so a profile refresh that omits the
        // token keeps the current session token.
        user.token = JSONUtils.getString(obj, "token", NetApplication.getInstance().getToken());
        user.accountUid = JSONUtils.getString(obj, "accountUid", "");
        user.userType = JSONUtils.getString(obj, "userType", "1");
        user.realname = JSONUtils.getString(obj, "realname", "");
        user.idnumber = JSONUtils.getString(obj, "idnumber", "");
        user.personArea = JSONUtils.getInt(obj, "personArea", 0);
        // A missing status counts as not applied, which makes guideCertification offer the
        // real-name flow.
        user.certifymark = JSONUtils.getString(obj, "certifymark", Contants.REAL_AUTH_UNAPPLY);
        user.rejReason = JSONUtils.getString(obj, "rejReason", "");
        user.email = JSONUtils.getString(obj, "email", "");
        user.mobile = JSONUtils.getString(obj, "mobile", "");
        user.logo = JSONUtils.getString(obj, "logo", "");
        user.photo = JSONUtils.getString(obj, "photo", "");
        // The two ID photo fields are read from the keys idPhotoPro and idPhotoCon.
        user.photopro = JSONUtils.getString(obj, "idPhotoPro", "");
        user.photocon = JSONUtils.getString(obj, "idPhotoCon", "");
        user.bank = JSONUtils.getString(obj, "bank", "");
        user.subBank = JSONUtils.getString(obj, "subBank", "");
        user.bankNum = JSONUtils.getString(obj, "bankNum", "");
        user.question1 = JSONUtils.getString(obj, "question1", "");
        user.answer1 = JSONUtils.getString(obj, "answer1", "");
        user.question2 = JSONUtils.getString(obj, "question2", "");
        user.answer2 = JSONUtils.getString(obj, "answer2", "");
        user.hasSignPwd = JSONUtils.getInt(obj, "hasSignPwd", 0);
        user.createTime = JSONUtils.getString(obj, "createTime", "");
        user.regCode = JSONUtils.getString(obj, "regCode", "");
        user.legalName = JSONUtils.getString(obj, "legalName", "");

        // 消息提醒设置: alert{alertDate, alertTime, app, email, msg, timeAlert}, 开关为1表示开启
        JSONObject alert = JSONUtils.getJSONObject(obj, "alert", null);
        // Without an "alert" object, the AlertSet keeps its own defaults. Each switch is on only
        // when its value is 1. app, email and msg default to 1, so they are on when absent;
        // timeAlert defaults to -1, so it stays off.
        if (alert != null) {
            user.alertSet.setAlertDate(JSONUtils.getString(alert, "alertDate", ""));
            user.alertSet.setAlertTime(JSONUtils.getString(alert, "alertTime", ""));
            user.alertSet.setApp_switch(JSONUtils.getInt(alert, "app", 1) == 1);
            user.alertSet.setEmail_switch(JSONUtils.getInt(alert, "email", 1) == 1);
            user.alertSet.setMsg_switch(JSONUtils.getInt(alert, "msg", 1) == 1);
            user.alertSet.setTimeAlert_switch(JSONUtils.getInt(alert, "timeAlert", -1) == 1);
        }
        // If the first call throws, both lists keep their empty defaults. If only the second
        // throws, seals is set and grantedSeals stays empty.
        try {
            user.seals = SealBean.ReadFromJson(JSONUtils.getJSONArray(obj, "seals", null));
            user.grantedSeals = SealBean.ReadFromJson(JSONUtils.getJSONArray(obj, "grantedSeals", null));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 业务系统信息和套餐信息由各自的接口填写，沿用当前用户已取得的值
        UserBean current = SignApplication.getInstance().getUserinfo();
        if (current != null) {
            user.busInfo = current.busInfo;
            user.accountOrderInfo = current.accountOrderInfo;
        }
        return user;
    }

    /**
     * 账号已注销(实名状态为"0")时无效
     */
    public static boolean checkUserInfoValid(UserBean user) {
        // A null user is also invalid, so callers can pass a possibly absent user straight in.
        return user != null && !Contants.REAL_AUTH_DELETE.equals(user.getCertifymark());
    }

    @Override
    public UserBean ReadFromPreferences() {
        return (UserBean) super.ReadFromPreferences();
    }

    public boolean isPerson() {
        // Any userType other than "2", including an empty one, counts as a person.
        return !"2".equals(userType);
    }

    public boolean isRealName() {
        return Contants.REAL_AUTH_PASSED.equals(certifymark);
    }

    /**
     * 未实名时签署前的引导提示
     */
    public String getCertifymarkGuideMsg_Sign() {
        // Statuses come in pairs that share a prompt: "2"/"12" under review, "4"/"14" awaiting the
        // bank payment, "5"/"15" payment to verify, and "3"/"13" rejected with the stored reason.
        // Any other value gets the generic real-name prompt.
        if ("2".equals(certifymark) || "12".equals(certifymark)) {
            return "您的实名信息还在审核中，审核通过后才能签署";
        } else if ("4".equals(certifymark) || "14".equals(certifymark)) {
            return "您提交的证件信息已完成审核，请及时关注银行打款情况，完成打款验证后才能签署";
        } else if ("5".equals(certifymark) || "15".equals(certifymark)) {
            return "请先完成打款验证，验证通过后才能签署";
        } else if ("3".equals(certifymark) || "13".equals(certifymark)) {
            // rejReason is inserted as stored; an empty reason still yields the sentence with
            // nothing after the colon.
            return "您的实名认证被驳回：" + rejReason + "，请重新认证后再签署";
        }
        return "为了您的签名具有法律效力，请先完成实名认证";
    }

    public EnumUsernameType getUserNameType() {
        return getUserNameType(username);
    }

    public EnumUsernameType getUserNameType(String name) {
        // Anything not accepted as an email, including an empty name, is treated as a mobile
        // number.
        return Common.isEmail(name) ? EnumUsernameType.Email : EnumUsernameType.Mobile;
    }

    /** 默认印章,没有时返回null */
    public SealBean getDefaultSeals() {
        // Returns the first seal flagged as default in list order; any later flagged seals are
        // never reached.
        for (SealBean seal : seals) {
            if (seal.getDefaultflag()) {
                return seal;
            }
        }
        return null;
    }

    public SealBean getSeals(int index) {
        // Out-of-range indexes, including negative ones, give null instead of throwing.
        return (index >= 0 && index < seals.size()) ? seals.get(index) : null;
    }

    public SealBean getSealById(int id) {
        for (SealBean seal : seals) {
            // The first seal with a matching id wins.
            if (seal.getId() == id) {
                return seal;
            }
        }
        return null;
    }

    /** 审核通过的印章 */
    public List<SealBean> getPassSeals() {
        // Builds a new list on each call holding only seals whose status is 1, so editing it does
        // not touch the stored seals.
        List<SealBean> list = new ArrayList<>();
        for (SealBean seal : seals) {
            if (seal.getStatus() == 1) {
                list.add(seal);
            }
        }
        return list;
    }

    /** 他人授权给我的印章 */
    public List<SealBean> getGrantedSeals() {
        // Returns the live list, so changes made by the caller alter this bean.
        return grantedSeals;
    }

    /**
     * Also the live list. setSeals replaces the reference rather than copying.
     */
    public List<SealBean> getSeals() {
        return seals;
    }

    public void setSeals(List<SealBean> seals) {
        this.seals = seals;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public String getUserType() {
        return userType;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public int getPersonArea() {
        return personArea;
    }

    public void setPersonArea(int personArea) {
        this.personArea = personArea;
    }

    public String getCertifymark() {
        return certifymark;
    }

    public String getRejReason() {
        return rejReason;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPhotopro() {
        return photopro;
    }

    public void setPhotopro(String photopro) {
        this.photopro = photopro;
    }

    public String getPhotocon() {
        return photocon;
    }

    public void setPhotocon(String photocon) {
        this.photocon = photocon;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getSubBank() {
        return subBank;
    }

    public void setSubBank(String subBank) {
        this.subBank = subBank;
    }

    public String getBankNum() {
        return bankNum;
    }

    public void setBankNum(String bankNum) {
        this.bankNum = bankNum;
    }

    public String getQuestion1() {
        return question1;
    }

    public void setQuestion1(String question1) {
        this.question1 = question1;
    }

    public String getAnswer1() {
        return answer1;
    }

    public void setAnswer1(String answer1) {
        this.answer1 = answer1;
    }

    public String getQuestion2() {
        return question2;
    }

    public void setQuestion2(String question2) {
        this.question2 = question2;
    }

    public String getAnswer2() {
        return answer2;
    }

    public void setAnswer2(String answer2) {
        this.answer2 = answer2;
    }

    public int getHasSignPwd() {
        return hasSignPwd;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getCreateTime() {
        return createTime;
    }

    public String getRegCode() {
        return regCode;
    }

    public String getLegalName() {
        return legalName;
    }

    public AlertSet getAlertSet() {
        return alertSet;
    }

    public BusinessInfoBean getBusInfo() {
        return busInfo;
    }

    public void setBusInfo(BusinessInfoBean busInfo) {
        this.busInfo = busInfo;
    }

    public RespAccountOrderInfo.AccountOrderInfo getAccountOrderInfo() {
        return accountOrderInfo;
    }

    public void setAccountOrderInfo(RespAccountOrderInfo.AccountOrderInfo accountOrderInfo) {
        this.accountOrderInfo = accountOrderInfo;
    }
}
