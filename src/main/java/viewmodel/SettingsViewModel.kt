/*
 * Lets code in this package name viewmodels.SettingsViewModel without an import; it is the same
 * class.
 */
package viewmodel

typealias SettingsViewModel = viewmodels.SettingsViewModel
