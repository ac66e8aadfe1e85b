package dialogs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import com.brilelin.ovpn.app.ui.base.DialogHelper

/** kind 0: opens the draw-over-apps setting of this app; where nothing opens it, it cancels. */
class LaunchAction(
    val dialogHelper: DialogHelper,
    val launcher: ActivityResultLauncher<Intent>,
    val cancelAction: () -> Unit,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        try {
            launcher.launch(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + dialogHelper.activity.packageName)))
        } catch (e: ActivityNotFoundException) {
            cancelAction()
        }
    }
}
