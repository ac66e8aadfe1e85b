package m8

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.map
import z7.SingletonComponent

class LocationsViewModel(application: Application) : AndroidViewModel(application) {
    /** One server for each location that the servers give, the first listed there. */
    val locations = SingletonComponent.of(application).provideDependency().servers.map { servers ->
        servers.distinctBy { it.location }
    }
}
