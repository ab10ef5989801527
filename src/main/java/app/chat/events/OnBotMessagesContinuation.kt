/*
 * Handles the end of a bot-message batch job. The class captures the job's state and run forwards
 * it to the extension. Refs are read only when run executes, so values the job wrote before ending
 * are seen.
 */
package app.chat.events

import java.util.Hashtable
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref

private suspend fun WmsConversationsEventsHandler.onBotMessagesContinuation(
    error: Throwable?,
    conversationIdRef: Ref.ObjectRef<String?>,
    itemsList: List<Hashtable<String, Any?>>,
    chatId: String?,
    hasRecentMessage: Boolean,
    callbackRef: Ref.ObjectRef<(() -> Unit)?>,
    previousCount: Ref.IntRef,
) {
    // Only a CancellationException acts; a null error or any other throwable leaves the batch
    // untouched.
    when (error) {
        is CancellationException -> {
            // With no conversation id yet, the count update is skipped but the messages are still
            // processed below.
            conversationIdRef.element?.let {
                // New total is the prior count plus this batch, e.g. 10 and 3 items give 13.
                chatUpdater
                    .updateConversation(
                        idLocal = it,
                        totalMessages = previousCount.element + itemsList.size,
                    )
            }
            // Processes the whole batch with forceAddToSentQueue set and the callback currently
            // held in callbackRef, which may be null.
            processMessages(
                messages = itemsList,
                chatId = chatId,
                conversationId = conversationIdRef.element,
                hasRecentMessage = hasRecentMessage,
                callback = callbackRef.element,
                forceAddToSentQueue = true,
            )
        }
    }
}

/** Runs after a bot-message batch job ends, whatever ended it. */
internal class OnBotMessagesContinuation(
    private val error: Throwable?,
    private val conversationIdRef: Ref.ObjectRef<String?>,
    private val handler: WmsConversationsEventsHandler,
    private val items: List<Hashtable<String, Any?>>,
    private val chatId: String?,
    private val hasRecentMessage: Boolean,
    private val callbackRef: Ref.ObjectRef<(() -> Unit)?>,
    private val previousCount: Ref.IntRef,
) {
    /**
     * Returns whatever the extension returns.
     */
    suspend fun run() =
        handler.onBotMessagesContinuation(error, conversationIdRef, items, chatId, hasRecentMessage, callbackRef, previousCount)
}
