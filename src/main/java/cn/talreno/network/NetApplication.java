/*
 * Application subclass that also holds process-wide network state through plain getters and
 * setters. That state covers the token and its MD5, session id, cookie, MAC id and timestamp, host
 * and port, OSS bucket, request-signing settings and monitor URLs. onCreate registers the
 * platform-created object as the shared instance and applies a locale saved in default
 * preferences. getInstance returns that object, or builds a bare one if onCreate has not run yet.
 * The device id comes from DeviceUuidFactory when initDeviceUuid has run, otherwise from a SHA-1
 * of the MAC addresses. Storage paths sit under a tseal folder on external storage that is created
 * on first use.
 */
package cn.talreno.network;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.preference.PreferenceManager;

import cn.talreno.network.bean.UrlInfoBean;
import cn.talreno.network.enums.Sign.EnumAlgorithm;
import cn.talreno.network.enums.Sign.EnumSignModel;
import cn.talreno.network.util.DeviceUuidFactory;
import cn.talreno.network.util.Hash;
import cn.talreno.network.util.MyLog1;
import cn.trinea.android.common.util.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Locale;

/**
 * 程序启动时所创建的application对象
 */
public class NetApplication extends Application {
	/**
	 * Shared instance: set to the platform-created object in onCreate, or lazily to a bare object
	 * by getInstance.
	 */
	protected static NetApplication instance;

	protected boolean mIsLogin = false;
	private UrlInfoBean mAllUrlInfo;

	/**
	 * setToken cannot clear this field, because it ignores null and empty values; only Clear
	 * resets it to null.
	 */
	private String mToken;
	private String mTokenMD5;
	protected String mSessionId;
	protected boolean mConnectFlag = false;
	// 连接的域名
	protected String mHostIp = "openapi3.service.example";
	// 连接的端口
	protected int mHostPort = 80;
	/**
	 * Clear sets the bucket to null, so getOssBucket returns null until setOssBucketName is called
	 * again.
	 */
	protected String mOssBucket = "esign-oss-release";

	/** mac创建的时间戳 **/
	protected String mMacCreateAt;
	/** cookie **/
	protected String mCookie;

	/**
	 * Signing defaults: package1 model with HMAC-SHA256 and an empty secret, until the setters
	 * replace them.
	 */
	private EnumSignModel mSignModel = EnumSignModel.package1;
	private EnumAlgorithm mAlgorithm = EnumAlgorithm.hmacSha256;
	private String mSignSecret = "";

	/**
	 * Monitor endpoints; they can be overridden through setUrlGetApiInfo and
	 * setUrlGetInterfaceVersion.
	 */
	String urlGetApiInfo = "http://monitor.service.example/tgmonitor/rest/app!getAPIInfo";
	String urlGetInterfaceVersion = "http://monitor.service.example/tgmonitor/version/getInterfaceVersion";

	public void setHttpType(String http_type){
		this.http_type = http_type;
	}

	public String getHttpType(){
		return this.http_type;
	}

	public void setProjectId(String project_id){
		this.project_id = project_id;
	}

	public String  getProjectId(){
		return this.project_id;
	}

	public void setProjectSecret(String project_secret){
		this.project_secret = project_secret;
	}

	public String getProjectSecret(){
		return this.project_secret;
	}

	public void setUrlGetApiInfo(String urlGetApiInfo){
		this.urlGetApiInfo = urlGetApiInfo;
	}

	public String getUrlGetApiInfo(){
		return this.urlGetApiInfo;
	}

	public void setUrlGetInterfaceVersion(String urlGetInterfaceVersion){
		this.urlGetInterfaceVersion = urlGetInterfaceVersion;
	}
	public String getUrlGetInterfaceVersion(){
		return this.urlGetInterfaceVersion;
	}


	String project_id = "";
	String project_secret = "";
	String http_type = "https";

	/**
	 * Public because the platform instantiates the app's Application subclass; an instance from
	 * getInstance has no Android context.
	 */
	public NetApplication() {
	}

	public UrlInfoBean getAllUrlInfo() {
		return mAllUrlInfo;
	}

	public void setAllUrlInfo(UrlInfoBean mAllUrlInfo) {
		this.mAllUrlInfo = mAllUrlInfo;
	}

	public String getToken() {
		return mToken;
	}

	public void setToken(String token) {
		// Null or empty tokens are ignored: after setToken("abc"), a call to setToken("") leaves
		// "abc" in place.
		if (token != null && token.length() > 0) {
			mToken = token;
		}

	}

	public String getTokenMD5() {
		return mTokenMD5;
	}

	public void setTokenMD5(String token) {
		mTokenMD5 = token;
	}

	public String getSessionId() {
		return mSessionId;
	}

	public void setSessionId(String sessionid) {
		mSessionId = sessionid;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that getAppContext and getInstance return this real, context-backed
		// object from here on.
		instance = this;
		// 修改语言

		String id = PreferenceManager.getDefaultSharedPreferences(this).getString(
				"set_locale", "");

		// An empty or absent preference leaves the system locale untouched.
		if (id != null && !id.equals("")) {
			Locale locale;
			// The exact zh-TW match must come before the startsWith("zh") test; otherwise Taiwan
			// would fall into the mainland branch. Any other zh tag, such as zh-HK, becomes
			// Locale.CHINA.
			if (id.equals("zh-TW")) {
				locale = Locale.TRADITIONAL_CHINESE;
			} else if (id.startsWith("zh")) {
				locale = Locale.CHINA;
			} else if (id.equals("pt-BR")) {
				locale = new Locale("pt", "BR");
			} else if (id.equals("bn-IN") || id.startsWith("bn")) {
				locale = new Locale("bn", "IN");
			} else {
				// Other tags keep only the language part: "fr-CA" becomes Locale("fr") and drops
				// the region.
				if (id.contains("-")) {
					String lang = id.substring(0, id.indexOf('-'));
					locale = new Locale(lang);
				} else {
					locale = new Locale(id);
				}
			}
			// The locale is set both as the JVM default and in the base context's resources, so
			// later string lookups use the chosen language.
			Locale.setDefault(locale);
			Configuration config = new Configuration();
			config.locale = locale;
			getBaseContext()
					.getResources()
					.updateConfiguration(config,
							getBaseContext().getResources().getDisplayMetrics());
		}

	}

	/**
	 * Returns the object registered in onCreate; if it is called earlier, it stores a new bare
	 * instance that onCreate later replaces.
	 */
	public static NetApplication getInstance() {
		if (null == instance) {
			instance = new NetApplication();
		}
		return instance;
	}

	public static NetApplication getInstance(Context context) {
		if (null == instance) {
			instance = new NetApplication();

		}
		
		// The device id is recomputed from the given context on every call, overwriting any
		// earlier value.
		instance.initDeviceUuid(context);
		return instance;
	}

	String mMacId = null;
	String mMacKey = null;

	public void setMacId(String macId) {
		this.mMacId = macId;

		// The value is written to default preferences under "MAC_ID" with a synchronous commit.
		// This needs this object to be the context-backed instance, not one made by getInstance.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();

		editor.putString("MAC_ID", mMacId);

		editor.commit();
	}

	public void setOssBucketName(String bucketName){
		mOssBucket = bucketName;
	}

	public String getOssBucket() {
		return mOssBucket;
	}

	private String mDeviceUuid = null;



	/**
	 * If initDeviceUuid has not set a value, or set an empty one, this falls back to the MAC hash.
	 * It can return null when that hash could not be computed.
	 */
	public String getDeviceUuid() {
		if (StringUtils.isEmpty(mDeviceUuid)) {
			mDeviceUuid = getMacCPUHash();
		}
		return mDeviceUuid;
	}

	/**
	 * 初始化设备ID
	 */
	public void initDeviceUuid(Context context){
		// On any failure the error is logged and mDeviceUuid keeps its previous value.
		try {
			DeviceUuidFactory deviceUuidFactory = new DeviceUuidFactory(context);
			mDeviceUuid = deviceUuidFactory.getUuid().toString();
		}catch (Exception ex){
			MyLog1.e(NetApplication.class.getSimpleName(),"初始化设备id",ex);
		}
	}

	/**
	 * mac地址的哈希值
	 */
	private String mMacCPUHash = null;

	/**
	 * The hash is cached only when it succeeds, so a failed attempt leaves the field null and is
	 * retried on the next call.
	 */
	private String getMacCPUHash() {
		if (mMacCPUHash == null) {
			try {
				Enumeration<NetworkInterface> e = NetworkInterface.getNetworkInterfaces();
				String macsum = "";
				while (e.hasMoreElements())
				{
					NetworkInterface ni = e.nextElement();
					// 获取MAC地址
					byte[] mac = ni.getHardwareAddress();
					// Interfaces without a hardware address are skipped. Each address that is
					// present is appended as hex followed by "-", in enumeration order.
					if (mac != null) {
						macsum += getMacString(mac);
						macsum += "-";
					}
				}

				mMacCPUHash = Hash.SHA1(macsum);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (SocketException e1) {
				e1.printStackTrace();
			}

		}

		return mMacCPUHash;
	}

	/**
	 * byte类型MAC转string类型mac
	 */
	private String getMacString(byte[] mac) {
		// Each byte is turned into its unsigned value and written as hex with no zero padding. For
		// example, bytes 0x0A and 0xFF (-1, which becomes 255) give "aff".
		String macString = "";
		for (int i = 0; mac != null && i < mac.length; i++) {
			int tmp = mac[i];
			if (tmp < 0) {
				tmp = 256+tmp;
			}
			macString += Integer.toHexString(tmp);
		}
		return macString;
	}



	/**
	 * 获取当前程序版本号
	 */
	public static int getVersionCode(Context ctx) {
		// Returns -1 when ctx is null or the package lookup throws.
		int versionCode = -1;
		if (ctx == null) {
			return versionCode;
		}
		try {
			PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(), 0);
			versionCode = pinfo.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	// 获取U盘路径
	public String getDirectoryUSB(){
		// The USB path is a fixed mount point; it is neither checked nor created.
		return "/mnt/usb_storage/USB_DISK0";
	}


	/**
	 * The download folder is computed and created once, then cached. For example, signId "42"
	 * gives <external storage>/tseal/download/42.pdf.
	 */
	public String getDirectoryDownPdf(String signId){
		if (mDirPhotoString == null){
			mDirPhotoString = getDirectoryBase() + "download/";
			MakeFolderExists(mDirPhotoString);
		}
		return mDirPhotoString + signId + ".pdf";
	}
	private String mDirPhotoString;
	/**
	 * Only the path is built; the file itself is not created.
	 */
	public String getIniFile() {
		return getDirectoryBase() + "tseal.txt";
	}
	private String mDirBase = null;

	// 获取配置文件目录
	public String getDirectoryBase() {
		// The base folder is computed once, with a trailing slash that callers rely on when
		// appending names. The mkdirs result is ignored.
		if (mDirBase == null) {
			mDirBase = Environment.getExternalStorageDirectory()
					+ "/tseal/";
			MakeFolderExists(mDirBase);
		}

		return mDirBase;

	}

	public void setIsLogin(boolean value) {
		this.mIsLogin = value;
	}


	/**
	 * Returns true if the folder already exists or all its parents were created; otherwise it
	 * returns false.
	 */
	boolean MakeFolderExists(String strFolder) {
		File file = new File(strFolder);
		if (file.exists())
			return true;
		return file.mkdirs();

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	/**
	 * Returns null until onCreate or getInstance has set the instance.
	 */
	public static Context getAppContext() {
		return instance;
	}

	public static Resources getAppResources() {
		return instance == null ? null : instance.getResources();
	}

	public boolean isConnected() {
		return mConnectFlag;
	}

	public void setConnectFlag(boolean mConnectCoin) {
		this.mConnectFlag = mConnectCoin;
	}

	public String getMacCreateAt() {
		return mMacCreateAt;
	}

	public void setMacCreateAt(String mMacCreateAt) {
		this.mMacCreateAt = mMacCreateAt;
	}

	public void setHostIp(String ip) {
		this.mHostIp = ip;

        MyLog1.e("TAG", "设置IP地址为:" + ip);
	}

	public String getHostIp(){
		return mHostIp;
	}

	public String getCookie() {
		return mCookie;
	}

	public void setCookie(String mCookie) {
		this.mCookie = mCookie;
	}

	public int getHostPort() {
		return mHostPort;
	}

	public void setHostPort(int ip) {
		this.mHostPort = ip;

        MyLog1.e("TAG", "设置连接端口:" + ip);
	}

	/**
	 * 重置token等数据
	 */
	public void Clear()
	{
		// Only the token, its MD5 and the OSS bucket are reset; the session id, cookie, MAC
		// values, host and login flag stay as they are.
		mToken = null;
		mTokenMD5 = null;
		mOssBucket = null;
	}


	public boolean isLogin() {
		return mIsLogin;
	}

	public String getFullUrl(String url){
		if (url.startsWith("http:") || url.startsWith("https:")) {
			return url;
		} else {
			return "http://" + getHostIp() + ":" + getHostPort() + url;
		}
	}

	public EnumSignModel getmSignModel() {
		return mSignModel;
	}

	public void setmSignModel(EnumSignModel mSignModel) {
		this.mSignModel = mSignModel;
	}

	public EnumAlgorithm getmAlgorithm() {
		return mAlgorithm;
	}

	public void setmAlgorithm(EnumAlgorithm mAlgorithm) {
		this.mAlgorithm = mAlgorithm;
	}

	public String getmSignSecret() {
		return mSignSecret;
	}

	public void setmSignSecret(String mSignSecret) {
		this.mSignSecret = mSignSecret;
	}
}
