/*
 * Shows a two-button dialog built from dialog_permission. Cancel only dismisses it. Go dismisses
 * it and then starts the system application-details settings screen for this package.
 */
package thirdparty.toolkit.core.helper.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.widget.TextView
import com.xy.clear.fastarrival.R

/** Tells the user the storage permission is missing; "go" opens the app's system settings page. */
class PermissionDialog(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before the findViewById calls below, or they find no views to
        // wire.
        setContentView(R.layout.dialog_permission)
        findViewById<TextView>(R.id.tv_permission_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_permission_go).setOnClickListener {
            dismiss()
            // The package URI from Uri.fromParts selects this app's details page.
            // FLAG_ACTIVITY_NEW_TASK lets the start work when the dialog's context is not an
            // Activity.
            context.startActivity(
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }
}
