package core

import conversations.ChatUpdater
import utils.toLongOrDefault
import java.util.Hashtable

/** The conversations' timers. */
class TimeUtil private constructor() {

    /** The payload's chat is picked up at its time (now when it has none): its waiting ends. */
    fun handleChatPickup(data: Hashtable<String, *>) {
        val chatId = data["chid"]?.toString() ?: return
        ChatUpdater().updateConversation(
            chatId = chatId,
            assigningTime = data["time"].toLongOrDefault(System.currentTimeMillis()),
            waitingTime = 0L
        )
    }

    companion object {
        private val instance = TimeUtil()

        @JvmStatic
        fun getInstance() = instance
    }
}
