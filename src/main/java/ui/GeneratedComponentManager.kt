/*
 * Declares a source of an injection component, returned untyped for the caller to cast.
 */
package ui

interface GeneratedComponentManager {
    fun generatedComponent(): Any
}
