// Small working replacement for the marketing SDK's entry point: one instance per process that
// starts the SDK (tracking the current activity), sets its log level and tracks app installs and
// updates in its own preferences.
package com.pritanor.android

import android.app.Application
import android.content.Context
import com.pritanor.android.logger.SMTLogger
import java.lang.ref.WeakReference

class Smartech private constructor() {
    private var contextRef = WeakReference<Context>(null)
    private var application: Application? = null

    val isInitialized get() = application != null

    /** Starts the SDK once for the given application; calling it again with the same one does nothing. */
    fun initializeSdk(application: Application) {
        if (application === this.application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(SMTActivityLifecycleCallback.getInstance())
        SMTLogger.v(TAG, "SDK initialized for ${application.packageName}")
    }

    fun setDebugLevel(level: Int) {
        SMTLogger.setDebugLevel(level)
    }

    /** Records "install" when no version is stored yet, "update" when the stored one differs; once per version. */
    fun trackAppInstallUpdateBySmartech() {
        val context = contextRef.get() ?: return
        val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val current = info.longVersionCode
        val event = when {
            !prefs.contains(KEY_VERSION) -> "install"
            prefs.getLong(KEY_VERSION, current) != current -> "update"
            else -> return
        }
        prefs.edit().putLong(KEY_VERSION, current).putString(KEY_EVENT, event).apply()
        SMTLogger.v(TAG, "App $event tracked for version $current")
    }

    companion object {
        private const val TAG = "Smartech"
        const val PREFS = "smt_app_preferences"
        const val KEY_VERSION = "smt_app_version_code"
        const val KEY_EVENT = "smt_app_install_update_event"

        @Volatile
        private var instance: Smartech? = null

        @JvmStatic
        fun getInstance(context: WeakReference<Context>): Smartech {
            val smartech = instance ?: synchronized(this) { instance ?: Smartech().also { instance = it } }
            context.get()?.let { smartech.contextRef = WeakReference(it.applicationContext) }
            return smartech
        }
    }
}
