/*
 * Tests the two home-screen widgets and the clock service, with ClockRule setting local time to a
 * weekday of this week. Lessons come from loggedIn under WeekD(slots) keys, where D is the ISO
 * weekday. The list widget's rows are read by running its RemoteViewsFactory and inflating each
 * row. The lesson widget's text is read from the view the widget manager last received.
 */
package com.privilio.helper

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.text.DateFormat
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class WidgetTest {
    @get:Rule
    val clock = ClockRule()

    private val context = RuntimeEnvironment.getApplication()
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(context))

    /** The course list widget's rows, as its ListRemoteService hands them to the home screen. */
    private fun listRows(): List<String> {
        val factory = Robolectric.setupService(ListRemoteService::class.java)
            .onGetViewFactory(Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1))
        factory.onCreate()
        return (0 until factory.count).map { i ->
            val row = factory.getViewAt(i).apply(context, FrameLayout(context))
            val separator = if (row.findViewById<View>(R.id.shu).visibility == View.VISIBLE) "|" else ""
            listOf(R.id.course_start, R.id.course_end, R.id.course_name, R.id.course_widget_time, R.id.course_place)
                .joinToString(" ") { row.findViewById<TextView>(it).text } + separator
        }
    }

    /** The current lesson widget: title, place, info. */
    private fun lessonWidget(id: Int = widgets.createWidget(myAppWidget::class.java, R.layout.widget_layout)): String {
        val view = widgets.getViewFor(id)
        return listOf(R.id.widget_course_title, R.id.widget_course_place, R.id.widget_course_info)
            .joinToString(" ") { view.findViewById<TextView>(it).text }
    }

    @Test
    fun theListShowsTodaysLessonsAndTodos() {
        clock.at(3, 9, 0)
        loggedIn(lessons = mapOf("Week3(3,4)" to lesson("大学英语", "沙河2-202"), "Week3(9,10,11,12)" to lesson("自习", "教三")))
        val today = Calendar.getInstance()
        data().edit().putString("year${today.get(Calendar.YEAR)}month${today.get(Calendar.MONTH) + 1}day${today.get(Calendar.DAY_OF_MONTH)}",
            "<todo_name>交作业<><todo_place>教三-301<><time>16:00<>|").commit()
        assertEquals(listOf("03 04 大学英语 10:10~11:45 沙河2-202|", "09 12 自习 晚自习 教三|", "待 办 交作业 16:00 教三-301"), listRows())

        val list = widgets.getViewFor(widgets.createWidget(ListWidget::class.java, R.layout.list_widget))
        assertTrue(list.findViewById<View>(R.id.widget_list) != null)
    }

    @Test
    fun theLessonWidgetCountsDownOrEndsTheDay() {
        loggedIn(lessons = mapOf("Week3(3,4)" to lesson("大学英语", "沙河1-101")))
        clock.at(3, 9, 15)
        // 10:10 minus 9:15 gives the 55 minutes. At 11:30 the lesson runs until 11:45, and at
        // 11:50 no lesson is left.
        assertEquals("大学英语 沙河1-101 55分钟后开始", lessonWidget())
        clock.at(3, 11, 30)
        val id = widgets.createWidget(myAppWidget::class.java, R.layout.widget_layout)
        assertEquals("大学英语 沙河1-101 正在进行", lessonWidget(id))
        // In a new process the first broadcast may be a click, with no view built yet.
        myAppWidget::class.java.getDeclaredField("rv").apply { isAccessible = true }.set(null, null)
        context.sendBroadcast(Intent("ON_WIDGET_CLICK"))
        idle()
        // The home screen redraws the widget from the last view pushed, as after a rotation.
        widgets.reconstructWidgetViewAsIfPhoneWasRotated(id)
        assertEquals("大学英语 沙河1-101 正在进行", lessonWidget(id))
        clock.at(3, 11, 50)
        assertEquals("今日已完结  享受生活吧", lessonWidget())
    }

    @Test
    fun sundayIsTheSeventhDay() {
        clock.at(7, 12, 0)
        // The Week1 lesson belongs to Monday and must not show on this Sunday; the Week7 one
        // starts at 15:25, 3 h 25 min after noon.
        loggedIn(lessons = mapOf("Week7(7,8)" to lesson("体育", "操场"), "Week1(7,8)" to lesson("化学", "教二-101")))
        assertEquals(listOf("07 08 体育 15:25~17:00 操场|"), listRows())
        assertEquals("体育 操场 3小时25分钟后开始", lessonWidget())
    }

    @Test
    fun theClockServiceWritesTheDateIntoTheInfoLine() {
        val id = widgets.createWidget(myAppWidget::class.java, R.layout.widget_layout)
        Robolectric.buildService(WidgetService::class.java).create().startCommand(0, 1)
        val info = widgets.getViewFor(id).findViewById<TextView>(R.id.widget_course_info).text.toString()
        // The info line must begin with today's date in the default locale's medium format; the
        // failure message shows the line.
        assertTrue(info, info.startsWith(DateFormat.getDateInstance().format(Date())))
    }
}
