/*
 * Shows a version title and notes. A mandatory update hides the later button, blocks cancelling
 * and stays open after update is pressed, while an optional one closes first and then opens the
 * address.
 */
package com.cleaner.core.lib.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.xy.clear.fastarrival.R

/** Offers a newer version: update opens its download address; a must-update cannot be put off. */
class VersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_version)
        // With mustUpdate set, back presses and outside taps cannot close it.
        setCancelable(!mustUpdate)
        // The version id fills the placeholder of settings_new_version.
        findViewById<TextView>(R.id.tv_version_title).text = context.getString(R.string.settings_new_version, versionId)
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        val later = findViewById<TextView>(R.id.tv_later)
        later.visibility = if (mustUpdate) View.GONE else View.VISIBLE
        later.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_update).setOnClickListener {
            if (!mustUpdate) dismiss()
            // NEW_TASK lets the dialog's context start the activity even when that context is not
            // an Activity.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
