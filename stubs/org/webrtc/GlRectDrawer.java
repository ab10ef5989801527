// Plain stand-in for WebRTC's GlRectDrawer: the drawer handed to SurfaceEglRenderer.init; draws nothing.
package org.webrtc;

public class GlRectDrawer implements RendererCommon.GlDrawer {
}
