package app.chat.events

import android.app.Application
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.utils.LiveChatUtil
import datasources.ChatDataSource
import java.util.Hashtable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import locks.MutexProvider.ConversationLocks
import mappers.fromMap
import mappers.toChatMessage
import model.ChatMessage
import utils.MessageTextFormatter

internal class WmsConversationsEventsHandler(
    application: Application?,
    screenName: String?,
    coroutineScope: CoroutineScope,
    chatDataSource: ChatDataSource
) {
    private var application: Application? = null
    private var screenName: String? = null
    private var coroutineScope: CoroutineScope
    private var chatDataSource: ChatDataSource

    init {
        this.application = application
        this.screenName = screenName
        this.coroutineScope = coroutineScope
        this.chatDataSource = chatDataSource
    }

    fun onInfoMessage(chatId: String?, data: Hashtable<String, Any?>) {
        // runBlocking holds the calling thread until the lock is taken and every step below has
        // finished.
        runBlocking {
            OnInfoMessageCoroutine(chatId, data, this@WmsConversationsEventsHandler).run()
        }
    }

    private class OnInfoMessageCoroutine(
        private val chatId: String?,
        private val data: Hashtable<String, Any?>,
        private val handler: WmsConversationsEventsHandler
    ) {

        /**
         * Info events are handled one at a time under the default conversation lock. The lock is
         * taken before the try block, so a failure while waiting for it never reaches the unlock
         * in finally.
         */
        suspend fun run() {
            val lock = ConversationLocks.defaultLock()
            lock.lock()
            try {
                var conversation: ChatMessage? = null
                var actionType: EventType? = null
                var updateWaiting = false
                var salesIQChat: SalesIQChat? = null
                var message: MessageEntity? = null
                // With no chatId, nothing is read or written; the lock is only taken and released.
                if(chatId != null) {
                    val chatid = LiveChatUtil.getChatid(chatId)
                    salesIQChat = LiveChatUtil.getChat(chatid)
                    message = data.fromMap(chatId)

                    val application = handler.application
                    if (application != null) {
                        // Without an application no conversation is built, so the per-type
                        // handlers below are skipped, but the message is still stored and
                        // refreshed.
                        conversation = message.toChatMessage(
                            application = application,
                            screenName = handler.screenName,
                        )
                    }
                    val module = data["module"]?.toString()
                    // A missing or unknown module gives a null actionType, which is treated like
                    // any plain info event.
                    actionType = EventType.values().find { it.value == module }

                    // A reopen event is not stored as read here; the reopened chat is handled
                    // instead.
                    if (actionType != EventType.ReOpen) {
                        handler.chatDataSource.insertMessageAsRead(message)
                    }
                    else {
                        handler.handleReopenedChat(message)
                        // This work is launched without waiting for it, so it can run after the
                        // lock has been released.
                        handler.coroutineScope.launch {
                            OnInfoMessageContinuation(handler).run()
                        }
                    }

                    if(
                        actionType != null &&
                        actionType in listOf(
                            EventType.AcceptTransfer,
                            EventType.AcceptForward
                        )
                    ) {
                        // A transfer or forward that has been accepted refreshes with
                        // updateWaiting set, and it updates the conversation time only when a chat
                        // id was resolved.
                        updateWaiting = true
                        if(chatid != null) {
                            val currentThreadMessage = message.t()
                            val conversationStatus = currentThreadMessage.e()
                            handler.chatDataSource.updateConversationTime(chatid, conversationStatus, true)
                        }
                    }

                    if(conversation != null) {
                        when(actionType) {
                            EventType.AcceptTransfer -> {
                                handler.handleAcceptedChat(salesIQChat, conversation, data["attenderemail"]?.toString())
                            }
                            EventType.ForwardSupport -> {
                                handler.handleForwardSupport(chatid, data, conversation)
                            }
                            EventType.AddSupportRepresentative -> {
                                handler.handleAddSupportRepresentative(chatid, salesIQChat, conversation)
                            }
                            EventType.AcceptForward -> {
                                handler.handleAcceptedChat(salesIQChat, conversation, data["attenderemail"]?.toString())
                            }
                            EventType.JoinSupport -> {
                                handler.handleJoinSupport(chatid, salesIQChat, conversation)
                            }
                            EventType.UpdateChatParticipant -> {
                                handler.handleUpdateChatParticipant(chatid, conversation, salesIQChat)
                            }
                            EventType.TransferChat -> {
                                handler.handleTransferChat(chatid, salesIQChat, conversation)
                            }
                            EventType.Missed -> {
                                handler.handleMissedChat(chatid, conversation)
                            }
                            else -> {
                                /*nothing to do*/
                            }
                        }
                    }

                    handler.refreshConversation(
                        conversationStatus = message.e(),
                        previousData = message,
                        notify = true,
                        updateWaiting = updateWaiting
                    )
                }

            } finally {
                lock.unlock()
            }
        }
    }

    fun onMessageRead(data: Hashtable<String, Any?>) {
        runBlocking {
            OnMessageReadCoroutine(data, this@WmsConversationsEventsHandler).run()
        }
    }

    private class OnMessageReadCoroutine(
        private val data: Hashtable<String, Any?>,
        private val handler: WmsConversationsEventsHandler
    ){

        suspend fun run() {
            val lock = ConversationLocks.messageReadLock()
            lock.lock()
            try {
                val msg = data["msg"] as? Hashtable<String, Any>
                val cid = "${msg?.get("chid")}"
                val chatid = LiveChatUtil.getChatid(cid)
                val message = data.fromMap(cid)
                val msguid = msg?.get("msguid")
                // The status is updated only when both the chat id and the msguid are present. The
                // refresh below runs either way.
                if (MessageTextFormatter.isNotNullOrEmpty(chatid) && MessageTextFormatter.isNotNullOrEmpty(msguid)) {
                    var uid = "$msguid"
                    // Each "%" in the message uid becomes "_", so "a%b" is looked up as "a_b".
                    uid =  uid.replace("%","_")
                    handler.chatDataSource.updateWmsMessageStatus(chatid!!, null, uid, true)
                }
                handler.refreshConversation(message.e())
            } finally {
                lock.unlock()
            }
        }

    }

}
