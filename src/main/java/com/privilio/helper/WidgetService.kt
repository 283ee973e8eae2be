/*
 * Refreshes the home screen widget. Each start writes the current local date and time into the
 * course info text and pushes that one RemoteViews to every myAppWidget instance.
 */
package com.privilio.helper

import android.app.Service
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.os.IBinder
import android.widget.RemoteViews

import java.util.Date

class WidgetService : Service() {
    override fun onStart(intent: Intent, startId: Int) {
        super.onStart(intent, startId)

        val update = RemoteViews(packageName, R.layout.widget_layout).apply {
            setTextViewText(R.id.widget_course_info, Date().toLocaleString())
        }

        val myApp = ComponentName(this, myAppWidget::class.java)
        val manager = AppWidgetManager.getInstance(this)
        manager.updateAppWidget(manager.getAppWidgetIds(myApp), update) // 更新：桌面小部件
    }
    /**
     * The service can only be started; binding returns no interface.
     */
    override fun onBind(intent: Intent): IBinder? = null
}
