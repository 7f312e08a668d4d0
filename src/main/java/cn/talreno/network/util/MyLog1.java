/*
 * Logging helper that forwards to logcat and can also append timestamped lines to a file.
 */
package cn.talreno.network.util;

import android.util.Log;

import cn.talreno.network.NetApplication;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Logcat wrapper; write appends a line to log.txt in the app's base folder.
 */
public class MyLog1 {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}

	public static void write(String msg) {
		try {
			// The FileWriter opens in append mode on each call. getDirectoryBase() is joined to
			// log.txt with no separator, so it must end with one.
			FileWriter writer = new FileWriter(NetApplication.getInstance().getDirectoryBase() + "log.txt", true);
			writer.write(new Date() + " " + msg + "\n");
			writer.close();
		} catch (IOException e) {
			// A failed file write is only reported to logcat and never reaches the caller.
			Log.e("MyLog1", "写日志文件失败", e);
		}
	}
}
