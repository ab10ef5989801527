// Small working replacement for the video SDK's video view listener: the two events the track
// manager passes on.
package live.hms.videoview

interface VideoViewStateChangeListener {
    fun onFirstFrameRendered()

    fun onResolutionChange(newWidth: Int, newHeight: Int)
}
