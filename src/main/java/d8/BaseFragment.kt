package d8

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.navOptions
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ads.BannerAds
import cl.NavUtils
import com.banglatech.bangladesh.R
import com.brilelin.ovpn.app.data.ServersRepository
import com.brilelin.ovpn.app.data.models.Server
import com.brilelin.ovpn.app.ui.base.BaseActivity
import com.brilelin.ovpn.app.ui.main.MainActivity
import com.brilelin.ovpn.app.ui.main.MainViewModel
import z7.SingletonComponent

/** A screen of the main activity: its binding, its view model and the activity's. */
abstract class BaseFragment<VM : ViewModel, B : ViewBinding>(
    private val inflate: (LayoutInflater) -> B,
    private val viewModelClass: Class<VM>
) : Fragment() {
    private var currentBinding: B? = null

    val binding: B get() = currentBinding!!

    val viewModel: VM by lazy { ViewModelProvider(this)[viewModelClass] }

    val mainViewModel: MainViewModel by lazy { ViewModelProvider(requireActivity())[MainViewModel::class.java] }

    val baseActivity: BaseActivity? get() = activity as BaseActivity?

    val hostActivity: BaseActivity? get() = baseActivity

    var dependency: ServersRepository? = null

    /** A factory of this app's own: AndroidX keeps one process-wide that holds the first Application. */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelProvider.AndroidViewModelFactory(requireActivity().application)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        SingletonComponent.of(context).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        currentBinding = inflate(inflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        BannerAds.load(getBannerContainer())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        currentBinding = null
    }

    /** The toolbar items of this screen's own that the activity shows. */
    open fun getMenuItemIds(): List<Int> = listOf(R.id.menu_refresh)

    open fun getBannerContainer(): FrameLayout? = null

    open fun getListAdapter(): RecyclerView.Adapter<*>? = null

    open fun onMenuItemSelected(menuItem: MenuItem): Boolean = false

    /** Keeps the server and returns to main with it; a pro server needs pro access. */
    open fun onServerSelected(server: Server) {
        if (!server.isFree && !NavUtils.hasProAccess(mainViewModel.userRepository.userState.value)) {
            NavHostFragment.findNavController(this).navigate(R.id.nav_fragment_full_features)
            return
        }
        (baseActivity as MainActivity?)?.selectServer(server)
        NavHostFragment.findNavController(this).navigate(R.id.nav_fragment_main, bundleOf("selected_server" to server),
            navOptions { popUpTo(R.id.nav_fragment_main) { inclusive = true } })
    }

    /** May be called off the main thread: the list is redrawn on it. */
    fun onServerPingFinished(server: Server) {
        view?.post { getListAdapter()?.notifyDataSetChanged() }
    }
}
