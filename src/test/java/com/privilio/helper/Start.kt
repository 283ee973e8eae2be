/*
 * Resolves the launcher activity through the package manager and starts it with Robolectric's full
 * lifecycle. It then walks the window's view tree depth first, printing each visible text and web
 * page URL indented by its depth.
 */
package com.privilio.helper

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The start (README): Robolectric, the app's host here, launches the launcher activity and prints its screen. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        // Takes the first resolved activity; an empty result throws.
        val name = context.packageManager.queryIntentActivities(launcher, 0)[0].activityInfo.name
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, launcher).setup().get()
        println("== ${activity.javaClass.simpleName}")
        print(activity.window.decorView, "")
    }

    private fun print(view: View, indent: String) {
        // A view that is not visible hides its whole subtree, because the walk stops here.
        if (view.visibility != View.VISIBLE) return
        // Buttons and other TextView subclasses print their labels; the WebView branch shows the
        // last URL its shadow recorded as loaded.
        when (view) {
            is WebView -> println("$indent[web page] ${shadowOf(view).lastLoadedUrl}")
            is TextView -> if (view.text.isNotEmpty()) println("$indent${view.text}")
        }
        if (view is ViewGroup) for (i in 0 until view.childCount) print(view.getChildAt(i), "$indent  ")
    }
}
