/*
 * Picks a cipher implementation by exact name. Only "AES/GCM/NoPadding" gives a GcmCipher; any
 * other name, null included, leaves getAlgorithm returning null.
 */
package com.pritanor.android.crypto;

import java.util.Objects;

public class CipherProvider {

    private final CipherAlgorithm algorithm;

    private CipherProvider(String name) {
        this.algorithm = Objects.equals(name, "AES/GCM/NoPadding") ? new GcmCipher() : null;
    }

    public static CipherProvider create(final String name) {
        return new CipherProvider(name);
    }

    public CipherAlgorithm getAlgorithm() {
        return algorithm;
    }
}
