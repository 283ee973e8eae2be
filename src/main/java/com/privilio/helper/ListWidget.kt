/*
 * Home-screen widget provider that binds each widget's list to a remote adapter service. Both
 * update requests and any other broadcast the provider receives go through updateAppWidget for
 * every instance. That function builds the widget layout and points its list at ListRemoteService
 * with the widget ID attached.
 */
package com.privilio.helper

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.RemoteViews

/**
 * Implementation of App Widget functionality.
 */
class ListWidget : AppWidgetProvider() {
    val CLOCK_WIDGET_UPDATE = "CLOCK_WIDGET_UPDATE"

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }
    }

    /**
     * Broadcast PendingIntent with action CLOCK_WIDGET_UPDATE and request code 0;
     * FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces its extras.
     */
    private fun createClockTickIntent(context: Context): PendingIntent {
        return PendingIntent.getBroadcast(
            context,
            0,
            Intent(CLOCK_WIDGET_UPDATE),
            PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    override fun onReceive(context: Context?, intent: Intent?)
    {
        super.onReceive(context, intent)
        // After the default dispatch, every instance of this provider is rebound, so any broadcast
        // delivered here refreshes all widgets; a null context throws.
        val componentName = ComponentName(context!!.packageName,this::class.java.name)
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        for (appWidgetId in appWidgetIds) {
            updateAppWidget(context, appWidgetManager, appWidgetId)
        }

    }

    override fun onEnabled(context: Context) {
        // Enter relevant functionality for when the first widget is created

    }

    override fun onDisabled(context: Context) {
        // Enter relevant functionality for when the last widget is disabled
    }
}


fun updateAppWidget(
    context: Context,
    appWidgetManager: AppWidgetManager,
    appWidgetId: Int
) {
    // Construct the RemoteViews object
    val views = RemoteViews(context.packageName, R.layout.list_widget)
    // The widget ID goes in as an extra for the service to read.
    val intent = Intent(context, ListRemoteService::class.java).apply {
        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        // Intent equality ignores extras, so storing the intent's own URI as its data keeps the
        // adapter intents of different widgets distinct.
        data = Uri.parse(toUri(Intent.URI_INTENT_SCHEME))
    }
    // The list's rows come from the service this intent names.
    views.setRemoteAdapter(R.id.widget_list, intent)
    appWidgetManager.updateAppWidget(appWidgetId, views)
}
