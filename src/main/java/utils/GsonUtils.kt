package utils

import com.google.gson.Gson

/** Parses JSON text with a Gson. */
object GsonUtils {
    /** The parsed value, or null for no text or text that is not JSON of the type. */
    @JvmStatic
    fun <T> fromJson(gson: Gson, json: String?, type: Class<T>): T? =
        try {
            json?.let { gson.fromJson(it, type) }
        } catch (e: RuntimeException) {
            null
        }

    @JvmStatic
    fun <T> fromJsonOrNull(gson: Gson, json: String?, type: Class<T>): T? = fromJson(gson, json, type)
}
