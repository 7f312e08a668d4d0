/*
 * Acts as the model behind the register and login screens. It loads the server's endpoint
 * configuration, reports device data, and calls account services: email status, code checks,
 * password setting and sending codes. Each public method starts one asynchronous TESealNetwork
 * request with an anonymous TSealNetworkListener, and results arrive in onComplete, onError or
 * onCancel. Those results go to the inherited mIMode listener, which is cast to IRegisterModel for
 * register-specific callbacks. Shared state lives in the SignApplication singleton: the
 * AppInfoBean with hosts, ports and the endpoint table, plus user info. getAPIInfo decides whether
 * doUpdateApi must refetch that table, and forgetPasswdGetCheckCode and setEMail both chain into
 * getEmailStatus after storing the email.
 */
package cn.talreno.business.xian.model;

import android.util.Log;

import cn.trinea.android.common.util.DigestUtils;
import cn.talreno.business.xian.SignApplication;
import cn.talreno.business.xian.bean.ApiVersionBean;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.model.Interface.IRegisterModel;
import cn.talreno.network.NetApplication;
import cn.talreno.network.TESealNetwork;
import cn.talreno.network.TSealNetworkListener;
import cn.talreno.network.bean.UrlInfoBean;
import cn.trinea.android.common.util.JSONUtils;

import org.json.JSONObject;

/**
 * Holds no fields of its own; every request reads its inputs from the SignApplication and
 * NetApplication singletons and reports through mIMode.
 */
public class RegisterMobileModel extends BaseModel {
    /**
     * The constructor only accepts an IRegisterModel, which is the type that most callbacks below
     * cast mIMode to.
     */
    public RegisterMobileModel(IRegisterModel m) {
        super(m);
    }

    /**
     * Checks whether the cached endpoint table is still usable and calls doUpdateApi when it is
     * not; otherwise reports onGetAPIInfo(null), so a null argument means the existing
     * configuration was kept.
     */
    public void getAPIInfo() {
        // The version bean is taken from the AppInfoBean that doUpdateApi later fills through
        // setApiVersion.
        ApiVersionBean bean = SignApplication.getInstance().getAppInfo().getApiVersionBean();
        // The check receives the current API-info URL and project id, the same pair that
        // doUpdateApi hands to setApiVersion after a successful fetch; a true result skips the
        // version query and refetches at once.
        if (bean.judgeItsmAndProjectChange(NetApplication.getInstance().getUrlGetApiInfo(),
                NetApplication.getInstance().getProjectId())) {
            // Goes straight to the full fetch, so no interface-version request is made on this
            // path.
            doUpdateApi();
        } else {
            //ITSM无变化获取ApiInfo接口版本
            TESealNetwork.getInterfaceVersion(new TSealNetworkListener() {
                // Runs when the interface-version request succeeds; compares the remote number
                // with the locally stored one.
                @Override
                public void onComplete(JSONObject json) {
                    // The remote version is read as an int from "data" with a default of 0, so a
                    // reply without that key gives 0 and any local version of 0 or more keeps the
                    // cache.
                    int apiVerion = JSONUtils.getInt(json, "data", 0);
                    // Reads the local version again from the singleton at reply time instead of
                    // reusing the bean captured before the request.
                    int localApiVersion = SignApplication.getInstance().getAppInfo().getApiVersionBean().apiVersion;
                    // Only a strictly newer remote version triggers a refetch; for example, local
                    // 3 against remote 5 refetches, while local 5 against remote 5 reports
                    // onGetAPIInfo(null).
                    if (localApiVersion < apiVerion) {
                        // Rebuilds the whole endpoint table and reports onGetAPIInfo with the
                        // filled AppInfoBean instead of null.
                        doUpdateApi();
                    } else {
                        ((IRegisterModel) mIMode).onGetAPIInfo(null);
                    }
                }

                // A failed version check is treated like a version change, so the configuration is
                // still refreshed when that endpoint is unreachable.
                @Override
                public void onError(JSONObject json) {
                    // Any failure here leads to a full fetch, and the fetch's own error path
                    // reports through onGetAPIInfoError.
                    doUpdateApi();
                }

                @Override
                public void onCancel(JSONObject json) {
                }
            });
        }
    }

    /**
     * Sends the device identifiers to the API-info service and turns the reply into host settings
     * and a full table of endpoint URLs; each entry falls back to a built-in default when the
     * reply lacks its key.
     */
    public void doUpdateApi() {
        // Reads the MAC address, equipment id, version code, channel, Wi-Fi list and OS from the
        // application singleton at call time, so each fetch reports current values.
        String macid = SignApplication.getInstance().getMacAddress();
        String equid = SignApplication.getInstance().getEquipId();
        int verid = SignApplication.getInstance().getVersionCode();
        String channel = SignApplication.getInstance().getChannel();
        String wifilist = SignApplication.getInstance().getWifiList();
        String os = SignApplication.getInstance().getOS();

        // The arguments are passed in the order macid, equid, os, verid, wifilist, channel, which
        // differs from the order in which they were read above.
        TESealNetwork.getAPIInfo(macid, equid, os, verid, wifilist, channel, new TSealNetworkListener() {
            // Fills host, port, session and URL fields, stores the bean back into the singleton,
            // and only then calls onGetAPIInfo.
            @Override
            public void onComplete(JSONObject json) {
                // The AppInfoBean returned by the singleton is changed field by field and handed
                // back through setAppInfo near the end of this callback.
                AppInfoBean appinfo = SignApplication.getInstance().getAppInfo();
                // The technical-service host is stored before the URL prefix is built, because the
                // prefix reads it back through getHostIpTech.
                appinfo.setHostIpTech(cn.trinea.android.common.util.JSONUtils.getString(json, "host_tech",
                        "203.0.113.10"));
                // Prefix for every technical-service URL below; it is scheme, host and port with
                // no trailing slash.
                String urlHeadTech;    //技术服务的URL头部
                // The presence of "tech_https_port" alone picks HTTPS; its value is used as the
                // port, and without the key the HTTP port comes from "port_tech", defaulting to
                // "80".
                if (json.has("tech_https_port")) {
                    appinfo.setHostPortTech(cn.trinea.android.common.util.JSONUtils.getString(json, "tech_https_port",
                            "443"));
                    urlHeadTech = "https://" + appinfo.getHostIpTech() + ":" + appinfo.getHostPortTech();
                } else {
                    appinfo.setHostPortTech(cn.trinea.android.common.util.JSONUtils.getString(json, "port_tech",
                            "80"));
                    urlHeadTech = "http://" + appinfo.getHostIpTech() + ":" + appinfo.getHostPortTech();
                }
                // The business host is stored first so that the business prefix below can read it
                // back with getHostIp.
                appinfo.setHostIp(cn.trinea.android.common.util.JSONUtils.getString(json, "host",
                        "openapi3.signapp.example"));
                // Prefix joined to every relative business path in the table; like the technical
                // prefix, it ends at the port.
                String urlHead;    //业务的URL头部
                // Same rule as for the technical host: the key "https_port" decides the scheme,
                // and "port" with default "80" is used only when that key is missing.
                if (json.has("https_port")) {
                    appinfo.setHostPort(cn.trinea.android.common.util.JSONUtils.getString(json, "https_port",
                            "8443"));
                    urlHead = "https://" + appinfo.getHostIp() + ":" + appinfo.getHostPort();
                } else {
                    appinfo.setHostPort(cn.trinea.android.common.util.JSONUtils.getString(json, "port", "80"));
                    urlHead = "http://" + appinfo.getHostIp() + ":" + appinfo.getHostPort();
                }
                // The endpoint URLs below are assigned directly on the bean returned by
                // getAllUrlInfo; none of them is passed back through a setter.
                UrlInfoBean urlBean = appinfo.getAllUrlInfo();
                // The latest version defaults to "1" and the session id to an empty string when
                // the reply omits them.
                appinfo.setLatestVer(cn.trinea.android.common.util.JSONUtils.getString(json, "latest", "1"));
                appinfo.setSessionId(cn.trinea.android.common.util.JSONUtils.getString(json, "sessionId", ""));
                //读取下载地址
                urlBean.urlDownload = cn.trinea.android.common.util.JSONUtils.getString(json, "androidDownUrl", "");
                // The download, agreement, logout and help addresses are used as full URLs and are
                // not joined to any prefix.
                urlBean.urlAgreement = cn.trinea.android.common.util.JSONUtils.getString(json, "agreementURL", "");
                urlBean.urlLogout = cn.trinea.android.common.util.JSONUtils.getString(json, "logoutUrl",
                        "http://oauth2.signapp.example/tgoauth2/access-token!validateToken");
                urlBean.urlHelp = cn.trinea.android.common.util.JSONUtils.getString(json, "helpUrl",
                        "http://www.sealweb.example/tcloud/web!help");
                urlBean.urlCheckCode = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "checkCodeUrl",
                        "/openapi/rest/email/validate");
                // This entry and urlGetZipSealInfo further down read the same key,
                // "getZipSealInfoUrl", with the same default, so both always hold the same URL.
                urlBean.urlCompressSeal = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getZipSealInfoUrl",
                        "/openapi/rest/seal/compressSeal");
                // The saveAppUrl default points under /esign rather than /openapi; the joining
                // rule is the same.
                urlBean.urlSaveApp = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "saveAppUrl",
                        "/esign/rest/appequip!saveAppequip");
                urlBean.urlSendRegEmail = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "sendRegEmailUrl",
                        "/openapi/rest/email/regist");
                urlBean.urlGetEmailCheckStatus = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getEmailCheckStatusUrl",
                        "/openapi/rest/email/status");
                urlBean.urlUpdatePasswd = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "updatePasswdUrl",
                        "/openapi/rest/account/savepwd");
                // Only this URL has "\r\n" pairs removed; the replace runs on the joined string,
                // so a CR-LF anywhere in the prefix or path is dropped. urlUpdateSignPwd below
                // reads the same key without this step.
                urlBean.urlUpdateSignPwdUrl = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "updateSignPwdUrl",
                        "/openapi/rest/account/savepwd/entSign").replace("\r\n", "");
                urlBean.urlGetOssToken = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getOssTokenUrl",
                        "/openapi/rest/oss/token");
                urlBean.urlUpdateUserInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "updateUserInfoUrl",
                        "/openapi/rest/account/update");
                urlBean.urlSaveFile = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "saveFileUrl",
                        "/openapi/rest/doc/add");
                // The OSS upload variant is read from the key "addDocByOss", which has no "Url"
                // suffix, unlike its neighbours.
                urlBean.urlSaveFileByOss = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "addDocByOss",
                        "/openapi/rest/doc/addByOss");
                urlBean.urlGetTaUserInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getTaUserInfoUrl",
                        "/openapi/rest/account/otherinfo");
                // The receiver path is joined to the business prefix like the other document
                // endpoints.
                urlBean.urlSaveReceiverInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "saveReceiverInfoUrl",
                        "/openapi/rest/doc/addReceiver");
                // 获取压缩印章数据
                urlBean.urlGetZipSealInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getZipSealInfoUrl",
                        "/openapi/rest/seal/compressSeal");
                // 保存个人印章数据
                urlBean.urlSaveAccountSeal = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "saveAccountSealUrl",
                        "/openapi/rest/seal/addSeal");
                // 发送绑定邮箱的验证码
                urlBean.urlSendCodeEmail = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "sendCodeEmailUrl",
                        "/openapi/rest/email/regist/code");
                // 获取pdf页码信息
                urlBean.urlGetPdfPage = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getPdfPageUrl",
                        "/openapi/rest/doc/image");
                // 校验用户的签名密码
                urlBean.urlCheckSignPasswd = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "checkSignPasswdUrl",
                        "/openapi/rest/account/validatepwd");
                // 提交印章数据进行签名
                urlBean.urlSign = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "signUrl",
                        "/openapi/rest/countersign/signPdf");
                // 发送文档邮件
                urlBean.urlSendEmail = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "sendEmailUrl",
                        "/openapi/rest/doc/sendDocEmail");
                // 发送手机验证码
                urlBean.urlSendCodeMobile = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "sendCodeMobileUrl",
                        "/openapi/rest/mobile/random");
                // 获取各种类型文档的数量
                urlBean.urlGetUnReadDocs = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getUnReadDocsUrl",
                        "/openapi/rest/doc/unreadcount");
                // 获取各种类型文档列表
                urlBean.urlGetTypeDocList = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getTypeDocListUrl",
                        "/openapi/rest/doc/find");
                // 删除文档列表
                urlBean.urlDeleteDoc = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "deleteDocUrl",
                        "/openapi/rest/doc/deleteDoc");
                // 设置默认印章
                urlBean.urlUpdateDefaultSeal = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "updateDefaultSealUrl",
                        "/openapi/rest/seal/saveDefaultSeal");
                // 修改签名密码
                urlBean.urlUpdateSignPwd = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "updateSignPwdUrl",
                        "/openapi/rest/account/savepwd/entSign");
                // 删除印章
                urlBean.urlDeleteSeal = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "deleteSealUrl",
                        "/openapi/rest/seal/deleteSeal");
                // 更新文档信息
                urlBean.urlUpdateDocInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "updateDocInfoUrl",
                        "/openapi/rest/doc/updateDoc");
                // 删除文档接收人
                urlBean.urlDeleteReceiverInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "deleteReceiverInfoUrl",
                        "/openapi/rest/doc/deleteReceiver");
                // 自动创建模板印章
                urlBean.urlAutoCreateTempSeal = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "autoCreateTempSealUrl",
                        "/openapi/rest/seal/addTemplate");
                // 文档转换
                urlBean.urlConvertDoc = cn.trinea.android.common.util.JSONUtils.getString(json, "ConvertDocUrl",
                        "http://openapi1.signapp.example/doc_conv_oss.php");
                // 不支持OSS文档转换
                urlBean.urlConvertDocNoOss = cn.trinea.android.common.util.JSONUtils.getString(json, "ConvertDocNoOssUrl",
                        "http://openapi1.signapp.example/doc_conv_file.php");
                // 获取印章列表
                urlBean.urlGetSealList = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getSealListUrl",
                        "/openapi/rest/seal/findByCert");
                // 保存签名信息
                urlBean.urlSaveSignLog = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "saveSignLogUrl",
                        "/openapi/rest/countersign/save");
                // 注册轻应用用户
                urlBean.urlCreateAccount = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "createAccountUrl",
                        "/openapi/rest/account/add");
                // 获取模板信息
                urlBean.urlGetTemplateInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getTemplateInfo",
                        "/openapi/rest/template/info");
                // 保存灵活模板的数据片信息
                urlBean.urlSaveTemplatePdf = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "saveTemplatePdf",
                        "/openapi/rest/template/savepdf");
                // 申请授权接口
                urlBean.urlAddApplyAccredit = cn.trinea.android.common.util.JSONUtils.getString(json, "addApplyAccreditUrl",
                        "http://itsm.signapp.example/tgmonitor//project/accredit!addApplyAccredit");
                // 绑定结果查询接口
                urlBean.urlAccreditResult = cn.trinea.android.common.util.JSONUtils.getString(json, "accreditResultUrl",
                        "http://itsm.signapp.example/tgmonitor/project/accredit!accreditResult");
                // 身份证信息分析
                urlBean.urlAnalysisIDCard = cn.trinea.android.common.util.JSONUtils.getString(json, "analysisIDCardUrl",
                        "http://openapi1.signapp.example/idcard/upload_idcard.php");
                // 意见反馈
                urlBean.urlAddFeedback = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "addFeedback",
                        "/openapi/rest/feedback/add");
                // 设置提醒
                urlBean.urlSetAlert = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "setAlertUrl",
                        "/openapi/rest/alert/set");
                // 验证token
                urlBean.urlValidateToken = cn.trinea.android.common.util.JSONUtils.getString(json, "validateTokenUrl",
                        "http://oauth2.signapp.example/tgoauth2/access-token!validateToken");
                // 委托签约认证
                urlBean.urlTrustSign = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "trustSignUrl",
                        "/openapi/rest/mobile/trustsign");

                // 添加订单
                urlBean.urlAddOrders = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "addOrdersUrl",
                        "/openapi/rest/orders/add");
                // 连连支付异步通知
                urlBean.urlLLAsynchNotify = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "llAsynchNotifyUrl",
                        "/openapi/rest/payNotify/llAsynchNotify");
                // 风测回答问题接口
                urlBean.urlValidateQuestion = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "validateQuestionUrl",
                        "/openapi/rest/account/validateQuestion");
                // 校验价格
                urlBean.urlCheckPrice = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "checkPriceUrl",
                        "/openapi/rest/account/validateprice");
                // 获取文档下载地址
                urlBean.urlDocDownLoad = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "downloadUrl",
                        "/openapi/rest/doc/downurl");
                //文件上传
                urlBean.urlFileSave = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "这个在ITSM上没配置,然而每次从都是使用本地的默认值",
                        "/openapi/rest/file/save");
                //文件获取
                urlBean.urlFileGet = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "这个在ITSM上没配置,然而每次从都是使用本地的默认值",
                        "/openapi/rest/file/get");
                //添加技术服务账户
                urlBean.urlTechAddAccount = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techAddAccountUrl",
                        "/openapi_tech/rest/account/add");
                //添加技术服务模板印章
                urlBean.urlTechAddTempSeal = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techAddTempSealUrl",
                        "/openapi_tech/rest/seal/addTemplateSeal");
                //添加技术服务文件印章
                urlBean.urlTechAddFileSeal = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techAddFileSealUrl",
                        "/openapi_tech/rest/seal/addFileSeal");
                //技术服务对pdf文件hash值签名
                urlBean.urlTechSignHash = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techSignHashUrl",
                        "/openapi_tech/rest/entSign/signHash");
                //技术服务服务器端予以签名
                urlBean.urlTechSignPdf = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techSignPdfUrl",
                        "/openapi_tech/rest/entSign/pdf");
                //技术服务保存签名日志
                urlBean.urlTechSaveSignlog = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techSaveSignlogUrl",
                        "/openapi_tech/rest/entSign/saveSignLog");
                //技术服务保存签名文件
                urlBean.urlTechSaveSignedFile = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techSaveSignedFile",
                        "/openapi_tech/rest/doc/saveSignedFile");
                //技术服务下载签名文件
                urlBean.urlTechGetDoc = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techGetDocUrlUrl",
                        "/openapi_tech/rest/doc/downurl");
                // 技术服务添加图片签章
                urlBean.techAddImgMergeSealUrl = urlHeadTech + cn.trinea.android.common.util.JSONUtils.getString(json, "techAddImgMergeSealUrl",
                        "/openapi_tech/rest/seal/addImageMergeSeal");
                // 获取模板页
                urlBean.urlGetTemplatePage = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getTemplatePageUrl",
                        "/openapi/rest/template/page");
                // 更新文档信息
                urlBean.urlUpdateDocInfo = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "updateDocInfoUrl",
                        "/openapi/rest/doc/updateDoc");
                // 获取签章址操作记录
                urlBean.urlGetOptlog = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getOptlogUrl",
                        "/openapi/rest/doc/optlog");
                //获取人脸调用方案
                urlBean.urlGetFaceSolution = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "getFaceSolutionUrl",
                        "/openapi/rest/face/getSolution");
                //LinkFace人脸相似对比
                urlBean.urlLinkFaceCompare = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "linkFaceFaceCompareUrl",
                        "/openapi/rest/linkFace/compare");
                //LinkFace水印照对比
                urlBean.urlLinkFaceWaterMarkVerfication = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "linkFaceWaterMarkCompareUrl",
                        "/openapi/rest/linkFace/watermarkVerification");
                //LinkFace自拍照与身份证互验
                urlBean.urlLinkFaceSelfieIdNumberVerfication = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "linkFaceIDVerifyUrl",
                        "/openapi/rest/linkFace/selfie_idnumber_verification");
                //LinkFace身份证识别
                urlBean.urlLinkFaceIdCard = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "linkFaceIDCardVerifyUrl",
                        "/openapi/rest/linkFace/idcard");
                //聚源人脸相似对比
                urlBean.urlJunYuFaceCompare = urlHead + cn.trinea.android.common.util.JSONUtils.getString(json, "junyuFaceCompareUrl",
                        "/openapi/rest/face/junyu/compare");
                // 公用业务服务器地址
                urlBean.businessAdminServerUrl = cn.trinea.android.common.util.JSONUtils.getString(json, "businessAdminServerUrl",
                        "http://gs.signapp.example/businessadmin");
                // 获取用户账号信息
                urlBean.urlGetSelfUserInfo = urlBean.businessAdminServerUrl + "/service/ba/account/info";
                //聚源人脸ocr识别接口地址
                urlBean.urlJunYuFaceOcr = urlBean.businessAdminServerUrl + "/service/face/adapter/junyu/ocr";
                //聚源人脸全对比接口地址
                urlBean.urlJunYuFaceAllCompare = urlBean.businessAdminServerUrl + "/service/face/adapter/junyu/allCompare";
                // 统一登录地址
                urlBean.urlLogin = urlBean.businessAdminServerUrl + "/service/ba/account/oauth";
                // 外部业务系统登录地址
                urlBean.urlBusinessLogin = urlBean.businessAdminServerUrl + "/service/ba/account/login";
                // 外部业务系统获取用户信息地址
                urlBean.urlBusinessGetUserInfo = urlBean.businessAdminServerUrl + "/service/ba/account/user";
                // 获取企业列表
                urlBean.urlGetEntList = urlBean.businessAdminServerUrl + "/service/ba/enterprise";
                // 获取企业文档列表
                urlBean.urlGetEntDocList = urlBean.businessAdminServerUrl + "/service/ba/doc";
                // PDF转图片
                urlBean.urlGetEntImagesByPdf = cn.trinea.android.common.util.JSONUtils.getString(json, "pdfToImageUrl", "");
                // 签署文档
                urlBean.urlEntSign = urlBean.businessAdminServerUrl + "/service/ba/doc/sign";
                // 业务系统官方网站地址
                urlBean.urlBusinessDownPage = urlBean.businessAdminServerUrl + "/index.jsp";
                // 业务系统给企业账号邮箱 发送验证码
                urlBean.urlBusinessSendVerifyCode = urlBean.businessAdminServerUrl + "/service/ba/account/sendVerifyCode";
                // 业务系统给 用户手机 发送登录验证码
                urlBean.urlBusinessSendLoginCode = urlBean.businessAdminServerUrl + "/service/ba/account/sendLoginCode";
                // 业务系统获取账号身份地址
                urlBean.urlBusinessAccountPosition = urlBean.businessAdminServerUrl + "/service/ba/account/position";
                // 计费系统访问地址
                String billingsystemServer =
                        cn.trinea.android.common.util.JSONUtils.getString(json, "billingsystemServerUrl",
                                "");
                // The billing URLs are built from billingsystemServer, which defaults to an empty
                // string; with no "billingsystemServerUrl" in the reply they become bare paths
                // such as /service/bs/menus.
                urlBean.urlBillMenus = billingsystemServer + "/service/bs/menus";
                // Subscription listing, ordering and consumption records share the billing server
                // root and differ only in the fixed suffix.
                urlBean.urlBillOrders =
                        billingsystemServer + "/service/bs/accountmenus";
                // The subscribe URL extends the accountmenus path by one segment.
                urlBean.urlAddMenuOrder =
                        billingsystemServer + "/service/bs/accountmenus/subscribe";
                // Unlike the business-table entries, none of these billing suffixes can be
                // overridden by the reply.
                urlBean.urlConsumeRecord =
                        billingsystemServer + "/service/bs/consumeRecords";
                // 支付宝支付
                urlBean.urlAliPayNotify =
                        billingsystemServer + "/service/bs/pay/ali/notify";
                // 微信支付
                urlBean.urlTenPayNotify =
                        billingsystemServer + "/service/bs/pay/tenpay/notify";
                // 连连支付通知
                urlBean.urlLlPayNotify =
                        billingsystemServer + "/service/bs/pay/llpay/notify";
                // 账号充值页面
                urlBean.urlAccountOrderInfo =
                        billingsystemServer + "/service/bs/account/orderInfo";
                //连连支付获取签名接口
                urlBean.urlLlPaySign =
                        billingsystemServer + "/service/bs/pay/llpay/getMysign";
                //支付宝SDK获取签名接口
                urlBean.urlAliPaySign =
                        billingsystemServer + "/service/bs/pay/ali/getMysign";
                // 读取OSS配置
                urlBean.mOssHost = cn.trinea.android.common.util.JSONUtils.getString(json, "OSS_HOST", "oss-cn-hangzhou.aliyuncs.com");
                // The storage host and bucket name are plain values, not URLs, and each falls back
                // to its built-in default when the key is missing.
                urlBean.mOssBucketName = cn.trinea.android.common.util.JSONUtils.getString(json, "OSS_BUCKET_NAME", "signapp-oss-release");
                // The API version is read from "data" as a string with default "0", while
                // getAPIInfo reads the same key as an int.
                String api = cn.trinea.android.common.util.JSONUtils.getString(json, "data", "0");
                // The fetched version is stored together with the project id and API-info URL in
                // use, so a later getAPIInfo can check both before asking for the interface
                // version.
                appinfo.setApiVersion(api,
                        NetApplication.getInstance().getProjectId(),
                        NetApplication.getInstance().getUrlGetApiInfo());
                // Writes the updated bean back into the singleton before any listener is told, so
                // code reacting to onGetAPIInfo reads the new configuration.
                SignApplication.getInstance().setAppInfo(appinfo);
                // Debug log of the bucket name under the "devlog" tag.
                Log.d("devlog", "RegisterMobileModel  OSS_BUCKET_NAME= " + urlBean.mOssBucketName);
                // The success flag is set only on this path and before the callback, so the
                // listener already sees it as true.
                SignApplication.getInstance().getApiInfoSuccess = true;
                ((IRegisterModel) mIMode).onGetAPIInfo(appinfo);
            }

            // A failed fetch goes to onGetAPIInfoError with the error JSON rather than to the
            // generic onError, and the bean is left as it was.
            @Override
            public void onError(JSONObject json) {
                ((IRegisterModel) mIMode).onGetAPIInfoError(json);
            }

            // A cancelled fetch reports the generic onError with null, with no error details.
            @Override
            public void onCancel(JSONObject json) {
                // Passing null signals that no JSON body is available for this outcome.
                mIMode.onError(null);
            }
        });
    }

    // 上报App信息
    public void reportAppInfo() {
        // Collects the same device values as doUpdateApi, except the OS, which is sent as the
        // literal "android" below.
        String macid = SignApplication.getInstance().getMacAddress();
        String equid = SignApplication.getInstance().getEquipId();
        int verid = SignApplication.getInstance().getVersionCode();
        String channel = SignApplication.getInstance().getChannel();
        String wifilist = SignApplication.getInstance().getWifiList();
        // The reply updates only the latest version and the session id; the endpoint table is left
        // unchanged.
        TESealNetwork.reportAppInfo(macid, equid, "android", verid, wifilist, channel, new TSealNetworkListener() {
            // Stores the new session id in both the app bean and the network layer, then reports
            // onReportAppInfo.
            @Override
            public void onComplete(JSONObject json) {
                // The bean is changed in place and stored back at the end of this block.
                AppInfoBean appinfo = SignApplication.getInstance().getAppInfo();
                // Same defaults as in doUpdateApi: latest "1" and session id "".
                appinfo.setLatestVer(cn.trinea.android.common.util.JSONUtils.getString(json, "latest", "1"));
                appinfo.setSessionId(cn.trinea.android.common.util.JSONUtils.getString(json, "sessionId", ""));
                SignApplication.getInstance().setAppInfo(appinfo);
                // Unlike doUpdateApi, this path also gives the session id to NetApplication, so
                // later network calls can use it.
                NetApplication.getInstance().setSessionId(appinfo.getSessionId());
                ((IRegisterModel) mIMode).onReportAppInfo(appinfo);
            }

            // Errors and cancellations both use the generic onError; cancellation passes null.
            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }


    // 获取邮箱账号状态
    public void getEmailStatus() {
        // The email is taken from SignApplication.getUsername at call time, so callers store the
        // address before calling this method.
        String email = SignApplication.getInstance().getUsername();
        // The network method name is spelled getEamilStatus and is called as it stands.
        TESealNetwork.getEamilStatus(email, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // A missing errCode reads as -1, so only an explicit 0 leads to onSetEmailStatus;
                // any other code ends the call without a callback.
                int errCode = cn.trinea.android.common.util.JSONUtils.getInt(json, "errCode", -1);
                if (errCode == 0) {
                    // A missing status is passed on as -1, so the listener must accept that value.
                    int status = cn.trinea.android.common.util.JSONUtils.getInt(json, "status", -1);
                    ((IRegisterModel) mIMode).onSetEmailStatus(status);
                }
            }

            // Request failures go to the generic onError with the error JSON.
            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }


    // 校验email或手机验证码
    public void authCheckCode(String email, String mobile, String authCode) {
        // Sends either the email or the mobile number with the entered code; the raw reply JSON
        // goes to onAuthCheckCode, which judges the result.
        TESealNetwork.authCheckCode(email, mobile, authCode, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                ((IRegisterModel) mIMode).onAuthCheckCode(json);
            }

            // Failures and cancellations reuse the generic onError; cancellation passes null.
            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }


    // 忘记密码-根据邮箱获取验证码
    public void forgetPasswdGetCheckCode(String email) {
        // Asks for a password-reset code by email; the second argument is passed as the literal 0.
        TESealNetwork.forgetPasswordGetCheckCodeByEmail(email, 0, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // Reuses the current user object when there is one, so fields other than the
                // username are kept.
                UserBean user = SignApplication.getInstance().getUserinfo();
                // When no user is stored yet, a new UserBean holds the email.
                if (null == user) {
                    user = new UserBean();
                }
                // The email becomes the username and is stored through setUserinfo before
                // getEmailStatus runs, since that method looks up the account with
                // SignApplication.getUsername.
                user.setUsername(email);
                SignApplication.getInstance().setUserinfo(user);
                // Success is reported indirectly: the listener hears onSetEmailStatus from the
                // chained request, not a separate callback for sending the code.
                getEmailStatus();      //获取邮箱状态
            }

            // Pulls three fields from the error JSON and passes them to a dedicated callback, so
            // the screen can decide whether to show the message.
            @Override
            public void onError(JSONObject json) {
                // errShow defaults to true, so a reply without that flag is treated as one whose
                // message should be shown.
                Boolean errShow = cn.trinea.android.common.util.JSONUtils.getBoolean(json, "errShow", true);
                // A missing message becomes an empty string and a missing error code becomes -1.
                String msg = cn.trinea.android.common.util.JSONUtils.getString(json, "msg", "");
                int errCode = cn.trinea.android.common.util.JSONUtils.getInt(json, "errCode", -1);
                ((IRegisterModel) mIMode).onForgetPasswdGetCheckCodeError(errCode, msg, errShow);
            }

            // A cancelled request goes to the generic onError with null.
            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    // 获取当前用户信息并完成注册登录
    public void regLogin() {
        // Fetches the signed-in user's profile and stores it as the current user.
        TESealNetwork.getSelfUserInfo(new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // The profile is parsed with the current username passed in as well, so the stored
                // user carries the name the app already knows.
                UserBean user = UserBean.ReadFromJson(json,
                        SignApplication.getInstance().getUsername());
                // The user is stored before either callback runs, so both listeners can read it
                // from the singleton.
                SignApplication.getInstance().setUserinfo(user);
                // The validity check callback runs before onRegLogin, so a listener can act on the
                // result first.
                mIMode.onCheckUserInfoValid(user);
                ((IRegisterModel) mIMode).onRegLogin(user);
            }

            // Errors report the JSON through onError, and cancellations report null.
            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
            }

            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    // 绑定邮箱或修改邮箱
    public void setEMail(final String email, final String type) {
        // Binds or changes the email; the type argument is sent as given.
        TESealNetwork.regSetEmail(email, type, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // Logs the whole reply under the "devlog" tag.
                Log.i("devlog","setEMail=" + json.toString());
                // Replaces the stored user with a new UserBean that holds only the email, unlike
                // forgetPasswdGetCheckCode, which keeps an existing user.
                UserBean user = new UserBean();
                user.setUsername(email);
                SignApplication.getInstance().setUserinfo(user);
                // The stored email is then checked through getEmailStatus, which reports
                // onSetEmailStatus when errCode is 0.
                getEmailStatus();
            }

            // Logs the error reply before passing it to onError; json.toString() is called on the
            // reply as it arrives.
            @Override
            public void onError(JSONObject json) {
                Log.i("devlog","setEMail=" + json.toString());
                mIMode.onError(json);
            }

            // Cancellation reports onError with null.
            @Override
            public void onCancel(JSONObject json) {
                mIMode.onError(null);
            }
        });
    }

    // 设置登录密码
    public void setPasswd(String mobile, String email, String code, String passwd, int pwdType) {

        // The user type is read from the singleton and sent with the request.
        String userType = SignApplication.getInstance().getUserType();
        // The verification code and the new password are both hashed with DigestUtils.md5 before
        // sending; mobile, email and pwdType go as given, in the order mobile, code hash, email,
        // user type, password hash, type.
        TESealNetwork.setPassword(mobile, DigestUtils.md5(code), email, userType, DigestUtils.md5(passwd),
                pwdType, new TSealNetworkListener() {
                    // A completed request is reported as success with no data passed on.
                    @Override
                    public void onComplete(JSONObject json) {
                        ((IRegisterModel) mIMode).onSetPasswdSuccess();
                    }

                    // A failure calls both the generic onError with the JSON and onSetPasswdError,
                    // in that order.
                    @Override
                    public void onError(JSONObject json) {
                        mIMode.onError(json);
                        ((IRegisterModel) mIMode).onSetPasswdError();
                    }

                    // Cancellation calls only the generic onError, with null, and not
                    // onSetPasswdError.
                    @Override
                    public void onCancel(JSONObject json) {
                        mIMode.onError(null);
                    }
                });
    }

    // 发送验证码
    public void sendCodeMsg(final String account, int flag) {
        // Sends a code to the given account; flag is passed through unchanged.
        TESealNetwork.sendCodeMsg(account, flag, new TSealNetworkListener() {
            @Override
            public void onComplete(JSONObject json) {
                // A completed request with a null body produces no callback at all.
                if (json != null) {
                    ((IRegisterModel) mIMode).OnSendCodeMsgSuccess(json);
                }

            }

            // A failure calls the generic onError first and then OnSendCodeMsgError, both with the
            // same JSON.
            @Override
            public void onError(JSONObject json) {
                mIMode.onError(json);
                ((IRegisterModel) mIMode).OnSendCodeMsgError(json);
            }

            @Override
            public void onCancel(JSONObject json) {

            }
        });
    }
}
