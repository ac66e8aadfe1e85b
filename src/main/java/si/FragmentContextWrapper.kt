/*
 * Wraps a base context together with the fragment it belongs to; the secondary constructor builds
 * the same wrapper from an inflater.
 */
package si

import android.content.Context
import android.content.ContextWrapper
import android.view.LayoutInflater
import androidx.fragment.app.Fragment

/** The context that a component-injected fragment hands out: its host's, tied to the fragment. */
class FragmentContextWrapper(base: Context?, val fragment: Fragment) : ContextWrapper(base) {
    /**
     * Takes the inflater's context as the base.
     */
    constructor(inflater: LayoutInflater, fragment: Fragment) : this(inflater.context, fragment)
}
