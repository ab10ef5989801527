package app.knowledgebase.ui

import androidx.lifecycle.ViewModel
import api.ApiEndpoints
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleCategoryEntity
import com.zoho.livechat.android.modules.knowledgebase.data.datasources.local.entities.ArticleEntity
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.ResourceCategory
import com.zoho.livechat.android.utils.LiveChatUtil
import knowledgebase.mapping.ArticleCategoryEntityMapper
import knowledgebase.mapping.ArticleCategoryEntityResourceMapper
import knowledgebase.mapping.ArticleEntityResourceMapper
import knowledgebase.mapping.ArticleResponseMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URL

/** A load's state: whether it runs, and whether it found anything (false: nothing to show). */
class LoadState(val isLoading: Boolean?, val hasMore: Boolean?)

/**
 * The articles screen's data: the knowledge base read from its server through the mappers and kept
 * as the stored entities; the open category path, the opened article with its related articles, the
 * recently viewed ones and a search's matches.
 */
class ArticlesViewModel : ViewModel() {
    private val gson = Gson()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private var categoryEntities = emptyList<ArticleCategoryEntity>()
    private var articleEntities = emptyList<ArticleEntity>()
    private val path = ArrayList<String>()

    val articles = MutableSharedFlow<List<Resource>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    val categories = MutableStateFlow<List<ResourceCategory>?>(null)
    val articlesState = MutableStateFlow<LoadState?>(null)
    val categoriesState = MutableStateFlow<LoadState?>(null)
    val recentlyViewed = MutableStateFlow<List<Resource>>(emptyList())
    val recentlyViewedWithChildren = MutableStateFlow<List<Resource>>(emptyList())
    val relatedArticles = MutableStateFlow<List<Resource>>(emptyList())
    val relatedState = MutableStateFlow<LoadState?>(null)
    var filtered = emptyList<Resource>()
        private set
    /** The opened article with its content, or null. */
    var article: Resource? = null
        private set
    var expanded = false
        private set
    /** The open category, or null at the top level. */
    val categoryId: String? get() = path.lastOrNull()

    /** Reads the knowledge base once, names in the language, then shows the top level and the article with the id. */
    fun load(languageCode: String, articleId: String?) {
        if (articlesState.value != null) return
        articlesState.value = LoadState(true, null)
        categoriesState.value = LoadState(true, null)
        scope.launch {
            try {
                withContext(Dispatchers.IO) {
                    categoryEntities = ArticleCategoryEntityMapper.toEntityList(fetch("categories"), languageCode)
                    articleEntities = ArticleResponseMapper.toEntityList(fetch("articles"))
                }
            } catch (e: Exception) {
                LiveChatUtil.log(e)
            }
            show()
            articleId?.let { openArticle(it) }
        }
    }

    private inline fun <reified T> fetch(list: String): List<T> =
        URL(ApiEndpoints.getBaseUrl() + "/" + list).openStream().reader().use {
            gson.fromJson(it, TypeToken.getParameterized(List::class.java, T::class.java).type)
        }

    /** Emits the open category's sub-categories and articles (all articles at the top level). */
    fun show() {
        val children = categoryEntities.filter { it.parentCategoryId == categoryId }
        val list = ArticleEntityResourceMapper.toResourceList(articleEntities.filter { categoryId == null || it.categoryId == categoryId }, gson)
        recentlyViewed.value = viewed { true }
        recentlyViewedWithChildren.value = viewed { within(it.categoryId, categoryId) }
        categoriesState.value = LoadState(false, children.isNotEmpty())
        categories.value = ArticleCategoryEntityResourceMapper.toResourceCategoryList(children)
        articlesState.value = LoadState(false, list.isNotEmpty())
        articles.tryEmit(list)
    }

    /** The viewed articles that keep, the last viewed first. */
    private fun viewed(keep: (ArticleEntity) -> Boolean) = ArticleEntityResourceMapper.toResourceList(
        articleEntities.filter { it.lastViewedTime != null && keep(it) }.sortedByDescending { it.lastViewedTime }, gson)

    /** Whether the category is the root or lies under it; everything lies under the top level. */
    private fun within(id: String?, root: String?): Boolean =
        root == null || id != null && (id == root || within(categoryEntities.find { it.id == id }?.parentCategoryId, root))

    fun openCategory(id: String?) {
        if (id == null) return
        path.add(id)
        show()
    }

    /** Opens the article with its content, marks it viewed and finds the others of its category. */
    fun openArticle(id: String?) {
        val entity = articleEntities.find { it.id == id } ?: return
        articleEntities = articleEntities.map { if (it === entity) it.copy(lastViewedTime = System.currentTimeMillis()) else it }
        article = ArticleEntityResourceMapper.toResource(entity, gson, false)
        val related = articleEntities.filter { it.categoryId == entity.categoryId && it.id != id }
        relatedArticles.value = ArticleEntityResourceMapper.toResourceList(related, gson)
        relatedState.value = LoadState(false, related.isNotEmpty())
        show()
    }

    /** Goes up a level: from the article to the list, from a category to its parent; false at the top. */
    fun back(): Boolean {
        if (article != null) {
            article = null
            relatedArticles.value = emptyList()
            relatedState.value = LoadState(false, false)
        } else if (path.isNotEmpty()) {
            path.removeAt(path.size - 1)
        } else {
            return false
        }
        show()
        return true
    }

    /** Keeps the shown articles that match the query in title or content; emits their state, not the articles. */
    fun filterArticles(ids: List<String?>, query: String?) {
        val text = query.orEmpty()
        filtered = ArticleEntityResourceMapper.toResourceList(articleEntities.filter {
            it.id in ids && (it.title.orEmpty().contains(text, true) || it.content.orEmpty().contains(text, true))
        }, gson)
        articlesState.value = LoadState(false, filtered.isNotEmpty())
    }

    /** How deep the open category lies (0 at the top level). */
    fun categoryCount(): Int = path.size

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
    }

    override fun onCleared() {
        scope.cancel()
    }
}
