package com.privilio.helper

import android.content.Intent
import android.widget.ListView
import android.widget.TextView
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

    private fun rows(list: ListView) = (0 until (list.adapter?.count ?: 0)).map {
        list.adapter.getView(it, null, list).findViewById<TextView>(R.id.data_text).text.toString()
    }

    /** Clicks an entry; every click reloads the listing, so this waits for the new one. */
    private fun open(list: ListView, name: String) {
        val i = rows(list).indexOf(name)
        val shown = list.adapter
        list.performItemClick(list.adapter.getView(i, null, list), i, i.toLong())
        waitUntil { list.adapter !== shown }
    }

    @Test
    fun browsesFoldersAndOpensAFile() {
        val activity = Robolectric.buildActivity(DataActivity::class.java).setup().get()
        val list = activity.findViewById<ListView>(R.id.datalist)
        val top = listOf("返回上一级", "英语", "高等数学")
        waitUntil { rows(list) == top }
        open(list, "高等数学")
        waitUntil { rows(list) == listOf("返回上一级", "期末", "第一章.txt") }
        open(list, "第一章.txt")
        val file = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, file.action)
        assertEquals("http://www.campus-assistant.example/data/高等数学/第一章.txt", file.dataString)
        open(list, "期末")
        waitUntil { rows(list) == listOf("返回上一级", "复习提纲.txt") }
        open(list, "复习提纲.txt")
        assertEquals("http://www.campus-assistant.example/data/高等数学/期末/复习提纲.txt", shadowOf(activity).nextStartedActivity.dataString)
        open(list, "返回上一级")
        waitUntil { rows(list) == listOf("返回上一级", "期末", "第一章.txt") }
        open(list, "返回上一级")
        waitUntil { rows(list) == top }
    }

    @Test
    fun noNetworkGivesTheToast() {
        stub.server.stop(0)
        Robolectric.buildActivity(DataActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == "获取文件失败，请检查网络连接！" }
    }
}
