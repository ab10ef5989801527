@file:JvmName("MessageEntityMappers")

package mappers

import com.google.gson.Gson
import com.zoho.livechat.android.models.SalesIQChat
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import utils.toLongOrDefault
import java.util.Hashtable

/**
 * A chat server payload as a stored message. Keys: msguid (the message id), sender, dname (the
 * sender's display name), msg (the text), time (ms; now when missing), type (a ChatMessage.WidgetType
 * name), extras (the message's extras) and payload (its other ChatMessage parts).
 */
private fun Map<String, *>.toEntity(chatId: String) = MessageEntity(
    chatId = chatId,
    messageId = this["msguid"]?.toString(),
    sender = this["sender"]?.toString(),
    displayName = this["dname"]?.toString(),
    content = this["msg"] as? String,
    messageTime = MessageEntity.MessageTime(this["time"].toLongOrDefault(System.currentTimeMillis())),
    messageType = this["type"]?.toString(),
    extras = this["extras"]?.let { Gson().toJson(it) },
    payload = this["payload"]?.let { Gson().toJson(it) },
)

fun Hashtable<String, Any?>.fromMap(chatId: String): MessageEntity = toEntity(chatId)

fun Hashtable<String, Any?>.toMessageEntity(chatId: String, chat: SalesIQChat): MessageEntity = toEntity(chatId)

object MessageEntityMapper {
    fun toMessageEntity(data: Hashtable<String, *>, chatId: String): MessageEntity? = data.toEntity(chatId)
}
