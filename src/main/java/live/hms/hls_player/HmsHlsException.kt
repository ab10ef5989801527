/*
 * Carries a media3 PlaybackException inside a data-class value.
 */
package live.hms.hls_player

import androidx.media3.common.PlaybackException

data class HmsHlsException(
    val error: PlaybackException
)
