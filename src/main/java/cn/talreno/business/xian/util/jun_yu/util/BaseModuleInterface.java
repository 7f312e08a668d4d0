/*
 * Lifecycle contract for a module: initialise it, query its state, release it and read its last
 * error.
 */
package cn.talreno.business.xian.util.jun_yu.util;

public  interface  BaseModuleInterface {

	/** 模块初始化 */
	boolean Init();

    /** 模块是否初始化 */
	boolean IsInit();

    /** 模块退出释放资源 */
	boolean Release();

    /** 获取最后的错误码与错误消息 */
	String getLastError();
}
