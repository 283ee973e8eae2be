/*
 * Browses the study files screen with the stub server. rows reads each row's text through the
 * adapter, and open clicks a named row and waits until the adapter is replaced. The first test
 * walks into folders and back, checks that a file click starts an ACTION_VIEW for the file's
 * address, and fetches one file. The second checks the failure toast both with the server stopped
 * and with error pages.
 */
package com.privilio.helper

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import android.widget.TextView
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DataActivityTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * A missing adapter counts as zero rows, so rows stays empty until the first listing arrives.
     */
    private fun rows(list: ListView) = (0 until (list.adapter?.count ?: 0)).map {
        list.adapter.getView(it, null, list).findViewById<TextView>(R.id.data_text).text.toString()
    }

    /** Clicks an entry; every click reloads the listing, so this waits for the new one. */
    private fun open(list: ListView, name: String) {
        // The name must be listed; otherwise indexOf returns -1 and getView fails.
        val i = rows(list).indexOf(name)
        val shown = list.adapter
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        waitUntil { list.adapter !== shown }
    }

    @Test
    fun browsesFoldersAndOpensAFile() {
        val activity = Robolectric.buildActivity(DataActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.datalist)
        // The back row leads the list even at the top level.
        val top = listOf("返回上一级", "英语", "计算机导论", "高等数学")
        waitUntil { rows(list) == top }
        open(list, "高等数学")
        waitUntil { rows(list) == listOf("返回上一级", "期末", "第一章.txt") }
        open(list, "第一章.txt")
        val file = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, file.action)
        // Uri.decode turns the percent-encoded path back into readable folder and file names,
        // which nest one level per folder opened.
        assertEquals("http://www.campus-assistant.example/data/高等数学/第一章.txt", Uri.decode(file.dataString))
        open(list, "期末")
        waitUntil { rows(list) == listOf("返回上一级", "复习提纲.txt") }
        open(list, "复习提纲.txt")
        assertEquals("http://www.campus-assistant.example/data/高等数学/期末/复习提纲.txt", Uri.decode(shadowOf(activity).nextStartedActivity.dataString))
        open(list, "返回上一级")
        waitUntil { rows(list) == listOf("返回上一级", "期末", "第一章.txt") }
        open(list, "返回上一级")
        waitUntil { rows(list) == top }
        open(list, "计算机导论")
        waitUntil { rows(list) == listOf("返回上一级", "C#入门.txt") }
        open(list, "C#入门.txt")
        val url = shadowOf(activity).nextStartedActivity.dataString
        // A raw # would begin a URL fragment and cut the path at "C", so getting this file's text
        // back with 200 shows the name was encoded.
        OkHttpClient().newCall(Request.Builder().url(url).build()).execute().use {
            assertEquals(200, it.code)
            assertEquals("C# 入门讲义\n", it.body!!.string())
        }
    }

    @Test
    fun noNetworkOrAnErrorPageGivesTheToast() {
        stub.server.stop(0)
        Robolectric.buildActivity(DataActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "获取文件失败，请检查网络连接！" }

        ShadowToast.reset()
        val errors = errorPages()
        Robolectric.buildActivity(DataActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "获取文件失败，请检查网络连接！" }
        errors.stop(0)
    }
}
