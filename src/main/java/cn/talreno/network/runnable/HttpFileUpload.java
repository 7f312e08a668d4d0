/*
 * Uploads a file and text fields as a multipart/form-data POST whose body is written by hand over
 * an HttpURLConnection. The constructor parses the address and keeps the file name. Send_Now
 * stores the stream and fields in instance fields and then calls Sending. Sending writes the text
 * parts, then the file part, then the closing boundary, and reads the reply through
 * changeInputStream. Any failure comes back as a JSON error string from BaseHttps.MakeJSONError,
 * never as an exception, so callers must inspect the returned text.
 */
package cn.talreno.network.runnable;

import cn.talreno.network.util.ByteOrStringHelper;
import cn.talreno.network.util.MyLog1;
import cn.talreno.network.util.https.BaseHttps;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Map;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;

/**
 *
 * 具体看Send_Now(FileInputStream fileInputStream, Map<String, String> params)方法，这个是实际的主方法（传入头部附带的字串值，与文件输入流）
 *
 *
 */

public class HttpFileUpload {
	/**
	 * Set by each Send_Now call and closed by Sending after the file part is written.
	 */
	private FileInputStream fileInputStream = null;
	private String TAG= getClass().getSimpleName();

	private Map<String, String> mParams;
	/**
	 * Stays null if the constructor could not parse the address.
	 */
	private URL connectURL;
	private String Description;

	private byte[] dataToServer;
	private String responseString;
	/**
	 * Written as the filename of the "file" part; Description is only logged.
	 */
	private String mFileDesc;


	/**
	 * 请求地址，文件在服务器的名字，内容本身的说明
	 */
	public HttpFileUpload(String urlString, String vTitle, String vDesc) {
		// Every exception is caught and logged here, so a bad address still yields an object.
		try {
			connectURL = new URL(urlString);
			mFileDesc = vTitle;
			Description =vDesc;
			MyLog1.i("HttpFileUpload Request",connectURL +"     "+mFileDesc +"       "+ Description);

		} catch (Exception e) {
			MyLog1.i("HttpFileUpload", "URL Malformatted");
		}
	}

	/**
	 * 发送参数与文件
	 * @param fileInputStream 文件输入流
	 * @param params 头部参数，通常是用户token等标识信息
	 * @return
	 */
	public String Send_Now(FileInputStream fileInputStream, Map<String, String> params) {
		this.fileInputStream = fileInputStream;
		this.mParams = params;
		return Sending();
	}


	/**
	 * 真正的执行方法，失败时返回一个json格式的错误字符串，msg为详细原因，请根据code判断；成功时返回服务器的应答字符串
	 *
	 * @return
	 */
	private String Sending() {
		// The same boundary appears in the Content-Type header and, prefixed by "--", as every
		// delimiter line in the body.
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary = "*****";
		String Tag = "fSnd";
		try {
			MyLog1.e(Tag, "Starting Http File Sending to URL");
			// Open a HTTP connection to the URL

			HttpURLConnection conn = (HttpURLConnection) connectURL.openConnection();
			// Allow Inputs
			conn.setDoInput(true);
			// Allow Outputs
			conn.setDoOutput(true);
			// Don't use a cached copy.
			conn.setUseCaches(false);
			// Use a post method.
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			dos.writeBytes(twoHyphens + boundary + lineEnd);
			if (mParams != null) {
				Object[] k = mParams.keySet().toArray();
				// Keys are read by index from an array copy of the key set, so parts follow the
				// map's iteration order.
				for (int i = 0; i < mParams.keySet().size(); i++) {
					String key = (String) k[i];
					// A "file" entry is skipped so it is not sent as a text field next to the real
					// file part.
					if (!"file".equals(key)) {
						MyLog1.e(Tag, "key= " + key);

						dos.writeBytes("Content-Disposition: form-data; name=" + key + lineEnd);
						dos.writeBytes(lineEnd);
						dos.write(ByteOrStringHelper.StringToByte(mParams.get(key)));
						dos.writeBytes(lineEnd);
						// A delimiter follows every field except the last index. With keys a and b
						// the body is "--*****", a, "--*****", b, and the file part then adds its
						// own delimiter at its start.
						if (i < mParams.keySet().size() - 1) {
							dos.writeBytes(twoHyphens + boundary + lineEnd);
						}
					}
				}
			}

			if (fileInputStream != null) {
				dos.writeBytes(twoHyphens + boundary + lineEnd);
				dos.writeBytes("Content-Disposition: form-data; name=\"file\";filename=\"" + mFileDesc + "\"" + lineEnd);
				dos.writeBytes(lineEnd);
				MyLog1.e(Tag, "Headers are written");
				// create a buffer of maximum size

				int bytesAvailable = fileInputStream.available();
				int maxBufferSize = 1024;
				int bufferSize = Math.min(bytesAvailable, maxBufferSize);
				byte[] buffer = new byte[bufferSize];

				// read file and write it into form...
				int bytesRead = fileInputStream.read(buffer, 0, bufferSize);

				while (bytesRead > 0) {
					dos.write(buffer, 0, bufferSize);
					bytesAvailable = fileInputStream.available();
					bufferSize = Math.min(bytesAvailable, maxBufferSize);
					bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}
				dos.writeBytes(lineEnd);
				fileInputStream.close();
			}

			// The final "--*****--" line ends the multipart body whether or not a file was sent.
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			dos.flush();

			// getResponseCode completes the request and waits for the status line before the body
			// is read.
			MyLog1.e(Tag, "File Sent, Response: " + String.valueOf(conn.getResponseCode()));

			// For an error status HttpURLConnection throws IOException here, which ends in the
			// generic branch below.
			InputStream is = conn.getInputStream();
			String result = changeInputStream(is,"utf-8");
			MyLog1.i(TAG,"返回http应答:"+result);
			// The output stream is closed only on this success path.
			dos.close();
			return result;

		} catch (UnknownHostException e) {
			e.printStackTrace();
			return BaseHttps.MakeJSONError(true,"无法连接到服务器");
		} catch (MalformedURLException ex) {
			String mess= BaseHttps.MakeJSONError(true,"你连接的地址不存在");
			MyLog1.e(Tag, "URL error: " + ex.getMessage(), ex);
			return mess;

		} catch (IOException e) {
			/**< 服务器端连接失败 */
			/**< 网络连接超时 */
			/**< 等待应答信息超时 */
			String mess="";
			// Named connection and timeout failures are reported with true; any other IOException
			// uses false and its own message.
			if(e instanceof HttpHostConnectException ){
				mess= BaseHttps.MakeJSONError(true,"服务器连接失败");
			}else 	if(e instanceof ConnectTimeoutException){
				mess= BaseHttps.MakeJSONError(true,"网络连接超时");
			}else if(e instanceof SocketTimeoutException){
				mess= BaseHttps.MakeJSONError(true,"等待应答信息超时");
			}else {
				mess=BaseHttps.MakeJSONError(false,e.getMessage());
			}

			MyLog1.e(Tag, "IO error: " + e.getMessage(), e);
			return mess;
		}

	}


	/**
	 * 将输入流按指定编码读成字符串
	 */
	protected static String changeInputStream(InputStream inputStream, String encode) {

		// Bytes are gathered in 1024-byte reads and decoded once at the end, so a multi-byte
		// character split across two reads stays whole. An empty string is returned when the
		// stream is null or a read fails.
		ByteArrayOutputStream outputSteam = new ByteArrayOutputStream();


		byte[] data = new byte[1024];
		int len = 0;
		String result = "";
		if (inputStream != null) {
			try {

				while ((len = inputStream.read(data)) != -1) {
					outputSteam.write(data, 0, len);
				}
				result = new String(outputSteam.toByteArray(), encode);

			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

}
