/*
 * Holds a private copy of a raw byte buffer, filled through set.
 */
package cn.talreno.business.xian.util.jun_yu.struct;

public class OFDataParam {
	public byte[] DataBuf = null;
	
	/** 复制原始数据 */
	public void set(byte[] dataBuf)
	{
		// A null argument leaves the earlier buffer in place.
		if (dataBuf != null)
		{
			DataBuf=new byte[dataBuf.length];
			System.arraycopy(dataBuf, 0, DataBuf, 0, dataBuf.length);
		}
	}
}
