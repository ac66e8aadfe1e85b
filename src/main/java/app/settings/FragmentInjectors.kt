package app.settings

/** What a fragment's component is, for ServersFragment to inject itself. */
interface ServersFragmentInjector

/** What a fragment's component is, for LocationsFragment to inject itself. */
interface LocationsFragmentInjector
