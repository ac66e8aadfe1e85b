/*
 * Throws IllegalStateException with the message when the condition is false, and does nothing
 * otherwise.
 */
package o0

object Preconditions {
    fun checkState(expression: Boolean, message: String) {
        if (!expression) throw IllegalStateException(message)
    }
}
