/*
 * Encrypts and decrypts request text with AES, deriving both the key and the IV from the shared
 * key and a per-request timestamp through a private cipher helper.
 */
package com.ja.sdk.vdaoyb.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The request protocol's AES: AES/CBC/PKCS5Padding, key MD5(key + timestamp), IV MD5(timestamp + key),
 * text in Base64. The same key and timestamp decrypt what they encrypted.
 */
public class AesUtil {

    public static String encrypt(String data, String key, String timestamp) throws Exception {
        byte[] out = cipher(Cipher.ENCRYPT_MODE, key, timestamp).doFinal(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String data, String key, String timestamp) throws Exception {
        // Surrounding whitespace is trimmed before Base64 decoding. A wrong key or timestamp makes
        // doFinal throw instead of returning text.
        byte[] out = cipher(Cipher.DECRYPT_MODE, key, timestamp).doFinal(Base64.getDecoder().decode(data.trim()));
        return new String(out, StandardCharsets.UTF_8);
    }

    private static Cipher cipher(int mode, String key, String timestamp) throws Exception {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // MD5 yields 16 bytes, so the key is always AES-128 and the IV exactly one block. Swapping
        // the order of key and timestamp gives the IV a digest different from the key.
        byte[] keyBytes = md5.digest((key + timestamp).getBytes(StandardCharsets.UTF_8));
        byte[] iv = md5.digest((timestamp + key).getBytes(StandardCharsets.UTF_8));
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(iv));
        return cipher;
    }
}
