// Small working replacement for the video SDK's resolution value: a width and a height.
package live.hms.video.media.settings

data class HMSVideoResolution(val width: Int, val height: Int)
