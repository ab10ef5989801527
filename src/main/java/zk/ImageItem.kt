package zk

import android.net.Uri
import java.io.File

/** One image of a chat as the image viewer pages through it. */
class ImageItem(
    val imageid: String,
    val file: File?,
    val fileName: String?,
    val time: Long,
    val displayName: String?,
) {
    /** The address the image loader opens: the local file's URI. */
    fun imageSource(): String = file?.let { Uri.fromFile(it).toString() } ?: ""
}
