// Stand-in for the chat SDK's image viewer model (not served by any registry): the images of one
// chat, from the chat's store.
package com.zoho.livechat.android.modules.messages.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.google.gson.Gson
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mappers.toChatMessage
import messages.ChatDataSource
import model.ChatMessage
import zk.ImageItem
import java.io.File

class ImageViewerViewModel(application: Application) : AndroidViewModel(application) {
    private val images = MutableStateFlow<List<ImageItem>>(emptyList())

    /** The chat's image messages that have a local copy, oldest first. */
    val items: StateFlow<List<ImageItem>> = images

    /** Setting it reads the chat's images anew. */
    var chatId: String = ""
        set(value) {
            field = value
            val gson = Gson()
            images.value = ChatDataSource().getMessages(value)
                .map { it.toChatMessage(getApplication<Application>(), gson) }
                .filter { it.messageType == ChatMessage.WidgetType.Attachment }
                .mapNotNull { message ->
                    val file = message.uploadInfo?.filePath?.let(::File)?.takeIf { it.exists() } ?: return@mapNotNull null
                    ImageItem(message.id, file, message.attachment?.fileName, message.messageTime ?: 0L, message.senderName)
                }
        }
}
