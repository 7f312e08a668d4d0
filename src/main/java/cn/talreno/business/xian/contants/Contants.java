/*
 * Holds shared constants for the personal edition: Intent extra keys, request codes, status and
 * type codes, URI prefixes, intent actions, server error codes and fixed choice lists. Callers
 * compare these values and this class does not interpret them, so a value only has meaning within
 * its own group. Several groups reuse the same numbers or strings: SIGN_PASS and SIGN_PWD are both
 * 1, SEAL_TYPE_PERSON and SIGN_REFUSE are both 3, and INTENT_MOBILE and MOBILE are both "mobile".
 * Changing a value changes what every sender and receiver of it agrees on.
 */
package cn.talreno.business.xian.contants;

/**常量 */
public class Contants {
	
	//start========================个人版=============================

	/**坐标点 **/
	public static final String INTENT_SIGN_POSITION = "sign_position";
	/**签章文件 **/
	public static final String INTENT_FILE_PATH = "file_path";
	/**手写签名文件 **/
	public static final String INTENT_HAND_SIGN_FILE_PATH = "hand_sign_file_path";
	
	
	//Email手机号
	public static final String INTENT_EMAIL_OR_MOBILE = "email_or_mobile";

	/** 在浏览状态编辑模板状态码 */
	public static final int REQUEST_TEMPLATE_PERSON_SIGN = 120;
	/**
	 * This follows REQUEST_TEMPLATE_PERSON_SIGN at 120, next to the 111 to 119 request codes
	 * further down. A new code in this range must avoid all of them so that results stay
	 * unambiguous.
	 */
	public static final int REQUEST_TEMPLATE_ORG_SIGN = 121;

	/**文件类型 */
	public static final String INTENT_DOC = "doc";

	/**入口 */
	public static final String INTENT_ENTRANCE = "entrance";
	/**点击个人签，跳转到个人认证界面的入口 */
	public static final String ENTRANCE_AUTH = "auth";
	/**点击模板签，跳转到模板制作界面的入口 */
	public static final String ENTRANCE_TEMPLATE = "template";
	/**页码数 **/
	public static final String INTENT_PAGE_NUM = "page_number";
	/**是否需要发送验证码*/
	public static final String INTENT_NEED_CODE = "need_code";
	/**判断是添加印章还是编辑印章的Intent传值 */
	public static final String INTENT_ADD_OR_EDIT = "add_or_edit";
	/**添加印章 */
	public static final String ADD = "add";
	/**编辑印章 */
	public static final String EDIT = "edit";
	/** 法人的身份证号的Intent传值 */
	public static final String INTENT_ID_CARD = "id_card";
	/** 用户电子邮箱的Intent传值 */
	public static final String INTENT_USER_EMAIL = "user_email";
	/** 签署邮箱的Intent传值 */
	public static final String INTENT_SIGN_EMAIL = "sign_email";
	/** 入口类型 ：签 or 发 */
	public static final String INTENT_SIGN_TYPE = "i_sign_type";
	/**
	 * Intent extra keys are matched case-sensitively, so these mixed-case values must be used
	 * through the constants on both the sending and the receiving side.
	 */
	public static final String INTENT_IdNo = "IdNo";
	public static final String INTENT_IS_REGISTER = "IsRegister";
	public static final String INTENT_VERIFY_MOBILE = "VerifyMobile";
	public static final String INTENT_Name = "Name";
	public static final String INTENT_REDIRECT = "redirect";
	/** 模板创建的模式：intent传值 */
	public static final String INTENT_TEMPLATE = "template";
	/**单位章 */
	public static final int SEAL_TYPE_ORG = 1;
	/**法人章 */
	public static final int SEAL_TYPE_LEGAL = 2;
	/**个人章 */
	public static final int SEAL_TYPE_PERSON = 3;

	/**失败 */
	public static final int SIGN_REFUSE = 3;
	/**通过 */
	public static final int SIGN_PASS = 1;
	/** 待定 */
	public static final int SIGN_WAIT = 2;
	/** 密码 */
	public static final int SIGN_PWD = 1;
	/** 个人认证的状态：未申请 */
	public static final String REAL_AUTH_UNAPPLY = "1";
	/** 个人认证的状态：未处理 */
	public static final String REAL_AUTH_UNTREATED = "2";
	/** 个人认证的状态：未通过，未付款 */
	public static final String REAL_AUTH_UNPASSED_WAIT_PAY = "4";
	/** 个人认证的状态：删除 */
	public static final String REAL_AUTH_DELETE = "0";
	/** 个人认证的状态：未通过，已付款 */
	public static final String REAL_AUTH_UNPASSED_PAYED = "5";
	/** 个人认证的状态：已通过 */
	public static final String REAL_AUTH_PASSED = "9";
	/** 个人半实名认证的状态：未申请 */
	public static final String REAL_AUTH_HALF_UNAPPLY = "8";
	/** 个人半实名认证的状态：未处理 */
	public static final String REAL_AUTH_HALF_UNTREATED = "12";
	/** 个人半实名认证的状态：人工拒绝 */
	public static final String REAL_AUTH_HALF_REFUSE = "13";
	/** 个人半实名认证的状态：未通过,未付款 */
	public static final String REAL_AUTH_HALF_UNPASSED_WAIT_PAY = "14";
	/** 个人半实名认证的状态：未通过,已付款 */
	public static final String REAL_AUTH_HALF_UNPASSED_PAYED = "15";
	/** 个人认证的状态：人工拒绝 */
	public static final String REAL_AUTH_REFUSE = "3";

	/**注册邮箱时候用到的验证码 */
	public static final String REG_CHECK_CODE = "check_code";
	/** OSS文件协议前缀 */
	public static final String OSS = "oss://";
	/** 头像 OSS_KEY保存到数据库的键值 */
	public static final String INTENT_USER_LOGO_OSS_KEY = "logo";
	// 设置邮箱的状态
	public static final int SET_EMAIL_STATUS_NOT_SENT = 1;
	/**
	 * Together with SET_EMAIL_STATUS_NOT_SENT, these form a contiguous 1 to 4 sequence of
	 * email-setup states.
	 */
	public static final int SET_EMAIL_STATUS_SENT = 2;
	public static final int SET_EMAIL_STATUS_NOT_PASSWORD = 3;
	public static final int SET_EMAIL_STATUS_AUTHENTICATED = 4;

	// 验证实名接口
	// 取证类型
	public static final int DA_LU = 0;// 大陆身份证
	/**
	 * The document-type codes run contiguously from DA_LU at 0 to FOREIGN at 4.
	 */
	public static final int HONGKONG = 1;// 香港
	public static final int AO_MEN = 2;// 澳门
	public static final int TAIWAN = 3;// 台湾
	public static final int FOREIGN = 4;// 境外护照

	public static final String INTENT_REAL_NAME = "real_name";

	// 证件图片路径
	public static final String INTENT_SELF_PHOTO = "self_photo";
	public static final String INTENT_PERSON_AREA = "person_area";

	/**
	 * Request codes 111 to 119 are spread across this block and the next. Each must stay distinct
	 * from every other code a screen can receive, including 120 and 121 above.
	 */
	public static final int REQUEST_CAMERA_SIGN = 115;
	public static final int REQUEST_OPEN_FILE_EXPLORE = 114;
	public static final int REQUEST_HAND_SIGN = 113;
	/**
	 * This uses its own value, 1130, instead of reusing REQUEST_HAND_SIGN at 113, so results from
	 * the two hand-signing requests can be told apart.
	 */
	public static final int REQUEST_HAND_SIGN_2 = 1130;

	public static final int REQUEST_CODE_DOCUMENT_REVIEW = 112;
	public static final int REQUEST_CODE_ADD_RECEIVER = 111;
	// 圆形头像设置完成后，关闭相机的request_code
	public static final int REQUEST_SETHEAD_FINISH_CODE = 119;
	// 在app内对头像进行调整截图后
	public static final int REQUEST_IMAGE_SETHEAD_CODE = 117;
	// 手写电子签名结束后，跳转到对应的合同的request code
	public static final int REQUEST_CODE_CREATE_HAND_SIGN = 116;
	// 在app内调用相机拍摄头像
	public static final int REQUEST_CAMERA_SETHEAD_CODE = 118;

	/** 进入手机相册时申请的request_code */
	public static final int REQUEST_CODE_ALBUM = 1;
	/** 拍照时候申请的request_code */
	public static final int REQUEST_CODE_CAMERA = 0;
	// 实名认证相关
	/** 验证账号填写的是手机还是邮箱 */
	public static final String INTENT_MOBILE = "mobile";
	/**
	 * MOBILE and EMAIL are account-kind values. MOBILE is the same string as the key
	 * INTENT_MOBILE.
	 */
	public static final String MOBILE = "mobile";
	public static final String EMAIL = "email";
	/**
	 * This lies outside the range of the server error codes at the bottom of this class (1007 to
	 * 10101), so it cannot collide with them.
	 */
	public static final int ERR_DOCUMENT_NO_RESPONSE = 0x00010001;// 65537

	public static final String INTENT_FLAG_REDIRECT = "flag_redirect";
	public static final String INTENT_FLAG_NO_REDIRECT = "flag_no_redirect";

	/** 模板账号 */
	public static final String INTENT_TEMPLATE_ACCOUNT = "template_account";
	/** 文档的参与者信息集合 */
	public static final String INTENT_LIST_INPUT_INFO = "doc_signer_list";
	/** 文档ID */
	public static final String INTENT_DOC_ID = "doc_id";
	/** 企业ID */
	public static final String INTENT_ENT_ID = "entId";
	/** 文档的信息 */
	public static final String INTENT_DOCUMENT_ALL = "doc_all_info";
	/** 印章图片ID */
	public static final String INTENT_SEAL_IMG_ID = "seal_img_id";
	/** 印章图片X坐标 */
	public static final String INTENT_SEAL_IMG_X = "seal_img_x";
	/** 印章图片Y坐标 */
	public static final String INTENT_SEAL_IMG_Y = "seal_img_y";
	/** 是否是新建印章 */
	public static final String INTENT_IS_NEW = "is_new";
	/** 文档标题的Intent传值 */
	public static final String INTENT_TITLE = "title";
	/** 用户名Intent传值 */
	public static final String INTENT_USERNAME = "username";
	/** 用户是否可以编辑用户名 */
	public static final String INTENT_CAN_EDIT_USERNAME = "can_edit_username";
	/** 是否可以重签的Intent传值 */
	public static final String INTENT_DOCUMENT_RESTART_SIGN = "doc_restart_sign";
	/** 需要手动设置坐标点的状态 */
	public static final String INTENT_AERA_SHOW_SKIP = "ShowSkip";
	/** OSS key的Intent传值 */
	public static final String INTENT_OSS_KEY = "osskey";
	/** 行的Intent传值 */
	public static final String INTENT_ROW = "row";
	/** 是否发送消息的Intent */
	public static final String INTENT_IS_SEND_MSG = "is_send_msg";
	/** 调用接口的时的账号 */
	public static final String INTENT_ACCOUNT = "account";
	/** 调用接口的时的秘钥 */
	public static final String INTENT_KEY = "key";
	/** 星期时间选择器：时间 */
	public static final String INTENT_WEEK_TIME_PICKER_TIME = "time";
	/** 星期时间选择器：星期 */
	public static final String INTENT_WEEK_TIME_PICKER_WEEK = "week";

	public static final String PERSONTASK = "person";// 个人任务
	public static final String DOCUMENT_TIME = "doc_time";
	/**
	 * These document keys overlap with the INTENT_ keys above: DOCUMENT_ID and INTENT_DOC_ID are
	 * both "doc_id". Putting both into one Intent or Bundle therefore keeps only the value written
	 * last.
	 */
	public static final String DOCUMENT_ID = "doc_id";
	public static final String DOCUMENT_TYPE = "doc_type";
	public static final String DOCUMENT_NAME = "doc_name";
	public static final String DOCUMENT_SENDER = "doc_sender";
	public static final String DOCUMENT_PHONE = "doc_phone";
	public static final String DOCUMENT_RECIPIENTS = "doc_recipients";
	public static final String DOCUMENT_MARK_READ = "doc_mark_read";
	public static final String DOCUMENT_READ_ONLY = "doc_read_only";
	public static final String DOCUMENT_FILE = "doc_file";
	public static final String DOCUMENT_OSS_KEY = "doc_osskey";

	/** 密码类型 */
	public static final String PASSWD_TYPE = "passwd_type";
	/** 登录密码 */
	public static final int LOGIN_PWD = 0;

	/** 密码长度 */
	public static final short PWD_MIN_LENGTH = 6;
	/**
	 * Together with PWD_MIN_LENGTH, this gives the 6 and 15 bounds for password length.
	 */
	public static final short PWD_MAX_LENGTH = 15;
	
	/**文件签署的有效截止日期 */
	public static final int LIMITED_TIMES = 2100000000;

	/** 文件类型uri */
	public static final String DOCUMENT_IMAGE_URL = "image_file_url";
	/** 文件类型uri list */
	public static final String DOCUMENT_IMAGE_URLS_REVIEW = "image_file_url_review";
	/** 文件类型bitmap */
	public static final String DOCUMENT_IMAGE_FILE_REVIEW = "image_file_review";
	/** 文档时间 */
	public static final String DOCUMENT_TIME_STRING = "doc_time_string";
	/** 文档对应的邮箱 */
	public static final String DOCUMENT_IMAGE_EMAIL = "image_email";
	/** 文档首页图路径 */
	public static final String DOCUMENT_FIRST_PAGE_IMG_PATH = "doc_first_page_path";

	/** 笔的颜色 **/
	public static final int PENCOLOR_RED = 1;
	/**
	 * Pen colors run 1 to 3 starting at PENCOLOR_RED, and 0 is not assigned to any color.
	 */
	public static final int PENCOLOR_BLUE = 2;
	public static final int PENCOLOR_BLACK = 3;
	
	/**是否默认显示个人签名章：1代表默认显示，0代表不默认显示 **/
	public static final int DEFAULT_SEAL_FLAG = 1;
	public static final int UN_DEFAULT_SEAL_FLAG = 0;
	
	/**文件协议前缀**/
	public static final String OSS_LARGE = "oss_large://";
	/**
	 * If these are checked with startsWith, "http" also matches every "https" string. A test for
	 * HTTPS must therefore come before a test for HTTP to tell the two apart.
	 */
	public static final String HTTP = "http";
	public static final String HTTPS = "https";
	/**创建印章时的三种方式**/
	public static final int SIGN_CREATE_TEMPLETE = 1;
	/**
	 * Creation methods run 1 to 3 from SIGN_CREATE_TEMPLETE. Unlike the signing types below, they
	 * do not start at 0.
	 */
	public static final int SIGN_CREATE_PIC = 2;
	public static final int SIGN_CREATE_HAND = 3;

	/**签署类型：单签0、仅接收1、顺序签2**/
	public static final int SIGN_TYPE_SINGLE = 0;
	/**
	 * Sign types start at 0 for single signing. An int field that was never set, and so holds its
	 * default 0, reads as SIGN_TYPE_SINGLE.
	 */
	public static final int SIGN_TYPE_RECEIVE_ONLY = 1;
	public static final int SIGN_TYPE_SEQUENCE = 2;

	/**
	 * An action string has to match the receiving component's declared action exactly, character
	 * for character.
	 */
	public final static String ACTION_SIGN = "timevale.intent.action.entSign";
	public final static String ACTION_AUTH = "timevale.intent.action.auth";	
	/**认证错误码 */
	public static final int ERR_USER_NO_EXIST = 1007;//用户不存在
	public static final int ERR_TOKEN_INVALID = 1030;// 认证token错误或已经过期，请重新登录
	public static final int ERROR_CODE_AUTH_FAILED2 = 1055;// 实名认证未通过,无法申请数字证书
	public static final int ERR_DEVICE_ID_INVALID = 2022;
	/**
	 * Three codes, 5004, 10000 and 10101, are named as token-missing, so a check for that case has
	 * to test each of them. ERR_TOKEN_NULL at 5001 is a separate code.
	 */
	public static final int ERR_TOKEN_NO_EXIST = 5004;
	public static final int ERR_TOKEN_NO_EXIST2 = 10000;
	public static final int ERR_TOKEN_NO_EXIST3 = 10101;
	public static final int ERR_TOKEN_NULL = 5001;
	
	/**
	 * Entries are identified only by their position in the array. Code that stores or sends an
	 * index depends on this order and on the length of 8 entries, indices 0 to 7.
	 */
	public static final String[] Questions = { "我爸爸的名字", "我妈妈的名字",
		"我初中班主任的名字", "我最喜欢的电影", "我妻子的名字", "我老公的名字", "我的出生地", "我小学的校名" };
	/**
	 * The four entries have indices 0 to 3, and as with Questions, position is their only
	 * identity.
	 */
	public static final String[] Banks = { "中国银行", "农业银行", "工商银行", "建设银行" };
	//end =============================个人版===============================
}
