package logging

import android.util.Log

object Logger {
    val tree = Tree()

    class Tree {
        /** Logs the name of the method that calls it. */
        fun log() {
            Log.d("PowerPreference", Throwable().stackTrace[1].methodName)
        }
    }
}
