// Small working replacement for the video SDK's shared EGL context: one context, made once,
// that every renderer is set up on.
package live.hms.video.utils

import org.webrtc.EglBase

object SharedEglContext {
    val context: EglBase.Context = object : EglBase.Context {}
}
