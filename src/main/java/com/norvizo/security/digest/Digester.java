/*
 * Hashes UTF-8 text with one shared MD5 instance that init creates on first use; both methods lock
 * the class because a MessageDigest keeps state between calls.
 */
package com.norvizo.security.digest;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** MD5 digests as lower-case hex. */
public final class Digester {
	private static MessageDigest md5;

	private Digester() {
	}

	public static synchronized void init() throws NoSuchAlgorithmException {
		if (md5 == null) {
			md5 = MessageDigest.getInstance("MD5");
		}
	}

	public static synchronized String digest(String text) throws NoSuchAlgorithmException {
		init();
		byte[] d = md5.digest(text.getBytes(StandardCharsets.UTF_8));
		StringBuilder sb = new StringBuilder(d.length * 2);
		for (byte b : d) {
			// Masking after the shift keeps negative bytes in range: byte -1 (0xFF) gives "ff".
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}
}
