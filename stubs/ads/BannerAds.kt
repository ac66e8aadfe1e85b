// Stand-in for the ad SDK, which is not here: a banner container stays empty and hidden.
package ads

import android.view.View
import android.widget.FrameLayout

object BannerAds {
    fun load(container: FrameLayout?) {
        container?.visibility = View.GONE
    }
}
