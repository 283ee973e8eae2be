package com.privilio.helper

import android.content.Intent
import android.widget.RemoteViewsService

/**
 * Hands each course list widget (ListWidget) its ListFactory.
 */
class ListRemoteService : RemoteViewsService() {
    override fun onGetViewFactory(intent: Intent): RemoteViewsFactory = ListFactory(applicationContext, intent)
}
