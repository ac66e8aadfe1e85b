// Stands in for the name an obfuscating build gave to AndroidX's result contracts: a1_2(2) is
// ActivityResultContracts.RequestPermission and a1_2(3) ActivityResultContracts.StartActivityForResult,
// typed loosely so that one ActivityResultCallback<Any?> takes either result.
package androidx.fragment.app

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

@Suppress("ClassName", "UNCHECKED_CAST")
class a1_2(kind: Int) : ActivityResultContract<Any?, Any?>() {
    private val contract = (if (kind == 2) ActivityResultContracts.RequestPermission()
        else ActivityResultContracts.StartActivityForResult()) as ActivityResultContract<Any?, Any?>

    override fun createIntent(context: Context, input: Any?): Intent = contract.createIntent(context, input)

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = contract.parseResult(resultCode, intent)

    override fun getSynchronousResult(context: Context, input: Any?) = contract.getSynchronousResult(context, input)
}
