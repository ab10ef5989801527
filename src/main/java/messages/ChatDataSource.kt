package messages

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity

/**
 * The one message store of the chat, kept in this process: every ChatDataSource sees the same
 * rows. A message is one row per chat and message id.
 */
class ChatDataSource {

    /** Inserts the message, or replaces the row with the same chat and message id. */
    fun saveMessage(entity: MessageEntity) {
        synchronized(rows) {
            rows.removeAll { it.chatId == entity.chatId && it.messageId == entity.messageId }
            rows.add(entity)
        }
    }

    /** The chat's messages, oldest first. */
    fun getMessages(chatId: String): List<MessageEntity> =
        synchronized(rows) { rows.filter { it.chatId == chatId }.sortedBy { it.messageTime.serverTime } }

    private companion object {
        val rows = mutableListOf<MessageEntity>()
    }
}
