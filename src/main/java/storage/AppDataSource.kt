package storage

import android.app.Application

/** The app's data of the chat, by its application. */
class AppDataSource private constructor(val application: Application) {

    companion object {
        @JvmStatic
        fun getInstance(app: Application) = AppDataSource(app)
    }
}
