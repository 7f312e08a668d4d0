/*
 * Downloads one URL into a local file on its own thread through the native library loaded in the
 * static block, sending the session cookie from NetApplication. When the native call returns, one
 * Message carries the local path under "image_file". Its code is 2 when the native result is 1,
 * and 101 for any other result.
 */
package cn.talreno.network.util;

import android.os.Handler;
import android.os.Message;

import cn.talreno.network.NetApplication;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class DownloadThread extends Thread {
	private OutputStream outputStream; // 写入到文件
	private InputStream inputStream; // 从服务器获得一个输入流
	private URLConnection connection; // 连接
	// 已下载文件大小
	private int DownedFileLength = 0;
	private String mUrl;
	private String mLocalFile;
	private Handler mHandler;
	// 要下载文件大小
	private int FileLength;
	private int mTimeout = 100;
	static {
		// Runs when the class is first initialised; if the library is missing, initialisation
		// fails with UnsatisfiedLinkError.
		System.loadLibrary("download");
	}

	public native int nativeHttpDownload(String fileUrl, String localPath,
			String cookie, int timeout);

	public DownloadThread(Handler handler, String url, String localFile) {
		mUrl = url;
		mLocalFile = localFile;
		mHandler = handler;
	}

	public DownloadThread(Handler handler, String url, String localFile,
			int timeout) {
		mUrl = url;
		mLocalFile = localFile;
		mHandler = handler;
		mTimeout = timeout;
	}

	@Override
	public void run() {
		// Every exception from the download is dropped here, including the NullPointerException a
		// null handler causes at sendMessage.
		try {
			DownFile(mUrl);
		} catch (Exception e) {

		}
	}

	private void DownFile(String urlString) {
		String path=mLocalFile; // 下载文件保存目录
		String savePathString = path;
		File file = new File(savePathString);
		// Creates an empty file first if none exists; if creation fails, the error is printed and
		// the download still runs.
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		String sessionid = NetApplication.getInstance().getCookie();
		int ret = nativeHttpDownload(urlString, savePathString, sessionid, 100);
		// A failed download goes out as 101 with no result, as an empty HTTP reply does.
		Message message1 = new Message();
		Message message2 = new Message();
		message2.getData().putString("image_file", savePathString);
		if (ret == 1) {
			message2.what = 2;
		} else
			message2.what = 101;
		mHandler.sendMessage(message2);
	}

	public native void helloworld();
}
