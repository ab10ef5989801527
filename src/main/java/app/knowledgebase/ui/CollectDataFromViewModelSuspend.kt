package app.knowledgebase.ui

import utils.orFalse

/**
 * Collects the articles load state and refreshes the view.
 */
internal suspend fun ArticlesFragment.collectDataFromViewModelSuspend() {
    viewModel.state.collect {
        isArticlesLoading = it?.isLoading.orFalse()
        // Only an explicit hasMore of false marks articles empty; a null state leaves it.
        if(it?.hasMore == false){
            isArticlesEmpty = true
            refreshView()
        }
        isRefreshing = false
        refreshView()
    }
}
