/*
 * File helpers: looking up the external storage root, deleting recursively, and writing a byte
 * array to a path.
 */
package cn.talreno.business.xian.util.jun_yu.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 测试照片缓存用的文件操作
 */
public class FileUtil {
	/** SD卡根目录，未挂载时返回null */
	public static String getSDCardRootPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		return null;
	}

	/** 删除文件或整个目录 */
	public static void del(String path) {
		File file = new File(path);
		// listFiles is null for plain files and unreadable paths, which ends the recursion.
		// Children are deleted first because a non-empty directory will not delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				del(child.getAbsolutePath());
			}
		}
		file.delete();
	}

	public static void byteArrayToFile(byte[] data, String path) throws IOException {
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
	}
}
