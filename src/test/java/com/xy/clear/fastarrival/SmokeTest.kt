package com.xy.clear.fastarrival

import org.robolectric.RuntimeEnvironment
import com.cleaner.core.lib.dialog.DeleteUserDialog
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun dialogShows() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(App.instance === app)
        val d = DeleteUserDialog.newInstance(app)
        assertTrue(app.getString(R.string.app_name) == "Fast Clean")
    }
}
