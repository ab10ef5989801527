/*
 * Stand-in for the chat SDK's socket client (the chat server cannot be had): plays a JSON file of
 * the events the server would push into the conversation events handler's entry points, one event
 * after the other, each after the work of the one before has ended. The file is
 * {"visitorid": id, "events": [{"type": t, "data": payload}, ...]}; a "status" event also has a
 * "status", a "bot_messages" event a "chid" and a list of payloads as its data.
 */
package com.zoho.livechat.android.wms

import app.chat.events.WmsConversationsEventsHandler
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.zoho.livechat.android.provider.MobilistenInitProvider
import concurrency.ConversationLocks
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import local.LocalDataSource
import java.io.FileReader
import java.util.Hashtable

object WmsEventPlayer {

    @JvmStatic
    fun play(path: String) {
        val file = FileReader(path).use { JsonParser.parseReader(it).asJsonObject }
        file.get("visitorid")?.let { LocalDataSource.getInstance(MobilistenInitProvider.getApplication()).setVisitorId(it.asString) }
        val handler = WmsConversationsEventsHandler.getInstance()
        for (element in file.getAsJsonArray("events")) {
            val event = element.asJsonObject
            val data = value(event.get("data"))
            @Suppress("UNCHECKED_CAST")
            val table = data as? Hashtable<String, Any?> ?: Hashtable()
            when (val type = event.get("type").asString) {
                "info" -> handler.onInfoMessage(table["chid"]?.toString(), table)
                "read" -> handler.onMessageRead(table)
                "message" -> handler.onMessageReceived(table)
                "reopen" -> handler.onChatReopened(table)
                "closed" -> handler.onChatClosed(table)
                "deleted" -> handler.onMessageDeleted(table)
                "updated" -> handler.onMessageUpdated(table)
                "missed" -> handler.onMissedChat(table)
                "status" -> handler.onChatStatusChanged(table, event.get("status")?.asString)
                "bot_messages" -> {
                    val chatId = event.get("chid").asString
                    @Suppress("UNCHECKED_CAST")
                    handler.processMessages(data as List<Hashtable<String, Any?>>, currentChat = chatId, chat_id = chatId)
                }
                else -> throw IllegalArgumentException("unknown event type $type")
            }
            awaitIdle()
        }
    }

    /** Waits until the handler's workers, and the work they start, have ended. */
    @JvmStatic
    fun awaitIdle() {
        val workers = ConversationLocks.getCoroutineScope().coroutineContext[Job]!!
        while (true) {
            val running = workers.children.toList()
            if (running.isEmpty()) return
            runBlocking { running.joinAll() }
        }
    }

    /** Objects become tables (nulls left out: a table holds none), arrays lists. */
    private fun value(json: JsonElement?): Any? = when {
        json == null || json.isJsonNull -> null
        json.isJsonObject -> Hashtable<String, Any?>().also { table ->
            for ((key, item) in json.asJsonObject.entrySet()) value(item)?.let { table[key] = it }
        }
        json.isJsonArray -> json.asJsonArray.map { value(it) }
        json.asJsonPrimitive.isNumber -> json.asString.toLongOrNull() ?: json.asDouble
        json.asJsonPrimitive.isBoolean -> json.asBoolean
        else -> json.asString
    }
}
