// Small working replacement for the video SDK's track manager behind a video view: it attaches
// the current track to the view's renderer (setting the renderer up on first use and releasing it
// when the track goes), passes the renderer's events to the listener and, while automatic layer
// selection is on, asks the track for the view's size.
package live.hms.videoview.common

import live.hms.video.media.settings.HMSVideoResolution
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.videoview.VideoViewStateChangeListener
import org.webrtc.SurfaceEglRenderer

class VideoTrackManager(
    private val eglBaseContext: () -> SurfaceEglRenderer,
    private val setupEglRenderer: () -> Unit,
    private val releaseRenderer: () -> Unit,
    private val freezeVideo: () -> Unit,
    private var autoSimulcastLayerSelectDisabled: Boolean
) {
    private var currentTrack: HMSVideoTrack? = null
    private var renderer: SurfaceEglRenderer? = null
    private var listener: VideoViewStateChangeListener? = null
    private var viewSize: HMSVideoResolution? = null

    fun addTrack(track: HMSVideoTrack) = addTrack(track, false)

    /** With a track already shown, the new one takes its place only when replace is true. */
    fun addTrack(track: HMSVideoTrack, replace: Boolean) {
        val current = currentTrack
        if (current === track || (current != null && !replace)) return
        val renderer = renderer ?: run {
            setupEglRenderer()
            eglBaseContext().also { renderer = it }
        }
        current?.removeSink(renderer)
        currentTrack = track
        track.addSink(renderer)
        selectLayer()
    }

    fun removeTrack() {
        val track = currentTrack ?: return
        renderer?.let(track::removeSink)
        freezeVideo()
        releaseRenderer()
        renderer = null
        currentTrack = null
    }

    fun getCurrentTrack(): HMSVideoTrack? = currentTrack

    fun onFirstFrameRendered() {
        listener?.onFirstFrameRendered()
    }

    fun onFrameResolutionChanged(width: Int, height: Int, rotation: Int) {
        listener?.onResolutionChange(width, height)
    }

    fun onSizeChanged(width: Int, height: Int) {
        viewSize = HMSVideoResolution(width, height)
        selectLayer()
    }

    fun disableAutoSimulcastLayerSelect(disable: Boolean) {
        autoSimulcastLayerSelectDisabled = disable
        selectLayer()
    }

    fun setVideoViewStateChangeListener(listener: VideoViewStateChangeListener) {
        this.listener = listener
    }

    private fun selectLayer() {
        if (!autoSimulcastLayerSelectDisabled) viewSize?.let { currentTrack?.requestedResolution = it }
    }
}
