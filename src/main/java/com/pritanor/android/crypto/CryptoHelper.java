package com.pritanor.android.crypto;

import com.pritanor.android.logger.SMTLogger;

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

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class CryptoHelper {
    public static final CryptoHelper INSTANCE = new CryptoHelper();
    private static final String TAG = CryptoHelper.class.getSimpleName();

    private CryptoHelper() {
    }

    private final String bytesToHex(byte[] bytes) throws IOException {
        return ArraysKt.joinToString(bytes, "", "", "", -1, "...", HexFormatter.INSTANCE);
    }

    public final String sha256(String string) {
        Intrinsics.checkNotNullParameter(string, "string");

        try {
            // Get an instance of the SHA-256 algorithm
            MessageDigest digest = MessageDigest.getInstance("SHA-256");

            // Convert the string to a byte array
            byte[] hash = digest.digest(string.getBytes(Charsets.UTF_8));

            // Convert the byte array to a hexadecimal representation
            BigInteger number = new BigInteger(1, hash);
            StringBuilder hexString = new StringBuilder(number.toString(16));

            // Pad with leading zeros to the full 64 characters
            return StringsKt.padStart(hexString.toString(), 64, '0');
        } catch (Throwable e) {
            SMTLogger logger = SMTLogger.INSTANCE;
            logger.printStackTrace(e);
            String TAG = CryptoHelper.TAG;
            Intrinsics.checkNotNullExpressionValue(TAG, "TAG");
            logger.e(TAG, String.valueOf(e.getMessage()));
        }
        return "";
    }

    public final String encryptAes(String plainText, String secretKey, String iv) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Intrinsics.checkNotNullParameter(plainText, "plainText");
        Intrinsics.checkNotNullParameter(secretKey, "secretKey");
        Intrinsics.checkNotNullParameter(iv, "iv");

        byte[] bytes = secretKey.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        byte[] bytes2 = iv.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes2, "this as java.lang.String).getBytes(charset)");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(bytes2);

        cipher.init(1, secretKeySpec, ivParameterSpec);

        byte[] bytes3 = plainText.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes3, "this as java.lang.String).getBytes(charset)");
        byte[] encryptedBytes = cipher.doFinal(bytes3);
        Intrinsics.checkNotNullExpressionValue(encryptedBytes, "encryptedBytes");
        return bytesToHex(encryptedBytes);
    }
}
