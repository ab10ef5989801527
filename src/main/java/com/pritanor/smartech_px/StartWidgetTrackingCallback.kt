/*
 * Handles Dart's reply to a startWidgetTracking invocation, treating only a true Boolean as
 * success and logging every other outcome at debug level.
 */
package com.pritanor.smartech_px

import io.flutter.plugin.common.MethodChannel
import io.evdezo.core.logger.HSLLogger
import io.evdezo.core.logger.LogGroup

class StartWidgetTrackingCallback : MethodChannel.Result {
    override fun success(result: Any?) {
        // false, null or a non-Boolean reply is routed through error and logged like a channel
        // error.
        if (result is Boolean && result == true) return
        else error("", "No response from startWidgetTracking", "")
    }

    override fun error(errorCode: String, message: String?, details: Any?) {
        HSLLogger.d("startWidgetTracking Error: $message", LogGroup.FM)
    }

    override fun notImplemented() {
        HSLLogger.d("startWidgetTracking notImplemented", LogGroup.FM)
    }
}
