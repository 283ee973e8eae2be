/*
 * Handles writing and submitting a post with a title and content. The toolbar is pushed below the
 * status bar, and the saved preferences supply the student id. post rejects an empty title or
 * content, then sends a form on a background thread. The JSON reply is read on the UI thread:
 * "successful" closes the screen, and any other result shows the server's message.
 */
package com.privilio.helper

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toolbar

import androidx.appcompat.app.AppCompatActivity

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class PostActvity : AppCompatActivity() {

    private lateinit var data : SharedPreferences
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post)

        val postbar = findViewById<Toolbar>(R.id.postbar)
        // Top padding equal to the status bar height keeps the toolbar content below the status
        // bar.
        postbar.setPadding(0, getStatusBarHeight(), 0, 0)

        data = getSharedPreferences("data", MODE_PRIVATE)
    }

    fun getStatusBarHeight(): Int {
        var result = 0
        // Looks up the system "status_bar_height" dimension; if it is not found the height stays
        // 0.
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId)
        }
        return result
    }

    fun back(view: View){
        finish()
    }

    fun post(view: View){
        var titleinput = findViewById<EditText>(R.id.titleinputboard)
        var contentinput = findViewById<EditText>(R.id.contentinputboard)

        val content = contentinput.text.toString()
        val title = titleinput.text.toString()
        // Only an exactly empty string is rejected, so text made only of spaces is still sent.
        if(title == ""){
            Tools.show(this, "标题不能为空！")
            return
        }
        if(content == ""){
            Tools.show(this, "内容不能为空！")
            return
        }

        Thread {
            val okHttpClient = OkHttpClient()
            val body: RequestBody = FormBody.Builder()
                .add("content", content)
                .add("title", title)
                .add("operation", "postpassage")
                .add("id", data.getString("student_id", "unlogin")!!)
                .build()
            val request: Request =
                Request.Builder().url("http://www.campus-app.example/server.py").post(body).build()
            try {
                val response = okHttpClient.newCall(request).execute()
                val result = response.body?.string()
                if (result != null) {
                    runOnUiThread {
                        try {
                            var obj = JSONObject(result)
                            // The check needs the "result" value to equal the string "successful";
                            // any other value shows the server's "message".
                            if(obj.get("result") == "successful"){
                                Tools.show(this, "发表成功！")
                                finish()
                            }
                            else{
                                Tools.show(this, obj.get("message").toString())
                            }
                        } catch (e: Exception) {
                            // A reply that is not JSON, or lacks the needed keys, shows the same
                            // failure toast as a network error.
                            e.printStackTrace()
                            Tools.show(this, "检查更新失败，请检查网络连接！")
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread(Runnable {
                    Tools.show(this, "检查更新失败，请检查网络连接！") })
            }
        }.start()
    }
}
