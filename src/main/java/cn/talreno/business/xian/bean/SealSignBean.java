package cn.talreno.business.xian.bean;

public class SealSignBean {
    // for seal sign
    public float x, y;
    public String sealLocalPath;//印章本地路径
    public String sealKey;//印章在OSS上的Key
    public int pageNum; //印章的页码
}
