/*
 * Handles Dart's reply to a stopWidgetTracking invocation, treating only a true Boolean as success
 * and logging every other outcome at debug level.
 */
package com.pritanor.smartech_px

import io.flutter.plugin.common.MethodChannel
import io.evdezo.core.logger.HSLLogger
import io.evdezo.core.logger.LogGroup

class StopWidgetTrackingCallback : MethodChannel.Result {
    override fun success(result: Any?) {
        // false, null or a non-Boolean reply is routed through error and logged like a channel
        // error.
        if (result is Boolean && result == true) return
        else error("", "No response from stopWidgetTracking", "")
    }

    override fun error(errorCode: String, message: String?, details: Any?) {
        HSLLogger.d("stopWidgetTracking Error: $message", LogGroup.FM)
    }

    override fun notImplemented() {
        HSLLogger.d("stopWidgetTracking notImplemented", LogGroup.FM)
    }
}
