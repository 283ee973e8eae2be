/*
 * Exercises the forum screens SocietyActivity, DetailActivity and PostActvity against the stub
 * server. publish posts a passage straight to the server with the postpassage form operation, so
 * the list test has data without going through the app. titles reads the list adapter's items as
 * strings. The tests cover the list and one passage's detail, the posting screen's empty-field
 * checks, and the list refreshing after a post. They also cover an error page arriving in place of
 * a server answer, which must appear as text or as the failure toast.
 */
package com.privilio.helper

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ForumTest {
    @get:Rule
    val stub = StubServerRule()

    /**
     * The assertions compare each item's string form with a passage title.
     */
    private fun titles(list: ListView) = (0 until (list.adapter?.count ?: 0)).map { list.adapter.getItem(it).toString() }

    private fun publish(title: String, content: String) = OkHttpClient().newCall(Request.Builder().url("http://www.campus-app.example/server.py")
        .post(FormBody.Builder().add("operation", "postpassage").add("title", title).add("content", content).add("id", "2021210002").build())
        .build()).execute().close()

    @Test
    fun listsThePassagesAndOpensOne() {
        publish("失物招领", "在图书馆捡到一把伞")
        publish("C++ 学习小组招人", "周五晚上在图书馆")
        val forum = Robolectric.buildActivity(SocietyActivity::class.java).setup().get()
        val list = forum.findViewById<ListView>(R.id.passagelist)
        // Passages are listed in the order they were published.
        waitUntil { titles(list) == listOf("失物招领", "C++ 学习小组招人") }

        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        // The Intent the list started becomes DetailActivity's own start Intent, so the detail
        // gets exactly the extras the list put in it.
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(forum).nextStartedActivity).setup().get()
        assertEquals("C++ 学习小组招人", detail.findViewById<TextView>(R.id.detailtitle).text)
        // The title shows at once, but the content arrives later from the server, hence the wait;
        // the time must look like a year-month-day hour:minute stamp.
        waitUntil { detail.findViewById<TextView>(R.id.detailcontent).text == "周五晚上在图书馆" }
        assertTrue(Regex("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d").matches(detail.findViewById<TextView>(R.id.detailtime).text))
    }

    @Test
    fun postsAPassageAndTheListHoldsIt() {
        loggedIn()
        val forum = Robolectric.buildActivity(SocietyActivity::class.java).setup().get()
        forum.post(forum.findViewById(R.id.passagelist))
        val request = shadowOf(forum).nextStartedActivityForResult
        val post = Robolectric.buildActivity(PostActvity::class.java, request.intent).setup().get()
        val title = post.findViewById<EditText>(R.id.titleinputboard)
        val content = post.findViewById<EditText>(R.id.contentinputboard)

        post.post(title)
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast())
        title.setText("社团招新")
        post.post(title)
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast())
        // Both empty-field checks keep the posting screen open.
        assertFalse(post.isFinishing)

        content.setText("周三晚七点，教三-301")
        post.post(title)
        waitUntil { post.isFinishing }
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast())
        // The list is expected to reload even though the posting screen's result comes back as
        // RESULT_CANCELED.
        shadowOf(forum).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        waitUntil { titles(forum.findViewById(R.id.passagelist)) == listOf("社团招新") }
    }

    @Test
    fun anErrorPageInsteadOfAnAnswerIsShownNotThrown() {
        loggedIn()
        val errors = errorPages()
        val failed = "检查更新失败，请检查网络连接！"
        Robolectric.buildActivity(SocietyActivity::class.java).setup()
        waitUntil { ShadowToast.getTextOfLatestToast() == failed }

        val url = "http://www.forum-server.example/server.py?operation=getpassagecontent&title=" + Uri.encode("失物招领")
        val detail = Robolectric.buildActivity(DetailActivity::class.java, Intent().putExtra("url", url).putExtra("title", "失物招领")).setup().get()
        // The raw error page becomes the content and the time stays empty.
        waitUntil { detail.findViewById<TextView>(R.id.detailcontent).text == ERROR_PAGE }
        assertEquals("", detail.findViewById<TextView>(R.id.detailtime).text)

        ShadowToast.reset()
        val post = Robolectric.buildActivity(PostActvity::class.java).setup().get()
        post.findViewById<EditText>(R.id.titleinputboard).setText("社团招新")
        post.findViewById<EditText>(R.id.contentinputboard).setText("周三晚七点，教三-301")
        post.post(post.findViewById(R.id.titleinputboard))
        waitUntil { ShadowToast.getTextOfLatestToast() == failed }
        // A failed post leaves the posting screen open with its fields.
        assertFalse(post.isFinishing)
        errors.stop(0)
    }
}
