/*
 * Renders an HMSVideoTrack onto an Android SurfaceTexture through a WebRTC SurfaceEglRenderer that
 * uses the shared EGL context. Track handling is delegated to a lazily built VideoTrackManager,
 * and most public methods simply forward to it. The manager receives callbacks that create the
 * renderer (init), release it, clear its frame and return it as the EGL context. init and release
 * check that they run on the main thread. The renderer field is null before init and after
 * release. Renderer events are posted to the main looper before they reach the manager.
 */
package live.hms.videoview.textureview

import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.util.Log
import java.util.UUID
import java.util.concurrent.CountDownLatch
import live.hms.video.media.tracks.HMSVideoTrack
import live.hms.video.utils.SharedEglContext
import live.hms.videoview.VideoViewStateChangeListener
import live.hms.videoview.common.VideoTrackManager
import org.webrtc.EglBase
import org.webrtc.GlRectDrawer
import org.webrtc.RendererCommon
import org.webrtc.SurfaceEglRenderer
import org.webrtc.ThreadUtils

class HMSTextureRenderer(private val surfaceTexture: SurfaceTexture) {

    val TAG = "HMSTextureRenderer"
    internal var renderer: SurfaceEglRenderer? = null

    /**
     * The manager is built on first use. Its eglBaseContext callback asserts a non-null renderer,
     * so it works only between init and release.
     */
    private val videoTrackManager:VideoTrackManager by lazy {
        VideoTrackManager(
            eglBaseContext = { this@HMSTextureRenderer.renderer!! },
            setupEglRenderer = { init() },
            releaseRenderer = this::release,
            freezeVideo = {this@HMSTextureRenderer.renderer?.clearFrame();},
            false
        )
    }

    fun addTrack(track:HMSVideoTrack) {
        videoTrackManager.addTrack(track)
    }

    /**
     * With one argument, Kotlin resolves the call to the overload above, because it prefers the
     * candidate that needs no default values.
     */
    fun addTrack(track:HMSVideoTrack, replace: Boolean=false) {
        videoTrackManager.addTrack(track, replace)
    }

    internal fun init(){
        // A random UUID gives every renderer instance a distinct name.
        val renderer = SurfaceEglRenderer(UUID.randomUUID().toString())

        // This throws unless called on the main thread, because the event callbacks and the
        // texture setup expect the main thread.
        ThreadUtils.checkIsOnMainThread()
        renderer.init(
            SharedEglContext.context, object : RendererCommon.RendererEvents{
                override fun onFirstFrameRendered() {
                    Handler(Looper.getMainLooper()).post {
                        videoTrackManager.onFirstFrameRendered()
                    }
                }

                override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {
                    // Swaps the dimensions for quarter-turn rotations, so a 640x480 frame with
                    // rotation 90 becomes 480x640, while rotation 0 or 180 keeps 640x480.
                    val (finalWidth, finalHeight) = if (rotation % 180 == 0) {
                        videoWidth to videoHeight
                    } else {
                        videoHeight to videoWidth
                    }
                    Handler(Looper.getMainLooper()).post {
                        videoTrackManager.onFrameResolutionChanged(
                            finalWidth, finalHeight, rotation
                        )
                        // Sizes the texture buffer to the upright frame so it matches what the
                        // manager was just told.
                        surfaceTexture.setDefaultBufferSize(finalWidth, finalHeight)
                    }
                }
            }, EglBase.CONFIG_PLAIN, GlRectDrawer()
        )
        renderer.createEglSurface(this.surfaceTexture)
        // The field is assigned only after the surface exists, so if init throws, renderer stays
        // null.
        this@HMSTextureRenderer.renderer = renderer
    }

    internal fun release(){
        // Never initialised (or already released), so there is nothing to release.
        if(renderer == null){
            Log.d(TAG, "HMSTextureRenderer Release called without init ")
            return
        }
        ThreadUtils.checkIsOnMainThread()
        // releaseEglSurface finishes asynchronously. The latch blocks until it signals, so the
        // renderer is released only after its surface is gone.
        val completionLatch = CountDownLatch(1)
        renderer?.releaseEglSurface {
            completionLatch.countDown()
        }
        ThreadUtils.awaitUninterruptibly(completionLatch)
        renderer?.release()
        // Clearing the field makes any later release call return early.
        renderer = null
    }

    fun addVideoViewStateChangeListener(videoViewStateChangeListener: VideoViewStateChangeListener){
        videoTrackManager.setVideoViewStateChangeListener(videoViewStateChangeListener)
    }

    fun disableAutoSimulcastLayerSelect(disable: Boolean){
        videoTrackManager.disableAutoSimulcastLayerSelect(disable)
    }

    fun displayResolution(width: Int, height: Int){
        videoTrackManager.onSizeChanged(width, height)
    }

    fun getTrack(): HMSVideoTrack? {
        return videoTrackManager.getCurrentTrack()
    }

    fun removeTrack(){
        videoTrackManager.removeTrack()
    }

}
