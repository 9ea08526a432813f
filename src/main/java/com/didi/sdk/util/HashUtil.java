/*
 * Computes MD5 of a string's UTF-8 bytes or of a file's contents and renders it as lowercase hex.
 * Any failure yields "" instead of throwing. hash and hexDigest are the same as md5(String).
 */
package com.didi.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** MD5 digests as lowercase hex. */
public class HashUtil {

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Writes two digits per byte, high nibble first, and masks so negative bytes work:
            // (byte) 0xA5 is -91, which gives 0xA and 0x5, so "a5".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    public static String md5(String s) {
        if (s == null) {
            return "";
        }
        try {
            // UTF-8 keeps the digest independent of the device's default charset.
            return hex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 of a file's bytes, "" when it can't be read. */
    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        InputStream in = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buf = new byte[8192];
            int n;
            // Feeds the digest in 8 KB chunks so a large file is never held in memory at once.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return hex(md.digest());
        } catch (Exception e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static String hash(String s) {
        return md5(s);
    }

    public static String hexDigest(String s) {
        return md5(s);
    }
}
