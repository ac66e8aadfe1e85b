/*
 * Keeps one dependency container per application object: of returns the stored instance while it
 * belongs to the same application and replaces it otherwise. The container builds one
 * ServersRepository lazily and shares it through a Provider and provideDependency. inject fills
 * the helper fields of the notifications and settings fragments.
 */
package z7

import android.content.Context
import androidx.fragment.app.Fragment
import com.brilelin.ovpn.app.data.ServersRepository
import com.brilelin.ovpn.app.ui.main.fragments.NotificationsFragment
import com.brilelin.ovpn.app.ui.main.fragments.SettingsFragment
import helpers.NotificationsHelper
import helpers.ShortcutsHandler
import javax.inject.Provider
import y7.NotifsHelper

/** The app's own dependency container: one per application, made on first use. */
class SingletonComponent private constructor(private val context: Context) {
    /**
     * Built on first use and reused after that, so every caller shares its state, including the
     * servers list that the tests replace.
     */
    private val repository by lazy { ServersRepository(context) }

    /**
     * Every get returns that same repository, never a new one.
     */
    val sharedDependencyProvider: Provider<ServersRepository> = Provider { repository }

    fun provideDependency(): ServersRepository = sharedDependencyProvider.get()

    /** Fills the fields that the fragments leave to the app (marked @Inject or lateinit). */
    fun inject(fragment: Fragment) {
        // Other fragment types are left untouched; each call creates new helpers, replacing any
        // set before.
        when (fragment) {
            is NotificationsFragment -> fragment.notifsHelper = NotifsHelper(context)
            is SettingsFragment -> {
                fragment.notifsHelper = NotificationsHelper(context)
                fragment.shortcutsHandler = ShortcutsHandler(context)
            }
        }
    }

    companion object {
        /**
         * Volatile makes a newly stored instance visible to other threads.
         */
        @Volatile
        private var instance: SingletonComponent? = null

        fun of(context: Context): SingletonComponent {
            val app = context.applicationContext
            // applicationContext keeps an Activity from being held. The === check means a
            // different application object, such as a new Robolectric test application, gets a
            // fresh container and repository.
            return instance?.takeIf { it.context === app } ?: SingletonComponent(app).also { instance = it }
        }
    }
}
