package com.pritanor.android.crypto;

// The cipher CipherProvider gives for "AES/GCM/NoPadding"
public final class GcmCipher implements CipherAlgorithm {
}
