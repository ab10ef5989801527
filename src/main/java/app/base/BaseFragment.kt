package app.base

import androidx.fragment.app.Fragment

/** A screen part that may handle the back key itself. */
open class BaseFragment : Fragment() {
    /** True when the back key was handled. */
    open fun onBackPressed(): Boolean = false
}
