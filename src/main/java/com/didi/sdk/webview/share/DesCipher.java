/*
 * Encrypts text with DES under a key built from a password string and Base64-encodes the
 * ciphertext; decrypt undoes both steps. Each public method hands off to a private byte-level
 * helper that builds a new Cipher and key on every call. Failures print a stack trace and give
 * null instead of throwing.
 */
package com.didi.sdk.webview.share;

import com.didi.sdk.util.Base64Util;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {

    /**
     * 根据字符串生成DES密钥
     */
    private static Key createKey(String str) throws Exception {
        // DESKeySpec takes the first 8 bytes of the password in the platform default charset. A
        // shorter password throws InvalidKeyException, which the callers catch.
        DESKeySpec dks = new DESKeySpec(str.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        return key;
    }

    /**
     * DES加密后Base64编码
     */
    public static String encrypt(String password, String content) {
        String value;
        if (content == null) {
            // A null plaintext gives an empty string. The null set below is what remains if
            // encryption throws.
            value = "";
        } else {
            value = null;
            try {
                byte[] result = encryptBytes(password, content.getBytes("UTF-8"));
                value = Base64Util.encode(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * DES加密
     */
    private static byte[] encryptBytes(String password, byte[] content) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("DES");
            Key key = createKey(password);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            result = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Base64解码后DES解密
     */
    public static String decrypt(String password, String content) {
        String value = null;
        try {
            // If decryptBytes fails it returns null, and new String(null) then throws
            // NullPointerException. That is caught below, so decrypt returns null. Bytes are
            // decoded with the default charset, while encrypt used UTF-8.
            byte[] bytes = decryptBytes(password, Base64Util.decode(content));
            value = new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * DES解密
     */
    private static byte[] decryptBytes(String password, byte[] content) {
        byte[] result = null;
        try {
            Cipher cipher = Cipher.getInstance("DES");
            Key key = createKey(password);
            cipher.init(Cipher.DECRYPT_MODE, key);
            result = cipher.doFinal(content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
