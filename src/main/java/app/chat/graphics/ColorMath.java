package app.chat.graphics;

/** Colour arithmetic of the chat rows. */
public final class ColorMath {
    private ColorMath() {
    }

    /** The colour with its alpha replaced (0 transparent .. 255 opaque). */
    public static int withAlpha(int color, int alpha) {
        return (color & 0x00FFFFFF) | (alpha << 24);
    }
}
