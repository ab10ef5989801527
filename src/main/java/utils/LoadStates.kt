package utils

import app.knowledgebase.ui.LoadState

/** Whether the load state says there is nothing to show. */
fun LoadState?.snapshot(): Boolean = this?.hasMore == false

fun Boolean?.orFalse(): Boolean = this ?: false

fun Collection<*>?.isEmptyOrNull(): Boolean = isNullOrEmpty()
