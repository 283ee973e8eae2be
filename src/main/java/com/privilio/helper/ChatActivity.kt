/*
 * Runs a chat screen backed by a remote robot service. On creation it reads the student's name and
 * id from the "data" preferences and fetches a welcome line on a background thread. Each send
 * clears the input, adds a right-aligned user bubble and a left-aligned "..." bubble, then posts
 * the message with the stored name and id from a worker thread. The GB2312-decoded reply is
 * written back into the bubble created for that send, so overlapping requests each fill their own
 * bubble.
 */
package com.privilio.helper

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import java.io.InputStreamReader
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class ChatActivity : AppCompatActivity() {
    /**
     * Assigned in onCreate before send can run; reading it earlier would throw because it is
     * lateinit.
     */
    lateinit var data:SharedPreferences

    // 输入区域
    var input: EditText? = null

    // 聊天面板
    var chatboard: LinearLayout? = null

    // 发送请求时附带的用户信息
    var sender:String? = null
    /**
     * Null until onCreate fills sender and senderId; send reads both when it builds its query
     * string.
     */
    var senderId:String? = null

    /**
     * Looks up the platform's status bar dimension by name at runtime. A lookup that finds nothing
     * returns 0, so the toolbar then gets no extra top padding.
     */
    @SuppressLint("DiscouragedApi", "MissingInflatedId")
    // 动态获取状态栏的高度方法
    fun getStatusBarHeight(): Int {
        var height = 0
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            height = resources.getDimensionPixelSize(resId)
        }
        return height
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        input = findViewById<EditText>(R.id.chatinput)
        chatboard = findViewById<LinearLayout>(R.id.chatboard)
        // 获取存储中的用户信息
        data = getSharedPreferences("data", MODE_PRIVATE)
        // The fallback values apply when the keys were never stored, so every request still
        // carries a name and an id.
        sender = data.getString("student_name", "黑客")
        senderId = data.getString("student_id", "999")

        val chatbar = findViewById<Toolbar>(R.id.chatbar)
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        chatbar.setPadding(0,getStatusBarHeight(),0,0)

        // 由于网络连接无法在主线程上发起
        Thread {
            val client = OkHttpClient()
            // The empty form makes the call a POST, and the operation is carried only in the query
            // string.
            val formBody: RequestBody = FormBody.Builder().build()
            val request = Request.Builder().url("http://www.campus-assistant.example/robot.py?op=welcome").post(formBody).build()
            try {
                val response = client.newCall(request).execute()

                // Reads the whole body as GB2312 and trims trailing whitespace. If there is no
                // body, reply is null.
                var reply: String? = response.body?.byteStream()?.let { InputStreamReader(it, charset("gb2312")).buffered().readText().trimEnd() }
                // Views may only be touched on the main thread, so the result is handed back
                // through runOnUiThread.
                runOnUiThread{

                    val welcome = findViewById<TextView>(R.id.chatwelcome)
                    welcome.setText(reply)
                }
            } catch (e: Exception) {
                // A failure is only logged, and the welcome view keeps whatever text the layout
                // gave it.
                e.printStackTrace()
            }
        }.start()




    }

    override fun onStart() {
        super.onStart()
    }

    fun back(view: View){
        finish()
    }

    /**
     * Send handler. The input is read and cleared first, so it is emptied even when the message is
     * then rejected.
     */
    fun send(view: View){
        // 在获取输入框的同时就开始随手清理一下输入区域
        val content: String = input?.text.toString()
        input?.setText("")
        // 首先检查输入框是否有内容
        if(content=="")
        {
            // Only an exactly empty string is rejected; whitespace-only text is still sent.
            Tools.show(this, "请输入消息内容！")
            return
        }

        // 组成请求的网址，参数需编码以免特殊字符破坏查询串
        val url = "http://www.campus-assistant.example/robot.py?content=" + Uri.encode(content)+"&sender="+Uri.encode(sender)+"&senderId="+Uri.encode(senderId)

        // 创建用户的消息框
        val mymessage = TextView(this)
        mymessage.setText(content)
        mymessage.setTextSize(20f)
        mymessage.setPadding(20,20,20,20)
        mymessage.setTextColor(ContextCompat.getColor(this,R.color.white))
        mymessage.setBackground(ContextCompat.getDrawable(this, R.drawable.mycard))
        val mylayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        mylayout.gravity = Gravity.RIGHT
        mylayout.topMargin = 10
        // The bubble is appended at the bottom of the chat board, and its right gravity places it
        // on the right side.
        chatboard?.addView(mymessage,mylayout)

        //  创建机器人的消息框
        val myrobot = TextView(this)
        myrobot.setBackground(ContextCompat.getDrawable(this, R.drawable.robotcard))
        // This placeholder stays until the worker thread replaces it with the reply or with the
        // apology text.
        myrobot.setText("...")
        myrobot.setTextSize(20f)
        myrobot.setPadding(20,20,20,20)
        myrobot.setTextColor(ContextCompat.getColor(this,R.color.black))
        val robotlayout = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
        robotlayout.gravity = Gravity.LEFT
        robotlayout.topMargin = 10
        chatboard?.addView(myrobot,robotlayout)

        val scrollView = findViewById<ScrollView>(R.id.chatscroll)
        // 布局变化后滚动到底部
        val vto: ViewTreeObserver = scrollView.getViewTreeObserver()
        // post defers the scroll until the current layout pass is done, so fullScroll sees the
        // height of the newly added bubbles.
        vto.addOnGlobalLayoutListener{
            scrollView.post{
                scrollView.fullScroll(View.FOCUS_DOWN)
            }
        }

        // 避免网络请求在主线程引起不必要的麻烦
        Thread {
            val client = OkHttpClient()
            val formBody: RequestBody = FormBody.Builder().build()
            val request = Request.Builder().url(url).post(formBody).build()

            try {
                val response = client.newCall(request).execute()

                // 输入输出流
                val reply: String? = response.body?.use { InputStreamReader(it.byteStream(), charset("gb2312")).buffered().readText() }
                // The server sends newline and some emoji as literal escape text, and the
                // replacements turn these into real characters. For example, the six characters a,
                // backslash, n, b become "a", a line break, then "b".
                runOnUiThread{
                    // 还原服务端返回的转义换行和表情
                    myrobot.setText(reply.toString()
                        .replace("\\n","\n")
                        .replace("\\uD83D\\uDD09","\uD83D\uDD09")
                        .replace("\\uD83C\\uDF80","\uD83C\uDF80")
                        .replace("\\uD83D\\uDCA1","\uD83D\uDCA1")
                        .trimEnd())
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Any network or read error replaces the placeholder, so the bubble never stays at
                // "...".
                runOnUiThread {
                    myrobot.setText("不好意思，小助开小差了，请再说一遍")
                }
            }

        }.start()
    }


}
