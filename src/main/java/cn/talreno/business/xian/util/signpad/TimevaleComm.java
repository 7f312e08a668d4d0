/*
 * Builds the displayed version string by prefixing "V" to the build's version name, and tells
 * whether a path ends with one of the listed signable file extensions.
 */
package cn.talreno.business.xian.util.signpad;

import cn.talreno.business.xian.BuildConfig;

/**
 * 版本号和可签署的文件类型
 */
public class TimevaleComm {
	/** 可签署的文件类型(小写扩展名) */
	private static final String[] ACCEPT_FILE_TYPES = {".doc", ".docx", ".pdf", ".png", ".jpg", ".jpeg", ".bmp",
			".htm", ".html", ".mht", ".ps"};

	public static String getVersion() {
		return "V" + BuildConfig.VERSION_NAME;
	}

	/** filePath须已转为小写 */
	public static boolean isAcceptFileType(String filePath) {
		for (String type : ACCEPT_FILE_TYPES) {
			if (filePath.endsWith(type)) {
				return true;
			}
		}
		return false;
	}
}
