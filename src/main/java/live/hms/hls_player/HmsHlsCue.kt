/*
 * Immutable value holding a start Date, a nullable end Date, a nullable payloadval and an id that
 * defaults to null.
 */
package live.hms.hls_player

import java.util.Date

data class HmsHlsCue(
    val startDate: Date,
    val endDate: Date?,
    val payloadval: String?,
    val id:String? = null
)
