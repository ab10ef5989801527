package app.files

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import java.io.File

/** Hands the chat's downloaded files to other apps and to the device's shared pictures. */
object FileUtils {
    /** The address other apps may read the file at (it lies in the app's attachments folder). */
    @JvmStatic
    fun getUri(context: Context, file: File): Uri =
        FileProvider.getUriForFile(context, context.packageName + ".files", file)

    @JvmStatic
    fun getMimeType(name: String): String? =
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.').lowercase())

    /** Offers the file to the apps that take a shared file of its extension's type. */
    @JvmStatic
    fun shareFile(context: Context, extension: String, unused: Any?, file: File?) {
        if (file == null) return
        val send = Intent(Intent.ACTION_SEND)
            .setType(getMimeType(extension) ?: "*/*")
            .putExtra(Intent.EXTRA_STREAM, getUri(context, file))
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(send, null))
    }

    /** Copies the file into the device's shared pictures under the name. */
    @JvmStatic
    fun saveFile(context: Context, unused: Any?, fileName: String, file: File?) {
        if (file == null) return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(MediaStore.MediaColumns.MIME_TYPE, getMimeType(fileName))
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return
            context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        } else {
            @Suppress("DEPRECATION")
            val folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            folder.mkdirs()
            file.copyTo(File(folder, fileName), true)
        }
    }
}
