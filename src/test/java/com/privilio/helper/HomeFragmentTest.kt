package com.privilio.helper

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.Spinner
import android.widget.TextView
import android.widget.TimePicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class HomeFragmentTest {
    @get:Rule
    val clock = ClockRule()

    /** Each row of today's list as the user reads it: start, end, name, time, place. */
    private fun rows(activity: Activity): List<String> {
        val list = activity.findViewById<ListView>(R.id.course_list)
        return (0 until list.adapter.count).map { i ->
            val row = list.adapter.getView(i, null, list)
            listOf(R.id.course_start, R.id.course_end, R.id.course_name, R.id.course_time, R.id.course_place)
                .joinToString(" ") { row.findViewById<TextView>(it).text }
        }
    }

    /** The card: title, status, place. */
    private fun card(activity: Activity) = listOf(R.id.currenttitle, R.id.currentinfo, R.id.currentplace)
        .joinToString(" ") { activity.findViewById<TextView>(it).text }

    @Test
    fun listsTheChosenDaysLessonsAndTheCurrentOne() {
        clock.at(3, 9, 0)
        loggedIn(lessons = mapOf("Week3(1,2)" to lesson("高等数学", "教三-301"), "Week3(5,6)" to lesson("线性代数", "教四-101"),
            "Week4(7,8)" to lesson("大学物理", "教一-201")))
        val main = startMain()
        // At 9:00 on day 3 only the two Week3 lessons show; periods 1 and 2 run 8:00 to 9:35, so
        // the first lesson is under way.
        assertEquals(listOf("01 02 高等数学 8:00~9:35 教三-301", "05 06 线性代数 13:30~15:05 教四-101"), rows(main))
        assertEquals("高等数学 正在进行 教三-301", card(main))

        // Spinner positions count from 0, so position 3 is day 4 and shows the Week4 lesson.
        main.findViewById<Spinner>(R.id.todayspinner).setSelection(3)
        idle()
        assertEquals(listOf("07 08 大学物理 15:25~17:00 教一-201"), rows(main))

        main.findViewById<View>(R.id.imageinfo).performClick()
        idle()
        // Tapping the image returns the spinner to today, position 2 for day 3.
        assertEquals(2, main.findViewById<Spinner>(R.id.todayspinner).selectedItemPosition)
        assertEquals(2, rows(main).size)
    }

    @Test
    fun theCardCollapsesAndTheTipShowsOnlyOnTheFirstVisit() {
        loggedIn()
        val main = startMain()
        val tip = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertEquals("点击弹出一周列表", (tip.contentView as TextView).text)
        val card = main.findViewById<View>(R.id.currentsquare)
        card.performClick()
        assertEquals(View.GONE, main.findViewById<View>(R.id.extrainfo).visibility)
        assertEquals(View.GONE, main.findViewById<View>(R.id.currentinfo).visibility)
        card.performClick()
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.extrainfo).visibility)

        startMain()
        // No second tip is created on the next start, so the latest popup is still the first one.
        assertSame(tip, shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow)
    }

    @Test
    fun theCardCountsDownBorrowingAnHourAndEndsTheDay() {
        loggedIn(lessons = mapOf("Week3(3,4)" to lesson("大学英语", "教三-301")))
        clock.at(3, 8, 55)
        val main = startMain()
        // With the lesson at 9:50, 8:55 gives minutes 50 - 55 < 0, so an hour is borrowed: 0 hours
        // and 55 minutes, shown without an hour part.
        assertEquals("大学英语 55分钟后开始 教三-301", card(main))
        clock.at(3, 8, 10)
        // At 8:10 nothing is borrowed: 1 hour and 50 - 10 = 40 minutes.
        assertEquals("大学英语 1小时40分钟后开始 教三-301", card(startMain()))
        clock.at(3, 11, 30)
        val image = main.findViewById<ImageView>(R.id.imageinfo)
        image.performClick()
        // At 11:30 the only lesson has ended, so the card reports the day as over and the image
        // switches to the finish drawable.
        assertEquals("今日已完结 享受生活吧 ", card(main))
        assertEquals(R.drawable.finish, shadowOf(image.drawable).createdFromResId)
    }

    @Test
    fun theThirdAndFourthPeriodsMoveByGradeAndPlace() {
        clock.at(3, 7, 0)
        val year = Calendar.getInstance().get(Calendar.YEAR)
        val lessons = mapOf("Week3(3,4)" to lesson("大学英语", "沙河1-101"), "Week3(9,10,11,12)" to lesson("自习", "教三"))
        loggedIn("${year - 3}211301", lessons)
        val senior = startMain()
        // For an id starting three years back and this place, periods 3 and 4 run 9:55 to 11:30,
        // which is 2 h 55 min after 7:00. The four-period block shows its first and last periods,
        // 09 and 12.
        assertEquals(listOf("03 04 大学英语 9:55~11:30 沙河1-101", "09 12 自习 晚自习 教三"), rows(senior))
        assertEquals("大学英语 2小时55分钟后开始 沙河1-101", card(senior))
        loggedIn("${year}211301", lessons)
        val junior = startMain()
        // An id starting with the current year moves the same lesson to 10:10, which is 3 h 10 min
        // away.
        assertEquals("03 04 大学英语 10:10~11:45 沙河1-101", rows(junior)[0])
        assertEquals("大学英语 3小时10分钟后开始 沙河1-101", card(junior))
        loggedIn("${year}211301", mapOf("Week3(3,4)" to lesson("大学英语", "教三-301")))
        // At place 教三-301, the same id gets 9:50 to 11:25.
        assertEquals("03 04 大学英语 9:50~11:25 教三-301", rows(startMain())[0])
    }

    @Test
    fun sundayIsTheSeventhDay() {
        clock.at(7, 12, 0)
        loggedIn(lessons = mapOf("Week7(7,8)" to lesson("体育", "操场"), "Week1(7,8)" to lesson("化学", "教二-101")))
        val main = startMain()
        // Day 7 lists only the Week7 lesson, not the Week1 one, and selects spinner position 6;
        // 15:25 minus 12:00 gives 3 h 25 min.
        assertEquals(listOf("07 08 体育 15:25~17:00 操场"), rows(main))
        assertEquals(6, main.findViewById<Spinner>(R.id.todayspinner).selectedItemPosition)
        assertEquals("体育 3小时25分钟后开始 操场", card(main))
    }

    @Test
    fun addsATodoForItsDate() {
        loggedIn()
        val main = startMain()
        main.findViewById<View>(R.id.addtodo).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.todonameedit).setText("交作业")
        dialog.findViewById<EditText>(R.id.todoplaceedit).setText("教三-301")
        dialog.findViewById<TimePicker>(R.id.timepick).apply { hour = 9; minute = 5 }
        val today = Calendar.getInstance()
        val date = dialog.findViewById<DatePicker>(R.id.datepick)
        date.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH))
        dialog.findViewById<Button>(R.id.submit_todo).performClick()

        // DatePicker months count from 0, so the stored key adds 1.
        val key = "year${date.year}month${date.month + 1}day${date.dayOfMonth}"
        assertEquals("<todo_name>交作业<><todo_place>教三-301<><time>09:05<>|", data().getString(key, null))
        assertEquals(listOf("待 办 交作业 09:05 教三-301"), rows(main))
    }

    @Test
    fun loggedOutTheCardOpensTheLogin() {
        val main = startMain()
        main.findViewById<View>(R.id.currentsquare).performClick()
        // Without loggedIn, tapping the card starts LoginActivity.
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }
}
