/*
 * Sets up the app-wide universal-image-loader instance at start-up and plugs in a downloader that
 * understands the app's own image address prefixes. onCreate first lets the network application do
 * its own setup, then installs the loader configuration, then builds display options that
 * subclasses can reuse. The loader must be initialised before any image is requested.
 * SignImageDownloader sends OSS keys to the OSS download helper, server keys to the business
 * server's file URL, and bare paths to the local file reader.
 */
package cn.talreno.business.xian;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.talreno.business.xian.contants.Contants;
import cn.talreno.network.NetApplication;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 初始化图片加载(universal-image-loader)，支持 oss://、oss_large://、server:// 的图片地址
 */
public class UILApplication extends NetApplication {
	/**
	 * Prefix for images held on the business server; the text after it is the file key sent as the
	 * key query parameter.
	 */
	public static final String SERVER = "server://";

	/**
	 * Memory- and disk-cached, EXIF-aware RGB_565 options; null until onCreate has run.
	 */
	protected DisplayImageOptions mDisplayImageOptions;

	@Override
	public void onCreate() {
		// Must stay first so the base network setup is ready, since the downloader later asks it
		// for the file URL.
		super.onCreate();
		// NORM_PRIORITY - 2 is priority 3. LIFO serves the most recently queued request first, and
		// cached files on disk are named by the MD5 hash of the image address.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.imageDownloader(new SignImageDownloader(getApplicationContext()))
				.build();
		ImageLoader.getInstance().init(config);

		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, which halves bitmap memory
		// for images that need no transparency.
		mDisplayImageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/** 淡入动画 */
	public static Animation getInAlphaAnimation(int durationMillis) {
		AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(durationMillis);
		// Fill-after keeps the final alpha once the animation ends; without it the view would jump
		// back to its starting alpha.
		animation.setFillAfter(true);
		return animation;
	}

	/** 淡出动画 */
	public static Animation getOutAlphaAnimation(int durationMillis) {
		AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
		animation.setDuration(durationMillis);
		animation.setFillAfter(true);
		return animation;
	}

	/**
	 * oss:// 和 oss_large:// 后面是OSS key，从OSS下载数据；server:// 后面是内网文件key，从业务服务器的文件获取接口下载
	 */
	static class SignImageDownloader extends BaseImageDownloader {
		SignImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
			// Reached for addresses whose scheme the base downloader does not recognise. Each OSS
			// object is read fully into memory and wrapped in a byte stream.
			if (imageUri.startsWith(Contants.OSS)) {
				return new ByteArrayInputStream(SignApplication.ossDownOSSData(imageUri.substring(Contants.OSS.length())));
			} else if (imageUri.startsWith(Contants.OSS_LARGE)) {
				return new ByteArrayInputStream(SignApplication.ossDownOSSData(imageUri.substring(Contants.OSS_LARGE.length())));
			} else if (imageUri.startsWith(SERVER)) {
				String url = NetApplication.getInstance().getAllUrlInfo().urlFileGet + "?key=" + imageUri.substring(SERVER.length());
				return getStreamFromNetwork(url, extra);
			} else if (imageUri.startsWith("/")) { // 本地文件路径(loadImage的local为true时)
				return getStreamFromFile(Scheme.FILE.wrap(imageUri), extra);
			}
			// Any other address falls through to the base class behaviour.
			return super.getStreamFromOtherSource(imageUri, extra);
		}
	}
}
