package com.pritanor.android.crypto;

import com.pritanor.android.logger.SMTLogger;

import gr.c_2;
import gr.t_2;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kq.l_2;

import xq.m_2;

public final class CryptoHelper {
    public static final CryptoHelper INSTANCE = new CryptoHelper();
    private static final String TAG = CryptoHelper.class.getSimpleName();

    private CryptoHelper() {
    }

    private final String bytesToHex(byte[] bytes) throws IOException {
        return l_2.R(bytes, "", null, null, 0, null, HexFormatter.INSTANCE, 30, null);
    }

    public final String sha256(String string) {
        m_2.h(string, "string");

        try {
            // Get an instance of the SHA-256 algorithm
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // Convert the string to a byte array
            byte[] hash = digest.digest(string.getBytes(c_2.b));

            // Convert the byte array to a hexadecimal representation
            BigInteger number = new BigInteger(1, hash);
            StringBuilder hexString = new StringBuilder(number.toString(16));

            // Pad with leading zeros to at least 32 characters
            return t_2.h0(hexString.toString(), 32, '0');
        } catch (Throwable e) {
            SMTLogger logger = SMTLogger.INSTANCE;
            logger.printStackTrace(e);
            String TAG = CryptoHelper.TAG;
            m_2.g(TAG, "TAG");
            logger.e(TAG, String.valueOf(e.getMessage()));
        }
        return "";
    }

    public final String encryptAes(String plainText, String secretKey, String iv) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        m_2.h(plainText, "plainText");
        m_2.h(secretKey, "secretKey");
        m_2.h(iv, "iv");

        byte[] bytes = secretKey.getBytes(c_2.b);
        m_2.g(bytes, "this as java.lang.String).getBytes(charset)");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        byte[] bytes2 = iv.getBytes(c_2.b);
        m_2.g(bytes2, "this as java.lang.String).getBytes(charset)");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes2);

        cipher.init(1, secretKeySpec, ivParameterSpec);

        byte[] bytes3 = plainText.getBytes(c_2.b);
        m_2.g(bytes3, "this as java.lang.String).getBytes(charset)");
        byte[] encryptedBytes = cipher.doFinal(bytes3);
        m_2.g(encryptedBytes, "encryptedBytes");
        return bytesToHex(encryptedBytes);
    }
}
