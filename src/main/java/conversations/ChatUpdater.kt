/*
 * Writes conversation changes into chat objects looked up by id through LiveChatUtil.getChat, and
 * each method does nothing when no chat has that id. The field updates run while holding the chat
 * object's own monitor, so other code that synchronizes on the same chat sees each group of fields
 * change together. Saving a message is handed to a new ChatDataSource.
 */
package conversations

import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.utils.LiveChatUtil
import messages.ChatDataSource
import model.ChatMessage

/** Writes what the conversation events change into the conversations (the chats by id). */
class ChatUpdater {

    /** Sets each value given on the chat; null leaves one as it was. Returns the chat. */
    fun updateConversation(
        chatId: String,
        lastMessageTime: Long? = null,
        isRead: Boolean? = null,
        unreadCount: Int? = null,
        openedBy: String? = null,
        attenderEmail: String? = null,
        lastMessageActionType: String? = null,
        lastMessageActionTime: Long? = null,
        message: ChatMessage? = null,
        assigningTime: Long? = null,
        waitingTime: Long? = null,
    ): SalesIQChat? {
        val chat = LiveChatUtil.getChat(chatId) ?: return null
        // Holding the chat's monitor keeps this batch of writes from interleaving with other
        // updates that lock the same chat.
        synchronized(chat) {
            lastMessageTime?.let { chat.lastMessageTime = it }
            isRead?.let { chat.isRead = it }
            unreadCount?.let { chat.unreadCount = it }
            openedBy?.let { chat.openedBy = it }
            attenderEmail?.let { chat.attenderEmail = it }
            lastMessageActionType?.let { chat.lastMessageActionType = it }
            lastMessageActionTime?.let { chat.lastMessageActionTime = it }
            message?.let { chat.lastMessage = it }
            assigningTime?.let { chat.assigningTime = it }
            waitingTime?.let { chat.waitingTime = it }
        }
        return chat
    }

    fun updateConversation(idLocal: String, totalMessages: Int) {
        LiveChatUtil.getChat(idLocal)?.totalMessages = totalMessages
    }

    /**
     * Position and response time are written under one lock, so readers locking the chat see them
     * as a pair.
     */
    fun updateQueuePosition(chatId: String, position: Long, averageResponseTime: Long) {
        val chat = LiveChatUtil.getChat(chatId) ?: return
        synchronized(chat) {
            chat.queuePosition = position
            chat.averageResponseTime = averageResponseTime
        }
    }

    fun saveMessage(entity: MessageEntity) = ChatDataSource().saveMessage(entity)
}
