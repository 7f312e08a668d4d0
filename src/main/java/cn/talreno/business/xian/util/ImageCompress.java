/*
 * Shrinks an image in two passes, a power-of-two subsample while decoding and then an exact
 * rescale to at most maxPixels, and writes it as a new PNG or JPEG file in the picture folder.
 */
package cn.talreno.business.xian.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.trinea.android.common.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class ImageCompress {

	/**
	 * 把图片缩小到不超过maxPixels个像素(短边尽量不小于minSide)，另存到临时目录
	 *
	 * @return 压缩后的文件路径；无法解码或保存时返回原路径
	 */
	public static String scal(String path, int minSide, int maxPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int w = options.outWidth, h = options.outHeight;
		if (w <= 0 || h <= 0) {
			return path;
		}
		int sample = 1;
		// Example: 4000x3000, maxPixels 1000000, minSide 600; halving to 2000x1500 passes, but
		// 1000x750 falls below 1000000, so sample stays 2.
		while ((long) (w / (sample * 2)) * (h / (sample * 2)) >= maxPixels
				&& Math.min(w, h) / (sample * 2) >= minSide) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		// Per-side factor is the root of the area ratio; sqrt(1000000/3000000)≈0.577 turns
		// 2000x1500 into 1154x866.
		double ratio = Math.sqrt((double) maxPixels / ((long) bitmap.getWidth() * bitmap.getHeight()));
		if (ratio < 1) {
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * ratio)),
					Math.max(1, (int) (bitmap.getHeight() * ratio)), true);
		}
		// The extension alone picks the output format; only a .png path keeps PNG.
		boolean png = "png".equalsIgnoreCase(FileUtils.getFileExtension(path));
		File out = new File(TgPictureUtil.getTSignPicRootPath(), System.currentTimeMillis() + (png ? ".png" : ".jpg"));
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(out);
			bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, fos);
			return out.getAbsolutePath();
		} catch (IOException e) {
			e.printStackTrace();
			return path;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
