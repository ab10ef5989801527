package app.knowledgebase.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * Collects the related articles while the fragment is resumed.
 */
internal suspend fun ArticlesFragment.collectRelatedArticlesSuspend() {
    // Collection is cancelled below RESUMED and restarted on every resume.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        viewModel.relatedArticles.collect {
            resetArticleList()
        }
    }
}
