/*
 * Turns a raw bot message plus chat id into a force-markable message entity, saves it, and starts
 * a delayed coroutine for it. Any earlier pending job is cancelled first, so only the newest
 * message's timer stays live.
 */
package app.chat.events

import mappers.MessageEntityMapper
import utils.GsonUtils
import model.ChatMessage.MessageExtras
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Hashtable

internal suspend fun WmsConversationsEventsHandler.onBotMessageContinuation(
    messageData: Hashtable<String, Any?>?,
    chatId: String?,
    scope: CoroutineScope,
) {
    // Null if chatId, messageData or the mapper result is null, and then nothing happens.
    val messageEntity =
        chatId?.let { messageData?.let { obj -> MessageEntityMapper.toMessageEntity(obj, it)?.copy(canForceMark = true) } }

    messageEntity?.let {
        conversationsRepository.saveMessage(it)
        // Delay comes from the saved extras in seconds and falls back to 3 when parsing or
        // getDelay yields null, so 3 becomes 3000 ms.
        val delaySeconds = GsonUtils.fromJson(
            gson,
            it.extrasJson(),
            MessageExtras::class.java,
        )?.getDelay() ?: 3L
        job?.cancel()
        val delay = delaySeconds * 1000

        job = scope.launch {
            OnBotMessageCoroutine(delay, messageEntity).run()
        }

        // Registered after launch, so it fires on normal completion and on cancellation alike.
        job?.invokeOnCompletion(BotMessageCancelHandler(scope, this, messageEntity))
    }
}
