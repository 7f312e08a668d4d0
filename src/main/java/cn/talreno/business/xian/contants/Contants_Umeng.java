package cn.talreno.business.xian.contants;

/**
 * Event IDs for the Umeng analytics SDK. Renaming one starts a new event series, so past counts no
 * longer add up.
 */
public class Contants_Umeng {
	/**忘记密码时选择邮箱或手机 */
	public static final String UMENG_EVENT_ID_FORGET_PASSWORD = "ForgetPassword";
	/**注册邮箱时设置验证码 */
	public static final String UMENG_EVENT_ID_REG_CHECK_CODE = "RegCheckCode";
	/**注册邮箱时设置邮箱再次发送验证码 */
	public static final String UMENG_EVENT_ID_REG_SET_EMAIL = "RegSetEmail";
	/**注册邮箱时设置登录密码 */
	public static final String UMENG_EVENT_ID_REG_SET_LOGIN_PASSWORD = "RegSetPassword";
	
	
	//start===========================个人版=========================

	/** 验证码获取间隔时长 */
	public static final String EVENT_ID_CHECK_CODE_MOBILE_DURATION = "check_code_mobile_duration";
	
	/**注册->输入手机号 */
	public static final String EVENT_ID_REG_OPEN = "reg_open";
	/**注册，密码设置界面*/
	public static final String EVENT_ID_REG_SET_PWD = "reg_set_pwd";
	
	/**主页登录界面，点击登录按钮*/
	public static final String EVENT_ID_LOGIN_REQUEST = "login_request";
	/**登录成功*/
	public static final String EVENT_ID_LOGIN_SUCCESS = "login_success";
	
	/** <实名认证> 大陆 填写资料 */
	public static final String EVENT_ID_AUTH_DA_LU_IDCARD_STEP1 = "auth_da_lu_idcard_step1";
	/** <实名认证> 大陆 提交 */
	public static final String EVENT_ID_AUTH_DA_LU_IDCARD_STEP2 = "auth_da_lu_idcard_step2";
	/** <实名认证> 大陆 使用连连支付认证被驳回 */
	public static final String EVENT_ID_AUTH_DA_LU_LLPAY_STEP1 = "auth_da_lu_llpay_step1";
	/** <实名认证> 大陆 使用连连支付认证被驳回 重新认证按钮②*/
	public static final String EVENT_ID_AUTH_DA_LU_LLPAY_STEP2 = "auth_da_lu_llpay_step2";
	/** <实名认证> 人脸 填写信息（头部） */
	public static final String EVENT_ID_FACE_JUNYU_STEP1 = "face_junyu_step1";
	
	/** <实名认证> 人脸 提交 */
	public static final String EVENT_ID_FACE_JUNYU_STEP2 = "face_junyu_step2";
	/** <实名认证> 人脸 上传图片后，可以继续上传 */
	public static final String EVENT_ID_FACE_JUNYU_STEP3 = "face_junyu_step3";
	
	/** <实名认证> 人脸 人脸认证被驳回 重新认证按钮 */
	public static final String EVENT_ID_FACE_JUNYU_STEP4 = "face_junyu_step4";

	/** <实名认证> 港澳 填写资料 */
	public static final String EVENT_ID_AUTH_GANG_AO_STEP1 = "auth_gang_ao_step1";
	/** <实名认证> 港澳 提交 */
	public static final String EVENT_ID_AUTH_GANG_AO_STEP2 = "auth_gang_ao_step2";
	/** <实名认证> 港澳 认证被驳回 提交认证按钮 */
	public static final String EVENT_ID_AUTH_GANG_AO_STEP3 = "auth_gang_ao_step3";
	/** <实名认证> 港澳 认证被驳回 重新认证按钮 */
	public static final String EVENT_ID_AUTH_GANG_AO_STEP4 = "auth_gang_ao_step4";


	/** <实名认证> 台湾 填写资料 */
	public static final String EVENT_ID_AUTH_TAI_WAN_STEP1 = "auth_tai_wan_step1";
	/** <实名认证> 台湾 提交 */
	public static final String EVENT_ID_AUTH_TAI_WAN_STEP2 = "auth_tai_wan_step2";
	/** <实名认证> 台湾 未认证或者上次认证被驳回 提交认证按钮 */
	public static final String EVENT_ID_AUTH_TAI_WAN_STEP3 = "auth_tai_wan_step3";
	/** <实名认证> 台湾 上次认证被驳回 重新认证按钮 */
	public static final String EVENT_ID_AUTH_TAI_WAN_STEP4 = "auth_tai_wan_step4";

	/** <实名认证> 境外 填写资料 */
	public static final String EVENT_ID_AUTH_FOREIGN_STEP1 = "auth_foreign_step1";
	/** <实名认证> 境外 提交 */
	public static final String EVENT_ID_AUTH_FOREIGN_STEP2 = "auth_foreign_step2";
	/** <实名认证> 境外 认证被驳回 提交认证按钮 */
	public static final String EVENT_ID_AUTH_FOREIGN_STEP3 = "auth_foreign_step3";
	/** <实名认证> 境外 认证被驳回 重新认证按钮 */
	public static final String EVENT_ID_AUTH_FOREIGN_STEP4 = "auth_foreign_step4";
	
	//end ==================================个人版==============================
}
