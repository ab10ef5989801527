package local

import android.app.Application
import android.content.Context
import android.content.SharedPreferences

/** The chat's data kept on the device: the visitor's id, in the application's preferences. */
class LocalDataSource private constructor(private val preferences: SharedPreferences) {

    fun getVisitorId(): String? = preferences.getString("visitorid", null)

    fun setVisitorId(visitorId: String?) = preferences.edit().putString("visitorid", visitorId).apply()

    companion object {
        @JvmStatic
        fun getInstance(app: Application) = LocalDataSource(app.getSharedPreferences("chat_local", Context.MODE_PRIVATE))
    }
}
