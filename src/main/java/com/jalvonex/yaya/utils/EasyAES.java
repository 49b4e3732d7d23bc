/*
 * Encrypts text with AES in CBC mode under a key and IV fixed in the class, and returns the result
 * as Base64 on one line. Because the key and IV never change, the same text always gives the same
 * output.
 */
package com.jalvonex.yaya.utils;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts a password before it is sent: AES/CBC/PKCS5Padding, Base64 without line breaks.
 */
public class EasyAES {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * SecretKeySpec takes these bytes as they are. AES needs a key of 16, 24 or 32 bytes, and CBC
     * needs a 16-byte IV.
     */
    private static final byte[] KEY = "YaYaDoctorAppKey".getBytes(UTF_8);
    private static final byte[] IV = "YaYaDoctorAppIv0".getBytes(UTF_8);

    public static String encryptString(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            return Base64.encodeToString(cipher.doFinal(text.getBytes(UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null text, becomes an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }
}
