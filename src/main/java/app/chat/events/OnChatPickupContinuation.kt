/*
 * Runs chat pickup handling while holding the shared conversation mutex, so it cannot overlap
 * other code holding that lock. The class stores the data and calls the handler singleton.
 */
package app.chat.events

import concurrency.ConversationLocks
import core.TimeUtil
import kotlinx.coroutines.sync.withLock
import java.util.Hashtable

internal suspend fun WmsConversationsEventsHandler.onChatPickupContinuation(data: Hashtable<String, Any?>) {
    ConversationLocks.getMutex().withLock {
        TimeUtil.getInstance().handleChatPickup(data)
    }
}

internal class OnChatPickupContinuation(private val data: Hashtable<String, Any?>) {
    suspend fun run() = WmsConversationsEventsHandler.getInstance().onChatPickupContinuation(data)
}
