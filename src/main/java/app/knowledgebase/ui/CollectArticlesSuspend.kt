package app.knowledgebase.ui

import utils.snapshot

/**
 * Collects the view model's articles, filtering them by the search query when one is set.
 */
internal suspend fun ArticlesFragment.collectArticlesSuspend() {
    viewModel.articles.collect {
        // A null or empty query skips filtering; only article ids are passed.
        if (!searchQuery.isNullOrEmpty()) {
            viewModel.filterArticles(it.map { it.articleId() }, searchQuery)
        }
        isArticlesEmpty = viewModel.state.value.snapshot()
        updateArticlesView()
    }
}
