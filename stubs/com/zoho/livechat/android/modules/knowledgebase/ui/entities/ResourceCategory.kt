/*
 * Stand-in for the chat SDK's knowledge-base category as its screens show it (not served by any
 * registry).
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.entities

data class ResourceCategory(
    val id: String?,
    val articlesCount: Int,
    val articlesModifiedTime: Long?,
    val childrenCount: Int,
    val departmentId: String?,
    val order: Int,
    val parentCategoryId: String?,
    val name: String?
)
