package com.pritanor.android.crypto;

import java.util.Arrays;

import wq.l_2;

import xq.m_2;
import xq.n_2;

// Formats a single byte as two lowercase hex digits
final class HexFormatter extends n_2 implements l_2 {
    public static final HexFormatter INSTANCE = new HexFormatter();

    public HexFormatter() {
        super(1);
    }

    public final CharSequence toHexString(byte value) {
        String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(value)}, 1));
        m_2.g(format, "format(this, *args)");
        return format;
    }

    @Override
    public Object invoke(Object o) {
        return toHexString(((Number) o).byteValue());
    }
}
