/*
 * Resolves folders on external storage, tsign/pic and tsign/pdf or an album under public Pictures,
 * creating them as needed, and saves bitmaps as JPEG over white.
 */
package cn.talreno.business.xian.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片、PDF的本地存放目录(SD卡/tsign/)
 */
public class TgPictureUtil {

	/** 相册下的目录 */
	public static File getAlbumStorageDir(String albumName) {
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), albumName);
		// mkdirs returns false for an existing folder as well as on failure; the File is returned
		// either way.
		if (!file.mkdirs()) {
			Log.e("TgPictureUtil", "Directory not created");
		}
		return file;
	}

	/** 图片目录，以"/"结尾 */
	public static String getTSignPicRootPath() {
		return getDir("pic");
	}

	/** PDF目录，以"/"结尾 */
	public static String getTSignPdfRootPath() {
		return getDir("pdf");
	}

	private static String getDir(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "tsign" + File.separator + name);
		// The path is returned whether or not mkdirs succeeds.
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/** 图片目录下以当前毫秒数命名的临时文件 */
	public static File getTSignPicTmpFile() {
		return new File(getTSignPicRootPath(), System.currentTimeMillis() + ".jpg");
	}

	/** 以白色为底保存为JPG */
	public static void saveBitmapToJPG(Bitmap bitmap, File photo) throws IOException {
		// JPEG stores no alpha, so the bitmap is first drawn over white on an opaque copy, turning
		// transparent areas white.
		Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(newBitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(bitmap, 0, 0, null);
		OutputStream stream = new FileOutputStream(photo);
		try {
			newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
		} finally {
			// Closed even when compress throws.
			stream.close();
		}
	}
}
