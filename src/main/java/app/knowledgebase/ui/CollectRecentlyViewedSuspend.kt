package app.knowledgebase.ui

import utils.isEmptyOrNull

/**
 * Collects the recently viewed articles and resets the article list.
 */
internal suspend fun ArticlesFragment.collectRecentlyViewedSuspend() {
    viewModel.recentlyViewed.collect {
        // Refreshing is true only when current articles are null or empty.
        isRefreshing = currentArticles.isEmptyOrNull()
        resetArticleList()
    }
}
