/*
 * A static facade that app code calls to reach a signing service's backend, built around a lazily
 * created singleton. Most methods construct a handler object from their arguments and the listener
 * and keep no reference to it, so any request and any callback come from that handler. The
 * singleton holds the context, the package name used as app id, and a login flag, and
 * isSessionValid reads all three to gate the two download methods. Call createInstance first, then
 * getInstance().setLogin(true), or downloads do nothing. A few methods return their result
 * directly instead of through a listener: getOSSTokenSync, llPaySign, aliPaySign and
 * getSecurityToken.
 */
package cn.talreno.network;

import android.content.Context;
import android.os.Bundle;

import cn.talreno.network.enums.Bill.EnumBillType;
import cn.talreno.network.enums.Bill.EnumBoolean;
import cn.talreno.network.enums.Bill.EnumState;
import cn.talreno.network.enums.Enterprise.EnumImageSize;
import cn.talreno.network.enums.EnumDocumentOpt;
import cn.talreno.network.enums.EnumEntDocType;
import cn.talreno.network.enums.EnumHandSignColor;
import cn.talreno.network.enums.EnumPayMethod;
import cn.talreno.network.enums.Template.EnumSaveTemplatePdfType;
import cn.talreno.network.enums.Template.EnumTemplateType;
import cn.talreno.network.enums.sms.EnumSmsFrom;
import cn.talreno.network.handler.AddAccountHandler;
import cn.talreno.network.handler.AddApplyAccreditHandler;
import cn.talreno.network.handler.AddDocReceiverHandler;
import cn.talreno.network.handler.AddDraftHandler;
import cn.talreno.network.handler.AddFeedbackHandler;
import cn.talreno.network.handler.AddFileSealByEventCertHandler;
import cn.talreno.network.handler.AddOrderHandler;
import cn.talreno.network.handler.AddSealHandler;
import cn.talreno.network.handler.AnalysisIDCardHandler;
import cn.talreno.network.handler.AutoCreateTempSealHandler;
import cn.talreno.network.handler.Bill.AccountOrderInfoHandler;
import cn.talreno.network.handler.Bill.AddMenuOrderHandler;
import cn.talreno.network.handler.Bill.AliPaySignHandler;
import cn.talreno.network.handler.Bill.BillMenusHandler;
import cn.talreno.network.handler.Bill.BillOrdersHandler;
import cn.talreno.network.handler.Bill.ConsumeRecordHandler;
import cn.talreno.network.handler.Bill.DeleteOrderHandler;
import cn.talreno.network.handler.Bill.LlPaySignHandler;
import cn.talreno.network.handler.CompressSealByBase64Handler;
import cn.talreno.network.handler.CompressSealHandler;
import cn.talreno.network.handler.Convert2PDFForFileHandler;
import cn.talreno.network.handler.Convert2PDFHandler;
import cn.talreno.network.handler.DelDocReceiverHandler;
import cn.talreno.network.handler.DeleteDocumentHandler;
import cn.talreno.network.handler.DeleteSealHandler;
import cn.talreno.network.handler.DownlaodHandler;
import cn.talreno.network.handler.Enterprise.BusinessAppSendLoginCodeHandler;
import cn.talreno.network.handler.Enterprise.BusinessAppSendVerifyCode;
import cn.talreno.network.handler.Enterprise.BusinessGetUserInfoHandler;
import cn.talreno.network.handler.Enterprise.BusinessSendVerifyCode;
import cn.talreno.network.handler.Enterprise.EntSignHandler;
import cn.talreno.network.handler.Enterprise.GetAccountPosition;
import cn.talreno.network.handler.Enterprise.GetEntDetailHandler;
import cn.talreno.network.handler.Enterprise.GetEntDocDetailHandler;
import cn.talreno.network.handler.Enterprise.GetEntDocListHandler;
import cn.talreno.network.handler.Enterprise.GetEntImageByPdfHandler;
import cn.talreno.network.handler.Enterprise.GetEntListHandler;
import cn.talreno.network.handler.Enterprise.SendCodeBusinessHandler;
import cn.talreno.network.handler.FileSaveHandler;
import cn.talreno.network.handler.ForgetPasswdGetCheckCodeHandler;
import cn.talreno.network.handler.GetDocDownLoadUrlHandler;
import cn.talreno.network.handler.GetDocListHandler;
import cn.talreno.network.handler.GetDocListTotalInfoHandler;
import cn.talreno.network.handler.GetPdfPageImageHandler;
import cn.talreno.network.handler.GetSelfUserInfoHandler;
import cn.talreno.network.handler.GetSetEmailStatusHandler;
import cn.talreno.network.handler.GetTemplatePageHandler;
import cn.talreno.network.handler.GetUserInfoTAHandler;
import cn.talreno.network.handler.JunYuFace.JunYuAllCompareHandler;
import cn.talreno.network.handler.JunYuFace.JunYuFaceCompareHandler;
import cn.talreno.network.handler.JunYuFace.JunYuFaceOcrHandler;
import cn.talreno.network.handler.LoginBusinessHandler;
import cn.talreno.network.handler.LoginHandler;
import cn.talreno.network.handler.LogoutHandler;
import cn.talreno.network.handler.RegAuthCheckCodeHandler;
import cn.talreno.network.handler.RegSetEmalHandler;
import cn.talreno.network.handler.ReportAppInfoHandler;
import cn.talreno.network.handler.SaveFileHandler;
import cn.talreno.network.handler.SaveTemplatePdfHandler;
import cn.talreno.network.handler.SendCodeMsgHandler;
import cn.talreno.network.handler.SendSignOkEmail;
import cn.talreno.network.handler.SetAccreditResultHandler;
import cn.talreno.network.handler.SetAlertHandler;
import cn.talreno.network.handler.SetDefaultSealHandler;
import cn.talreno.network.handler.SetLoginPwdHandler;
import cn.talreno.network.handler.SetPasswordHandler;
import cn.talreno.network.handler.SetSignPwdHandler;
import cn.talreno.network.handler.SetUserinfoHandler;
import cn.talreno.network.handler.SignLogHandler;
import cn.talreno.network.handler.TechAddAccountHandler;
import cn.talreno.network.handler.TechAddFileSealHandler;
import cn.talreno.network.handler.TechOpenApi.TechMergeSealHandler;
import cn.talreno.network.handler.TechSaveSignedFileHandler;
import cn.talreno.network.handler.TechSignPdfHandler;
import cn.talreno.network.handler.TrustSignHandler;
import cn.talreno.network.handler.UpdateDocInfoHandler;
import cn.talreno.network.handler.UploadHandler;
import cn.talreno.network.handler.ValidateHandler;
import cn.talreno.network.handler.ValidatePriceHandler;
import cn.talreno.network.handler.ValidateQuestionHandler;
import cn.talreno.network.handler.ValidateTokenHandler;
import cn.talreno.network.handler.YiTuFace.YiTuFaceAllCompare;
import cn.talreno.network.handler.YiTuFace.YiTuFaceOcrHandler;
import cn.talreno.network.handler.faceSDK.FaceCompareHandler;
import cn.talreno.network.handler.faceSDK.GetSecurityToken;
import cn.talreno.network.handler.faceSDK.OcrHandler;
import cn.talreno.network.handler.faceSDK.OcrNativeHandler;
import cn.talreno.network.handler.itsm.GetAPIInfoHandler;
import cn.talreno.network.handler.itsm.GetInterfaceVersionHandler;
import cn.talreno.network.handler.linkFace.LinkFaceIdCardHandler;
import cn.talreno.network.handler.signDocumentHandler;
import cn.talreno.network.util.https.HttpsPostJson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Apart from the singleton state below, the class holds no per-call state. Each static method
 * stands alone, and every listener passed in is handed over or called without being stored here.
 */
public class TESealNetwork {
    /**
     * Stays null until the first createInstance call. getInstance, isSessionValid and the download
     * methods read it, and isSessionValid dereferences it.
     */
    private static TESealNetwork mTESealNetwork = null;
    /**
     * Kept for the life of the singleton. In this class it is used only for its package name in
     * createInstance and for the non-null check in isSessionValid.
     */
    private Context mParentCtx = null;
    /**
     * Starts false and changes only through setLogin. The login methods below do not touch it, so
     * a successful login alone does not enable downloads.
     */
    private boolean mIsLogin = false;
    /**
     * Holds the context's package name, or null when createInstance got a null context. Null makes
     * isSessionValid return false.
     */
    private String mAppid = null;

    /**
     * Only the first call has any effect. Later calls return the existing instance and ignore
     * every argument, including a new host or port. A null host or a port of 0 leaves
     * NetApplication's current value. For example, createInstance("h", 0, ctx) sets only the host.
     */
    public static TESealNetwork createInstance(String host, int port, Context ctx) {
        if (null == mTESealNetwork) {
            mTESealNetwork = new TESealNetwork();
            mTESealNetwork.mParentCtx = ctx;
            mTESealNetwork.mAppid = (null != ctx) ? ctx.getPackageName() : null;
            if (null != host) {
                NetApplication.getInstance().setHostIp(host);
            }
            if (0 != port) {
                NetApplication.getInstance().setHostPort(port);
            }
        }
        return mTESealNetwork;
    }

    /**
     * Returns null until createInstance has run. Calling setLogin through it before then throws a
     * NullPointerException.
     */
    public static TESealNetwork getInstance() {
        return (mTESealNetwork);
    }

    /**
     * Hands the receiver's details for the document to AddDocReceiverHandler. The type and
     * isSendMsg ints are forwarded unchecked.
     */
    public static void addDocReceiver(int docId, String email, int type, int isSendMsg, TSealNetworkListener l) {
        new AddDocReceiverHandler(docId, email, type, isSendMsg, l);
    }

    public static void delDocReceiver(int docId, String email, TSealNetworkListener l) {
        new DelDocReceiverHandler(docId, email, l);
    }

    /**
     * The opt enum is passed along with the name, storage key and reason. This method does no
     * validation.
     */
    public static void UpdateDocumentInfo(int docId, String docName, String osskey, String reason, EnumDocumentOpt opt, TSealNetworkListener l) {
        new UpdateDocInfoHandler(docId, docName, osskey, reason, opt, l);
    }

    /**
     * Runs synchronously on the calling thread, so it must not be called on the Android main
     * thread. The request body carries the session token, its MD5 and the device id. The result is
     * the osstoken value only when the response parses, has errCode equal to 0 and has an osstoken
     * key; in every other case it is "", so no error body is sent on as a token.
     */
    public static String getOSSTokenSync(String content) {
        // The endpoint comes from NetApplication's URL table at call time, not from the host given
        // to createInstance directly.
        String strUrl = NetApplication.getInstance().getAllUrlInfo().urlGetOssToken;
        JSONObject jo = new JSONObject();

        try {
            // A JSONException from any put is only logged. The request is still sent with the keys
            // added before the failure.
            jo.put("content", content);
            jo.put("token", NetApplication.getInstance().getToken());
            jo.put("md5", NetApplication.getInstance().getTokenMD5());
            jo.put("equipId", NetApplication.getInstance().getDeviceUuid());
        } catch (final JSONException e) {
            e.printStackTrace();
        }

        // Blocking HTTPS POST of the JSON body. The raw response text is kept in strRet only until
        // it has been parsed.
        String strRet = new HttpsPostJson().sendHttps(strUrl, jo);
        // A non-JSON response throws in this constructor. That is caught below, and "" is returned.
        try {
            JSONObject joret = new JSONObject(strRet);
            // Cleared right after a successful parse, so only the osstoken branch can put a
            // non-empty value back. For example, {"errCode":0,"osstoken":"k"} yields "k", and
            // {"errCode":3,"osstoken":"k"} yields "".
            strRet = "";
            if (joret.has("errCode")) {
                int iret = joret.getInt("errCode");
                if (0 == iret) {
                    if (joret.has("osstoken")) {
                        strRet = joret.getString("osstoken");
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            strRet = "";
        }
        return strRet;
    }

    /**
     * Builds a LoginHandler with the credentials and device details. It does not call setLogin, so
     * the caller must set the login flag after a successful result.
     */
    public static void getOauth2Token(String username, String password, String loginType, String authType, String os, double ver, String wifiList, String channel, TSealNetworkListener l) {
        new LoginHandler(username, password, loginType, authType, os, ver, wifiList, channel, l);
    }

    /**
     * Same parameters as getOauth2Token but uses LoginBusinessHandler, and it also leaves the
     * login flag unchanged.
     */
    public static void businessLogin(String username, String password, String loginType, String authType, String os, double ver, String wifiList, String channel, TSealNetworkListener l) {
        new LoginBusinessHandler(username, password, loginType, authType, os, ver, wifiList, channel, l);
    }

    /**
     * Takes only the listener. Whatever identifies the user is up to the handler.
     */
    public static void getSelfUserInfo(TSealNetworkListener l) {
        new GetSelfUserInfoHandler(l);
    }

    public static void getEamilStatus(String email, TSealNetworkListener l) {
        new GetSetEmailStatusHandler(email, l);
    }

    public static void getAPIInfo(String mac, String equipId, String os, int ver, String wifiList, String channel, TSealNetworkListener l) {
        new GetAPIInfoHandler(mac, os, ver, wifiList, channel, l);
    }

    public static void getInterfaceVersion(TSealNetworkListener l) {
        new GetInterfaceVersionHandler(l);
    }

    /**
     * Forwards all six device and app values, including equipId, to ReportAppInfoHandler.
     */
    public static void reportAppInfo(String mac, String equipId, String os, int ver, String wifiList, String channel, TSealNetworkListener l) {
        new ReportAppInfoHandler(mac, equipId, os, ver, wifiList, channel, l);
    }

    /**
     * The isNew int is forwarded as given, along with the email.
     */
    public static void forgetPasswordGetCheckCodeByEmail(String email, int isNew, TSealNetworkListener l) {
        new ForgetPasswdGetCheckCodeHandler(email, isNew, l);
    }

    public static void regSetEmail(String email, String type, TSealNetworkListener l) {
        new RegSetEmalHandler(email,type, l);
    }

    /**
     * Sends mobile, code, email, user type, new password and pwdType together. Which ones matter
     * depends on the handler.
     */
    public static void setPassword(String mobile, String code, String email, String userType, String newPassword, int pwdType, TSealNetworkListener l) {
        new SetPasswordHandler(mobile, code, email, userType, newPassword, pwdType, l);
    }

    /**
     * This overload's fourth argument is the int sealWay. The next overload takes a String email
     * there, and the two pick different AddSealHandler constructors.
     */
    public static void addSeal(String url, int isDefault, int type, int sealWay, TSealNetworkListener l) {
        new AddSealHandler(url, isDefault, type, sealWay, l);
    }

    public static void addSeal(String url, int isDefault, int type, String email, TSealNetworkListener l) {
        new AddSealHandler(url, isDefault, type, email, l);
    }

    public static void deleteSeal(int id, TSealNetworkListener l) {
        new DeleteSealHandler(id, l);
    }

    /**
     * Takes the original seal as a String. compressSealByBase64 below is the variant that takes
     * Base64 file content, with the same color and isUpload ints.
     */
    public static void compressSeal(String orginSeal, int color, int isUpload, TSealNetworkListener l) {
        new CompressSealHandler(orginSeal, color, isUpload, l);
    }

    public static void compressSealByBase64(String fileBase64, int color, int isUpload, TSealNetworkListener l) {
        new CompressSealByBase64Handler(fileBase64, color, isUpload, l);
    }

    public static void setLoginPwd(String newPwd, TSealNetworkListener l) {
        new SetLoginPwdHandler(newPwd, l);
    }

    public static void setSignPwd(String newPwd, TSealNetworkListener l) {
        new SetSignPwdHandler(newPwd, l);
    }

    public static void saveDefaultSeal(int sealId, TSealNetworkListener l) {
        new SetDefaultSealHandler(sealId, l);
    }

    /**
     * Uses the three-argument RegAuthCheckCodeHandler constructor. authCheckCodeWithout differs
     * only by an extra false argument.
     */
    public static void authCheckCode(String email, String mobile, String checkCode, TSealNetworkListener l) {
        new RegAuthCheckCodeHandler(email, mobile, checkCode, l);
    }

    /**
     * Same handler and arguments as authCheckCode, plus a literal false, which selects the other
     * constructor.
     */
    public static void authCheckCodeWithout(String email, String mobile, String checkCode, TSealNetworkListener l) {
        new RegAuthCheckCodeHandler(email, mobile, checkCode, false, l);
    }

    public static void logout(TSealNetworkListener l) {
        new LogoutHandler(l);
    }

    /**
     * Reads four string keys from the Bundle. A missing key gives null, which is passed on as is.
     * A null Bundle throws a NullPointerException before any handler is built.
     */
    public static void uploadDocument(Context owner, Bundle para, TSealNetworkListener l) {
        String filePath = para.getString("PARAM_UPLOAD_FILEPATH");
        String uploadfileName = para.getString("PARAM_UPLOAD_FILE_NAME");
        String uploadSuffix = para.getString("PARAM_UPLOAD_FILE_SUFFIX");
        String urlPara = para.getString("PARAM_UPLOAD_FILE_ORDERNUM");

        new UploadHandler(filePath, uploadfileName, uploadSuffix, urlPara, l);
    }

    /**
     * Unlike getOSSTokenSync, the token and its MD5 come from the caller rather than from
     * NetApplication.
     */
    public static void getDocListTotalInfo(String token, String md5, TSealNetworkListener l) {
        new GetDocListTotalInfoHandler(token, md5, l);
    }

    /**
     * Throws a NullPointerException if createInstance has not been called, because it dereferences
     * the singleton directly. It returns true only when setLogin(true) has been called, the app id
     * is non-null and non-empty, and a context was supplied. mAppid is set from the context's
     * package name in createInstance.
     */
    public static boolean isSessionValid() {
        return mTESealNetwork.mIsLogin && mTESealNetwork.mAppid != null && !mTESealNetwork.mAppid.isEmpty() && mTESealNetwork.mParentCtx != null;
    }

    /**
     * When isSessionValid is false, no handler is created and the listener is never called. The
     * caller gets no error callback.
     */
    public static void downloadDocument(String savePath, String signId, TSealNetworkListener l) {
        if (isSessionValid()) {
            new DownlaodHandler(savePath, signId, l);
        }
    }

    /**
     * This is the only writer of mIsLogin, and it is an instance method, unlike the static
     * API around it. Call it as getInstance().setLogin(...).
     */
    public void setLogin(boolean l) {
        this.mIsLogin = l;
    }

    /**
     * Same gate as downloadDocument. It uses the DownlaodHandler constructor with an extra int,
     * passed as 0, and a url in place of a sign id.
     */
    public static void downloadImage(String savePath, String url, TSealNetworkListener l) {
        if (isSessionValid()) {
            new DownlaodHandler(savePath, url, 0, l);
        }
    }

    public static void deleteDocument(int docId, TSealNetworkListener l) {
        new DeleteDocumentHandler(docId, l);
    }

    /**
     * Creates a draft from a document name and a storage key, which the handler receives
     * unchanged.
     */
    public static void addDraft(String docName, String ossKey, TSealNetworkListener l) {
        new AddDraftHandler(docName, ossKey, l);
    }

    /**
     * Passes the source type, the storage key, the cloud key and URL, and the saveToDisk string.
     * convert2pdfForFilePath is the variant that takes a local path.
     */
    public static void convert2pdf(String docType, String ossKey, String tsealCloudKey, String tsealCloudUrl, String saveToDisk, TSealNetworkListener l) {
        new Convert2PDFHandler(docType, ossKey, tsealCloudKey, tsealCloudUrl, saveToDisk, l);
    }

    public static void convert2pdfForFilePath(String docType, String filePath, String saveToDisk, TSealNetworkListener l) {
        new Convert2PDFForFileHandler(docType, filePath, saveToDisk, l);
    }

    public static void sendSignOkEmail(int docId, TSealNetworkListener l) {
        new SendSignOkEmail(docId, l);
    }

    /**
     * The overload with an EnumPayMethod uses a different SendSignOkEmail constructor. The one
     * above passes only the document id.
     */
    public static void sendSignOkEmail(int docId, EnumPayMethod payMethod, TSealNetworkListener l) {
        new SendSignOkEmail(docId, payMethod, l);
    }

    /**
     * The isConvertedPdf argument is a String and isRealSign is an int. Both are forwarded without
     * conversion.
     */
    public static void saveFile(String docName, int docType, String url, String isConvertedPdf, String file, int isRealSign, TSealNetworkListener l) {
        new SaveFileHandler(docName, docType, url, isConvertedPdf, file, isRealSign, l);
    }

    // Returns a fixed sample list of signers
    public static void getSignerList(final TSealNetworkListener l) {
        JSONObject jo = new JSONObject();
        JSONArray jsonAry = new JSONArray();
        try {
            jo.put("name", "示例用户甲");
            jo.put("email", "signer1@mail.example");
            jo.put("logo", "http://files.example/upload/logo.jpg");

            jsonAry.put(jo);

            // A new object is needed because the first one already sits in the array. Reusing it
            // would overwrite that entry's fields.
            jo = new JSONObject();
            jo.put("name", "示例用户乙");
            jo.put("email", "signer2@mail.example");
            jo.put("logo", "http://files.example/upload/logo.jpg");
            jsonAry.put(jo);

            // jo is replaced with the wrapper, so the listener receives {"result":[two entries]}
            // rather than the last entry.
            jo = new JSONObject();
            jo.put("result", jsonAry);
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        l.onComplete(jo);
    }

    public static void getImageForUrl(String url, TSealNetworkListener l) {}

    /**
     * The page number is a String, and the email travels with the document id.
     */
    public static void getPdfImageForPageNumber(int docId, String docPageNumber, String email, TSealNetworkListener l) {
        new GetPdfPageImageHandler(docId, docPageNumber, email, l);
    }

    public static void setUserinfo(String userJson, TSealNetworkListener l) {
        new SetUserinfoHandler(userJson, l);
    }

    /**
     * Uses the three-argument SendCodeMsgHandler constructor. sendCodeMsgWithoutToken adds a
     * literal false.
     */
    public static void sendCodeMsg(String mobile, int isRegist, TSealNetworkListener l) {
        new SendCodeMsgHandler(mobile, isRegist, l);
    }

    public static void sendCodeMsgWithoutToken(String mobile, int isRegist, TSealNetworkListener l) {
        new SendCodeMsgHandler(mobile, isRegist, false, l);
    }
    /**
     * Goes to SendCodeBusinessHandler, always with the flag false. The caller cannot change that
     * flag.
     */
    public static void sendCodeBusiness(String mobile,int isRegist,final TSealNetworkListener l){
        new SendCodeBusinessHandler(mobile,isRegist,false,l);
    }

    /**
     * Position is the page number plus float x and y. The overload below adds an email before the
     * password.
     */
    public static void signDocument(int docId, String passwd, String sealId, int pageNum, float x, float y, TSealNetworkListener l) {
        new signDocumentHandler(docId, passwd, sealId, pageNum, x, y, l);
    }

    public static void signDocument(int docId, String email, String passwd, String sealId, int pageNum, float x, float y, TSealNetworkListener l) {
        new signDocumentHandler(docId, email, passwd, sealId, pageNum, x, y, l);
    }

    /**
     * Pages by doc_type using startIndex and pageSize with a caller-supplied token. getDocByDocId
     * uses the same handler class keyed by document id.
     */
    public static void getCompleteSignDocList(String token, String md5, int doc_type, int startIndex, int pageSize, TSealNetworkListener l) {
        new GetDocListHandler(token, md5, doc_type, startIndex, pageSize, l);
    }

    public static void getDocByDocId(int docId, int startIndex, int pageSize, TSealNetworkListener l) {
        new GetDocListHandler(docId, startIndex, pageSize, l);
    }

    public static void getUserInfoTA(String email, TSealNetworkListener l) {
        new GetUserInfoTAHandler(email, l);
    }

    /**
     * Checks the signing password given. Only the handler sees the result.
     */
    public static void validateSignPwd(String passwd, TSealNetworkListener l) {
        new ValidateHandler(passwd, l);
    }

    /**
     * Personal identity fields go to AddAccountHandler. addAccountTech passes the same four to
     * TechAddAccountHandler.
     */
    public static void addAccount( String name, String idNo, String mobile, String email,TSealNetworkListener l) {
        new AddAccountHandler(name, idNo, mobile,email,l);
    }

    public static void addApplyAccredit( int type, String mobile,  String email, TSealNetworkListener l) {
        new AddApplyAccreditHandler(type, mobile, email, l);
    }

    public static void analysisIDCard(String imgpath, TSealNetworkListener l) {
        new AnalysisIDCardHandler(imgpath, l);
    }

    /**
     * The enum chooses the save type, and the template data is passed as a String.
     */
    public static void SaveTemplatePdf(int templateId, String data, EnumSaveTemplatePdfType type, TSealNetworkListener l) {
        new SaveTemplatePdfHandler(templateId, data, type, l);
    }
    public static void setAccreditResult(int type, String verifyCode, TSealNetworkListener l){
        new SetAccreditResultHandler(type,verifyCode,l);
    }

    public static void addFeedback(String content, String files, String contract, String version, TSealNetworkListener l) {
        new AddFeedbackHandler(content, files, contract, version, l);
    }

    /**
     * The msg, email and app ints and timeAlert are forwarded with a date string and a time
     * string. No format is checked here.
     */
    public static void setAlert(int msg, int email, int app, int timeAlert, String alertDate, String alertTime, TSealNetworkListener l) {
        new SetAlertHandler(msg, email, app, timeAlert, alertDate, alertTime, l);
    }

    public static void validateToken(TSealNetworkListener l) {
        new ValidateTokenHandler(l);
    }

    public static void trustSign(TSealNetworkListener l) {
        new TrustSignHandler(l);
    }

    public static void validateQuestion(int index, String answer, TSealNetworkListener l) {
        new ValidateQuestionHandler(index, answer, l);
    }

    /**
     * The price is a double passed through unrounded.
     */
    public static void validatePrice(double price, TSealNetworkListener l) {
        new ValidatePriceHandler(price, l);
    }

    public static void getDocDownLoadUrl(int docId, String email, TSealNetworkListener l) {
        new GetDocDownLoadUrlHandler(docId, email, l);
    }

    public static void addOrder(int type, int payType, TSealNetworkListener l) {
        new AddOrderHandler(type, payType, l);
    }

    /**
     * The isSave, color and isDefault ints are forwarded as given, with the template and type
     * names.
     */
    public static void AutoCreateTempSeal(String email, String templateName, int isSave, String typeName, String rune, int color, int isDefault, TSealNetworkListener l) {
        new AutoCreateTempSealHandler(email, templateName, isSave, typeName, rune, color, isDefault, l);
    }

    public static void fileSave(String filePath, TSealNetworkListener l) {
        new FileSaveHandler(filePath, l);
    }

    public static void addAccountTech(String name, String idNo, String mobile, String email, TSealNetworkListener l) {
        new TechAddAccountHandler(name, idNo, mobile, email, l);
    }

    /**
     * The image goes as Base64 text and the color as a String. addFileSealByEventCert is the
     * variant that adds shortCertId.
     */
    public static void addFileSealTech(String accountId, String imgB64, String color, TSealNetworkListener l) {
        new TechAddFileSealHandler(accountId, imgB64, color, l);
    }

    public static void addFileSealByEventCert(String accountId, String imgB64, String shortCertId, String color, TSealNetworkListener l) {
        new AddFileSealByEventCertHandler(accountId, imgB64, shortCertId, color, l);
    }

    /**
     * The JSONArray is handed to the handler as the same object, so changing it afterward could
     * affect what the handler reads.
     */
    public static void signPdfTech(String accountId, String ossKey, String project_id, String deyUid, JSONArray jsonArray, TSealNetworkListener l) {
        new TechSignPdfHandler(accountId, ossKey, project_id, deyUid, jsonArray, l);
    }

    public static void getTemplatePage(int startIndex, int pageSize, EnumTemplateType tempType, TSealNetworkListener l) {
        new GetTemplatePageHandler(startIndex, pageSize, tempType, l);
    }

    /**
     * Takes both a local file path and a storage key for the signed file.
     */
    public static void saveSignedFileTech(String docName,String signer,String filePath,String osskey,String devUid,TSealNetworkListener l){
        new TechSaveSignedFileHandler(docName, signer, filePath, osskey, devUid, l);
    }
    public static void getSignLog(int docId,TSealNetworkListener l){
        new SignLogHandler(docId,l);
    }
    public static void linkFackIdCard(String osskey, TSealNetworkListener l){
        new LinkFaceIdCardHandler(osskey,l);
    }
    /**
     * Takes the storage keys of the front and back photos.
     */
    public static void junYuFacOcr(String frontPhotoKey,String backPhotoKey, TSealNetworkListener l){
        new JunYuFaceOcrHandler(frontPhotoKey,backPhotoKey,l);
    }
    /**
     * Ten strings are passed in a fixed order. Their order must match JunYuAllCompareHandler's
     * constructor because they share one type.
     */
    public static void junYuAllCompare(String strName,String strId,String moblie,String strEmail,String strIDPhoto,String strData,String devUid,String time_photo,String time_start,String back_photo, TSealNetworkListener l){
        new JunYuAllCompareHandler(strName,strId,moblie,strEmail,strIDPhoto,strData,devUid,time_photo,time_start,back_photo,l);
    }
    public static void junYuFaceCompare(String strName,String strId,String strPhoto1,String strPhoto2, TSealNetworkListener l){
        new JunYuFaceCompareHandler(strName,strId,strPhoto1,strPhoto2,l);
    }
    public static void businessGetUserInfo(TSealNetworkListener l){
		new BusinessGetUserInfoHandler(l);
	}

	/**
	 * Paging is by page and pageSize here, unlike the startIndex used by the personal document
	 * lists.
	 */
	public static void getEntList(EnumEntDocType type,int page,int pageSize,TSealNetworkListener l){
        new GetEntListHandler(type,page,pageSize,l);
    }

    public static void getEntDocList(String entId, EnumEntDocType type,int page,int pageSize,TSealNetworkListener l){
        new GetEntDocListHandler(entId,type,page,pageSize,l);
    }

    public static void getEnterpriseDetail(String entId, TSealNetworkListener l) {
        new GetEntDetailHandler(entId, l);
    }

    public static void getEntDocDetail(String docId, TSealNetworkListener l) {
        new GetEntDocDetailHandler(docId, l);
    }

    /**
     * Signs several enterprise documents at once from a JSONArray of ids, with draw data and a
     * verification code.
     */
    public static void entSign(JSONArray docIds, String drawData,String entId,String verifyCode,TSealNetworkListener listener) {
        new EntSignHandler(docIds, drawData, entId, verifyCode, listener);
    }

    public static void getAccountPosition(String entId,TSealNetworkListener listener){
        new GetAccountPosition(entId,listener);
    }

    /**
     * The creation-time range is a pair of longs, with enum filters for type, state and free.
     */
    public static void billMenus (String name, long createTimeS,long createTimeE, EnumBillType type, EnumState state, EnumBoolean free, int page, int pageSize,TSealNetworkListener l){
        new BillMenusHandler(name,createTimeS,createTimeE,type,state,free,page,pageSize,l);
    }
    /**
     * Lists orders by paid state with paging. The String overload below fetches one order by id.
     */
    public static void  billOrders (boolean isPayed,int page,int pageSize,TSealNetworkListener l){
        new BillOrdersHandler(isPayed,page,pageSize,l);
    }
    public static void  billOrders (String orderId,TSealNetworkListener l){
        new BillOrdersHandler(orderId,l);
    }
    public static void addMenuOrder(String accountId,String menuId,int times,TSealNetworkListener l){
        new AddMenuOrderHandler(accountId,menuId,times,l);
    }
    /**
     * Renders a page image from a storage key. The page number is a String and the size is an
     * enum.
     */
    public static void getEntImageByPdf(String osskey, String pageNum, EnumImageSize imageSize, TSealNetworkListener l){
        new GetEntImageByPdfHandler(osskey,pageNum,imageSize,l);
    }
    public static void consumeRecord(String key, String accountId,int page,int pageSize, TSealNetworkListener l){
        new ConsumeRecordHandler(key,accountId,page,pageSize,l);
    }

    public static void  accountOrderInfo (String accountUid,TSealNetworkListener l){
        new AccountOrderInfoHandler(accountUid,l);
    }

    public static void  businessSendVerfiyCode (String mobile,TSealNetworkListener l){
        new BusinessSendVerifyCode(mobile,l);
    }
    public static void businessAppSendVerfiyCode(String mobile, EnumSmsFrom smsFrom,TSealNetworkListener l){
        new BusinessAppSendVerifyCode(mobile,smsFrom,l);
    }
    public static void businessAppSendLoginCode(String mobile, EnumSmsFrom smsFrom,TSealNetworkListener l){
        new BusinessAppSendLoginCodeHandler(mobile,smsFrom,l);

    }

    /**
     * Returns the signature string synchronously from LlPaySignHandler.getSign, with no listener.
     */
    public static String llPaySign(JSONObject params){
        return LlPaySignHandler.getSign(params);

    }
    /**
     * Like llPaySign, it returns synchronously, taking the order info as a String.
     */
    public static String aliPaySign(String orderInfo){
        return AliPaySignHandler.getSign(orderInfo);
    }

    public static void deleteOrder(String orderId,TSealNetworkListener l){
        new DeleteOrderHandler(orderId,l);
    }

    /**
     * Merges a main and a minor file found by local path, at the given location, with the
     * hand-sign color enum.
     */
    public static void  TechMergeSeal (String mainFilePath, String minorFilePath, String location , String accountUId, String certId, EnumHandSignColor color, TSealNetworkListener l){
        new TechMergeSealHandler(mainFilePath,minorFilePath,location,accountUId,certId,color,l);
    }
    public static void yiTuFaceOcr(String osskey,String sessionId1, TSealNetworkListener l){
        new YiTuFaceOcrHandler(osskey,sessionId1,l);
    }
    /**
     * Eleven strings are forwarded in the order the YiTuFaceAllCompare constructor expects.
     * Swapping two of them would not cause a compile error.
     */
    public static void yituAllCompare(String mobile, String email, String devUid, String strId, String strName, String session_id1, String session_id2, String image_package, String time_start, String time_photo, String frontPhoto, TSealNetworkListener l){
        new YiTuFaceAllCompare(mobile,email,devUid,strId,strName,session_id1,session_id2,image_package,time_start,time_photo,frontPhoto,l);
    }
    public static void ocr(String osskey,TSealNetworkListener l){
        new OcrHandler(osskey,l);
    }
    /**
     * The count int goes with nine strings naming the service, the package keys, the person and
     * the providers.
     */
    public static void faceCompare(String serviceId,String captureFacePackageKey,String selfiePackageKey,String idcardFacePackageKey,String name,String idno,String firstProvider,String provider,int count,TSealNetworkListener l){
        new FaceCompareHandler(serviceId,captureFacePackageKey,selfiePackageKey,idcardFacePackageKey,name,idno,firstProvider,provider,count,l);
    }
    /**
     * Returns the handler's JSONObject directly and synchronously, with no listener.
     */
    public static JSONObject getSecurityToken(){
        return  GetSecurityToken.getSecurityToken();

    }

    /**
     * Passes the OCR fields read from the card together with the face image key and provider id.
     */
    public static void ocrNative( String idnoFaceImgKey,  String ocrName,  String ocrIdno,  String ocrBirth,  String  ocrAddress, String ocrNation,   String ocrSex, String providerId, TSealNetworkListener l){
        new OcrNativeHandler(idnoFaceImgKey,ocrName,ocrIdno,ocrBirth,ocrAddress,ocrNation,ocrSex,providerId,l);
    }



}
