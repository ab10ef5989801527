/*
 * Puts the given text into the toolbar's subtitle.
 */
package app.utils

import androidx.appcompat.widget.Toolbar

object ToolbarUtils {
    fun setSubtitle(toolbar: Toolbar, subtitle: String) {
        toolbar.subtitle = subtitle
    }
}
