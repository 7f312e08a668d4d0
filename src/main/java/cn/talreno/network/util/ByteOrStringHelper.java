package cn.talreno.network.util;

import java.nio.charset.StandardCharsets;

public class ByteOrStringHelper {

	/**
	 * UTF-8 bytes of the string.
	 */
	public static byte[] StringToByte(String str) {
		// A null string throws NullPointerException, since no null check is made.
		return str.getBytes(StandardCharsets.UTF_8);
	}
}
