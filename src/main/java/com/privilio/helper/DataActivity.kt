/*
 * Browses a remote folder tree. The folders stack holds the current location. initlist joins it
 * into a path, posts it to the listing service on a worker thread, then fills the ListView on the
 * main thread from the returned JSON object of name to type. Row 0 is a fixed back entry that pops
 * the stack. Other rows either push a directory name or open a file URL built from the same stack
 * in a browser. Every click except "back" at the top level reloads the listing.
 */
package com.privilio.helper

import android.annotation.SuppressLint
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import java.io.InputStreamReader
import java.util.LinkedList
import java.util.Stack
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

class DataActivity : AppCompatActivity() {
    private var data: SharedPreferences? = null
    private lateinit var datalist: ListView

    /**
     * Rebuilt from folders on each load, joined with backslashes. For example, folders [a, b]
     * gives "\a\b".
     */
    private var path = ""
    /**
     * Stack iteration runs from bottom to top, so both the listing path and the download URL go
     * from the root down to the current folder.
     */
    val folders = Stack<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data)
        data = getSharedPreferences("data", MODE_PRIVATE)

        // 设置自动高度
        val databar = findViewById<Toolbar>(R.id.databar)
        databar.setPadding(0, getStatusBarHeight(), 0, 0)

        // 获得列表视图，避免在子线程中引用
        datalist = findViewById(R.id.datalist)
        initlist()
    }

    /**
     * Hands the URL to an app that can browse it, and that app performs the download.
     */
    private fun downloadByBrowser(url: String) {
        // 文件下载
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    fun initlist()
    {

        // 获取数据
        // 到达新的链接
        Thread {
            val client = OkHttpClient()
            // 回到顶级路径
            path = ""
            if (!folders.isEmpty()) for (s in folders) {
                path += "\\" + s
            }

            // 请求请求request和实体
            val builder = FormBody.Builder()
            // At the top level no path field is sent, so the request body is an empty form.
            if (path.length > 0) builder.add("path", path)
            val formBody = builder.build()

            // 请求文件列表
            val request = Request.Builder().url("http://www.campus-assistant.example/study.py").post(formBody).build()
            // Stays null if the request or the read fails, which skips the list update below.
            var responseData: String? = null
            try {
                val response = client.newCall(request).execute()
                responseData = response.body?.byteStream()
                    ?.let { InputStreamReader(it, charset("gb2312")).buffered().readText() }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread(Runnable { Tools.show(this, "获取文件失败，请检查网络连接！") })
            }
            if (responseData != null) {
                val passagecontent: String = responseData
                // 在主线程中解析并展示文件列表
                runOnUiThread(Runnable {
                    Log.d("passagecontent", passagecontent)
                    // A body that is not a JSON object shows the same toast and leaves the
                    // previous list on screen.
                    val obj = try { JSONObject(passagecontent) } catch (e: Exception) {
                        Tools.show(this, "获取文件失败，请检查网络连接！")
                        return@Runnable
                    }
                    // 使用listview
                    val li = LinkedList<info>()
                    // Placing back at index 0 keeps the list positions equal to indexes in li,
                    // which the click handler relies on.
                    li.add(info(R.drawable.back, "返回上一级"))

                    // 遍历返回的json字符串，构建li链表
                    val keys = obj.keys()
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // 从接口的响应中获取
                        li.add(info(if (obj[key] == "file") R.drawable.file else R.drawable.dir, key))
                    }

                    // 设置文件浏览的手动callback
                    val adapter = DataListAdapter(li, this)
                    datalist.adapter = adapter
                    // The handler captures this load's obj and li, so each reload installs a new
                    // listener matching the new list.
                    datalist.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
                        if (position == 0) {
                            // 获取堆栈
                            if (!folders.isEmpty()) {
                                // Pops one level and reloads; at the top level, back does nothing.
                                folders.pop()
                                initlist()
                            }
                            return@OnItemClickListener
                        }
                        val str = li[position].title
                        //  获得json内容，如果是链接的话再继续
                        if (obj[str] == "dir") folders.push(str) else {
                            var openurl = "http://www.campus-assistant.example/data"
                            var urlpath = "";
                            for (s in folders)
                                urlpath += "/" + Uri.encode(s)
                            openurl = openurl + urlpath + "/" + Uri.encode(str)
                            Log.d("downloadpath", openurl)
                            downloadByBrowser(openurl)
                        }
                        // 刷新当前视图
                        initlist()
                    }
                })
            }
        }.start()
    }

    // 动态获取状态栏的高度方法
    @SuppressLint("DiscouragedApi")
    private fun getStatusBarHeight(): Int {
        var height = 0
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            height = resources.getDimensionPixelSize(resId)
        }
        return height
    }

    /**
     * Closes the browser screen without touching the folder stack.
     */
    fun back(view: View) {
        finish()
    }
}
