package app.utils

import java.text.DateFormat
import java.util.Date

object TimeUtils {
    /** The time of day of an epoch-ms time, in the locale's short form. */
    fun formatTime(time: Long): String = DateFormat.getTimeInstance(DateFormat.SHORT).format(Date(time))
}
