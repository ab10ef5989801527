/*
 * Holds two mutable integer limits, primary defaulting to 7 and secondary to 4. Plain getters and
 * setters read and replace them, with no range or sign checks.
 */
package com.pritanor.android.config;

public final class EncryptionParams {
    private int primaryLimit = 7;
    private int secondaryLimit = 4;

    public final int getPrimaryLimit() {
        return primaryLimit;
    }

    public final void setPrimaryLimit(int limit) {
        this.primaryLimit = limit;
    }

    public final int getSecondaryLimit() {
        return secondaryLimit;
    }

    public final void setSecondaryLimit(int limit) {
        this.secondaryLimit = limit;
    }
}
