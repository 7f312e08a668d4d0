/*
 * Returns a new random UUID string with hyphens on every call.
 */
package cn.talreno.business.xian.util.jun_yu.util;

import java.util.UUID;

public class GuidUtil {
	/** 生成任务GUID */
	public static String CreateGuid() {
		return UUID.randomUUID().toString();
	}
}
