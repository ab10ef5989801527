// Plain stand-in for WebRTC's SurfaceEglRenderer (a renderer that can't be had here): it draws no
// pixels. It keeps the events and the surface, holds a render thread from init to release, and its
// frame entry onFrame(width, height, rotation) (in place of the real onFrame(VideoFrame)) fires the
// first-frame and resolution events as a renderer does.
package org.webrtc;

import android.graphics.SurfaceTexture;
import android.os.HandlerThread;

public class SurfaceEglRenderer {
    private final String name;
    private HandlerThread renderThread;
    private RendererCommon.RendererEvents events;
    private SurfaceTexture surface;
    private boolean firstFrameRendered;
    private int frameWidth;
    private int frameHeight;
    private int frameRotation;

    public SurfaceEglRenderer(String name) {
        this.name = name;
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents,
                     int[] configAttributes, RendererCommon.GlDrawer drawer) {
        events = rendererEvents;
        firstFrameRendered = false;
        renderThread = new HandlerThread(name + "EglRenderer");
        renderThread.start();
    }

    public void createEglSurface(SurfaceTexture surfaceTexture) {
        surface = surfaceTexture;
    }

    /** No pixels are held, so there is nothing on screen to clear. */
    public void clearFrame() {
    }

    /** Drops the surface; completionCallback runs at once on the calling thread. */
    public void releaseEglSurface(Runnable completionCallback) {
        surface = null;
        completionCallback.run();
    }

    /** Ends the render thread that init started; frames are dropped from then on. */
    public void release() {
        if (renderThread != null) {
            renderThread.quit();
            renderThread = null;
        }
        events = null;
        surface = null;
    }

    public void onFrame(int width, int height, int rotation) {
        if (surface == null || events == null) {
            return;
        }
        if (!firstFrameRendered) {
            firstFrameRendered = true;
            events.onFirstFrameRendered();
        }
        if (width != frameWidth || height != frameHeight || rotation != frameRotation) {
            frameWidth = width;
            frameHeight = height;
            frameRotation = rotation;
            events.onFrameResolutionChanged(width, height, rotation);
        }
    }
}
