/*
 * Shows a searchable, browsable knowledge base whose data and navigation live in
 * ArticlesViewModel. The fragment collects the view model's flows into local loading and empty
 * flags and into the category and article rows, and every change ends in showRows or refreshView.
 * Search, row taps and the back key call into the view model, whose re-emitted flows then rebuild
 * the screen. The flags are shared by all collectors on the main thread, so whichever flow emits
 * last decides what is visible.
 */
package app.knowledgebase.ui

import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.chat.R
import app.chat.ui.CategoryViewHolder
import com.zoho.livechat.android.modules.knowledgebase.ui.entities.Resource
import kotlinx.coroutines.launch
import models.SalesIQResource
import utils.isEmptyOrNull
import utils.orFalse
import utils.snapshot
import java.util.Locale

/**
 * The knowledge base's screen: a search field over the open category's sub-categories (category
 * rows) and articles; an opened article shows its content over its related articles, and back goes
 * up a level. The argument "article_id" opens that article first.
 */
class ArticlesFragment : Fragment() {
    private lateinit var viewModel: ArticlesViewModel
    private var searchQuery: String? = null
    /**
     * Set from the last load state whose hasMore was false; along with the loading flags they
     * decide whether the empty view shows.
     */
    private var isArticlesEmpty = false
    private var isCategoriesEmpty = false
    private var isArticlesLoading = false
    private var isCategoriesLoading = false
    /**
     * True while the recently viewed lists changed and no article rows exist yet; it keeps the
     * progress view up until the next articles or categories state clears it.
     */
    private var isRefreshing = false
    /**
     * Lets only the first non-null category list auto-expand the categories; updateCategoriesView
     * clears it.
     */
    private var isInitialLoad = true
    /** The article rows shown. */
    private var currentArticles: List<Resource>? = null
    private var categoryRows = emptyList<SalesIQResource.SalesIQCategory>()
    /**
     * Recomputed by each showRows; refreshView reads it so hidden categories never hold back the
     * empty view.
     */
    private var categoriesShown = false
    private val adapter = Adapter()
    private lateinit var list: RecyclerView
    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var relatedLabel: View
    private lateinit var progress: View
    private lateinit var emptyView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.kb_articles, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the fragment, so it outlives view recreation; its load returns at once once a
        // state exists, so a rebuilt view only re-collects.
        viewModel = ViewModelProvider(this).get(ArticlesViewModel::class.java)
        list = view.findViewById(R.id.articles_recycler_view)!!
        titleView = view.findViewById(R.id.kb_article_title)!!
        contentView = view.findViewById(R.id.kb_article_content)!!
        relatedLabel = view.findViewById(R.id.kb_related)!!
        progress = view.findViewById(R.id.kb_progress)!!
        emptyView = view.findViewById(R.id.kb_empty)!!
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        view.findViewById<EditText>(R.id.kb_search)!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit re-emits the current level through show(), so collectArticles can filter
            // the fresh list with the new query.
            override fun afterTextChanged(s: Editable?) {
                searchQuery = s?.toString()
                viewModel.show()
            }
        })
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // back() is false only at the top level with no article open; the callback is then
                // disabled before re-dispatching, otherwise the activity would route the key
                // straight back here.
                if (!viewModel.back()) {
                    isEnabled = false
                    requireActivity().onBackPressed()
                }
            }
        })
        // These run on the view's lifecycle scope and stop when the view is destroyed; they start
        // before load, so no emission is missed.
        with(viewLifecycleOwner.lifecycleScope) {
            launch { collectArticles() }
            launch { collectCategories() }
            launch { collectArticlesState() }
            launch { collectCategoriesState() }
            launch { collectRecentlyViewed() }
            launch { collectRecentlyViewedWithChildren() }
            launch { collectRelatedArticles() }
            launch { collectRelatedState() }
        }
        viewModel.load(Locale.getDefault().language, arguments?.getString("article_id"))
    }

    /**
     * Collects the view model's articles, filtering them by the search query when one is set.
     */
    private suspend fun collectArticles() {
        viewModel.articles.collect {
            // filterArticles updates filtered and articlesState, which is why the empty flag is
            // read from the state afterwards rather than from the emitted list.
            if (!searchQuery.isNullOrEmpty()) {
                viewModel.filterArticles(it.map { it.articleId() }, searchQuery)
            }
            isArticlesEmpty = viewModel.articlesState.value.snapshot()
            updateArticlesView()
        }
    }

    /**
     * Collects the view model's categories and updates the categories view.
     */
    private suspend fun collectCategories() {
        viewModel.categories.collect {
            isCategoriesEmpty = viewModel.categoriesState.value.snapshot()
            if (it != null) {
                // Expands only on the first list, at depth 0, and only if it has entries; for
                // example, an empty top level leaves categories collapsed.
                if (isInitialLoad && viewModel.categoryCount()< 1 && it.isNotEmpty()) {
                    viewModel.setExpanded(true)
                }
                updateCategoriesView()
            }
        }
    }

    /**
     * Collects the articles load state and refreshes the view.
     */
    private suspend fun collectArticlesState() {
        viewModel.articlesState.collect {
            isArticlesLoading = it?.isLoading.orFalse()
            // A false hasMore marks articles empty, but only collectArticles can reset the flag to
            // false.
            if(it?.hasMore == false){
                isArticlesEmpty = true
                refreshView()
            }
            // Any new state ends a refresh that collectRecentlyViewed began.
            isRefreshing = false
            refreshView()
        }
    }

    /**
     * Collects the categories load state and refreshes the view.
     */
    private suspend fun collectCategoriesState() {
        viewModel.categoriesState.collect {
            isCategoriesLoading = it?.isLoading.orFalse()
            if(it?.hasMore == false) {
                isCategoriesEmpty = true
                refreshView()
            }
            isRefreshing = false
            refreshView()
        }
    }

    /**
     * Collects the recently viewed articles and resets the article list.
     */
    private suspend fun collectRecentlyViewed() {
        viewModel.recentlyViewed.collect {
            // Progress shows only when no article rows are present yet; a non-empty list rebuilds
            // silently.
            isRefreshing = currentArticles.isEmptyOrNull()
            resetArticleList()
        }
    }

    /**
     * Collects the recently viewed articles including those of child categories and resets the article list.
     */
    private suspend fun collectRecentlyViewedWithChildren() {
        viewModel.recentlyViewedWithChildren.collect {
            isRefreshing = currentArticles.isEmptyOrNull()
            resetArticleList()
        }
    }

    /**
     * Collects the related articles while the fragment is resumed.
     */
    private suspend fun collectRelatedArticles() {
        // Collection restarts on every resume; the state flow replays its current value, so the
        // rows are rebuilt each time the screen resumes.
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.relatedArticles.collect {
                resetArticleList()
            }
        }
    }

    /**
     * Collects the related articles state and reloads the article list.
     */
    private suspend fun collectRelatedState() {
        viewModel.relatedState.collect {
            refreshView()
            // A related-state change means a different article opened or closed, so the list
            // scrolls back to the top.
            resetArticleList(reloading = true)
        }
    }

    private fun updateArticlesView() = resetArticleList()

    private fun updateCategoriesView() {
        isInitialLoad = false
        categoryRows = viewModel.categories.value.orEmpty().map {
            SalesIQResource.SalesIQCategory(it.id, it.name, it.articlesCount, it.childrenCount)
        }
        showRows()
    }

    /** Rebuilds the article rows: the related ones of an open article, a search's matches, else the recently viewed first. */
    private fun resetArticleList(reloading: Boolean = false) {
        // At the top level every viewed article counts; inside a category only those in it or its
        // sub-categories do.
        val recent = if (viewModel.categoryId == null) viewModel.recentlyViewed.value else viewModel.recentlyViewedWithChildren.value
        currentArticles = when {
            viewModel.article != null -> viewModel.relatedArticles.value
            !searchQuery.isNullOrEmpty() -> viewModel.filtered
            else -> (recent + viewModel.articles.replayCache.lastOrNull().orEmpty()).distinctBy { it.id }
        }
        if (reloading) list.scrollToPosition(0)
        showRows()
    }

    private fun showRows() {
        // Categories are listed only when expanded, with no article open and no search text.
        categoriesShown = viewModel.expanded && viewModel.article == null && searchQuery.isNullOrEmpty()
        // Category rows always precede article rows, which getItemViewType relies on telling apart
        // by type only.
        adapter.rows = (if (categoriesShown) categoryRows else emptyList()) + currentArticles.orEmpty()
        adapter.notifyDataSetChanged()
        refreshView()
    }

    /** Shows the opened article and the loading or empty state as the flags say. */
    private fun refreshView() {
        val article = viewModel.article
        titleView.text = article?.title
        titleView.show(article != null)
        // With no article, the content view gets an empty text and is hidden.
        contentView.text = Html.fromHtml(article?.content.orEmpty(), Html.FROM_HTML_MODE_LEGACY)
        contentView.show(article != null)
        relatedLabel.show(article != null && !currentArticles.isNullOrEmpty())
        val loading = isArticlesLoading || isCategoriesLoading || isRefreshing
        progress.show(loading)
        // Example: both loads finished, no article, articles empty and categories collapsed, so
        // the empty view shows even if categories exist.
        emptyView.show(!loading && article == null && isArticlesEmpty && (isCategoriesEmpty || !categoriesShown))
    }

    private fun View.show(shown: Boolean) {
        visibility = if (shown) View.VISIBLE else View.GONE
    }

    /** Category rows, then article rows (their titles); a tap opens the category or the article. */
    private inner class Adapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var rows = emptyList<Any>()

        override fun getItemCount() = rows.size

        /**
         * Type 1 is an article row; anything else is bound as a category.
         */
        override fun getItemViewType(position: Int) = if (rows[position] is Resource) 1 else 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == 0) {
                CategoryViewHolder(inflater.inflate(R.layout.kb_row_category, parent, false)) { viewModel.openCategory(it.id) }
            } else {
                object : RecyclerView.ViewHolder(inflater.inflate(R.layout.kb_row_article, parent, false)) {}
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = rows[position]
            if (holder is CategoryViewHolder) {
                holder.bind(row as SalesIQResource.SalesIQCategory, position)
            } else {
                (holder.itemView as TextView).text = (row as Resource).title
                // The listener is set again on every bind, so a recycled row opens the article it
                // now shows.
                holder.itemView.setOnClickListener { viewModel.openArticle(row.id) }
            }
        }
    }
}
