/*
 * Encrypts strings with AES under a per-device key, stores them as uppercase hex, and reverses
 * that. init must run first: it hashes the Android ID, or a build-property string when that is
 * null, twice with MD5 to get the key. encrypt puts the byte length in front of the bytes,
 * encrypts, and hex-encodes; decrypt parses the hex, decrypts, and reads back that many bytes.
 */
package com.garsalio.enistation.background;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class in charge of encrypting and decrypting sensitive information saved on the device.
 */
public final class DeviceCipher {

    private static byte[] key;
    private static Context context;

    public static final String encrypt(String string) {
        // String.getBytes here and new String in decrypt both use the platform default charset, so
        // text round-trips on the same device.
        return toHexString(aesEncrypt(string.getBytes(), key)).toUpperCase();
    }

    /**
     * Initialize the cipher with the context.
     *
     * @param context the context to store for the encryption.
     */
    public static final void init(final Context context) {

        DeviceCipher.context = context;
        String msg = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        if (msg == null) {
            // Fall back to build properties when the Android ID can't be read.
            msg = Build.BOARD + Build.BOOTLOADER + Build.BRAND + Build.HOST + Build.ID;
        }

        // Two MD5 passes give 16 bytes, so AES runs with a 128-bit key; until init sets it, key is
        // null and encrypt or decrypt fail with a RuntimeException.
        key = md5(md5(msg.getBytes()));

    }

    private static byte[] md5(byte[] md5) {

        byte[] res;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(md5);
            res = digest.digest();
        } catch (NoSuchAlgorithmException e1) {
            res = null;
        }

        return res;

    }

    private static byte[] aesEncrypt(byte[] input, byte[] key) {

        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");

            SecretKeySpec secret = new SecretKeySpec(key, 0, key.length, "AES");

            ByteArrayOutputStream outputStreamBuffer = new ByteArrayOutputStream();
            DataOutputStream outputStream = new DataOutputStream(outputStreamBuffer);

            // The 4-byte big-endian length goes first; for "abc" the 7 bytes pad to 16, which
            // gives 32 hex characters.
            outputStream.writeInt(input.length);
            outputStream.write(input);

            byte[] inputTemplate = outputStreamBuffer.toByteArray();

            c.init(Cipher.ENCRYPT_MODE, secret);

            return c.doFinal(inputTemplate);

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    public static final String decrypt(String hexString) {

        // Each pair of hex digits becomes one byte, and parseInt accepts either case; an odd final
        // character is dropped by the integer halving.
        byte[] bytes = new byte[hexString.length() / 2];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16) & 0xFF);
        }

        return new String(aesDecrypt(bytes, key));

    }

    private static byte[] aesDecrypt(byte[] input, byte[] key) {

        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");

            SecretKeySpec secret = new SecretKeySpec(key, 0, key.length, "AES");

            c.init(Cipher.DECRYPT_MODE, secret);
            ByteArrayInputStream inputBuffer = new ByteArrayInputStream(c.doFinal(input));

            DataInputStream in = new DataInputStream(inputBuffer);
            // The leading length tells how many of the decrypted bytes belong to the payload.
            int len = in.readInt();

            byte[] returnData = new byte[len];

            in.read(returnData, 0, len);

            return returnData;

        } catch (Exception e) {
            throw new RuntimeException(e);
        }

    }

    /**
     * Simply convert byte[] to hexadecimal string.
     *
     * @param btext the array to convert.
     * @return a string with each byte splitted and represented in hex format.
     */
    private static String toHexString(byte[] btext) {

        final int bsize = 2;

        final StringBuffer buffer = new StringBuffer(btext.length * bsize);

        for (byte btext1 : btext) {
            // Masking with 0xff maps negative bytes to 0..255, and values below 16 get a leading
            // zero, so 0x0A becomes "0a" and every byte takes two characters.
            int bt = btext1 & 0xff;
            if (bt < 16) {
                buffer.append('0');
            }
            buffer.append(Integer.toHexString(bt));
        }

        return buffer.toString();

    }

}
