/*
 * Recursively deletes files or directory trees, and opens the system chooser for any openable
 * file, delivering the choice to the activity under requestCode.
 */
package cn.talreno.business.xian.util;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

public class FileUtil {

	/** 删除文件或整个目录 */
	public static void delete(File file) {
		if (file.isDirectory()) {
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					delete(child);
				}
			}
		}
		// Children go first, since a non-empty directory cannot be deleted.
		file.delete();
	}

	/** 打开系统文件选择器 */
	public static void showFileChooser(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), requestCode);
	}
}
