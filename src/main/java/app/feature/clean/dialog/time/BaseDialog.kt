/*
 * Dialog template: onCreate drops the title, inflates the subclass layout, sizes the window and
 * only then calls init, while onStart plays the enter animator and dismiss waits for the exit
 * animator.
 */
package app.feature.clean.dialog.time

import android.animation.AnimatorSet
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window
import android.app.Dialog

/** Base dialog: sets the content view, a width share of the screen, and plays the enter/exit animators. */
abstract class BaseDialog(context: Context) : Dialog(context) {

    abstract fun init()

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    open fun setWidthScale(): Float = 1f

    abstract fun getContentViewId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView, which would otherwise throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        // For example, 1080 px wide at scale 0.8 gives 864 px, and the height wraps the content.
        val width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.apply { window?.decorView?.let { setTarget(it) }; start() }
    }

    override fun dismiss() {
        // Without an exit animator the dialog closes at once.
        val exit = setExitAnim() ?: return super.dismiss()
        window?.decorView?.let { exit.setTarget(it) }
        exit.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: android.animation.Animator) {
                // Calls Dialog.dismiss directly, so this override and its animator do not run
                // again.
                super@BaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
