package app.chat.drawable

/** Local names of downloaded attachments. */
object FileNameUtils {
    /** A name unique per message: the message id before the attachment's own name. */
    fun getFileName(name: String?, id: Long): String = "${id}_${name ?: "file"}"
}
