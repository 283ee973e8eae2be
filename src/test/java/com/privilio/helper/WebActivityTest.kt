/*
 * Tests the in-app browser activity. Its WebViewClient, download listener and evaluateJavascript
 * callback are driven by hand, because Robolectric's WebView loads and runs nothing. On the
 * course-table page an import turns the seven weekday columns into preference entries keyed
 * WeekN(slots) and finishes the activity. The main activity opens it for that import when the
 * saved import week is stale. Other tests cover the login redirect, link and download handling,
 * back navigation and the jump from the student home.
 */
package com.privilio.helper

import android.app.Activity
import android.content.Intent
import android.view.View
import android.webkit.WebView
import androidx.navigation.findNavController
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    private val courseTable = "https://jwxt.privilio.edu.cn/student/for-std/course-table"
    /**
     * Monday holds two cards, Tuesday none and Wednesday one four-period card; courseTablePage
     * leaves the other four columns empty.
     */
    private val page = courseTablePage(
        courseCard("高等数学", "教三-301", "(1,2)") + courseCard("大学英语", "沙河1-101", "(3,4)"),
        "", courseCard("线性代数", "教四-101", "(5,6,7,8)"))

    private fun web(intent: Intent) = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()

    /**
     * Shared by both import paths. A card becomes its lesson() string under its column's weekday,
     * so the third column gives Week3. A slot without a card is stored as ERROR, as Monday's (5,6)
     * and Sunday's (9,10,11,12) show.
     */
    private fun assertImported() {
        val data = data()
        assertEquals("<lesson_name>高等数学<><lesson_place>教三-301<>", data.getString("Week1(1,2)", null))
        assertEquals("<lesson_name>大学英语<><lesson_place>沙河1-101<>", data.getString("Week1(3,4)", null))
        assertEquals("ERROR", data.getString("Week1(5,6)", null))
        assertEquals("<lesson_name>线性代数<><lesson_place>教四-101<>", data.getString("Week3(5,6,7,8)", null))
        assertEquals("ERROR", data.getString("Week7(9,10,11,12)", null))
        assertTrue(data.contains("lastimport"))
        assertEquals("导入完成！", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theImportButtonStoresTheWeek() {
        val activity = web(Intent().putExtra("url", courseTable).putExtra("title", "我的课表"))
        // The button shows for the course-table URL here, and is gone for the home page in
        // otherPagesAndLinks.
        val button = activity.findViewById<View>(R.id.importcourse)
        assertEquals(View.VISIBLE, button.visibility)
        button.performClick()
        // The click asks the WebView for the page HTML; the test answers in its place with the
        // JSON string evaluateJavascript would hand back.
        shadowOf(activity.findViewById<WebView>(R.id.webmain)).lastEvaluatedJavascriptCallback.onReceiveValue(page)
        assertImported()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aStaleWeekIsImportedAtStart() {
        // lastimport 0 never equals a week of the year, which starts at 1, so the start sees the
        // import as stale.
        data().edit().putString("student_name", "张三").putString("student_class", "2025211301").putInt("lastimport", 0).commit()
        val main = startMain()
        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(courseTable, request.intent.getStringExtra("url"))

        val activity = web(request.intent)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        val webView = activity.findViewById<WebView>(R.id.webmain)
        shadowOf(webView).webViewClient.onPageFinished(webView, courseTable)
        // The script is evaluated only after onPageFinished returns, so the test polls for it.
        waitUntil { shadowOf(webView).lastEvaluatedJavascript == "document.querySelector(\"html\").outerHTML" }
        val import = shadowOf(webView).lastEvaluatedJavascriptCallback
        import.onReceiveValue(page)
        assertImported()
        assertTrue(activity.isFinishing)
        // Another page finish, as a redirect gives, starts no second import.
        shadowOf(webView).webViewClient.onPageFinished(webView, courseTable)
        // Gives a delayed second import time to run before the callbacks are compared.
        Thread.sleep(500)
        idle()
        assertSame(import, shadowOf(webView).lastEvaluatedJavascriptCallback)

        main.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_dashboard
        // The result reaches the main activity while the dashboard is selected, and it goes back
        // to the home tab.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(R.id.navigation_home, main.findNavController(R.id.nav_host_fragment_activity_main).currentDestination!!.id)
    }

    @Test
    fun otherPagesAndLinks() {
        val home = "https://jwxt.privilio.edu.cn/student/home"
        val activity = web(Intent().putExtra("url", home).putExtra("title", "教务系统"))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.importcourse).visibility)
        val webView = activity.findViewById<WebView>(R.id.webmain)
        val client = shadowOf(webView).webViewClient
        val web = shadowOf(webView)

        // A page finishing on the system's login path makes the activity load the central sign-in
        // page, with the single sign-on address URL-encoded as its service parameter.
        client.onPageFinished(webView, "https://jwxt.privilio.edu.cn/student/login?refer=home")
        assertEquals("https://auth.privilio.edu.cn/authserver/login?service=https%3A%2F%2Fjwxt.privilio.edu.cn%2Fstudent%2Fsso%2Flogin", web.lastLoadedUrl)

        // The activity takes links itself: a web link loads in this WebView, and a mailto link
        // goes to an outside activity as its data.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://jwxt.privilio.edu.cn/student/for-std/grade"))
        assertEquals("https://jwxt.privilio.edu.cn/student/for-std/grade", web.lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:office@privilio.edu.cn"))
        assertEquals("mailto:office@privilio.edu.cn", shadowOf(activity).nextStartedActivity.dataString)

        // A download opens the file's URL with ACTION_VIEW.
        web.downloadListener.onDownloadStart("https://jwxt.privilio.edu.cn/file/a.pdf", "", "", "application/pdf", 10)
        val download = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://jwxt.privilio.edu.cn/file/a.pdf", download.dataString)

        // Back steps through the WebView history while it can go back, and otherwise finishes the
        // activity.
        web.setCanGoBack(true)
        activity.onBackPressed()
        assertEquals(1, web.goBackInvocations)
        web.setCanGoBack(false)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theStudentHomeLeadsOnToTheAskedPage() {
        val activity = web(Intent().putExtra("url", courseTable).putExtra("title", "我的课表"))
        val webView = activity.findViewById<WebView>(R.id.webmain)
        webView.loadUrl("https://jwxt.privilio.edu.cn/student/home")
        // Starting to load the student home makes the activity load the URL from its intent
        // instead.
        shadowOf(webView).webViewClient.onPageStarted(webView, "https://jwxt.privilio.edu.cn/student/home", null)
        assertEquals(courseTable, shadowOf(webView).lastLoadedUrl)
    }
}
