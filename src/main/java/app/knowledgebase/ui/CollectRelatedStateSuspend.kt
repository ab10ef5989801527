package app.knowledgebase.ui

/**
 * Collects the related articles state and reloads the article list.
 */
internal suspend fun ArticlesFragment.collectRelatedStateSuspend() {
    viewModel.relatedState.collect {
        refreshView()
        // Each emission resets with reloading set, after the view refresh.
        resetArticleList(reloading = true)
    }
}
