package messages

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import conversations.ChatUpdater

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

    /** Whether the chat holds a message with this id. */
    fun isMessagePresent(chatId: String, messageId: String?): Found =
        Found(synchronized(rows) { rows.any { it.chatId == chatId && it.messageId == messageId } })

    /** Puts the new message in the old one's place. */
    fun replaceMessage(old: MessageEntity, new: MessageEntity): Result<Unit> = runCatching {
        synchronized(rows) {
            rows.removeAll { it.chatId == old.chatId && it.messageId == old.messageId }
            saveMessage(new)
        }
    }

    fun insertMessageAsRead(entity: MessageEntity) = saveMessage(entity.copy(isRead = true))

    /** Sets the chat's last message time; with waiting, its waiting time starts then. */
    fun updateConversationTime(chatId: String, time: Long, waiting: Boolean) {
        ChatUpdater().updateConversation(chatId = chatId, lastMessageTime = time, waitingTime = if (waiting) time else null)
    }

    /** Marks the chat's message with this id read, or unread. */
    fun updateWmsMessageStatus(chatId: String, status: String?, messageUid: String, read: Boolean) {
        synchronized(rows) {
            rows.replaceAll { if (it.chatId == chatId && it.messageId == messageUid) it.copy(isRead = read) else it }
        }
    }

    class Found(val data: Boolean?)

    private companion object {
        val rows = mutableListOf<MessageEntity>()
    }
}
