package navigation.helper.activity.launch

import android.app.Activity
import android.content.Context
import android.content.Intent

object ActivityLauncher {
    /** Starts [cls]; from a context that is not an Activity the intent gets FLAG_ACTIVITY_NEW_TASK. */
    @JvmStatic
    fun startActivity(context: Context, cls: Class<*>) {
        val intent = Intent(context, cls)
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
