/*
 * Plays a vibration pattern once through the device's Vibrator.
 */
package utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

object VibrationHelper {
    /** Vibrates once in the pattern (off/on times in ms). */
    @JvmStatic
    fun vibrate(context: Context, pattern: LongArray) {
        // Returns without vibrating when the service is missing or is not a Vibrator.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        // A repeat index of -1 plays the pattern once; API 26 and later take the pattern as a
        // VibrationEffect waveform, and older levels use the deprecated array call.
        if (Build.VERSION.SDK_INT >= 26) vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
        else @Suppress("DEPRECATION") vibrator.vibrate(pattern, -1)
    }
}
