/*
 * Sealed hierarchy with two cases: the AUTO singleton, or LayerInfo, which carries a resolution, a
 * bitrate, and a TrackGroup and index that only this module can see.
 */
package live.hms.hls_player

import androidx.media3.common.TrackGroup
import live.hms.video.media.settings.HMSVideoResolution

sealed class HmsHlsLayer {
    object AUTO : HmsHlsLayer()
    data class LayerInfo(
        val resolution: HMSVideoResolution,
        val bitrate: Int,
        /**
         * The representation of the layer
         */
        internal val trackGroup: TrackGroup,

        internal val index: Int
    ) : HmsHlsLayer()
}
