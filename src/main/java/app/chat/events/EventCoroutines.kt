package app.chat.events

import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import mappers.fromMap
import mappers.toChatMessage
import mappers.toMessageEntity
import java.util.Hashtable
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

// The workers the handler's entry points launch, one per event; each does its work in run().

/** A reopened chat: its message is saved after the reopen delay, then the chat is refreshed. */
internal class OnChatReopenedCoroutine(
    private val table: Hashtable<String, Any?>,
    private val handler: WmsConversationsEventsHandler
) {
    suspend fun run() {
        val chatId = table["chid"]?.toString() ?: return
        val entity = table.fromMap(chatId)
        handler.handleReopenedChat(entity)
        handler.onInfoMessageContinuation()
        handler.refreshConversation(entity.serverTime(), entity)
    }
}

/** A received message. */
internal class OnMessageReceivedCoroutine(
    private val table: Hashtable<String, Any?>,
    private val handler: WmsConversationsEventsHandler
) {
    suspend fun run() = handler.onTextMessage(table)
}

/** An updated message: stored over its earlier copy and made the chat's last message. */
internal class OnMessageUpdatedCoroutine(
    private val table: Hashtable<String, Any?>,
    private val handler: WmsConversationsEventsHandler
) {
    suspend fun run() {
        val chatId = LiveChatUtil.getChatid(table["chid"].toString())
        val chat = LiveChatUtil.getChat(chatId) ?: return
        val entity = table.toMessageEntity(chatId, chat)
        handler.messageHandler.saveMessage(entity)
        handler.updateAsLastMessage(entity)
    }
}

/** A missed chat. */
internal class OnMissedChatCoroutine(
    private val table: Hashtable<String, Any?>?,
    private val handler: WmsConversationsEventsHandler
) {
    suspend fun run() {
        val table = table ?: return
        val chatId = LiveChatUtil.getChatid(table["chid"].toString())
        val chat = LiveChatUtil.getChat(chatId) ?: return
        val application = handler.getApplication() ?: return
        val entity = table.toMessageEntity(chatId, chat)
        handler.handleMissedChat(chatId, entity.toChatMessage(application, handler.gson))
        handler.refreshConversation(entity.serverTime(), entity)
    }
}

/**
 * A batch of bot or history messages: each is stored and delayed as one bot message; count is set
 * to the chat's messages besides the batch, and the chat's total to all of them.
 */
internal class OnBotMessagesCoroutine(
    private val tables: List<Hashtable<String, Any?>>,
    private val hasMore: Boolean,
    private val callback: Ref.ObjectRef<(() -> Unit)?>,
    private val conversationIdRef: Ref.ObjectRef<String?>,
    private val currentChat: String?,
    private val handler: WmsConversationsEventsHandler,
    private val count: Ref.IntRef,
    private val scrollToBottom: Boolean
) {
    suspend fun run() {
        val chatId = currentChat ?: conversationIdRef.element ?: return
        for (table in tables) {
            handler.onBotMessageContinuation(table, chatId, handler.getCoroutineScope())
        }
        val total = handler.messageHandler.getMessages(chatId).size
        count.element = total - tables.size
        handler.chatUpdater.updateConversation(idLocal = chatId, totalMessages = total)
        handler.sendRefreshBroadcast(chatId)
        callback.element?.invoke()
    }
}

/** A stored bot message falls due after its delay: it is marked read and shown. */
internal class OnBotMessageCoroutine(private val delayMs: Long, private val entity: MessageEntity) {
    suspend fun run() {
        delay(delayMs)
        val handler = WmsConversationsEventsHandler.getInstance()
        handler.messageHandler.insertMessageAsRead(entity)
        handler.sendRefreshBroadcast(entity.chatId, entity, newMessage = true)
    }
}

/** A pending bot message that a newer one cancelled falls due at once. */
internal class BotMessageCancelHandler(
    private val scope: CoroutineScope,
    private val handler: WmsConversationsEventsHandler,
    private val entity: MessageEntity
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        if (cause is CancellationException) scope.launch { OnBotMessageCoroutine(0, entity).run() }
    }
}
