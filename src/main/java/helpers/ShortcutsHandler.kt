package helpers

import android.content.Context

/** Where the app's dynamic shortcuts live. */
class ShortcutsHandler(val context: Context)
