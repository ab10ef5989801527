/*
 * Stand-in for the chat SDK's stored knowledge-base article (not served by any registry): the row
 * an article is kept as, its nested parts as JSON text.
 */
package com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities

data class ArticleEntity(
    val id: String?,
    val categoryId: String?,
    val categoryName: String?,
    val title: String?,
    val titles: String?,
    val type: String?,
    val enabled: Boolean?,
    val channels: String?,
    val creator: String?,
    val modifier: String?,
    val departmentId: String?,
    val language: String?,
    val createdTime: Long?,
    val modifiedTime: Long?,
    val publicUrl: String?,
    val publishedTitle: String?,
    val stats: String?,
    val content: String?,
    val ratedType: String?,
    /** When the visitor last opened the article, or null. */
    val lastViewedTime: Long? = null,
    val syncedTime: Long? = null
)
