package managers

import android.util.Log

/** What the chat knows of the app: whether it is in the foreground; it logs what happens. */
class ApplicationManager {
    @Volatile
    var isAppInForeground = false
        private set

    fun onForeground() {
        isAppInForeground = true
        Log.i(TAG, "App in the foreground")
    }

    fun onBackground() {
        isAppInForeground = false
        Log.i(TAG, "App in the background")
    }

    fun notifyMessageReceived() = Log.i(TAG, "Chat message received")

    private companion object {
        const val TAG = "ApplicationManager"
    }
}
