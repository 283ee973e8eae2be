/*
 * Drives ChatActivity under Robolectric with the stub server rule. bubbles reads the chat board's
 * children back as texts, and say types into the input and calls send directly. One test checks
 * the greeting, the echo of the user's message and the reply. The other checks the empty-input
 * toast and the apology bubble once the server is stopped.
 */
package com.privilio.helper

import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ChatActivityTest {
    @get:Rule
    val stub = StubServerRule()

    private fun bubbles(chat: ChatActivity): List<String> {
        val board = chat.findViewById<LinearLayout>(R.id.chatboard)
        // Every child of the board is cast to TextView, so any other kind of child would make the
        // read fail.
        return (0 until board.childCount).map { (board.getChildAt(it) as TextView).text.toString() }
    }

    private fun say(chat: ChatActivity, text: String) {
        chat.findViewById<EditText>(R.id.chatinput).setText(text)
        chat.send(chat.findViewById(R.id.chatinput))
    }

    @Test
    fun theRobotGreetsAndAnswers() {
        loggedIn()
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        waitUntil { bubbles(chat)[0] == "你好，我是小助，有什么可以帮你的吗？" }
        say(chat, "图书馆几点开门？")
        waitUntil { bubbles(chat).drop(1) == listOf("图书馆几点开门？", "你好，张三！你说的是：图书馆几点开门？") }
    }

    @Test
    fun emptyInputAndNoNetwork() {
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        say(chat, "")
        assertEquals("请输入消息内容！", ShadowToast.getTextOfLatestToast())
        // Only the greeting is on the board, so the empty input added no bubble.
        assertEquals(1, bubbles(chat).size)

        stub.server.stop(0)
        say(chat, "在吗")
        waitUntil { bubbles(chat).last() == "不好意思，小助开小差了，请再说一遍" }
    }
}
