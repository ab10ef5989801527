// Small working replacement for the marketing SDK's internal core: asks for the notification
// permission from the current activity where the API level requires it.
package com.pritanor.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat

class SmartechInternal private constructor() {
    /** On API 33+ asks for POST_NOTIFICATIONS from the resumed activity unless granted; below 33 there is nothing to ask. */
    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) return
        val activity = SMTActivityLifecycleCallback.getInstance().activity?.get() ?: return
        val permission = Manifest.permission.POST_NOTIFICATIONS
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return
        ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_NOTIFICATION_PERMISSION)
    }

    companion object {
        const val REQUEST_NOTIFICATION_PERMISSION = 1033
        private val instance = SmartechInternal()

        @JvmStatic
        fun getInstance(@Suppress("UNUSED_PARAMETER") context: Context) = instance
    }
}
