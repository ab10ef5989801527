/*
 * Applies incoming chat server events to the local message store and to the conversation records,
 * then tells the chat screen to refresh through local broadcasts. The events are text messages,
 * info events such as transfers, forwards, joins and reopen, read receipts and message batches.
 * Callers use the single instance from getInstance, whose stores are built lazily; chatUpdater
 * returns the same object as conversationsRepository, and chatDataSource is the same object as
 * messageHandler. onInfoMessage and onMessageRead block the caller with runBlocking, while the
 * other entry points launch on the ConversationLocks scope and return at once. The info path and
 * the raw dispatcher both end in the same on* updaters, which write last message time, unread
 * count and operator details through updateConversation. Calls share state through
 * messageToReplace, pendingMessage and messageJob.
 */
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
import java.util.Hashtable
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.withLock
import local.LocalDataSource
import mappers.fromMap
import mappers.toChatMessage
import mappers.toMessageEntity
import messages.ChatDataSource
import model.ChatMessage
import storage.AppDataSource
import utils.MessageTextFormatter
import utils.VibrationHelper
import utils.ViewUtils
import utils.isNotNull
import utils.isNull
import utils.orEmptyText
import utils.toLongOrDefault

/**
 * The constructor is private, so getInstance is the only way to obtain an instance.
 */
class WmsConversationsEventsHandler private constructor() {
    /**
     * Built on first use; chatUpdater below hands out this same instance instead of creating a
     * second one.
     */
    internal val conversationsRepository: ChatUpdater by lazy {
        ChatUpdater()
    }
    internal val chatUpdater: ChatUpdater get() = conversationsRepository
    /**
     * Reads getApplication() with !! on first access, so the init provider must already hold an
     * application when this is first used, or the access throws.
     */
    private val localDatabase: LocalDataSource by lazy {
        LocalDataSource.getInstance(getApplication()!!)
    }
    /**
     * One Gson shared by every toChatMessage conversion in this class.
     */
    internal val gson: Gson by lazy {
        Gson()
    }
    /**
     * The init block copies this into chatDataSource, so the ChatDataSource is built during
     * construction and both names refer to one object.
     */
    internal val messageHandler: ChatDataSource by lazy {
        ChatDataSource()
    }
    private val appDataSource: AppDataSource by lazy {
        AppDataSource.getInstance(getApplication()!!)
    }

    /**
     * Captured once at construction; OnInfoMessageCoroutine reads this copy, while the other
     * methods call getApplication() again each time.
     */
    private var application: Application? = null
    /**
     * Captured once and passed to toChatMessage on the info-event path only.
     */
    private var screenName: String? = null
    private var coroutineScope: CoroutineScope
    private var chatDataSource: ChatDataSource

    /**
     * messageHandler's lazy delegate is declared above this block, so reading it on the last line
     * builds it here rather than failing.
     */
    init {
        this.application = getApplication()
        this.screenName = LiveChatUtil.getScreenName()
        this.coroutineScope = getCoroutineScope()
        this.chatDataSource = messageHandler
    }

    // Message whose stored copy is replaced by the next received text message
    private var messageToReplace: MessageEntity? = null

    internal var job: Job? = null

    // The reopened chat's message, saved after a delay by onInfoMessageContinuation
    internal var pendingMessage: MessageEntity? = null

    /**
     * Holds the latest batch job from processMessages when scrollToBottom is false, so that the
     * next call can cancel it before starting.
     */
    private var messageJob: Job? = null

    /**
     * The value strings are compared with the "module" field of info events and with the type
     * given to dispatchRawEvent; a string matching no value yields no event, and nothing is
     * dispatched for it.
     */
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
            // Returns the stored instance when present; otherwise it creates one inside the lock
            // and stores it.
            return instance ?: synchronized(lock) {
                WmsConversationsEventsHandler().also { instance = it }
            }
        }
    }

    internal fun getApplication(): Application? {
        return MobilistenInitProvider.getApplication()
    }

    private fun getContentResolver(): ContentResolver? {
        return MobilistenInitProvider.getApplication()?.contentResolver
    }

    /**
     * Records the push in the notification provider and then shows the system notification, with
     * the current badge count as its text.
     */
    private fun showInAppNotification(
        entity: MessageEntity,
        senderName: String?
    ) {
        // Stops when there is no application, when in-app notifications are turned off, or when no
        // content resolver is available.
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

    /**
     * Decides whether a message deserves a notification. For example, a sender starting with "$",
     * a message in the chat now on screen, or a chat id and server time already notified all give
     * false. With checkBlockedAttender true (the default), the message must also be absent from
     * the store.
     */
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
        // A null result from isMessagePresent counts as absent, so only a definite true blocks the
        // notification.
        return messageHandler.isMessagePresent(entity.chatId, entity.messageId).data != true
    }

    /**
     * Moves only the chat's last message time; a null chid does nothing.
     */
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

    /**
     * Sends up to two local broadcasts with the action "receivelivechat". The first asks the
     * screen to refresh the chat, and the second ends the chat timer when newMessage is true.
     * Despite its name, the message parameter carries a chat id.
     */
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
            // The explicit id wins; entity.chatId is used only when message is null, and the extra
            // is left out when both are null.
            val chid = message ?: entity?.chatId
            if (chid != null) {
                intent.putExtra("chid", chid)
            }
            if (start) {
                intent.putExtra("StartWaitingTimer", true)
            }
            // The connected banner and vibration appear only when connected is true and the entity
            // has a display name; the banner carries that name.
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

    internal fun getCoroutineScope(): CoroutineScope = ConversationLocks.getCoroutineScope()

    /**
     * Stores a received text message and updates its conversation while holding the shared mutex.
     * It may notify the user and raise the unread count. Any failure inside runCatching is logged,
     * and notifyMessageReceived still runs afterwards, even when the chat is not found.
     */
    internal suspend fun onTextMessage(messageTable: Hashtable<String, Any?>) {
        ConversationLocks.Mutexes.getMutex().withLock {
            runCatching {
                // The chat id comes from "chid", or from "r_chat_id" when "chid" is absent.
                val receivedChat = messageTable["chid"] ?: messageTable["r_chat_id"]
                val receivedChatId = receivedChat.toString()
                val chat_id: String? = LiveChatUtil.getChatid(receivedChatId)
                val chat = LiveChatUtil.getChat(chat_id)
                if (chat == null) return@runCatching

                // Stays null unless a notification is shown for an open chat, so
                // updateConversation receives no new unread count in the other cases.
                var unreadCount: Int? = null
                val entity = messageTable.toMessageEntity(receivedChatId, chat = chat)
                val message = getApplication()?.let { entity.toChatMessage(it, gson) }
                val sp =
                    ViewUtils.getPreferences()
                if (sp != null) {
                    // The stored id defaults to "id". A notification is shown only when this id
                    // differs, ignoring case, from the incoming message id.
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
                            // A message from the visitor resets the count to 0; any other sender
                            // adds one, for example 2 becomes 3. Chats with status 4 or 3 keep
                            // their count and the badge is not raised.
                            unreadCount = if (entity.sender == localDatabase.getVisitorId()) 0 else chat.unreadCount + 1

                            LiveChatUtil.updateBadgeListener(ZohoLiveChat.Notification.getBadgeCount() + 1)
                        }
                        // The stored id is removed once a notification is shown, so later reads
                        // get the default again.
                        val editor = sp.edit()
                        editor.remove("proactive_received_msgid")
                        editor.apply()
                    }
                }
                // With no pending replacement the message is saved as new. Otherwise it replaces
                // the pending one, which is cleared only on success, so a failed replace is tried
                // again with the next message.
                if (messageToReplace.isNull()) {
                    messageHandler.saveMessage(entity)
                } else if (messageToReplace != null) {
                    val result = messageHandler.replaceMessage(
                        messageToReplace!!, entity
                    )
                    if (result.isSuccess) {
                        messageToReplace = null
                    }
                }
                if (chat_id != null) {
                    // Besides the last message and the unread count, this resets assigningTime and
                    // waitingTime to 0.
                    conversationsRepository.updateConversation(
                        chatId = chat_id,
                        lastMessageTime = entity.messageTime.serverTime,
                        unreadCount = unreadCount,
                        message = message,
                        assigningTime = 0L,
                        waitingTime = 0L
                    )
                }
                // newMessage = true also sends the end-chat-timer broadcast.
                sendRefreshBroadcast(chat_id, newMessage = true)
            }.onFailure {
                LiveChatUtil.log(it)
            }
            ZohoLiveChat.getApplicationManager()?.notifyMessageReceived()
        }
    }

    /**
     * Handles a raw event on the shared scope. It returns quietly when the chat or the application
     * is missing, builds one ChatMessage from the table and routes it by type; an unmatched type
     * does nothing.
     */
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

                // Reopen and missed events take the raw table and start their own coroutines, so
                // their work runs after this one returns.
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

    /**
     * Saves role under the "attenderemail" preference, then writes the conversation with
     * positional arguments. These are the unread count plus one, the trimmed operator name, the
     * role, the action type and time, the message and two zero times, and their order must match
     * updateConversation's parameters.
     */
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

    /**
     * Like onTransferChat, this marks the chat unread and records who opened it; when chat is null
     * the unread count is passed as null.
     */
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

    /**
     * A chat monitor join only moves the last message time and adds one unread. Any other
     * operation, or a first update that returns null, falls through to the second update, which
     * records the operator name and action.
     */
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

    /**
     * Stores the queue position and average response time, using -1 as their default, before
     * moving the last message time.
     */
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

    /**
     * Moves the last message time and adds one unread; a null chat gives a null count.
     */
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

    /**
     * Marks the chat unread with one more unread message and records the trimmed operator name and
     * the action type and time.
     */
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

    /**
     * Makes the entity the chat's last message and copies its read flag, then broadcasts a refresh
     * for its chat with newMessage set.
     */
    internal suspend fun updateAsLastMessage(entity: MessageEntity) {
        conversationsRepository.updateConversation(
            chatId = entity.chatId,
            lastMessageTime = entity.messageTime.serverTime,
            message = getApplication()?.let { entity.toChatMessage(it, gson) },
            isRead = entity.isRead
        )
        sendRefreshBroadcast(entity.chatId, null, true)
    }

    /**
     * Blocks the calling thread until the info event is fully handled, including any wait for the
     * lock.
     */
    fun onInfoMessage(chatId: String?, data: Hashtable<String, Any?>) {
        runBlocking {
            OnInfoMessageCoroutine(chatId, data, this@WmsConversationsEventsHandler).run()
        }
    }

    /**
     * Handles one info event under the default conversation lock, which is released in finally
     * even when a step throws.
     */
    private class OnInfoMessageCoroutine(
        private val chatId: String?,
        private val data: Hashtable<String, Any?>,
        private val handler: WmsConversationsEventsHandler
    ) {
        /**
         * Takes the chat id from the table's "chid" entry, as onChatClosed needs.
         */
        constructor(data: Hashtable<String, Any?>, handler: WmsConversationsEventsHandler) : this(data["chid"]?.toString(), data, handler)

        suspend fun run() {
            val lock = ConversationLocks.defaultLock()
            lock.lock()
            try {
                var conversation: ChatMessage? = null
                var actionType: EventType? = null
                var updateWaiting = false
                var salesIQChat: SalesIQChat? = null
                var message: MessageEntity? = null
                // With no chat id nothing happens except taking and releasing the lock.
                if(chatId != null) {
                    val chatid = LiveChatUtil.getChatid(chatId)
                    salesIQChat = LiveChatUtil.getChat(chatid)
                    message = data.fromMap(chatId)

                    // When the application captured at construction is null, conversation stays
                    // null; the message is still stored and the refresh still sent, but the
                    // per-event update below is skipped.
                    val application = handler.application
                    if (application != null) {
                        conversation = message.toChatMessage(
                            application = application,
                            screenName = handler.screenName,
                        )
                    }
                    val module = data["module"]?.toString()
                    actionType = EventType.values().find { it.value == module }

                    // Every event but reopen is stored as already read. A reopen instead keeps the
                    // message as pendingMessage and starts the continuation on the shared scope
                    // without waiting for it.
                    if (actionType != EventType.ReOpen) {
                        handler.chatDataSource.insertMessageAsRead(message)
                    }
                    else {
                        handler.handleReopenedChat(message)
                        handler.coroutineScope.launch {
                            OnInfoMessageContinuation(handler).run()
                        }
                    }

                    // Accepted transfers and forwards set the conversation time from the current
                    // thread message and ask the refresh to start the waiting timer.
                    if(
                        actionType != null &&
                        actionType in listOf(
                            EventType.AcceptTransfer,
                            EventType.AcceptForward
                        )
                    ) {
                        updateWaiting = true
                        if(chatid != null) {
                            val currentThreadMessage = message.currentThreadMessage()
                            val conversationTime = currentThreadMessage.serverTime()
                            handler.chatDataSource.updateConversationTime(chatid, conversationTime, true)
                        }
                    }

                    // Routes to the same updaters the raw dispatcher uses. Both accept kinds pass
                    // the table's "attenderemail" value as the role; reopen and unknown modules
                    // update nothing here.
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

                    // The refresh carries the message's chat id, and StartWaitingTimer is set only
                    // for accept events.
                    handler.refreshConversation(
                        conversationTime = message.serverTime(),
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

    /**
     * Marks a message as read under the message-read lock and then refreshes the screen.
     */
    private class OnMessageReadCoroutine(
        private val data: Hashtable<String, Any?>,
        private val handler: WmsConversationsEventsHandler
    ){
        constructor(status: String?, data: Hashtable<String, Any?>, handler: WmsConversationsEventsHandler) : this(data, handler)

        suspend fun run() {
            val lock = ConversationLocks.messageReadLock()
            lock.lock()
            try {
                // The chat id and message uid come from the nested "msg" table; a missing table
                // turns cid into the text "null" through string interpolation.
                val msg = data["msg"] as? Hashtable<String, Any>
                val cid = "${msg?.get("chid")}"
                val chatid = LiveChatUtil.getChatid(cid)
                val message = data.fromMap(cid)
                val msguid = msg?.get("msguid")
                if (MessageTextFormatter.isNotNullOrEmpty(chatid) && MessageTextFormatter.isNotNullOrEmpty(msguid)) {
                    var uid = "$msguid"
                    // Every "%" in the uid becomes "_" before the status update, for example "a%b"
                    // becomes "a_b".
                    uid =  uid.replace("%","_")
                    handler.chatDataSource.updateWmsMessageStatus(chatid!!, null, uid, true)
                }
                // No previous message is passed, so the refresh broadcast carries no chat id.
                handler.refreshConversation(message.serverTime())
            } finally {
                lock.unlock()
            }
        }

    }

    // The steps of the info events: each leads to the one the raw dispatcher takes for its event.
    internal suspend fun handleReopenedChat(message: MessageEntity) {
        // Only stores the message; OnInfoMessageContinuation, launched right after this call,
        // picks it up from here.
        pendingMessage = message
    }

    private suspend fun handleAcceptedChat(chat: SalesIQChat?, message: ChatMessage, attenderEmail: String?) =
        onAcceptTransfer(chat, message, attenderEmail)

    private suspend fun handleForwardSupport(chatId: String?, data: Hashtable<String, Any?>, message: ChatMessage) =
        onForwardSupport(chatId, data, message)

    private suspend fun handleAddSupportRepresentative(chatId: String?, chat: SalesIQChat?, message: ChatMessage) =
        refreshChatDetails(chatId, message)

    private suspend fun handleJoinSupport(chatId: String?, chat: SalesIQChat?, message: ChatMessage) =
        onJoinSupport(chatId, chat, message)

    private suspend fun handleUpdateChatParticipant(chatId: String?, message: ChatMessage, chat: SalesIQChat?) =
        onChatParticipantUpdate(chatId, message, chat)

    private suspend fun handleTransferChat(chatId: String?, chat: SalesIQChat?, message: ChatMessage) =
        onTransferChat(chatId, chat, message)

    internal suspend fun handleMissedChat(chatId: String?, message: ChatMessage) =
        refreshChatDetails(chatId, message)

    /** Tells the open chat screen to reload; updateWaiting starts its waiting timer. */
    internal fun refreshConversation(
        conversationTime: Long,
        previousData: MessageEntity? = null,
        notify: Boolean = true,
        updateWaiting: Boolean = false
    ) {
        // When notify is false nothing is sent; a null previousData gives a broadcast without a
        // chat id.
        if (notify) sendRefreshBroadcast(previousData?.chatId, previousData, start = updateWaiting)
    }

    /**
     * Forwards its arguments by position to the overload below: conversationId arrives as chat_id,
     * hasRecentMessage as hasMore, forceAddToSentQueue as scrollToBottom and callback as
     * onFetched.
     */
    fun processMessages(
        messages: List<Hashtable<String, Any?>>,
        chatId: String?,
        conversationId: String?,
        hasRecentMessage: Boolean,
        callback: (() -> Unit)?,
        forceAddToSentQueue: Boolean
    ) = processMessages(messages, chatId, conversationId, hasRecentMessage, forceAddToSentQueue, callback)

    /**
     * Returns at once; the reopen work runs on the shared scope.
     */
    fun onChatReopened(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {
            OnChatReopenedCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            ).run()
        }
    }

    fun onMessageReceived(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {
            OnMessageReceivedCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            ).run()
        }
    }

    /**
     * Runs the same info-event path as onInfoMessage, but launched on the scope, with the chat id
     * taken from the table.
     */
    fun onChatClosed(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {

            OnInfoMessageCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            ).run()
        }
    }

    fun onMessageDeleted(
        messageTable: Hashtable<String, Any?>
    ) {
        getCoroutineScope().launch {
            OnChatPickupContinuation(
                messageTable
            ).run()
        }
    }

    fun onMessageUpdated(messageTable: Hashtable<String, Any?>) {
        getCoroutineScope().launch {
            OnMessageUpdatedCoroutine(
                messageTable,
                this@WmsConversationsEventsHandler
            ).run()
        }
    }

    /**
     * Runs the read-receipt path on the shared scope, using the constructor that also takes a
     * status.
     */
    fun onChatStatusChanged(
        messageTable: Hashtable<String, Any?>,
        message: String?
    ) {
        getCoroutineScope().launch {
            OnMessageReadCoroutine(
                message,
                messageTable,
                this@WmsConversationsEventsHandler
            ).run()
        }
    }

    fun onMissedChat(messageTable: Hashtable<String, Any?>?) {
        getCoroutineScope().launch {
            OnMissedChatCoroutine(messageTable, this@WmsConversationsEventsHandler).run()
        }
    }

    /**
     * Starts a new batch of messages after cancelling the previous batch job.
     */
    fun processMessages(
        messageTables: List<Hashtable<String, Any?>>,
        currentChat: String? = null,
        chat_id: String? = null,
        hasMore: Boolean = false,
        scrollToBottom: Boolean = false,
        onFetched: (() -> Unit)? = null
    ) {
        messageJob?.cancel()
        // These mutable holders go to both the batch coroutine and its continuation, so values
        // that one writes are seen by the other.
        val conversationIdRef = Ref.ObjectRef<String?>()
        conversationIdRef.element = chat_id
        val previousCount = Ref.IntRef()
        val callback = Ref.ObjectRef<(() -> Unit)?>()
        callback.element = onFetched
        val batchJob =
            getCoroutineScope().launch {
                OnBotMessagesCoroutine(
                    messageTables,
                    hasMore,
                    callback,
                    conversationIdRef,
                    currentChat,
                    this@WmsConversationsEventsHandler,
                    previousCount,
                    scrollToBottom
                ).run()
            }
        // Only batches with scrollToBottom false are stored in messageJob and get a continuation.
        // A scroll-to-bottom batch cannot be cancelled by a later call.
        if (!scrollToBottom) {
            messageJob = batchJob
            // Runs on normal finish, failure or cancellation; the continuation receives the cause,
            // which is null on normal completion.
            messageJob?.invokeOnCompletion {
                getCoroutineScope().launch {
                    OnBotMessagesContinuation(
                        it,
                        conversationIdRef,
                        this@WmsConversationsEventsHandler,
                        messageTables,
                        currentChat,
                        hasMore,
                        callback,
                        previousCount
                    ).run()
                }
            }
        }
    }
}
