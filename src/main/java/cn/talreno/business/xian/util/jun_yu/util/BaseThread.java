/*
 * Subclasses must poll IsExit inside run, since ThreadEnd only raises the volatile flag and does
 * not interrupt; a given instance can be started by ThreadBegin only once.
 */
package cn.talreno.business.xian.util.jun_yu.util;

/**
 * 可退出的线程：ThreadBegin启动，ThreadEnd置退出标志，run中循环检查IsExit
 */
public class BaseThread extends Thread {
	private volatile boolean mExit = false;

	public void ThreadBegin() {
		mExit = false;
		start();
	}

	public void ThreadEnd() {
		mExit = true;
	}

	public boolean IsExit() {
		return mExit;
	}
}
