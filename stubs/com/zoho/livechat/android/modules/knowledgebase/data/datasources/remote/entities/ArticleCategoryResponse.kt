/*
 * Stand-in for the chat SDK's knowledge-base category as the server sends it (not served by any
 * registry); Gson fills it from the server's JSON.
 */
package com.zoho.livechat.android.modules.knowledgebase.data.datasources.remote.entities

import com.google.gson.JsonElement

class ArticleCategoryResponse(
    val id: String?,
    /** Entries of {"language_code", "name"}. */
    val nameTranslations: JsonElement?,
    val articlesCount: Int,
    val articlesModifiedTime: Long?,
    val childrenCount: Int,
    val departmentId: String?,
    val enabled: Boolean,
    val order: Int,
    val parentCategoryId: String?
)
