/*
 * Holds integer result codes and a few numeric settings as static constants. RT_Success is 0 and
 * every other RT_ code is negative, each number used once, so a result can be matched against a
 * single code.
 */
package cn.talreno.business.xian.util.jun_yu.struct;

public class EnumInstance {

    /**
     * Since only success is zero, a result below zero marks any of the listed non-success
     * outcomes.
     */
    public static final int RT_Success = 0;     //处理结果 成功
    public static final int RT_Unsure = -1;     //处理结果 不确定
    public static final int RT_Fail = -2;       //处理结果 失败
    public static final int RT_Unqualified = -3;       //质量不合格

    public static final int RT_Body_Fail = -4;          //抓拍到的活体图片不合格
    public static final int RT_Timeout = -5;               	//超时
    public static final int RT_Compare_Error = -6;      //1:N比对错误
    public static final int RT_Police_Error = -7;       //1：警察的抓拍图片为空
    public static final int RT_IDPhoto_Fail = -8;       //身份证照片比对不合格
    public static final int RT_Compare_Timeout = -9;    //1：N超时
    public static final int RT_Police_Timeout = -10;    //1：M:质量检测超时
    public static final int RT_Session_Timeout = -11;    //用户登录超时
    public static final int RT_Name_NotMatch = -12;      //姓名不匹配
    public static final int RT_Id_NotMatch = -13;      //身份证号码不匹配
    public static final int RT_NOIdPhoto = -14;        //无相片
    public static final int RT_BestPhoto_Fail = -15;   //最佳照片获取失败
    public static final int RT_Start_Fail = -16;       //初始化失败
    public static final int RT_Format_NotMatch = -17;  //图片格式不匹配

    public static final int THREAD_TRY_COUNT = 1;      //处理线程执行的尝试次数

    public static final float ALPHA_HALF = .5f;
    public static final float ALPHA_FULL = 1f;
    public static final float MAX_SO_PHOTO_SUPPORT_SIZE = 1000f;
}
