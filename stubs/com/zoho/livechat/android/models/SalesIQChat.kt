// Stand-in for the chat SDK's conversation (not served by any registry): its id, the visitor's id
// (the sender of the visitor's own messages), its status and unread count, and what the
// conversation events change in it.
package com.zoho.livechat.android.models

import model.ChatMessage

class SalesIQChat(var chid: String) {
    var visitorid: String? = null
    var status: Int = 0
    var unreadCount: Int = 0
    var lastMessageTime: Long? = null
    var isRead: Boolean? = null
    var openedBy: String? = null
    var attenderEmail: String? = null
    var lastMessageActionType: String? = null
    var lastMessageActionTime: Long? = null
    var lastMessage: ChatMessage? = null
    var assigningTime: Long? = null
    var waitingTime: Long? = null
    var totalMessages: Int = 0
    var queuePosition: Long? = null
    var averageResponseTime: Long? = null
}
