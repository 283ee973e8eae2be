package com.privilio.helper

import android.content.Context
import android.content.SharedPreferences
import android.os.Looper
import com.sun.net.httpserver.HttpServer
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.SimpleTimeZone
import java.util.TimeZone

/** Starts stubs/StubServer.java for one test and points the app's HTTP at it, as the README's proxy settings do. */
class StubServerRule : ExternalResource() {
    lateinit var server: HttpServer

    override fun before() {
        server = Class.forName("StubServer").getMethod("start", Int::class.javaPrimitiveType, String::class.java)
            .invoke(null, 0, "stubs") as HttpServer
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", server.address.port.toString())
    }

    override fun after() {
        server.stop(0)
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
    }
}

const val ERROR_PAGE = "<html><body>502 Bad Gateway</body></html>"

/** Takes the stub server's place as the HTTP proxy and answers every request with an error page; stop it after. */
fun errorPages(): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange ->
        exchange.sendResponseHeaders(502, ERROR_PAGE.length.toLong())
        exchange.responseBody.use { it.write(ERROR_PAGE.toByteArray()) }
    }
    start()
    System.setProperty("http.proxyPort", address.port.toString())
}

/** Sets the local clock, through the default time zone, and puts the zone back after the test. */
class ClockRule : ExternalResource() {
    private val zone = TimeZone.getDefault()

    /** This week's ISO weekday (1 is Monday) at hour:minute. */
    fun at(isoDay: Int, hour: Int, minute: Int) {
        val now = Instant.now()
        val target = LocalDate.ofInstant(now, ZoneOffset.UTC).with(DayOfWeek.MONDAY).plusDays(isoDay - 1L)
            .atTime(hour, minute, 2).toInstant(ZoneOffset.UTC)
        TimeZone.setDefault(SimpleTimeZone((target.toEpochMilli() - now.toEpochMilli()).toInt(), "test"))
    }

    override fun after() = TimeZone.setDefault(zone)
}

/** A saved profile and this week's timetable imported, as LoginActivity and WebActivity leave them. */
fun loggedIn(studentClass: String = "2025211301", lessons: Map<String, String> = emptyMap()) {
    val cal = android.icu.util.Calendar.getInstance()
    cal.firstDayOfWeek = android.icu.util.Calendar.MONDAY
    val edit = data().edit().putString("student_name", "张三").putString("student_id", "2021210001")
        .putString("student_class", studentClass).putInt("lastimport", cal.get(android.icu.util.Calendar.WEEK_OF_YEAR))
    lessons.forEach { (slot, lesson) -> edit.putString(slot, lesson) }
    edit.commit()
}

fun lesson(name: String, place: String) = "<lesson_name>$name<><lesson_place>$place<>"

fun startMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

fun idle() = shadowOf(Looper.getMainLooper()).idle()

fun data(): SharedPreferences = RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE)

/** Runs the main looper until done holds, for work that the app does on its own threads. */
fun waitUntil(done: () -> Boolean) {
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** A page's HTML as WebView.evaluateJavascript hands it over: a JSON string. */
fun asJavascriptValue(html: String): String =
    "\"" + html.replace("\\", "\\\\").replace("\"", "\\\"").replace("<", "\\u003C").replace("\n", "\\n") + "\""

/** One lesson card of the course-table page. */
fun courseCard(name: String, place: String, slot: String) =
    "<div class=\"card-view common-card un-draggable\"><div class=\"card-content-info\">$name&nbsp;<sup>1</sup><br>\n    " +
        "$place<br>(1-16周)\n    \n\n    &nbsp;\n    \n    1-16&nbsp;$slot\n    </div></div>"

/** The course-table page with seven weekday columns, Monday first, as evaluateJavascript returns it. */
fun courseTablePage(vararg days: String) = asJavascriptValue("<html><body><div class=\"head\"></div>" +
    (0 until 7).joinToString("") { "<div class=\"columns weekday\">" + days.getOrElse(it) { "" } + "</div>" } + "</body></html>")
