package utils

import com.google.gson.Gson
import com.google.gson.JsonParseException

object GsonUtils {
    /** The JSON as the type; null for no JSON or JSON that does not parse. */
    @JvmStatic
    fun <T> fromJson(gson: Gson, json: String?, type: Class<T>): T? =
        try {
            json?.let { gson.fromJson(it, type) }
        } catch (e: JsonParseException) {
            null
        }
}
