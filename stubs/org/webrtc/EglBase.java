// Plain stand-in for WebRTC's EglBase (a renderer that can't be had here): the config constant and
// the context type the texture renderer names. No EGL is set up.
package org.webrtc;

public interface EglBase {
    int[] CONFIG_PLAIN = {};

    interface Context {
    }
}
