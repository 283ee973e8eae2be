/*
 * Runs the app against the stub server, which StubServerRule sets as the JVM's HTTP proxy, and
 * checks three startup paths. A saved profile is reported to the count service. An offered update
 * shows a CircleDialog, downloads on confirmation and then drops the file. An unreachable server
 * yields the failure toast. The app does this work off the main thread, so each test polls with
 * waitUntil.
 */
package com.privilio.helper

import android.os.Environment
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class UpdateAndCountTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * Posts the same countuser operation through OkHttp, which follows the proxy properties the
     * rule sets; each call also raises the name's count by one.
     */
    private fun countUser(name: String) = OkHttpClient().newCall(Request.Builder().url("http://www.campus-app.example/server.py")
        .post(FormBody.Builder().add("operation", "countuser").add("name", name).build()).build()).execute().body!!.string()

    @Test
    fun aLoggedInStartReportsTheStudent() {
        loggedIn()
        startMain()
        // The server answers the count so far: it reaches ours plus one once the app has reported.
        var ours = 0
        // Example: if the app reported before the second poll, that poll gets 3 (first poll, app,
        // itself) while ++ours is 2, and 2 + 1 matches.
        waitUntil { countUser("张三").toInt() == ++ours + 1 }
    }

    @Test
    fun aNewerVersionIsOfferedDownloadedAndCheckedBeforeInstalling() {
        // Gives the app mounted external storage for its download directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val main = startMain()
        waitUntil { ShadowDialog.getLatestDialog() is CircleDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("1.0 ——→ 1.1", dialog.findViewById<TextView>(R.id.versiondescription).text)
        assertEquals("新增论坛发帖\n修复课表导入", dialog.findViewById<TextView>(R.id.updateinfo).text)
        assertEquals("校园助手：课表、待办、小助聊天、学习资料与论坛。", data().getString("about", null))

        dialog.findViewById<Button>(R.id.updateconfirmbutton).performClick()
        waitUntil { !dialog.isShowing }
        assertTrue(dialog.findViewById<ProgressBar>(R.id.update_progressbar).progress > 0)
        // The placeholder APK is not signed like this app: the check deletes it and no installer opens.
        assertFalse(File(main.getExternalFilesDir("download"), "1.1.apk").exists())
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun theServerDownGivesTheToast() {
        // The proxy properties still name the stopped port, so every request fails to connect.
        stub.server.stop(0)
        startMain()
        waitUntil { ShadowToast.getTextOfLatestToast() == "检查更新失败，请检查网络连接！" }
    }
}
