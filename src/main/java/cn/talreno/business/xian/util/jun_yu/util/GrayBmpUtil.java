/*
 * PutImg must run before the getters, which return the last converted image and its size.
 */
package cn.talreno.business.xian.util.jun_yu.util;

import android.graphics.Bitmap;

/**
 * 把位图转为8位灰度缓冲(每像素一字节)，供so库检测
 */
public class GrayBmpUtil {
	private byte[] mGrayImg = null;
	private int mGrayWidth = 0;
	private int mGrayHeight = 0;

	public void PutImg(Bitmap bmp) {
		mGrayWidth = bmp.getWidth();
		mGrayHeight = bmp.getHeight();
		int[] pixels = new int[mGrayWidth * mGrayHeight];
		bmp.getPixels(pixels, 0, mGrayWidth, 0, 0, mGrayWidth, mGrayHeight);
		mGrayImg = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// 亮度 = 0.299R + 0.587G + 0.114B
			mGrayImg[i] = (byte) ((((p >> 16) & 0xff) * 299 + ((p >> 8) & 0xff) * 587 + (p & 0xff) * 114) / 1000);
		}
	}

	public byte[] getGrayImg() {
		return mGrayImg;
	}

	public int getGrayWidth() {
		return mGrayWidth;
	}

	public int getGrayHeight() {
		return mGrayHeight;
	}
}
