/*
 * Stand-in for the chat SDK's knowledge-base article as its screens show it (not served by any
 * registry); the nested parts are what the stored JSON text parses back into.
 */
package com.zoho.livechat.android.modules.knowledgebase.ui.entities

import api.ApiEndpoints
import com.google.gson.annotations.SerializedName

data class Resource(
    val id: String?,
    val category: Category?,
    val title: String?,
    val departmentId: String?,
    val language: Language?,
    val creator: User?,
    val modifier: User?,
    val createdTime: Long?,
    val modifiedTime: Long?,
    val publicUrl: String?,
    val stats: Stats?,
    val content: String?,
    val ratedType: ArticleAction?
) {
    fun articleId(): String? = id

    data class Category(val id: String?, val name: String?)

    data class Language(val id: String?, val code: String?)

    data class User(val id: String?, val name: String?, val imageUrl: String?) {
        /** The same user with the image address made absolute against the knowledge base's. */
        fun appendBaseUrlWithImageUrl(): User = copy(imageUrl = ApiEndpoints.resolveUrl(imageUrl, false))
    }

    data class Stats(val viewed: Int, val liked: Int, val disliked: Int)

    enum class ArticleAction {
        @SerializedName("liked") Liked,
        @SerializedName("disliked") Disliked
    }
}
