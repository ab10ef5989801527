// Small working replacement for the video SDK's video track: the frame source. It holds the
// renderers attached to it and pushes each frame (size and rotation) into them; it keeps the
// resolution that automatic layer selection asks of it.
package live.hms.video.media.tracks

import java.util.concurrent.CopyOnWriteArrayList
import live.hms.video.media.settings.HMSVideoResolution
import org.webrtc.SurfaceEglRenderer

class HMSVideoTrack {
    private val sinks = CopyOnWriteArrayList<SurfaceEglRenderer>()

    var requestedResolution: HMSVideoResolution? = null

    fun addSink(renderer: SurfaceEglRenderer) {
        sinks.addIfAbsent(renderer)
    }

    fun removeSink(renderer: SurfaceEglRenderer) {
        sinks.remove(renderer)
    }

    fun pushFrame(width: Int, height: Int, rotation: Int) {
        sinks.forEach { it.onFrame(width, height, rotation) }
    }
}
