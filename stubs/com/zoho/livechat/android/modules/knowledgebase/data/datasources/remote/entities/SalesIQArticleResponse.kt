/*
 * Stand-in for the chat SDK's knowledge-base article as the server sends it (not served by any
 * registry); Gson fills it from the server's JSON.
 */
package com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities

import com.google.gson.JsonElement

class SalesIQArticleResponse(
    val id: String?,
    /** {"id", "name"} */
    val category: JsonElement?,
    val title: String?,
    val titles: JsonElement?,
    val type: String?,
    val enabled: Boolean?,
    val channels: List<String>?,
    val creator: JsonElement?,
    val modifier: JsonElement?,
    val departmentId: String?,
    val language: JsonElement?,
    val createdTime: Long?,
    val modifiedTime: Long?,
    val publicUrl: String?,
    val publishedTitle: String?,
    /** Counts keyed by the ArticleActionType values. */
    val stats: JsonElement?,
    val content: String?
)
