/*
 * Drives LoginActivity's web view by calling its WebViewClient directly through Robolectric's
 * shadow. profileHtml mimics the student home page: a name, a code, an avatar path, and
 * label/value pairs built by field. It reaches the last evaluateJavascript callback as
 * asJavascriptValue wraps it. The tests check that a finished home page saves six profile values
 * and opens MainActivity, that a missing field is saved empty, and that a saved profile skips
 * reading the page. They also check that a load error opens MainActivity only after an import this
 * week, and that back walks the history first.
 */
package com.privilio.helper

import android.content.Intent
import android.icu.util.Calendar
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val home = "https://jwxt.privilio.edu.cn/student/home"

    /**
     * Each field is a title div, a line div and a value div in a row, all carrying the page's
     * data-v attribute.
     */
    private fun field(label: String, value: String) =
        "<div data-v-0866dc1c=\"\" class=\"li-title\">$label</div><div data-v-0866dc1c=\"\" class=\"line\"></div>" +
            "<div data-v-0866dc1c=\"\" class=\"li-value\">$value</div>"

    private val profileHtml =
        "<html><body><img src=\"/student/for-std/students/avatar/a1b2c3\"><div class=\"person-name\">张三</div>" +
            "<div class=\"person-code\">2021210001</div>" + field("专业", "计算机科学与技术") +
            field("行政班", "2021211301") + field("学制", "4") + "</body></html>"
    private val profilePage = asJavascriptValue(profileHtml)

    /**
     * A top-level GET of the home page, to pass to onReceivedError.
     */
    private val mainFrame = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(home)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }
    /**
     * A host-lookup failure, as for a name that cannot be resolved.
     */
    private val loadError = object : WebResourceError() {
        override fun getErrorCode() = ERROR_HOST_LOOKUP
        override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
    }

    private fun login() = Robolectric.buildActivity(LoginActivity::class.java).setup()

    @Test
    fun readsTheProfileFromTheStudentHomeAndOpensMain() {
        val activity = login().get()
        val web = activity.findViewById<WebView>(R.id.webhome)
        shadowOf(web).webViewClient.onPageFinished(web, home)
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(profilePage)

        val data = data()
        assertEquals("张三", data.getString("student_name", null))
        assertEquals("2021210001", data.getString("student_id", null))
        assertEquals("计算机科学与技术", data.getString("student_major", null))
        // The class value comes from the field labelled 行政班, not from a label matching the key.
        assertEquals("2021211301", data.getString("student_class", null))
        assertEquals("4", data.getString("student_year", null))
        // The avatar's relative src is saved as an absolute address on the home page's host.
        assertEquals("https://jwxt.privilio.edu.cn/student/for-std/students/avatar/a1b2c3", data.getString("image_url", null))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aFieldMissingFromThePageIsSavedEmpty() {
        val activity = login().get()
        val web = activity.findViewById<WebView>(R.id.webhome)
        shadowOf(web).webViewClient.onPageFinished(web, home)
        shadowOf(web).lastEvaluatedJavascriptCallback.onReceiveValue(asJavascriptValue(profileHtml.replace(field("行政班", "2021211301"), "")))

        // With its label gone, the class is saved empty, while the field after it is still found.
        assertEquals("", data().getString("student_class", null))
        assertEquals("4", data().getString("student_year", null))
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aSavedProfileOpensMainWithoutReadingThePage() {
        data().edit().putString("student_name", "张三").commit()
        val activity = login().get()
        val web = activity.findViewById<WebView>(R.id.webhome)
        shadowOf(web).webViewClient.onPageFinished(web, home)
        // No script is evaluated when a name is already stored.
        assertNull(shadowOf(web).lastEvaluatedJavascript)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun aLoadErrorOpensMainOnlyWhenThisWeekWasImported() {
        val activity = login().get()
        val web = activity.findViewById<WebView>(R.id.webhome)
        shadowOf(web).webViewClient.onReceivedError(web, mainFrame, loadError)
        // Without a lastimport value, nothing is started.
        assertNull(shadowOf(activity).nextStartedActivity)

        val cal = Calendar.getInstance()
        // The stored week is counted with Monday as the first day; on a Sunday this differs from a
        // Sunday-first count.
        cal.firstDayOfWeek = Calendar.MONDAY
        data().edit().putInt("lastimport", cal.get(Calendar.WEEK_OF_YEAR)).commit()
        shadowOf(web).webViewClient.onReceivedError(web, mainFrame, loadError)
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun backWalksTheHistoryBeforeClosing() {
        val activity = login().get()
        val web = activity.findViewById<WebView>(R.id.webhome)
        shadowOf(web).setCanGoBack(true)
        activity.onBackPressed()
        // With history to return to, back goes one page back and keeps the activity open.
        assertEquals(1, shadowOf(web).goBackInvocations)
        assertEquals(false, activity.isFinishing)

        shadowOf(web).setCanGoBack(false)
        activity.onBackPressed()
        assertEquals(true, activity.isFinishing)
    }
}
