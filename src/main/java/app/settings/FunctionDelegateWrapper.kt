/*
 * Adapts a one-argument function into a LiveData Observer that passes each changed value to it.
 * Equality and hash come from the wrapped function, so two wrappers around equal functions compare
 * equal.
 */
package app.settings

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionDelegateWrapper(
    val delegate: Function1<Any?, Any?>,
    val kind: Int
) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        delegate.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any Observer that also exposes a function delegate is compared by that delegate,
        // whatever its own class.
        return if (other is Observer<*> && other is FunctionAdapter) {
            delegate == other.getFunctionDelegate()
        } else false
    }

    override fun getFunctionDelegate(): Function<*> {
        return delegate
    }

    override fun hashCode(): Int {
        return delegate.hashCode()
    }
}
