// Small working replacement for the marketing SDK's logger: prints through android.util.Log
// when the debug level that Smartech.setDebugLevel sets lets the message through.
package com.pritanor.android.logger

import android.util.Log

object SMTLogger {
    const val LEVEL_VERBOSE = 9

    var debugLevel = 0
        private set

    fun setDebugLevel(level: Int) {
        debugLevel = level
    }

    fun v(tag: String, message: String) {
        if (debugLevel >= LEVEL_VERBOSE) Log.v(tag, message)
    }

    fun e(tag: String, message: String) {
        if (debugLevel >= LEVEL_VERBOSE) Log.e(tag, message)
    }

    fun printStackTrace(throwable: Throwable) {
        if (debugLevel >= LEVEL_VERBOSE) Log.e("SMTLogger", Log.getStackTraceString(throwable))
    }
}
