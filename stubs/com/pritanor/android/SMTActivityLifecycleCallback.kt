// Small working replacement for the marketing SDK's activity tracker: Smartech.initializeSdk
// registers it, and it keeps the activity last resumed until that activity is destroyed.
package com.pritanor.android

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class SMTActivityLifecycleCallback private constructor() : Application.ActivityLifecycleCallbacks {
    var activity: WeakReference<Activity>? = null
        private set

    override fun onActivityResumed(activity: Activity) {
        this.activity = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        if (this.activity?.get() === activity) this.activity = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = SMTActivityLifecycleCallback()

        @JvmStatic
        fun getInstance() = instance
    }
}
