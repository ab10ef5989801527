/*
 * Turns one boxed byte into a two-digit lowercase hex string, so it can serve as the per-element
 * transform of a Kotlin joinToString call.
 */
package com.pritanor.android.crypto;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

// Formats a single byte as two lowercase hex digits
final class HexFormatter extends Lambda implements Function1 {
    public static final HexFormatter INSTANCE = new HexFormatter();

    public HexFormatter() {
        super(1);
    }

    public final CharSequence toHexString(byte value) {
        // Formatter adds 256 to a negative Byte value, so -1 prints as "ff" and never as eight
        // digits.
        String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(this, *args)");
        return format;
    }

    @Override
    public Object invoke(Object o) {
        return toHexString(((Number) o).byteValue());
    }
}
