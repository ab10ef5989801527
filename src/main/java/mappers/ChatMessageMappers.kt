@file:JvmName("ChatMessageMappers")

package mappers

import android.app.Application
import android.text.format.DateFormat
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.zoho.livechat.android.modules.messages.data.local.entities.MessageEntity
import com.zoho.livechat.android.utils.LiveChatUtil
import model.ChatMessage
import java.util.Date

/**
 * The stored message as the rows show it: its payload JSON with the row's columns over it. The
 * visitor's own messages are those sent by the chat's visitor; a stored message without a status
 * has been sent.
 */
fun MessageEntity.toChatMessage(application: Application, gson: Gson): ChatMessage {
    val json = payload?.let { JsonParser.parseString(it).asJsonObject } ?: JsonObject()
    json.addProperty("id", messageId)
    json.addProperty("chatId", chatId)
    json.addProperty("text", content)
    json.addProperty("messageTime", messageTime.serverTime)
    json.addProperty("time", DateFormat.getTimeFormat(application).format(Date(messageTime.serverTime)))
    json.addProperty("senderName", displayName)
    json.addProperty("visitorMessage", sender != null && sender == LiveChatUtil.getChat(chatId)?.visitorid)
    isRead?.let { json.addProperty("read", it) }
    messageType?.let { json.addProperty("messageType", it) }
    extras?.let { json.add("extras", JsonParser.parseString(it)) }
    if (!json.has("status")) json.addProperty("status", ChatMessage.MessageStatus.Sent.name)
    return gson.fromJson(json, ChatMessage::class.java)
}

fun MessageEntity.toChatMessage(application: Application, screenName: String?): ChatMessage? =
    toChatMessage(application, Gson())
