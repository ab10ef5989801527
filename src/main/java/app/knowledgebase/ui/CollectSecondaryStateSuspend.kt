package app.knowledgebase.ui

import utils.orFalse

/**
 * Collects the categories load state and refreshes the view.
 */
internal suspend fun ArticlesFragment.collectSecondaryStateSuspend() {
    viewModel.secondaryState.collect {
        isCategoriesLoading = it?.isLoading.orFalse()
        // A null state or a true hasMore leaves the categories empty flag unchanged.
        if(it?.hasMore == false) {
            isCategoriesEmpty = true
            refreshView()
        }
        isRefreshing = false
        refreshView()
    }
}
