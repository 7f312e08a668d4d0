package cn.talreno.business.xian.util.jun_yu.util;

import BASE64.BASE64Decoder;
import BASE64.BASE64Encoder;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Base64ImgUtil {
	/**
	 * 方法摘要：将图片文件转换成base64编码的字符串 返回Base64编码过的字节数组字符串
	 * 
	 * @param imgFilePath
	 *            读取文件地址
	 * @return
	 */
	public static String GetImageStr(String imgFilePath) {
		// 将图片文件转化为字节数组字符串，并对其进行Base64编码处理
		String imgFile = imgFilePath;
		byte[] data = null;

		// 读取图片字节数组
		if (imgFile == null)
			return null;
		try {
			// The available byte count is taken once, and a single read then
			// takes that count. An empty file gives an empty array.
			InputStream in = new FileInputStream(imgFile);
			int count;
			count = in.available();

			data = new byte[count];
			in.read(data);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		// 对字节数组Base64编码
		return BASE64Encoder.encode(data);
	}
	
	public static String GetImageStr(byte[] data) {
		return data == null ? null : BASE64Encoder.encode(data);
	}

	/**
	 * 方法摘要：对字节数组字符串进行Base64解码并生成图片 Base64解码后的字符串
	 * 
	 * @param imgStr
	 *            base64编码字符串
	 * @return
	 */
	public static byte[] GenerateImageByte(String imgStr) {
		if (imgStr == null)
			return null;
		BASE64Decoder decoder = new BASE64Decoder();
		try {
			// Base64解码
			byte[] b = decoder.decodeBuffer(imgStr);
			// Adding 256 to a negative byte wraps back to the same value, so this loop leaves the
			// array unchanged.
			for (int i = 0, j = b.length; i < j; ++i) {
				if (b[i] < 0) { // 调整异常数据
					b[i] += 256;
				}
			}
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
