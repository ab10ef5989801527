/*
 * Waits two seconds, then saves the handler's pending message only if the formatter accepts it.
 */
package app.chat.events

import kotlinx.coroutines.delay
import utils.MessageTextFormatter

suspend fun WmsConversationsEventsHandler.onInfoMessageContinuation() {
    delay(2000)
    if (MessageTextFormatter.isValid(pendingMessage)) {
        conversationsRepository.saveMessage(
            pendingMessage!!
        )
    }
}

internal class OnInfoMessageContinuation(private val handler: WmsConversationsEventsHandler) {
    suspend fun run() {
        handler.onInfoMessageContinuation()
        // Refreshes with the message's server time whenever pendingMessage is non-null, even if it
        // was not saved.
        handler.pendingMessage?.let { handler.refreshConversation(it.serverTime(), it) }
    }
}
