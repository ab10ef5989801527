// Small working replacement for the marketing SDK's preference store: reads and writes the
// SDK's one SharedPreferences file (the one Smartech keeps its install tracking in).
package com.pritanor.android.preference

import android.content.Context
import android.content.SharedPreferences
import com.pritanor.android.Smartech

class SMTPreferenceHelper private constructor(private val prefs: SharedPreferences) {
    fun getBoolean(key: String, default: Boolean) = prefs.getBoolean(key, default)
    fun getString(key: String, default: String): String = prefs.getString(key, default) ?: default
    fun getInt(key: String, default: Int) = prefs.getInt(key, default)

    fun setBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun setInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun setLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    companion object {
        @JvmStatic
        fun getAppPreferenceInstance(context: Context, @Suppress("UNUSED_PARAMETER") name: String?) =
            SMTPreferenceHelper(context.getSharedPreferences(Smartech.PREFS, Context.MODE_PRIVATE))
    }
}
