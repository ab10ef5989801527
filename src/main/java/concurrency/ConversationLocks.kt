package concurrency

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.sync.Mutex

/**
 * The conversations' locks and the scope their workers run on. Info events, received messages and
 * chat pickups share one lock; read receipts have their own.
 */
object ConversationLocks {
    private val conversation = Mutex()
    private val messageRead = Mutex()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun defaultLock(): Mutex = conversation

    @JvmStatic
    fun getMutex(): Mutex = conversation

    @JvmStatic
    fun messageReadLock(): Mutex = messageRead

    @JvmStatic
    fun getCoroutineScope(): CoroutineScope = scope

    object Mutexes {
        @JvmStatic
        fun getMutex(): Mutex = conversation
    }
}
