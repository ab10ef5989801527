/*
 * Stand-in for the chat SDK's public knowledge-base article (not served by any registry).
 */
package com.zoho.livechat.android.models

data class SalesIQArticle(
    val id: String?,
    val title: String?,
    val categoryId: String?,
    val categoryName: String?,
    val viewed: Int,
    val liked: Int,
    val disliked: Int,
    val departmentId: String?,
    val createdTime: Long,
    val modifiedTime: Long,
    val content: String?,
    val ratedType: Int,
    /** The modifier as JSON text. */
    val modifier: String?
)
