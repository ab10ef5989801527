// Stand-in for the chat SDK's stored message row (not served by any registry): the columns the
// chat screen and the conversation events read. messageType names a ChatMessage.WidgetType, extras
// holds the message's extras JSON and payload its other parts as ChatMessage JSON.
package com.zoho.livechat.android.modules.messages.data.local.entities

data class MessageEntity(
    val chatId: String = "",
    val messageId: String? = null,
    val sender: String? = null,
    val displayName: String? = null,
    val content: String? = null,
    val messageTime: MessageTime = MessageTime(),
    val isRead: Boolean? = null,
    val canForceMark: Boolean = false,
    val messageType: String? = null,
    val extras: String? = null,
    val payload: String? = null,
) {
    data class MessageTime(val serverTime: Long = 0L)

    fun extrasJson(): String? = extras

    /** The message of the conversation's current thread: this one (messages have no threads here). */
    fun currentThreadMessage(): MessageEntity = this

    /** The message's server time, the conversation's time it sets. */
    fun serverTime(): Long = messageTime.serverTime
}
