// Small working replacement for the marketing SDK's opt-in manager: saves whether notifications
// are enabled and, when they are not, shows the opt-in page over the current activity
// (prompt 1 until it has been viewed, then prompt 2).
package com.pritanor.android.optinprompt

import android.content.Context
import android.view.ViewGroup.LayoutParams
import androidx.core.app.NotificationManagerCompat
import com.pritanor.android.optin.SMTOptInUtility
import com.pritanor.android.preference.SMTPreferenceHelper

class OptInManager private constructor() : OptInActionListener {
    fun checkPNPermissionEnabledAndShowOptIn(context: Context, shouldCheck: Boolean, shouldShow: Boolean) {
        val utility = SMTOptInUtility.Companion
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        if (shouldCheck) utility.saveNotificationPermission(context, enabled)
        if (enabled || !shouldShow) return
        val data = utility.getOptInData(context)
        val activity = utility.currentActivity
        if (!data.isEnabled || activity == null) return
        data.isOptIn1 = !SMTPreferenceHelper.getAppPreferenceInstance(context, null).getBoolean("optIn1Viewed", false)
        val webView = utility.createWebView(activity, if (data.isOptIn1) data.optIn1Url else data.optIn2Url, this) ?: return
        activity.addContentView(webView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        utility.updateOptInAction(context, 76, data)
    }

    companion object {
        private val instance = OptInManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
