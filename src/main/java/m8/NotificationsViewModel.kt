package m8

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.brilelin.ovpn.app.data.NotificationsStore
import com.brilelin.ovpn.app.data.models.Notification

class NotificationsViewModel(application: Application) : AndroidViewModel(application) {
    private val store = NotificationsStore(application)

    val notifications = MutableLiveData(store.getAll())

    fun loadNotifications() {
        notifications.postValue(store.getAll())
    }

    fun clearAllNotifications() {
        store.clear()
        notifications.value = emptyList<Notification>()
    }
}
