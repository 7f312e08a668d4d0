/*
 * Stateless bitmap helpers: JPEG encoding at quality 100 into memory or to a file path, and
 * Matrix-based rescaling into a new bitmap.
 */
package cn.talreno.business.xian.util.jun_yu.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位图缩放、转JPEG字节与保存
 */
public class BmpUtil {
	/** 按JPEG(质量100)压缩成字节 */
	public static byte[] Bitmap2Bytes(Bitmap bmp) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
		return out.toByteArray();
	}

	/**
	 * The arguments are multipliers, not target sizes: 0.5f and 0.5f turn 800x600 into 400x300,
	 * with filtering on.
	 */
	public static Bitmap getScaleBitmap(Bitmap bmp, float scaleWidth, float scaleHeight) {
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
	}

	/** 以JPEG保存到文件，失败只打印 */
	public static void saveBmpFile(Bitmap bmp, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
