package live.hms.hls_player

import f2.b0_2

/**
 * Data class, so equality and hashing depend on error alone.
 */
data class HmsHlsException(
    val error: b0_2
)
