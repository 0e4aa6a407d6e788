package com.facebook.adx.commons;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The format of the bundled config file and of the tracking request body: AES-128/CBC/PKCS5Padding
 * with a fixed key and a random 16-byte IV written before the cipher text, the whole as Base64
 * (NO_WRAP) text.
 */
public class EncryptionUtils {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final byte[] KEY = {
            'A', 'd', 'x', 'S', 'd', 'k', 'C', 'o', 'n', 'f', 'i', 'g', 'K', 'e', 'y', '1'};
    private static final int IV_LENGTH = 16;

    public String encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(iv));
        byte[] encrypted = cipher.doFinal(data);
        byte[] out = new byte[IV_LENGTH + encrypted.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(encrypted, 0, out, IV_LENGTH, encrypted.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * Gives back the bytes that encrypt was given. Surrounding white space, such as a trailing
     * newline in the raw file, is ignored.
     */
    public byte[] decrypt(String text) throws GeneralSecurityException {
        byte[] in = Base64.decode(text.trim(), Base64.NO_WRAP);
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(in, 0, IV_LENGTH));
        return cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
    }

    /**
     * Form-encodes the params (key=value joined by &, UTF-8, a null value as empty) and encrypts
     * the result.
     */
    public static String getPostDataStringEncrypt(Map<String, String> params) {
        try {
            StringBuilder result = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (result.length() > 0) {
                    result.append('&');
                }
                String value = entry.getValue() == null ? "" : entry.getValue();
                result.append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            return new EncryptionUtils().encrypt(result.toString().getBytes("UTF-8"));
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // AES and UTF-8 are present on every Android device.
            throw new IllegalStateException(e);
        }
    }
}
