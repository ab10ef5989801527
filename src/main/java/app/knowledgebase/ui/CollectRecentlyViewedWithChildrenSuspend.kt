package app.knowledgebase.ui

import utils.isEmptyOrNull

/**
 * Collects the recently viewed articles including those of child categories and resets the article list.
 */
internal suspend fun ArticlesFragment.collectRecentlyViewedWithChildrenSuspend() {
    viewModel.recentlyViewedWithChildren.collect {
        // Refreshing is true only while current articles are null or empty, then the list resets.
        isRefreshing = currentArticles.isEmptyOrNull()
        resetArticleList()
    }
}
