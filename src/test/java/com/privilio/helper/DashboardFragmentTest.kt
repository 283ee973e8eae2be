/*
 * Opens the dashboard tab of the main screen, clicks every entry of its three grids in order and
 * records what each click starts. Each record is the started component's short class name followed
 * by its url and title extras when present. The whole list must match the five entries in grid
 * order.
 */
package com.privilio.helper

import android.widget.GridView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DashboardFragmentTest {
    @Test
    fun eachEntryOpensItsScreen() {
        val main = startMain()
        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_dashboard
        idle()
        val opened = mutableListOf<String>()
        for (grid in listOf(R.id.grid, R.id.mygrid, R.id.thirdgrid).map { main.findViewById<GridView>(it) }) {
            for (i in 0 until grid.adapter.count) {
                grid.performItemClick(grid.adapter.getView(i, null, grid), i, i.toLong())
                val intent = shadowOf(main).nextStartedActivity
                // listOfNotNull drops the absent extras of entries that aren't web pages, so those
                // records are the class name alone.
                opened += listOfNotNull(intent.component!!.shortClassName, intent.getStringExtra("url"), intent.getStringExtra("title")).joinToString(" ")
            }
        }
        assertEquals(listOf(".ChatActivity", ".DataActivity",
            ".WebActivity https://jwxt.privilio.edu.cn/student/for-std/course-table 我的课表",
            ".WebActivity https://jwxt.privilio.edu.cn/student/home 教务系统", ".SocietyActivity"), opened)
    }
}
