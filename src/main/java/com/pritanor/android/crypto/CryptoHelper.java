/*
 * A singleton with two string helpers: sha256 hashes UTF-8 text to a 64-character lowercase hex
 * digest, and encryptAes encrypts UTF-8 text with AES in CBC mode. encryptAes hex-encodes its
 * output through bytesToHex, which formats each byte with HexFormatter. sha256 logs failures
 * instead of throwing, while encryptAes passes every cipher exception to the caller.
 */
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

    /**
     * A limit of -1 keeps every byte, so the "..." marker never appears, and there is no
     * separator, prefix or postfix. The output is twice the byte count: 16 bytes give 32
     * characters.
     */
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
            // Signum 1 reads the hash as positive, so bytes with the high bit set add no minus
            // sign. Leading zero digits are dropped, though: a digest starting with byte 0x0a
            // gives 63 digits, and the pad restores the missing zero.
            StringBuilder hexString = new StringBuilder(number.toString(16));

            // Pad with leading zeros to the full 64 characters
            return StringsKt.padStart(hexString.toString(), 64, '0');
        } catch (Throwable e) {
            // Any failure is logged, and the method then falls through to return an empty string.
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

        // The UTF-8 key bytes are used directly, so their length must be 16, 24 or 32, or init
        // throws InvalidKeyException. A 16-character ASCII key gives AES-128.
        byte[] keyBytes = secretKey.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(keyBytes, "this as java.lang.String).getBytes(charset)");
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

        // CBC needs exactly 16 IV bytes, or init throws InvalidAlgorithmParameterException. A
        // multi-byte UTF-8 character counts as several bytes.
        byte[] ivBytes = iv.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(ivBytes, "this as java.lang.String).getBytes(charset)");
        IvParameterSpec ivParameterSpec = new IvParameterSpec(ivBytes);

        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);

        byte[] plainTextBytes = plainText.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(plainTextBytes, "this as java.lang.String).getBytes(charset)");
        // Padding always adds at least one byte and rounds up to a multiple of 16. So 5 plaintext
        // bytes give 16, and exactly 16 give 32, which is 64 hex characters.
        byte[] encryptedBytes = cipher.doFinal(plainTextBytes);
        Intrinsics.checkNotNullExpressionValue(encryptedBytes, "encryptedBytes");
        return bytesToHex(encryptedBytes);
    }
}
