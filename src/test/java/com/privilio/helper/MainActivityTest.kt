/*
 * Robolectric tests of the main activity. On start it titles the bar with today's month and day
 * and shows the home tab. Selecting each bottom navigation item makes the nav host show that
 * item's fragment. Two back presses close together finish the activity. Each test builds the
 * activity through startMain, which also drains the main looper; after each tab switch the test
 * drains it again with idle, because the fragment change waits there.
 */
package com.privilio.helper

import android.os.SystemClock
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.privilio.helper.ui.dashboard.DashboardFragment
import com.privilio.helper.ui.home.HomeFragment
import com.privilio.helper.ui.notifications.NotificationsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Instant
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Reads the fragment the nav host shows now; either !! throws if the host or its primary
     * fragment is absent.
     */
    private fun shownTab(main: MainActivity): Fragment =
        main.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_activity_main)!!.childFragmentManager.primaryNavigationFragment!!

    @Test
    fun showsTodayAndSwitchesTabs() {
        // Puts Robolectric's SystemClock at the real time, so a date the activity takes from it
        // agrees with Calendar.getInstance below.
        SystemClock.setCurrentTimeMillis(Instant.now().toEpochMilli())
        val main = startMain()
        val today = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the +1: in March MONTH is 2 and the title starts
        // with 3.
        assertEquals("${today.get(Calendar.MONTH) + 1}月${today.get(Calendar.DATE)}日", main.findViewById<android.widget.TextView>(R.id.bartitle).text)
        assertTrue(shownTab(main) is HomeFragment)
        assertNull(shadowOf(main).nextStartedActivity)

        val nav = main.findViewById<BottomNavigationView>(R.id.nav_view)
        for ((item, tab) in listOf(R.id.navigation_dashboard to DashboardFragment::class.java,
                R.id.navigation_notifications to NotificationsFragment::class.java, R.id.navigation_home to HomeFragment::class.java)) {
            nav.selectedItemId = item
            idle()
            assertEquals(item, main.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
            assertEquals(tab, shownTab(main).javaClass)
        }
    }

    @Test
    fun backTwiceWithinTwoSecondsLeaves() {
        val main = startMain()
        // The two presses are set exactly 1500 ms apart on SystemClock, inside the two seconds the
        // test name gives.
        SystemClock.setCurrentTimeMillis(1_800_000_000_000)
        main.onBackPressed()
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        SystemClock.setCurrentTimeMillis(1_800_000_001_500)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
