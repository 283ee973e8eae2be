/*
 * Shows one notice. The title and the request URL arrive as intent extras. The title is displayed
 * at once, and the URL is posted to on a worker thread. The GB2312 response is split on the
 * publish marker into body text and time, which go into two text views on the main thread. Any
 * request error shows a toast instead.
 */
package com.privilio.helper

import android.annotation.SuppressLint
import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import java.io.InputStreamReader
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class DetailActivity : AppCompatActivity() {
    private var data: SharedPreferences? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_detail)
        // 设置自动高度
        val detailbar = findViewById<Toolbar>(R.id.detailbar)
        detailbar.setPadding(0, getStatusBarHeight(), 0, 0)
        data = getSharedPreferences("data", MODE_PRIVATE)
        val title: String? = intent.getStringExtra("title")

        findViewById<TextView>(R.id.detailtitle).text = title
        val url: String? = intent.getStringExtra("url")
        // 启动新线程开始请求和读取数据
        Thread {
            val client = OkHttpClient()
            val formBody: RequestBody = FormBody.Builder()
                .build()
            // The caller must supply the url extra, because !! throws when it is missing.
            val request = Request.Builder().url(url!!).post(formBody).build()
            try {
                val response = client.newCall(request).execute()
                val responseData =
                    response.body?.byteStream()?.let { InputStreamReader(it, charset("gb2312")).buffered().readText() }

                // A missing body leaves all views unchanged.
                if (responseData != null) {
                    // 切回主线程更新界面
                    runOnUiThread(Runnable {
                        // 接口传回的第一个字符串是通知内容的详询内容，第二个是通知的发布时间
                        val detailwithtime = responseData.split("发布于")
                        // Text before the first marker is the body. For "abc发布于xyz", the body is
                        // "abc" and the time is "xyz". Without the marker, the time is blank, and
                        // pieces after a second marker are dropped.
                        findViewById<TextView>(R.id.detailcontent).text = detailwithtime[0]
                        findViewById<TextView>(R.id.detailtime).text = detailwithtime.getOrElse(1) { "" }
                    })
                }
            } catch (e: Exception) {
                // 加载失败时提示，页面保持原样
                runOnUiThread { Tools.show(this, "检查更新失败，请检查网络连接！") }
            }
        }.start()
    }

    // 动态获取状态栏的高度方法
    @SuppressLint("DiscouragedApi")
    fun getStatusBarHeight(): Int {
        var height = 0
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            height = resources.getDimensionPixelSize(resId)
        }
        return height
    }

    fun back(view: View) {
        finish()
    }
}
