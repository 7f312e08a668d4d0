/*
 * Produces a hex SHA-1 digest of a string, cut to the first 32 of its 40 hex characters.
 */
package cn.talreno.network.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hash {
	
	// Lower-case hex, two digits per byte
	private static String convertToHex(byte[] data) {
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// The loop writes the high nibble first, then the low one, and runs exactly twice as
			// two_halfs goes from 0 to 1. The mask removes sign extension, so byte -1 (0xFF) gives
			// 'f','f'.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte)
						: (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		}
		return buf.toString();
	}

	public static String SHA1(String text) throws NoSuchAlgorithmException,
			UnsupportedEncodingException {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("SHA-1");
		} catch (NoSuchAlgorithmException e1) {
			throw e1;
		}
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] sha1hash = md.digest();
		String hash = convertToHex(sha1hash);
		// SHA-1 gives 20 bytes, which is 40 hex digits, so this always keeps the first 32.
		if (hash != null && hash.length() > 32) {
			hash = hash.substring(0, 32);
		}
		return hash;
	}

}
