/*
 * Checks the notifications tab. With a profile from loggedIn, plus major, year and about text put
 * in the shared preferences, its info list shows one title and value row per field. Clicking the
 * first setting row opens a dialog whose message is the saved about text.
 */
package com.privilio.helper

import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NotificationsFragmentTest {
    @Test
    fun showsTheSavedProfileAndTheAboutText() {
        loggedIn("2021211301")
        data().edit().putString("student_major", "计算机科学与技术").putString("student_year", "4")
            .putString("about", "校园助手 1.0").commit()
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_notifications
        idle()

        val info = main.findViewById<ListView>(R.id.infolist)
        // Each row is built straight from the adapter, so the check does not depend on which rows
        // the ListView has laid out.
        val rows = (0 until info.adapter.count).map {
            val row = info.adapter.getView(it, null, info)
            row.findViewById<TextView>(R.id.info_title).text.toString() + " " + row.findViewById<TextView>(R.id.info_value).text
        }
        // Name and student number come from loggedIn's defaults, the class from its argument.
        assertEquals(listOf("姓名 张三", "学号 2021210001", "专业 计算机科学与技术", "班级 2021211301", "学制 4"), rows)

        val settings = main.findViewById<ListView>(R.id.settinglist)
        val about = settings.adapter.getView(0, null, settings)
        assertEquals("关于", about.findViewById<TextView>(R.id.setting_text).text)
        settings.performItemClick(about, 0, 0)
        idle()
        assertEquals("校园助手 1.0", ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text)
    }
}
