/*
 * Plain holder pairing an NV21 byte buffer with its width and height in pixels.
 */
package cn.talreno.business.xian.util.jun_yu.struct;

/**
 * 人脸照片的NV21数据及其宽高
 */
public class NV21PhotoBufParam {
	public byte[] FeatureBuf = null;
	public int iWidth = 0;
	public int iHeight = 0;
}
