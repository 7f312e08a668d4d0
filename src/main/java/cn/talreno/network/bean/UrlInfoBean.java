/*
 * Holds every server endpoint as a public, mutable string that other code reads and may replace.
 * Fixed defaults come from field initialisers; the technical-service group is joined from one
 * static prefix and the business-admin group from the default business-admin base, both while the
 * instance is created. The constructor then fills the main-server group from the given host and
 * port. Each joined string is built once, so replacing a base later leaves the addresses derived
 * from it unchanged. A copy restored by Java deserialisation keeps the saved strings and runs
 * neither the constructor nor the field initialisers.
 */
package cn.talreno.network.bean;

import java.io.Serializable;

/**
 * All server addresses. The defaults are the ones RegisterMobileModel.doUpdateApi falls back to
 * when getAPIInfo does not give a key; paths on the main server are fixed to the host and port
 * given to the constructor. The app saves this bean inside AppInfoBean (Java serialisation).
 */
public class UrlInfoBean implements Serializable {
    /**
     * A fixed id keeps saved copies readable after compatible field changes; a field added later
     * reads as null in a copy saved before it existed.
     */
    private static final long serialVersionUID = 1L;

    /** Default technical-service server (host_tech / port_tech). */
    private static final String URL_HEAD_TECH = "http://203.0.113.10:80";

    /**
     * Must stay declared above the fields that use it: instance initialisers run in textual order
     * and Java rejects a simple-name forward reference in them.
     */
    public String businessAdminServerUrl = "http://gs.signapp.example/businessadmin";
    /**
     * These start as empty strings rather than null, so isEmpty() on them cannot throw.
     */
    public String urlDownload = "";
    public String urlAgreement = "";
    public String urlLogout = "http://oauth2.signapp.example/tgoauth2/access-token!validateToken";
    public String urlHelp = "http://www.sealweb.example/tcloud/web!help";
    public String urlConvertDoc = "http://openapi1.signapp.example/doc_conv_oss.php";
    public String urlConvertDocNoOss = "http://openapi1.signapp.example/doc_conv_file.php";
    public String urlAddApplyAccredit = "http://itsm.signapp.example/tgmonitor//project/accredit!addApplyAccredit";
    public String urlAccreditResult = "http://itsm.signapp.example/tgmonitor/project/accredit!accreditResult";
    public String urlAnalysisIDCard = "http://openapi1.signapp.example/idcard/upload_idcard.php";
    public String urlValidateToken = "http://oauth2.signapp.example/tgoauth2/access-token!validateToken";
    /**
     * Each technical-service address is the static prefix plus a path under /openapi_tech/rest,
     * copied into the instance when it is created.
     */
    public String urlTechAddAccount = URL_HEAD_TECH + "/openapi_tech/rest/account/add";
    public String urlTechAddTempSeal = URL_HEAD_TECH + "/openapi_tech/rest/seal/addTemplateSeal";
    public String urlTechAddFileSeal = URL_HEAD_TECH + "/openapi_tech/rest/seal/addFileSeal";
    public String urlTechSignHash = URL_HEAD_TECH + "/openapi_tech/rest/entSign/signHash";
    public String urlTechSignPdf = URL_HEAD_TECH + "/openapi_tech/rest/entSign/pdf";
    public String urlTechSaveSignlog = URL_HEAD_TECH + "/openapi_tech/rest/entSign/saveSignLog";
    public String urlTechSaveSignedFile = URL_HEAD_TECH + "/openapi_tech/rest/doc/saveSignedFile";
    public String urlTechGetDoc = URL_HEAD_TECH + "/openapi_tech/rest/doc/downurl";
    public String techAddImgMergeSealUrl = URL_HEAD_TECH + "/openapi_tech/rest/seal/addImageMergeSeal";
    /**
     * Joined with the base value held at this moment; assigning businessAdminServerUrl afterwards
     * leaves urlLogin and its neighbours on the old base.
     */
    public String urlGetSelfUserInfo = businessAdminServerUrl + "/service/ba/account/info";
    public String urlJunYuFaceOcr = businessAdminServerUrl + "/service/face/adapter/junyu/ocr";
    public String urlJunYuFaceAllCompare = businessAdminServerUrl + "/service/face/adapter/junyu/allCompare";
    public String urlLogin = businessAdminServerUrl + "/service/ba/account/oauth";
    public String urlBusinessLogin = businessAdminServerUrl + "/service/ba/account/login";
    public String urlBusinessGetUserInfo = businessAdminServerUrl + "/service/ba/account/user";
    public String urlGetEntList = businessAdminServerUrl + "/service/ba/enterprise";
    public String urlGetEntDocList = businessAdminServerUrl + "/service/ba/doc";
    /**
     * Empty, unlike the surrounding business-admin addresses, which all carry the base.
     */
    public String urlGetEntImagesByPdf = "";
    public String urlEntSign = businessAdminServerUrl + "/service/ba/doc/sign";
    public String urlBusinessDownPage = businessAdminServerUrl + "/index.jsp";
    public String urlBusinessSendVerifyCode = businessAdminServerUrl + "/service/ba/account/sendVerifyCode";
    public String urlBusinessSendLoginCode = businessAdminServerUrl + "/service/ba/account/sendLoginCode";
    public String urlBusinessAccountPosition = businessAdminServerUrl + "/service/ba/account/position";
    /**
     * These are paths only, with no scheme or host; a server base must be put in front of them
     * before use, and this class never does that.
     */
    public String urlBillMenus = "/service/bs/menus";
    public String urlBillOrders = "/service/bs/accountmenus";
    public String urlAddMenuOrder = "/service/bs/accountmenus/subscribe";
    public String urlConsumeRecord = "/service/bs/consumeRecords";
    public String urlAliPayNotify = "/service/bs/pay/ali/notify";
    public String urlTenPayNotify = "/service/bs/pay/tenpay/notify";
    public String urlLlPayNotify = "/service/bs/pay/llpay/notify";
    public String urlAccountOrderInfo = "/service/bs/account/orderInfo";
    public String urlLlPaySign = "/service/bs/pay/llpay/getMysign";
    public String urlAliPaySign = "/service/bs/pay/ali/getMysign";
    /**
     * Plain host and bucket names, not URLs: no scheme and no path.
     */
    public String mOssHost = "oss-cn-hangzhou.aliyuncs.com";
    public String mOssBucketName = "signapp-oss-release";

    // faceSDK / YiTu addresses: getAPIInfo never sets them and they have no default.
    public String urlOcr;
    public String urlEswOcrDataStore;
    public String urlFaceCompare;
    public String urlGetSecurityToken;
    public String urlYituFaceOcr;
    public String urlYituFaceCompare;

    // Paths on the main server (urlHead + path).
    public String urlCheckCode;
    public String urlCompressSeal;
    public String urlSaveApp;
    public String urlSendRegEmail;
    public String urlGetEmailCheckStatus;
    public String urlUpdatePasswd;
    public String urlUpdateSignPwdUrl;
    public String urlGetOssToken;
    public String urlUpdateUserInfo;
    public String urlSaveFile;
    public String urlSaveFileByOss;
    public String urlGetTaUserInfo;
    public String urlSaveReceiverInfo;
    public String urlGetZipSealInfo;
    public String urlSaveAccountSeal;
    public String urlSendCodeEmail;
    public String urlGetPdfPage;
    public String urlCheckSignPasswd;
    public String urlSign;
    public String urlSendEmail;
    public String urlSendCodeMobile;
    public String urlGetUnReadDocs;
    public String urlGetTypeDocList;
    public String urlDeleteDoc;
    public String urlUpdateDefaultSeal;
    public String urlUpdateSignPwd;
    public String urlDeleteSeal;
    public String urlUpdateDocInfo;
    public String urlDeleteReceiverInfo;
    public String urlAutoCreateTempSeal;
    public String urlGetSealList;
    public String urlSaveSignLog;
    public String urlCreateAccount;
    public String urlGetTemplateInfo;
    public String urlSaveTemplatePdf;
    public String urlAddFeedback;
    public String urlSetAlert;
    public String urlTrustSign;
    public String urlAddOrders;
    public String urlLLAsynchNotify;
    public String urlValidateQuestion;
    public String urlCheckPrice;
    public String urlDocDownLoad;
    public String urlFileSave;
    public String urlFileGet;
    public String urlGetTemplatePage;
    public String urlGetOptlog;
    public String urlGetFaceSolution;
    public String urlLinkFaceCompare;
    public String urlLinkFaceWaterMarkVerfication;
    public String urlLinkFaceSelfieIdNumberVerfication;
    public String urlLinkFaceIdCard;
    public String urlJunYuFaceCompare;

    /**
     * Runs after every field initialiser, so it only fills the main-server group and leaves the
     * defaults above untouched.
     */
    public UrlInfoBean(String hostIp, String hostPort) {
        // The scheme is fixed to plain http and the host and port are pasted in unchecked, so a
        // null argument becomes the text null; every path below starts with a slash, so exactly
        // one slash joins it to the port.
        String urlHead = "http://" + hostIp + ":" + hostPort;
        // Most paths sit under /openapi/rest; urlSaveApp alone uses /esign/rest.
        urlCheckCode = urlHead + "/openapi/rest/email/validate";
        urlCompressSeal = urlHead + "/openapi/rest/seal/compressSeal";
        urlSaveApp = urlHead + "/esign/rest/appequip!saveAppequip";
        urlSendRegEmail = urlHead + "/openapi/rest/email/regist";
        urlGetEmailCheckStatus = urlHead + "/openapi/rest/email/status";
        urlUpdatePasswd = urlHead + "/openapi/rest/account/savepwd";
        urlUpdateSignPwdUrl = urlHead + "/openapi/rest/account/savepwd/entSign";
        urlGetOssToken = urlHead + "/openapi/rest/oss/token";
        urlUpdateUserInfo = urlHead + "/openapi/rest/account/update";
        urlSaveFile = urlHead + "/openapi/rest/doc/add";
        urlSaveFileByOss = urlHead + "/openapi/rest/doc/addByOss";
        urlGetTaUserInfo = urlHead + "/openapi/rest/account/otherinfo";
        urlSaveReceiverInfo = urlHead + "/openapi/rest/doc/addReceiver";
        urlGetZipSealInfo = urlHead + "/openapi/rest/seal/compressSeal";
        urlSaveAccountSeal = urlHead + "/openapi/rest/seal/addSeal";
        urlSendCodeEmail = urlHead + "/openapi/rest/email/regist/code";
        urlGetPdfPage = urlHead + "/openapi/rest/doc/image";
        urlCheckSignPasswd = urlHead + "/openapi/rest/account/validatepwd";
        urlSign = urlHead + "/openapi/rest/countersign/signPdf";
        urlSendEmail = urlHead + "/openapi/rest/doc/sendDocEmail";
        urlSendCodeMobile = urlHead + "/openapi/rest/mobile/random";
        urlGetUnReadDocs = urlHead + "/openapi/rest/doc/unreadcount";
        urlGetTypeDocList = urlHead + "/openapi/rest/doc/find";
        urlDeleteDoc = urlHead + "/openapi/rest/doc/deleteDoc";
        urlUpdateDefaultSeal = urlHead + "/openapi/rest/seal/saveDefaultSeal";
        urlUpdateSignPwd = urlHead + "/openapi/rest/account/savepwd/entSign";
        urlDeleteSeal = urlHead + "/openapi/rest/seal/deleteSeal";
        urlUpdateDocInfo = urlHead + "/openapi/rest/doc/updateDoc";
        urlDeleteReceiverInfo = urlHead + "/openapi/rest/doc/deleteReceiver";
        urlAutoCreateTempSeal = urlHead + "/openapi/rest/seal/addTemplate";
        urlGetSealList = urlHead + "/openapi/rest/seal/findByCert";
        urlSaveSignLog = urlHead + "/openapi/rest/countersign/save";
        urlCreateAccount = urlHead + "/openapi/rest/account/add";
        urlGetTemplateInfo = urlHead + "/openapi/rest/template/info";
        urlSaveTemplatePdf = urlHead + "/openapi/rest/template/savepdf";
        urlAddFeedback = urlHead + "/openapi/rest/feedback/add";
        urlSetAlert = urlHead + "/openapi/rest/alert/set";
        urlTrustSign = urlHead + "/openapi/rest/mobile/trustsign";
        urlAddOrders = urlHead + "/openapi/rest/orders/add";
        urlLLAsynchNotify = urlHead + "/openapi/rest/payNotify/llAsynchNotify";
        urlValidateQuestion = urlHead + "/openapi/rest/account/validateQuestion";
        urlCheckPrice = urlHead + "/openapi/rest/account/validateprice";
        urlDocDownLoad = urlHead + "/openapi/rest/doc/downurl";
        urlFileSave = urlHead + "/openapi/rest/file/save";
        urlFileGet = urlHead + "/openapi/rest/file/get";
        urlGetTemplatePage = urlHead + "/openapi/rest/template/page";
        urlGetOptlog = urlHead + "/openapi/rest/doc/optlog";
        urlGetFaceSolution = urlHead + "/openapi/rest/face/getSolution";
        urlLinkFaceCompare = urlHead + "/openapi/rest/linkFace/compare";
        urlLinkFaceWaterMarkVerfication = urlHead + "/openapi/rest/linkFace/watermarkVerification";
        urlLinkFaceSelfieIdNumberVerfication = urlHead + "/openapi/rest/linkFace/selfie_idnumber_verification";
        urlLinkFaceIdCard = urlHead + "/openapi/rest/linkFace/idcard";
        urlJunYuFaceCompare = urlHead + "/openapi/rest/face/junyu/compare";
    }
}
