/*
 * Hashes the string's UTF-8 bytes with MessageDigest MD5 and writes the digest as lowercase hex.
 */
package enterbean;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要。
 */
public class MD5 {

	/**
	 * 字串（UTF-8）的 MD5，写成 32 位小写十六进制。
	 * 例："abc" 得 "900150983cd24fb0d6963f7d28e17f72"。
	 */
	public static String MD5StrEncodeToStr(String str) {
		MessageDigest md;
		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide MD5, so this is wrapped as unchecked.
			throw new IllegalStateException(e);
		}
		byte[] digest = md.digest(str.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(32);
		for (byte b : digest) {
			// Masking with 0xF handles negative bytes, and two digits per byte keep leading zeros.
			// Byte -112 gives "90", and byte 5 gives "05".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
