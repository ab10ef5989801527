/*
 * Stand-in for the chat SDK's stored knowledge-base category (not served by any registry), its
 * name in one language.
 */
package com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities

data class ArticleCategoryEntity(
    val id: String?,
    val name: String?,
    val articlesCount: Int,
    val articlesModifiedTime: Long?,
    val childrenCount: Int,
    val departmentId: String?,
    val enabled: Boolean,
    val order: Int,
    val parentCategoryId: String?
)
