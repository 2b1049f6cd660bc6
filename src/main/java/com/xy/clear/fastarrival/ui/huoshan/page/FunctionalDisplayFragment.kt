/*
 * Opens the system image picker, copies up to two picked images into the cache folder and starts
 * LzpxfActivity with their paths. The type and the second path depend on how many copies succeed.
 */
package com.xy.clear.fastarrival.ui.huoshan.page

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.xy.clear.fastarrival.R
import com.xy.clear.fastarrival.ui.base.BaseSDFragment
import com.xy.clear.fastarrival.util.ToastUtils
import java.io.File

/**
 * The photo effects tab: one picked photo opens LzpxfActivity as type 4 (age change), two open it
 * as type 7 (the two blended). The photos are copied into the cache and handed over by path.
 */
class FunctionalDisplayFragment : BaseSDFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_functional_display

    override fun initData() {
    }

    override fun initView() {
        requireView().findViewById<TextView>(R.id.tv_functional_pick).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            // The result comes back to onActivityResult under REQUEST_PICK.
            startActivityForResult(intent, REQUEST_PICK)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || data == null) return
        // A multiple pick arrives in clipData; a single pick may arrive only in data.
        val uris = data.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
            ?: listOfNotNull(data.data)
        // Picks beyond two are ignored and failed copies drop out, so two picks with one failure
        // give type 4.
        val paths = uris.take(2).mapIndexedNotNull { i, uri -> copy(uri, i) }
        if (paths.isEmpty()) {
            ToastUtils.showShort(getString(R.string.photo_fail))
            return
        }
        val intent = Intent(requireContext(), LzpxfActivity::class.java)
            .putExtra("type", if (paths.size == 2) 7 else 4)
            .putExtra("imageUri", paths[0])
        // Only the two-image case adds imageUri_one.
        if (paths.size == 2) intent.putExtra("imageUri_one", paths[1])
        startActivity(intent)
    }

    private fun copy(uri: Uri, index: Int): String? = runCatching {
        // The fixed names picked_0 and picked_1 are overwritten on each pick.
        val file = File(requireContext().cacheDir, "picked_$index")
        // A null stream throws inside runCatching, so the copy returns null, as it does on an IO
        // error.
        requireContext().contentResolver.openInputStream(uri)!!.use { input ->
            file.outputStream().use { input.copyTo(it) }
        }
        file.absolutePath
    }.getOrNull()

    companion object {
        private const val REQUEST_PICK = 901
    }
}
