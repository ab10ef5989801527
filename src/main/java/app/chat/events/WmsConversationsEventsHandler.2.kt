package app.chat.events

import android.app.Application
import android.content.ContentResolver
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.gson.Gson
import com.zoho.livechat.android.LiveChatNotifier
import com.zoho.livechat.android.ZohoLiveChat
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.provider.MobilistenInitProvider
import com.zoho.livechat.android.provider.NotificationContract.PushSource
import com.zoho.livechat.android.provider.PushNotificationProvider
import com.zoho.livechat.android.utils.LiveChatUtil
import concurrency.ConversationLocks
import conversations.ChatUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import local.LocalDataSource
import mappers.toChatMessage
import mappers.toMessageEntity
import messages.ChatDataSource
import model.ChatMessage
import storage.AppDataSource
import utils.ViewUtils
import utils.VibrationHelper
import utils.isNotNull
import utils.isNull
import utils.orEmptyText
import utils.toLongOrDefault
import java.util.Hashtable
import kotlin.jvm.internal.Ref

class WmsConversationsEventsHandler private constructor() {
    private val conversationsRepository: ChatUpdater by lazy {
        ChatUpdater()
    }
    private val localDatabase: LocalDataSource by lazy {
        LocalDataSource.getInstance(getApplication()!!)
    }
    private val gson: Gson by lazy {
        Gson()
    }
    private val messageHandler: ChatDataSource by lazy {
        ChatDataSource()
    }
    private val appDataSource: AppDataSource by lazy {
        AppDataSource.getInstance(getApplication()!!)
    }

    // Message whose stored copy is replaced by the next received text message
    private var attachmentHelper: MessageEntity? = null

    private var job: Job? = null

    private var messageJob: Job? = null

    enum class EventType(val value: String) {
        AcceptTransfer("acctranschat"),
        AddSupportRepresentative("addsupportrep"),
        AcceptForward("acceptforward"),
        ForwardSupport("forwardsupport"),
        JoinSupport("joinsupport"),
        TransferChat("transchat"),
        ReOpen("reopen"),
        Missed("missed"),
        UpdateChatParticipant("updatechatparticipant")
    }

    companion object {

        private var instance: WmsConversationsEventsHandler? = null
        private val lock = Object()

        @JvmStatic
        fun getInstance(): WmsConversationsEventsHandler {
            return instance ?: synchronized(lock) {
                WmsConversationsEventsHandler().also { instance = it }
            }
        }
    }

    private fun getApplication(): Application? {
        return MobilistenInitProvider.getApplication()
    }

    private fun getContentResolver(): ContentResolver? {
        return MobilistenInitProvider.getApplication()?.contentResolver
    }

    private fun showInAppNotification(
        entity: MessageEntity,
        senderName: String?
    ) {
        if (!getApplication().isNotNull()) return
        if (!LiveChatUtil.canShowInAppNotification()) return
        if (!getContentResolver().isNotNull()) return

        PushNotificationProvider.insertPushNotification(
            getContentResolver()!!,
            entity.chatId,
            entity.sender,
            entity.displayName,
            PushSource.WMS,
            null,
            null,
            senderName,
            null,
            null,
            entity.messageTime.serverTime
        )
        LiveChatNotifier.showNotification(
            getApplication(),
            entity.chatId,
            entity.content,
            entity.displayName.orEmptyText(),
            senderName,
            ZohoLiveChat.Notification.getBadgeCount().toString()
        )
    }

    private suspend fun canShowInAppNotification(
        entity: MessageEntity,
        chat: SalesIQChat,
        checkBlockedAttender: Boolean = true
    ): Boolean {
        val sender = entity.sender
        if (sender == null || sender.startsWith("$")) return false
        if (chat.chid == ViewUtils.getCurrentChatId()) return false
        if (LiveChatUtil.isNotificationShown(entity.chatId, entity.messageTime.serverTime)) return false
        if (!checkBlockedAttender) return true
        return messageHandler.isMessagePresent(entity.chatId, entity.messageId).data != true
    }

    private suspend fun refreshChatDetails(
        chid: String?,
        message: ChatMessage
    ) {
        chid ?: return
        conversationsRepository.updateConversation(
            chatId = chid,
            lastMessageTime = message.messageTime
        )
    }

    fun sendRefreshBroadcast(
        message: String?,
        entity: MessageEntity? = null,
        newMessage: Boolean = false,
        connected: Boolean = false,
        rchid: String? = null,
        start: Boolean = false
    ) {
        val appContext = getApplication() ?: return
        val broadcastManager = LocalBroadcastManager.getInstance(appContext)

        // First broadcast: refresh chat
        Intent("receivelivechat").let { intent ->
            intent.putExtra("message", "refreshchat")
            if (rchid != null) {
                intent.putExtra("rchid", rchid)
            }
            val chid = message ?: entity?.chatId
            if (chid != null) {
                intent.putExtra("chid", chid)
            }
            if (start) {
                intent.putExtra("StartWaitingTimer", true)
            }
            if (connected) {
                if (entity?.displayName.isNotNull()) {
                    VibrationHelper.vibrate(appContext, longArrayOf(0, 120, 1000, 0))
                    intent.putExtra("show_connected_to_banner", true)
                    intent.putExtra("attender_name", entity?.displayName)
                }
            }
            broadcastManager.sendBroadcast(intent)
        }

        // Second broadcast: end chat timer if newMessage
        if (newMessage) {
            Intent("receivelivechat").let { intent ->
                intent.putExtra("message", "endchattimer")
                LocalBroadcastManager.getInstance(appContext).sendBroadcast(intent)
            }
        }
    }

    private fun getCoroutineScope(): CoroutineScope = ConversationLocks.getCoroutineScope()

    private suspend fun onTextMessage(messageTable: Hashtable<String, Any?>) {
        ConversationLocks.Mutexes.getMutex().withLock {
            runCatching {
                val receivedChat = messageTable["chid"] ?: messageTable["r_chat_id"]
                val receivedChatId = receivedChat.toString()
                val chat_id: String? = LiveChatUtil.getChatid(receivedChatId)
                val chat = LiveChatUtil.getChat(chat_id)
                if (chat == null) return@runCatching

                var unreadCount: Int? = null
                val entity = messageTable.toMessageEntity(receivedChatId, chat = chat)
                val message = getApplication()?.let { entity.toChatMessage(it, gson) }
                val sp =
                    ViewUtils.getPreferences()
                if (sp != null) {
                    val proactive_msgid =
                        sp.getString("proactive_received_msgid", "id")
                    val canShow = canShowInAppNotification(entity, chat)
                    if (canShow && proactive_msgid != null && !proactive_msgid.equals(
                            entity.messageId,
                            ignoreCase = true
                        )
                    ) {
                        showInAppNotification(entity, message?.senderName.orEmptyText())
                        if (chat.status != 4 &&
                            chat.status != 3
                        ) {
                            unreadCount = if (entity.sender == localDatabase.getVisitorId()) 0 else chat.unreadCount + 1

                            LiveChatUtil.updateBadgeListener(ZohoLiveChat.Notification.getBadgeCount() + 1)
                        }
                        val e = sp.edit()
                        e.remove("proactive_received_msgid")
                        e.apply()
                    }
                }
                if (attachmentHelper.isNull()) {
                    messageHandler.saveMessage(entity)
                } else if (attachmentHelper != null) {
                    val result = messageHandler.replaceMessage(
                        attachmentHelper!!, entity
                    )
                    if (result.isSuccess) {
                        attachmentHelper = null
                    }
                }
                if (chat_id != null) {
                    conversationsRepository.updateConversation(
                        chatId = chat_id,
                        lastMessageTime = entity.messageTime.serverTime,
                        unreadCount = unreadCount,
                        message = message,
                        assigningTime = 0L,
                        waitingTime = 0L
                    )
                }
                sendRefreshBroadcast(chat_id, newMessage = true)
            }.onFailure {
                LiveChatUtil.log(it)
            }
            ZohoLiveChat.getApplicationManager()?.notifyMessageReceived()
        }
    }

    private fun dispatchRawEvent(message: Hashtable<String, Any?>, type: String?) {
        getCoroutineScope().launch {
            val receivedChatId = message["chid"].toString()
            val chatId = LiveChatUtil.getChatid(receivedChatId)
            val chat = LiveChatUtil.getChat(chatId) ?: return@launch
            val application = getApplication() ?: return@launch
            val chatMessage = message.toMessageEntity(receivedChatId, chat = chat).toChatMessage(application, gson)
            when (type) {
                EventType.AcceptTransfer.value -> {
                    onAcceptTransfer(
                        chat,
                        chatMessage,
                        message["role"]?.toString()
                    )
                }

                EventType.AcceptForward.value -> {
                    onAcceptTransferSupport(
                        chatId,
                        chat,
                        chatMessage
                    )
                }

                EventType.AddSupportRepresentative.value -> {
                    refreshChatDetails(
                        chatId,
                        chatMessage
                    )
                }

                EventType.ForwardSupport.value -> {
                    onForwardSupport(
                        chatId,
                        message,
                        chatMessage
                    )
                }

                EventType.JoinSupport.value -> {
                    onJoinSupport(
                        chatId,
                        chat,
                        chatMessage
                    )
                }

                EventType.ReOpen.value -> {
                    onChatReopened(message)
                }

                EventType.TransferChat.value -> {
                    onTransferChat(
                        chatId,
                        chat,
                        chatMessage
                    )
                }

                EventType.Missed.value -> {
                    onMissedChat(message)
                }

                EventType.UpdateChatParticipant.value -> {
                    onChatParticipantUpdate(
                        chat_id = chatId,
                        message = chatMessage,
                        chat = chat
                    )
                }
            }

        }
    }

    private suspend fun onAcceptTransfer(
        chat: SalesIQChat?,
        message: ChatMessage,
        role: String?
    ) {
        chat ?: return
        val sharedPreferences = ViewUtils.getPreferences()
        val editor = sharedPreferences?.edit()
        if (editor != null) {
            editor.putString("attenderemail", role)
            editor.apply()
        }
        conversationsRepository.updateConversation(
            message.chatId,
            message.messageTime,
            false,
            chat.unreadCount + 1,
            message.systemInfo?.details?.name?.trim(),
            role,
            message.systemInfo?.details?.actionType,
            message.systemInfo?.details?.actionTime,
            message,
            0L,
            0L
        )
    }

    private suspend fun onAcceptTransferSupport(
        chid: String?,
        chat: SalesIQChat?,
        message: ChatMessage
    ) {
        chid ?: return
        conversationsRepository.updateConversation(
            chatId = chid,
            lastMessageTime = message.messageTime,
            isRead = false,
            unreadCount = chat?.unreadCount?.plus(1),
            openedBy = message.systemInfo?.details?.name?.trim(),
            lastMessageActionType = message.systemInfo?.details?.actionType,
            lastMessageActionTime = message.systemInfo?.details?.actionTime
        )
    }

    private suspend fun onChatParticipantUpdate(
        chat_id: String?,
        message: ChatMessage,
        chat: SalesIQChat?
    ) {
        chat_id ?: return
        val chatMonitorSpectate =
            message.systemInfo?.operation == ChatMessage.SystemInfo.Operation.ChatMonitorJoin.value
        val updated = if (chatMonitorSpectate) {
            conversationsRepository.updateConversation(
                chatId = chat_id,
                lastMessageTime = message.messageTime,
                unreadCount = chat?.unreadCount?.plus(1)
            )
        } else {
            null
        }
        if (updated == null) {
            conversationsRepository.updateConversation(
                chatId = chat_id,
                lastMessageTime = message.messageTime,
                openedBy = message.systemInfo?.details?.name?.trim(),
                lastMessageActionType = message.systemInfo?.details?.actionType,
                lastMessageActionTime = message.systemInfo?.details?.actionTime
            )
        }
    }

    private suspend fun onForwardSupport(
        chat_id: String?,
        messageTable: Hashtable<String, Any?>,
        message: ChatMessage
    ) {
        chat_id ?: return
        conversationsRepository.updateQueuePosition(
            chat_id,
            messageTable["current_position"].toLongOrDefault(-1L),
            messageTable["average_response_time"].toLongOrDefault(-1L)
        )
        conversationsRepository.updateConversation(
            chatId = chat_id,
            lastMessageTime = message.messageTime
        )
    }

    private suspend fun onJoinSupport(
        chid: String?,
        chat: SalesIQChat?,
        message: ChatMessage
    ) {
        chid ?: return
        conversationsRepository.updateConversation(
            chatId = chid,
            lastMessageTime = message.messageTime,
            unreadCount = chat?.unreadCount?.plus(1)
        )
    }

    private suspend fun onTransferChat(
        chat_id: String?,
        chat: SalesIQChat?,
        message: ChatMessage
    ) {
        chat_id ?: return
        conversationsRepository.updateConversation(
            chatId = chat_id,
            lastMessageTime = message.messageTime,
            isRead = false,
            unreadCount = chat?.unreadCount?.plus(1),
            openedBy = message.systemInfo?.details?.name?.trim(),
            lastMessageActionType = message.systemInfo?.details?.actionType,
            lastMessageActionTime = message.systemInfo?.details?.actionTime
        )
    }

    private suspend fun updateAsLastMessage(entity: MessageEntity) {
        conversationsRepository.updateConversation(
            chatId = entity.chatId,
            lastMessageTime = entity.messageTime.serverTime,
            message = getApplication()?.let { entity.toChatMessage(it, gson) },
            isRead = entity.isRead
        )
        sendRefreshBroadcast(entity.chatId, null, true)
    }

    fun onChatReopened(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {
            OnChatReopenedCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            )
        }
    }

    fun onMessageReceived(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {
            OnAppRequestLogsCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            )
        }
    }

    fun onChatClosed(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {

            OnInfoMessageCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            )
        }
    }

    fun onMessageDeleted(
        messageTable: Hashtable<String, Any?>
    ) {
        getCoroutineScope().launch {
            OnChatPickupContinuation(
                messageTable
            )
        }
    }

    fun onMessageUpdated(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {
            OnAttachmentMessageCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            )
        }
    }

    fun onChatStatusChanged(
        messageTable: Hashtable<String, Any?>,
        message: String?
    ) {
        getCoroutineScope().launch {
            OnMessageReadCoroutine(
                message,
                messageTable,
                this@WmsConversationsEventsHandler
            )
        }
    }

    fun onMissedChat(messageTable: Hashtable<String, Any?>?) {
        getCoroutineScope().launch {
            OnMissedChatCoroutine(messageTable, this@WmsConversationsEventsHandler)
        }
    }

    fun processMessages(
        messageTables: List<Hashtable<String, Any?>>,
        currentChat: String? = null,
        chat_id: String? = null,
        hasMore: Boolean = false,
        scrollToBottom: Boolean = false,
        onFetched: (() -> Unit)? = null
    ) {
        messageJob?.cancel()
        val trackingJob = Ref.ObjectRef<String?>()
        trackingJob.element = chat_id
        val chatId = Ref.IntRef()
        val callback = Ref.ObjectRef<(() -> Unit)?>()
        callback.element = onFetched
        val runnable =
            getCoroutineScope().launch {
                OnBotMessagesCoroutine(
                    messageTables,
                    hasMore,
                    callback,
                    trackingJob,
                    currentChat,
                    this@WmsConversationsEventsHandler,
                    chatId,
                    scrollToBottom
                )
            }
        if (!scrollToBottom) {
            messageJob = runnable
            messageJob?.invokeOnCompletion {
                getCoroutineScope().launch {
                    OnBotMessagesContinuation(
                        it,
                        trackingJob,
                        this@WmsConversationsEventsHandler,
                        messageTables,
                        currentChat,
                        hasMore,
                        callback,
                        chatId
                    )
                }
            }
        }
    }
}
