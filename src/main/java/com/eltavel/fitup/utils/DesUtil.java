/*
 * Encrypts text with DES and stores it as Base64, and reverses that. Each call builds a fresh
 * cipher from the key. Any failure makes the method return null instead of throwing, whether it
 * comes from a null or bad key or from bad input.
 */
package com.eltavel.fitup.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES encryption of stored passwords, as Base64 text.
 */
public class DesUtil {

    /**
     * DESKeySpec uses only the first 8 bytes of the key's UTF-8 form; a shorter key makes it
     * throw, which the callers turn into null.
     */
    private static Cipher cipher(int mode, String key) throws Exception {
        DESKeySpec spec = new DESKeySpec(key.getBytes(StandardCharsets.UTF_8));
        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
        c.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(spec));
        return c;
    }

    public static String encrypt(String data, String key) {
        if (data == null) return null;
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String data, String key) {
        if (data == null) return null;
        try {
            // Text that is not valid Base64 throws here and so yields null, as does any decryption
            // failure.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(data, Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
