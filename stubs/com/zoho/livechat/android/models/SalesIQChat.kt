// Stand-in for the chat SDK's conversation (not served by any registry): its id, the visitor's id
// (the sender of the visitor's own messages), its status and unread count.
package com.zoho.livechat.android.models

class SalesIQChat(var chid: String) {
    var visitorid: String? = null
    var status: Int = 0
    var unreadCount: Int = 0
}
