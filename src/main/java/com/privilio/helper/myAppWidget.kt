/*
 * Shows today's next or current class on a home-screen widget, using entries stored in the "data"
 * shared preferences. updateAppWidget works out the weekday and asks updateCourseSlot about each
 * fixed time slot in order. The first slot that is upcoming or in progress fills title, place,
 * status and icon through shared Ref holders; if no slot qualifies, a finished-for-today message
 * is shown instead. The built RemoteViews is kept in the companion field rv, and onReceive pushes
 * it to every widget instance.
 */
package com.privilio.helper

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.widget.RemoteViews
import java.util.Calendar
import kotlin.jvm.internal.Ref

class myAppWidget : AppWidgetProvider() {
    /**
     * Rebuilds each requested widget separately, and each call overwrites rv, so after the loop rv
     * holds the view built for the last id.
     */
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // Perform this loop procedure for each App Widget that belongs to this provider
        println("onUpdate"+appWidgetIds.size)

        appWidgetIds.forEach { appWidgetId ->
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // For framework widget broadcasts this dispatches to onUpdate and the other callbacks, so
        // after an update broadcast rv is already fresh here.
        super.onReceive(context, intent)
        println("onReceive:"+intent.action)

        // rv lives in the companion, so it outlives this receiver instance. It is null only until
        // the first build in this process, so it is built here when no update came first.
        if (rv == null) {
            updateAppWidget(context, null, 0)
        }

        val manager = AppWidgetManager.getInstance(context)
        val cn = ComponentName(context, myAppWidget::class.java)
        // Runs for every broadcast, including the click and clock actions. Those actions do not
        // rebuild an existing rv, so they repush the last built content to all instances.
        manager.updateAppWidget(manager.getAppWidgetIds(cn), rv)
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        super.onDeleted(context, appWidgetIds)
        println("onDeleted")

    }

    override fun onEnabled(context: Context) {
        super.onEnabled(context)
        println("onEnabled")
    }

    private fun createClockTickIntent(context: Context): PendingIntent? {
        val intent = Intent(CLOCK_WIDGET_UPDATE)
        // Request code 0 with FLAG_UPDATE_CURRENT makes repeated calls return the same
        // PendingIntent for this action rather than creating new ones.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
    }

    override fun onDisabled(context: Context) {
        super.onDisabled(context)
        println("onDisabled")

    }


    companion object {

        val CLOCK_WIDGET_UPDATE = "com.privilio.helper.widget.UPDATE_ALL"
        private var rv: RemoteViews? = null

        private const val CLICK_NAME_ACTION = "ON_WIDGET_CLICK"
        fun createClickIntent(context: Context): PendingIntent? {
            // Only the action string separates this intent from the clock intent, since both use
            // request code 0.
            val intent = Intent(CLICK_NAME_ACTION)
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
        }

        /**
         * Writes title, lessonPlace, status and icon only while status is still empty, so the first
         * matching slot in call order wins. A missing key reads as "ERROR" and is skipped.
         */
        private fun updateCourseSlot(
            preferences: SharedPreferences, weekKey: String, status: Ref.ObjectRef<String>, hour: Int, minute: Int,
            title: Ref.ObjectRef<String>, lessonPlace: Ref.ObjectRef<String>, icon: Ref.IntRef, slot: String,
            startHour: Int, startMinute: Int, endHour: Int, endMinute: Int
        ) {
            // The key is weekKey plus the slot label, for example "Week3(5,6)" for the Wednesday
            // afternoon pair.
            val detail = preferences.getString(weekKey + slot, "ERROR")
            if (detail == null || detail == "ERROR") return
            val p = Tools.getkey(detail, "<lesson_place>", "<>")
            val n = Tools.getkey(detail, "<lesson_name>", "<>")
            val finalStartHour: Int
            val finalStartMinute: Int
            val finalEndMinute: Int
            // slot[1] is the first period digit, so this override applies only to "(3,4)" and
            // never to "(1,2,3,4)", whose second character is '1'. When the place has either fixed
            // prefix, it moves the start to 10:10 and the end minute to 45.
            val isShaHe = slot[1] == '3' && (p.indexOf("沙河1-") >= 0 || p.indexOf("沙河2-") >= 0)
            if (isShaHe) {
                finalStartHour = 10
                finalStartMinute = 10
                finalEndMinute = 45
            } else {
                finalStartHour = startHour
                finalStartMinute = startMinute
                finalEndMinute = endMinute
            }
            val starttime = if (slot[1] == '9') "" else String.format("%02d", finalStartMinute)
            val endtime = if (slot[1] == '9') "" else String.format("%02d", finalEndMinute)
            if (status.element == "") {
                if (Tools.before(hour, minute, finalStartHour, finalStartMinute)) {
                    title.element = n
                    lessonPlace.element = p
                    icon.element = R.drawable.run
                    // Worked example: at 12:55 for "(5,6)" starting at 13:30, hoursLeft is 1 and
                    // minutesLeft is -25, which borrows to 0 hours and 35 minutes, so the hour
                    // part is dropped.
                    var hoursLeft = finalStartHour - hour
                    var minutesLeft = finalStartMinute - minute
                    if (minutesLeft < 0) {
                        minutesLeft += 60
                        hoursLeft--
                    }
                    status.element = "" + (if (hoursLeft > 0) hoursLeft.toString() + "小时" else "") + minutesLeft + "分钟后开始"
                } else if (Tools.during(hour, minute, finalStartHour, finalStartMinute, endHour, finalEndMinute)) {
                    title.element = n
                    lessonPlace.element = p
                    icon.element = R.drawable.inclass
                    status.element = "正在进行"
                }
            }
        }

        fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager?, appWidgetId: Int) {
            val calendar = Calendar.getInstance()
            val hour = calendar.time.hours
            val minute = calendar.time.minutes

            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            var day = calendar.time.day
            // Date.getDay returns 0 for Sunday, so the keys run from Week1 for Monday to Week7 for
            // Sunday.
            if (day == 0) day = 7
            val finishInfo = course_info("今日已完结", "", "", "0", "0")
            finishInfo.info = "享受生活吧"
            val title = Ref.ObjectRef<String>()
            title.element = ""
            val lessonPlace = Ref.ObjectRef<String>()
            lessonPlace.element = ""
            val status = Ref.ObjectRef<String>()
            status.element = ""
            // The default of 0 is never displayed, because every branch that sets status also sets
            // icon, and the fallback below sets both.
            val icon = Ref.IntRef()

            // saved data processing

            val weekKey = "Week$day"
            val preferences = context.getSharedPreferences("data", Context.MODE_PRIVATE)
            // Call order decides ties because the first upcoming or ongoing slot wins: at 8:30, a
            // "(1,2)" entry is reported before a "(1,2,3,4)" entry for the same day.
            updateCourseSlot(preferences, weekKey, status, hour, minute, title, lessonPlace, icon, "(1,2)", 8, 0, 9, 35)
            updateCourseSlot(preferences, weekKey, status, hour, minute, title, lessonPlace, icon, "(3,4)", 9, 50, 11, 25)
            updateCourseSlot(preferences, weekKey, status, hour, minute, title, lessonPlace, icon, "(1,2,3,4)", 8, 0, 11, 25)
            updateCourseSlot(preferences, weekKey, status, hour, minute, title, lessonPlace, icon, "(5,6)", 13, 30, 15, 5)
            updateCourseSlot(preferences, weekKey, status, hour, minute, title, lessonPlace, icon, "(7,8)", 15, 25, 17, 0)
            updateCourseSlot(preferences, weekKey, status, hour, minute, title, lessonPlace, icon, "(5,6,7,8)", 13, 30, 17, 0)
            updateCourseSlot(preferences, weekKey, status, hour, minute, title, lessonPlace, icon, "(9,10,11,12)", 19, 0, 20, 30)

            // Reached when today has no stored slots or every slot has ended.
            if (status.element == "") {
                title.element = "今日已完结"
                status.element = "享受生活吧"
                icon.element = R.drawable.finish
            }

            // Construct the RemoteViews object
            rv = RemoteViews(context.packageName, R.layout.widget_layout)

            rv?.setTextViewText(R.id.widget_course_title, title.element)
            rv?.setTextViewText(R.id.widget_course_place, lessonPlace.element)
            rv?.setTextViewText(R.id.widget_course_info, status.element)
            rv?.setImageViewResource(R.id.widget_todo_image, icon.element)

            rv?.setOnClickPendingIntent(
                R.id.widget_todo_image,
                createClickIntent(context.applicationContext)
            )

            // onReceive passes null and id 0 only to build rv, and then pushes rv itself.
            if (appWidgetManager != null) appWidgetManager.updateAppWidget(appWidgetId, rv)

        }
    }
}
