package cn.talreno.business.xian;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.trinea.android.common.util.DigestUtils;
import cn.trinea.android.common.util.FileUtils;
import cn.trinea.android.common.util.StringUtils;
import cn.talreno.business.xian.bean.AppInfoBean;
import cn.talreno.business.xian.bean.LocalStorage.SystemInit;
import cn.talreno.business.xian.bean.SealBean;
import cn.talreno.business.xian.bean.Server;
import cn.talreno.business.xian.bean.UserBean;
import cn.talreno.business.xian.receiver.AlertNotificationMgr;
import cn.talreno.business.xian.util.AlarmTime;
import cn.talreno.business.xian.util.Common;
import cn.talreno.business.xian.util.TgPictureUtil;
import cn.talreno.network.NetApplication;
import cn.talreno.network.TESealNetwork;

import com.aliyun.mbaas.oss.OSSClient;
import com.aliyun.mbaas.oss.callback.GetFileCallback;
import com.aliyun.mbaas.oss.callback.SaveCallback;
import com.aliyun.mbaas.oss.model.AccessControlList;
import com.aliyun.mbaas.oss.model.OSSException;
import com.aliyun.mbaas.oss.model.TokenGenerator;
import com.aliyun.mbaas.oss.storage.OSSBucket;
import com.aliyun.mbaas.oss.storage.OSSData;
import com.aliyun.mbaas.oss.storage.OSSFile;
import com.aliyun.mbaas.oss.util.OSSLog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;
import java.util.Map;

public class SignApplication extends UILApplication {
	
	//是否获取到API信息的标记
	public boolean getApiInfoSuccess = false;

	static {
		// Set in a static initializer so the generator is in place as soon as the class loads,
		// before any bucket is created in onCreate. The library calls it once per request and
		// needs the signature as its return value, which is why the blocking server call is used.
		OSSClient.setGlobalDefaultTokenGenerator(new TokenGenerator() {
			@Override
				public String generateToken(String httpMethod, String md5, String type, String date,
						String ossHeaders, String resource) {
					//注意这里一定要使用同步的方法
					String content = httpMethod + "\n" + md5 + "\n" + type + "\n"
					+ date + "\n" + ossHeaders + resource;    //需要签名认证的内容
					// The signed text joins method, MD5, content type and date with newlines, then
					// adds headers and resource with no separator between them, e.g. GET with
					// empty MD5 and type gives "GET\n\n\n<date>\n<headers><resource>".
					return TESealNetwork.getOSSTokenSync(content);   //去服务器获取签名
				}
		});
	}

	public static Map<String, Long> map;

	public SignApplication() {
		;
	}

	/**
	 * Kept in memory only; nothing in this class writes it to preferences.
	 */
	private String mPassword;
	private String mMacAddress;
	private String mOS;

	//密码
	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String pwd) {
		this.mPassword = pwd;
	}

	private boolean mLogined = false;

	public boolean isLogined() {
		return mLogined;
	}

	public void setLogined(boolean mLogined) {
		this.mLogined = mLogined;
	}
	
	public boolean isRealNameOk(){
		return getUserinfo().isRealName();
	}

	/**
	 * 通过OssKey下载OSSData
	 * @param ossKey
	 * @return
	 */
	public static byte[] ossDownOSSData(String ossKey) {
		// Blocks until the download ends. On OSSException it returns the empty array set above,
		// not null, so a failed read looks the same as an empty object to callers.
		OSSData ossData = new OSSData(mBucket, ossKey);
		byte[] data = new byte[0];
		try {
			data = ossData.get();
		} catch (OSSException e) {
			e.printStackTrace();
		}
		return data;
	}
	/**
	 * 上传OSSFile到OSS
	 * @param fileDesc 文件描述，经md5后作为OSSFile的key
	 * @param filePath 文件路径
	 * @param cb       回调
	 */
	public static void ossDoUploadFile(String fileDesc, String filePath,SaveCallback cb){
		// The MD5 of the description goes into the constructor, but setObjectKey below replaces
		// the object key with a fresh UUID. Two uploads with the same description therefore go to
		// different objects.
		String md5= DigestUtils.md5(fileDesc);
		OSSFile ossFile = new OSSFile(mBucket,md5);
		ossFile.setUploadFilePath(filePath, getFileType(filePath));
		ossFile.setObjectKey(Common.createUUID());
		ossFile.uploadInBackground(cb);
		// isDebug returns BuildConfig.DEBUG, which is false in this build, so this toast does not
		// show.
		if("YOUR_PROJECT_ID".equals(SignApplication.getInstance().getServer().getProject_id())
			&& SignApplication.getInstance().isDebug()){
			SignApplication.getInstance().midToast("上传文件到OSS Bucket=" + mBucket.getBucketName());
		}
		Log.i("SignApplication", "上传文件到OSS Bucket=" + mBucket.getBucketName() + "，大小:" + FileUtils.getFileSize(filePath)+" - " + filePath);
	}

	/**
	 * Takes the text after the last dot and matches it without regard to case. With no dot,
	 * lastIndexOf gives -1 and the whole name becomes the suffix, so "gif" maps to image/gif.
	 * "a.tar" and a name ending in "." both give raw/binary.
	 */
	private static String getFileType(String fileName){
		String result = "raw/binary";
		if(!StringUtils.isEmpty(fileName)){
			String suffix = fileName.substring(fileName.lastIndexOf('.')+1);
			if(!StringUtils.isEmpty(suffix)){
				if("GIF".equalsIgnoreCase(suffix)){
					result = "image/gif";
				}else if("png".equalsIgnoreCase(suffix)){
					result = "image/png";
				}else if("jpeg".equalsIgnoreCase(suffix) || "jpg".equalsIgnoreCase(suffix)){
					result = "image/jpeg";
				}else if("pdf".equalsIgnoreCase(suffix)){
					result = "application/pdf";
				}
			}
		}
		return result;
	}

	public static void OssDoUploadData(byte[] data,SaveCallback cb){
		// data.toString() is the array's type-and-hash text, not its bytes. The key is replaced by
		// a UUID on the next line in any case.
		OSSData ossData = new OSSData(mBucket,DigestUtils.md5(data.toString()));
		ossData.setData(data, "raw/binary");
		ossData.setObjectKey(Common.createUUID());
		ossData.uploadInBackground(cb);
	}
	
	/**
	 * 自动生成路径方式从OSS下载文件
	 * @param ossKey
	 */
	public static void ossDownFile(String ossKey,GetFileCallback cb) {
		OSSFile ossFile = new OSSFile(mBucket, ossKey);
		// The target file comes from TgPictureUtil, and the callback reports the result
		// asynchronously.
		String filePath = TgPictureUtil.getTSignPicTmpFile().getAbsolutePath();
		ossFile.downloadToInBackground(filePath, cb);
	}
	
	/**
	 * 下载到指定路径
	 * @param ossKey
	 * @param filePath
	 * @param cb
	 */
	public static void ossDownFile(String ossKey,String filePath,GetFileCallback cb){
		OSSFile ossFile = new OSSFile(mBucket, ossKey);
		ossFile.downloadToInBackground(filePath, cb);
	}
	
	/**
	 * 获取OSS下载地址
	 * @param ossKey
	 */
	public static String ossGetDownUrl(String ossKey){
		// Only builds the object's URL from the bucket; nothing is downloaded.
		OSSData ossData = new OSSData(mBucket,ossKey);
		return ossData.getResourceURL();
	}
	
	public AppInfoBean getAppInfo() {
		return mAppInfo;
	}

	public boolean isDebug() {
		return BuildConfig.DEBUG;
	}
	
	/**
	 * A null argument is ignored, so the current info stays. The steps run in order: persist, push
	 * URLs, port and host, then the token if a user exists, then the bucket name, which rebuilds
	 * mBucket. Integer.valueOf throws on a non-numeric port. During onCreate the user is not
	 * loaded yet, so the token is pushed there later. setOssHost dereferences mBucket, so it
	 * relies on a bucket already existing.
	 */
	public void setAppInfo(AppInfoBean appInfo) {
		if (appInfo != null) {
			mAppInfo = appInfo;
			mAppInfo.save2Preferences();
			NetApplication.getInstance().setAllUrlInfo(mAppInfo.getAllUrlInfo());
			Log.i("zhaobf", "mAppInfo.getHostIp()" + mAppInfo.getHostIp());
			Log.i("zhaobf", "mAppInfo.getHostPort()" + mAppInfo.getHostPort());
			NetApplication.getInstance().setHostPort(Integer.valueOf(mAppInfo.getHostPort()));
			NetApplication.getInstance().setHostIp(mAppInfo.getHostIp());
			if (mUserinfo != null) {
				NetApplication.getInstance().setToken(getToken());
				NetApplication.getInstance().setTokenMD5(getMd5ForToken());
			}

			NetApplication.getInstance().setOssBucketName(getOssBucketName()); 
			getInstance().setOssHost(getOssHost());
			getInstance().setOssBucketName(getOssBucketName());
		}
	}

	/**
	 * Joins strings before hashing, so a null token adds the text "null" after the Android ID.
	 */
	public String getMd5ForToken() {
		return DigestUtils.md5(this.getEquipId() + this.getToken());
	}

	public String getMd5ForHttp() {
		return DigestUtils.md5(this.getEquipId());
	}

	public String getEquipId() {
		return Settings.Secure.getString(this.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	private static SignApplication instance;
	/**
	 * Shared by all static OSS helpers. It is null until initOSS runs and is replaced whenever
	 * setBucket runs.
	 */
	private static OSSBucket mBucket;

	private AppInfoBean mAppInfo = new AppInfoBean();
	private Server server = Server.getDefaultInstance();
	private UserBean mUserinfo;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;

		try {
			// Reading may throw, or return data that fails the cast. In both cases
			// setAppInfo(null) leaves the default AppInfoBean in place.
			setAppInfo((AppInfoBean) mAppInfo.ReadFromPreferences());
		} catch (Exception e) {
			setAppInfo(null);
		}

		try {
			setServer((Server) server.ReadFromPreferences());
		} catch (Exception e) {
			setServer(null);
		}

		// Passes the application context to NetApplication and pushes URL info even when stored
		// app info could not be read, so the defaults still reach the network layer.
		NetApplication.getInstance(getApplicationContext()).setAllUrlInfo(mAppInfo.getAllUrlInfo());
		try {
			// Any read failure is swallowed; the null check below guarantees a non-null user after
			// onCreate.
			mUserinfo = new UserBean();
			mUserinfo = (UserBean) mUserinfo.ReadFromPreferences();
		} catch (Exception e) {
			
		}
		if (mUserinfo == null) {
			mUserinfo = new UserBean();
		}
		NetApplication.getInstance().setToken(getToken());
		NetApplication.getInstance().setTokenMD5(getMd5ForToken());
		NetApplication.getInstance().setOssBucketName(this.getOssBucketName());
		
		// Runs after app info is restored, because the OSS host and bucket name come from it.
		initOSS();
		
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		SystemInit.init();
	}

	public Server getServer() {
		return server;
	}

	/**
	 * With null, the current server is kept, yet its values are still pushed below. This is how
	 * onCreate's fallback sends the default server's id, secret and URLs to NetApplication.
	 */
	public void setServer(Server server) {
		if (server != null) {
			this.server = server;
			this.server.save2Preferences();
		}
		//设置服务器的ID和秘钥
		NetApplication.getInstance().setProjectId(this.server.getProject_id());
		NetApplication.getInstance().setProjectSecret(
				this.server.getProject_secert());
		NetApplication.getInstance().setUrlGetApiInfo(this.server.getItsm());
		NetApplication.getInstance().setUrlGetInterfaceVersion(
				this.server.getGetInterfaceVersion());

	}

	public String getOssHost() {
		return getAppInfo().getAllUrlInfo().mOssHost;
	}

	public void setOssHost(String ossHost) {
		getAppInfo().getAllUrlInfo().mOssHost = ossHost;
		
		// Updates the stored host and the current bucket only. The global default host set in
		// initOSS keeps its old value.
		mBucket.setBucketHostId(ossHost);
	}

	public String getOssBucketName() {
		return getAppInfo().getAllUrlInfo().mOssBucketName;
	}

	/**
	 * An empty name is ignored. Otherwise the bucket object is rebuilt so later OSS calls use the
	 * new name.
	 */
	public void setOssBucketName(String ossBucketName) {
		if (StringUtils.isEmpty(ossBucketName)) {
			return;
		}
		
		getAppInfo().getAllUrlInfo().mOssBucketName = ossBucketName;
		this.setBucket();
	}

	/**
	 * The global default ACL is public-read, but setBucket gives the shared bucket a private ACL.
	 */
	private void initOSS() {
		//设置全局默认配置
		OSSClient.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);

		//日志开关
		OSSLog.enableLog(false);

		OSSClient.setApplicationContext(SignApplication.getInstance().getApplicationContext());
		OSSClient.setGlobalDefaultACL(AccessControlList.PUBLIC_READ);
		OSSClient.setGlobalDefaultHostId(getOssHost());

		this.setBucket();
	}

	/**
	 * Builds a new OSSBucket each time from the name and host held in the app info's URL data.
	 */
	private void setBucket(){
		mBucket = new OSSBucket(getOssBucketName());
		Log.d("SignApplication", "SignApplication setBucket()  OSS_BUCKET_NAME= "+getOssBucketName());
		//设置bucket的存储区域
		mBucket.setBucketHostId(getOssHost());
		//设置bucket的访问权限，私有权限
		mBucket.setBucketACL(AccessControlList.PRIVATE);
	}
	
	public static SignApplication getInstance() {
		if (instance == null) {
			instance = new SignApplication();
		}
		return instance;
	}


	public String getMobile() {
		return mUserinfo.getMobile();
	}

	/**
	 * Maps "1" to person and "2" to organize; any other value, null included, also gives person.
	 */
	public String getUserType() {
		return "1".equals(mUserinfo.getUserType()) ? "person" : "2"
				.equals(mUserinfo.getUserType()) ? "organize" : "person";
	}

	public String getUsername() {
		return mUserinfo.getUsername();
	}

	/**
	 * setUserinfo saves the empty user, pushes its token and reschedules the alert from its
	 * settings before NetApplication.Clear runs.
	 */
	public void logout() {
		if (mUserinfo != null) {
			mUserinfo.clearPreferences();
		}
		setUserinfo(new UserBean());

		NetApplication.getInstance().Clear();
	}

	public String getSealUrlDefault() {
		SealBean seal = getUserinfo().getDefaultSeals();
		return (seal != null) ? seal.getSealurl() : "";
	}

	public String getSealUrl(int index) {
		SealBean seal = getUserinfo().getSeals(index);
		return (seal != null) ? seal.getSealurl() : "";
	}

	/**
	 * Returns the id of the first seal in the list. It gives 0 when the list is null or empty,
	 * because index is fixed at 0.
	 */
	public int getDefaultSeal() {

		int index = 0;
		List<SealBean> seals = getUserinfo().getSeals();
		return (seals != null && index < seals.size()) ? seals.get(index)
				.getId() : 0;
	}

	public UserBean getUserinfo() {
		return mUserinfo;
	}

	/**
	 * userinfo must be non-null; it is saved at once. The token, token MD5 and bucket name are
	 * re-pushed, and the repeating alert is rescheduled from the user's alert date and time.
	 */
	public void setUserinfo(UserBean userinfo) {

		mUserinfo = userinfo;
		mUserinfo.save2Preferences();


		NetApplication.getInstance().setToken(getInstance().getToken());
		NetApplication.getInstance().setTokenMD5(getInstance().getMd5ForToken());

		NetApplication.getInstance().setOssBucketName(getOssBucketName());

		AlertNotificationMgr.getInstance().setRepeat(AlarmTime.getNextAlarmTime(2,
				mUserinfo.getAlertSet().getAlertDate(), mUserinfo
						.getAlertSet().getAlertTime()));

	}

	public String getToken() {
		return mUserinfo.getToken();
	}

	/**
	 * Falls back to 1 if the package lookup fails.
	 */
	public int getVersionCode() {
		int versionCode = 1;
		try {
			PackageManager pm = getPackageManager();
			PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}
		return versionCode;
	}


	private Toast mToast = null;

	/**
	 * Reuses a single Toast. The first call creates it centered, long, with white text where a
	 * view exists. Later calls replace the text and show it again, so quick messages update one
	 * toast instead of queuing.
	 */
	public void midToast(String message) {
		if (null == mToast) {
			mToast = Toast.makeText(SignApplication.getInstance().getBaseContext(), message, Toast.LENGTH_LONG);
			mToast.setGravity(Gravity.CENTER, 0, 0);
			// Text toasts have no view when targeting API 30 or newer.
			if (mToast.getView() != null) {
				TextView tv = (TextView) mToast.getView().findViewById(android.R.id.message);
				tv.setTextColor(Color.WHITE);
			}
			mToast.show();

		} else {
			mToast.setText(message);
			mToast.show();
		}
	}

	public String getChannel() {
		String channel = "";
		try {
			ApplicationInfo appInfo = getPackageManager()
					.getApplicationInfo(getPackageName(),
							PackageManager.GET_META_DATA);
			// If metaData is null, the exception is caught and "" is returned. A missing key makes
			// getString return null.
			channel = appInfo.metaData.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			Log.e("channel", "Exception", e);
		}

		return channel;
	}

	/**
	 * Each SSID is followed by ";", e.g. "home;office;". It returns "" when there are no results
	 * or any exception occurs, such as a null scan list.
	 */
	public String getWifiList() {
		String wifi = "";
		try {
			WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);

			List<ScanResult> scanResults = wifiManager.getScanResults();
			for (ScanResult scanResult : scanResults) {
				wifi += scanResult.SSID;
				wifi += ";";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return wifi;
	}

	/**
	 * Returns NetApplication's device UUID, not a hardware address.
	 */
	public String getMacAddress() {
		return NetApplication.getInstance().getDeviceUuid();
	}

	/**
	 * Built once and cached. Build.PRODUCT is appended right after the release with no separator.
	 */
	public String getOS() {
		if (mOS == null) {
			mOS = "osType:android,phoneType:" + android.os.Build.MODEL
					+ ",SDKVer:" + android.os.Build.VERSION.SDK + ",osVer:"
					+ android.os.Build.VERSION.RELEASE + Build.PRODUCT;

		}

		return mOS;
	}

	/**
	 * Converts each byte to unsigned hex without zero padding, so {0x0A, 0xFF} gives "aff".
	 */
	private String getMacString(byte[] mac) {
		String m = "";
		for (int i = 0; (mac != null) && (i < mac.length); i++) {
			int x = (mac[i] < 0) ? (mac[i] + 256) : mac[i];
			m = m + Integer.toHexString(x);
		}

		return m;
	}


	/**
	 * 保存上次登陆的用户名
	 * @param username
	 */
	public void saveLastUsername(String username) {
		// commit writes synchronously before returning.
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("LAST_USER_NAME", username);
		editor.commit();
	}

	/**
	 * 获取上次登陆的用户名
	 */
	public String readLastUserName() {
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		return pref.getString("LAST_USER_NAME", null);
	}

	public void saveAlertUpdateDialogPreferences(boolean flag){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("AlertUpdateDialog_Flag", flag);
		editor.commit();
	}

	public boolean readAlertUpdateDialogPreferences(){
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
		return pref.getBoolean("AlertUpdateDialog_Flag", false);
	}

	/**
	 * Reads the "isSoupon" key that setGuided writes; it defaults to false.
	 */
	public boolean activityIsGuided() {
		boolean isSoupon = false;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		isSoupon = pref.getBoolean("isSoupon", false);
		return isSoupon;
	}

	public void setGuided(Boolean falg) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor sharedata = pref.edit();
		sharedata.putBoolean("isSoupon", falg);
		sharedata.commit();
	}

	public boolean getWelcomeState() {
		boolean isSoupon = false;
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		isSoupon = pref.getBoolean("welcomeState", false);
		return isSoupon;
	}

	public void setWelcomeState(Boolean flag) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		SharedPreferences.Editor sharedata = pref.edit();
		sharedata.putBoolean("welcomeState", flag);
		sharedata.commit();
	}
	
	
	/**
	 * The device id falls back from the telephony id to the Wi-Fi MAC, then to ANDROID_ID, and the
	 * JSON holds "mac" and "device_id". Any exception, such as a denied permission, makes it
	 * return null.
	 */
	public static String getDeviceInfo(Context context) {
	    try{
	      org.json.JSONObject json = new org.json.JSONObject();
	      android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
	          .getSystemService(Context.TELEPHONY_SERVICE);
	      String device_id = tm.getDeviceId();
	      WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	      String mac = wifi.getConnectionInfo().getMacAddress();
	      json.put("mac", mac);
	      if( TextUtils.isEmpty(device_id) ){
	        device_id = mac;
	      }
	      if( TextUtils.isEmpty(device_id) ){
	        device_id = android.provider.Settings.Secure.getString(context.getContentResolver(),android.provider.Settings.Secure.ANDROID_ID);
	      }
	      json.put("device_id", device_id);
	      Log.d("zhaobf", "getDeviceInfo()="+json.toString());
	      return json.toString();
	    }catch(Exception e){
	      e.printStackTrace();
	    }
	    return null;
	  }
	
/**
 * 加载服务器图片
 * @param key
 * @param view
 */
	public void loadImage(String key,View view){
		// These overloads pass local=false and no list, except the Boolean one, which passes its
		// flag through.
		loadImage(key, null, view, false, null);
	}
	public void loadImage(String key,View view,DisplayImageOptions dOptions){
		loadImage(key, null, view, false, dOptions);
	}
/**
 * 加载服务器图片
 * @param keyList
 * @param view
 */
	public void loadImage(String key,List<String> keyList,View view){
		loadImage(key, keyList, view, false, null);
	}
/**
 * 加载图片，local为true时按本地路径加载
 * @param key
 * @param view
 * @param local
 */
	public void loadImage(String key,View view,Boolean local){
		loadImage(key, null, view , local,null);
	}
	/**
	 * 加载图片
	 * @param keyOrFilePath 当从oss dowload时为oss地址
	 * @param keyList
	 * @param view
	 * @param local
	 * @param dOptions
	 */
	public void loadImage(String keyOrFilePath,List<String> keyList,View view,Boolean local,DisplayImageOptions dOptions){
		// view must be a non-null ImageView, and local must not be null, since it is unboxed
		// below.
		Log.d(getClass().getSimpleName(), "开始请求加载图片    key="+keyOrFilePath+"    "+view.toString());
		DisplayImageOptions options = null;
		String key = keyOrFilePath;
		if(!local) {
			if (!key.startsWith("oss://") && !key.startsWith("server://") && !key.startsWith("oss_large://")) {
				if (server.isExtranet()) {
					key = "oss://" + key;
				} else {
					key = "server://" + key;
				}
			}
		}
		if(dOptions!=null){
			options=dOptions;
			ImageLoader.getInstance().displayImage(key, (ImageView)view ,options);
		}else{
			// Without caller options, the application-wide default display options are used.
			ImageLoader.getInstance().displayImage(key, (ImageView)view ,mDisplayImageOptions);
		}
	}
}
