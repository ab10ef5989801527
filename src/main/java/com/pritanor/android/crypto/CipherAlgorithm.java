package com.pritanor.android.crypto;

// A cipher that CipherProvider hands out by its transformation name
public interface CipherAlgorithm {
}
