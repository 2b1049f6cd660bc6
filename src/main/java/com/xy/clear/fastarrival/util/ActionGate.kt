package com.xy.clear.fastarrival.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Gates in front of the app's actions. The gates that stood for ads (guard, show, runGated, ...)
 * have no ad service behind them and run their block; the permission gates ask the system for real.
 */
class ActionGate(private val activity: FragmentActivity) {

    /** The answer for a group of permissions: granted when every one of them is. */
    class Permission(val names: List<String>, val granted: Boolean)

    /** Asks for the permissions the user has not granted yet and emits the answer once. */
    fun request(vararg permissions: String): Observable<Permission> {
        val missing = permissions.filter { !isGranted(activity, it) }
        if (missing.isEmpty()) return Observable.just(Permission(permissions.toList(), true))
        val manager = activity.supportFragmentManager
        val fragment = manager.findFragmentByTag(TAG) as? RequestFragment
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
        return fragment.request(missing.toTypedArray()).map { Permission(permissions.toList(), it) }
    }

    /** A headless fragment that receives the system's answer to a permission request. */
    class RequestFragment : Fragment() {
        private val answers = PublishSubject.create<Boolean>()

        fun request(permissions: Array<String>): Observable<Boolean> {
            requestPermissions(permissions, REQUEST_CODE)
            return answers.take(1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE) {
                answers.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        }
    }

    companion object {
        private const val TAG = "ActionGate"
        private const val REQUEST_CODE = 4711

        fun storagePermissions() = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )

        fun isGranted(context: Context, permission: String) =
            ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /** Runs the block once all the permissions are granted, asking for them first. */
        fun requestPermissions(activity: Activity, vararg permissions: String, block: () -> Unit) {
            ActionGate(activity as FragmentActivity).request(*permissions).subscribe { if (it.granted) block() }
        }

        fun guard(activity: Activity, block: () -> Unit) = block()

        fun guardAndRun(activity: Activity, block: () -> Unit) = block()

        fun show(activity: Activity, block: () -> Unit) = block()

        fun runGated(activity: Activity, block: () -> Unit) = block()

        fun onTaskFinished(activity: Activity) {
        }

        fun checkAction(activity: Activity, block: () -> Unit) = block()

        fun runSafe(activity: Activity, block: () -> Unit) = block()

        fun runChecked(activity: Activity, block: () -> Unit) = block()

        fun checkAndRun(context: Context, count: Int, block: () -> Unit) = block()

        /** Runs the block on each click of the view. */
        fun bindToggle(view: View, block: () -> Unit) = view.setOnClickListener { block() }
    }
}

fun Activity.guard(block: () -> Unit) = ActionGate.guard(this, block)
