package app.knowledgebase.ui

import utils.snapshot

/**
 * Collects the view model's categories and updates the categories view.
 */
internal suspend fun ArticlesFragment.collectCategoriesSuspend() {
    viewModel.categories.collect {
        isCategoriesEmpty = viewModel.secondaryState.value.snapshot()
        if (it != null) {
            // Expands only on initial load, while categoryCount is below one and this emission is
            // non-empty.
            if (isInitialLoad && viewModel.categoryCount()< 1 && it.isNotEmpty()) {
                viewModel.setExpanded(true)
            }
            updateCategoriesView()
        }
    }
}
