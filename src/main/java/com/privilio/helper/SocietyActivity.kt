/*
 * Shows a list of passage titles fetched from a forum server and opens the chosen one. initlist
 * posts a form on a background thread, decodes the reply, and turns the top-level keys of the
 * returned JSON object into list rows that open DetailActivity. The list is loaded again whenever
 * the post screen, started with request code 955, returns.
 */
package com.privilio.helper

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.appcompat.app.AppCompatActivity

import java.nio.charset.Charset
import java.util.LinkedList

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

import org.json.JSONObject

class SocietyActivity : AppCompatActivity() {

    private lateinit var data: SharedPreferences
    private lateinit var passagelist: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_society)
        data = getSharedPreferences("data", Context.MODE_PRIVATE)
        val bar: android.widget.Toolbar = findViewById(R.id.societybar)
        bar.setPadding(0, getStatusBarHeight(), 0, 0)
        passagelist = findViewById(R.id.passagelist)
        initlist()
    }

    fun initlist() {
        Thread {
            val client = OkHttpClient()
            val formbody = FormBody.Builder().add("operation", "getpassagelist")
            // Without a stored student ID, the literal "unlogin" is sent in its place, so the
            // request is still made.
            val id: String = data.getString("student_id", "unlogin")!!
            formbody.add("id", id)
            val body: RequestBody = formbody.build()
            val request: Request = Request.Builder().url("http://www.forum-server.example/server.py").post(body).build()
            try {
                val s = client.newCall(request).execute().body?.use {
                    // The whole body is read as GB2312 text, and use closes it afterwards; a
                    // missing body leaves s null, so the screen stays unchanged.
                    it.byteStream().reader(Charset.forName("gb2312")).readText()
                }
                if (s != null) runOnUiThread {
                    Log.d("passagecontent", s)
                    // A reply that isn't a JSON object shows the error toast and leaves the
                    // current list in place.
                    val obj = try { JSONObject(s) } catch (e: Exception) {
                        Tools.show(this, "检查更新失败，请检查网络连接！")
                        return@runOnUiThread
                    }
                    val list = LinkedList<String>()
                    // Only the keys are kept, and each key is both the row text and the title sent
                    // when that row is tapped.
                    obj.keys().forEach { list.add(it) }
                    val adapter = ArrayAdapter(this, R.layout.myspinner, list)
                    passagelist.setAdapter(adapter)
                    passagelist.setOnItemClickListener { adapterView, view, i, l ->
                        val intent = Intent(this, DetailActivity::class.java)
                        // Uri.encode keeps spaces, & and other reserved characters in a title from
                        // breaking the query string.
                        val url = "http://www.forum-server.example/server.py?operation=getpassagecontent&title=" +Uri.encode(list[i])
                        intent.putExtra("url", url)
                        intent.putExtra("title", list[i])
                        startActivity(intent)
                    }
                }
            }catch (e: Exception) {
                // Network and HTTP failures thrown by execute land here and are reported on the UI
                // thread.
                e.printStackTrace()
                runOnUiThread { Tools.show(this, "检查更新失败，请检查网络连接！") }
            }

        }.start()
    }
    private fun getStatusBarHeight(): Int =
        resources.getIdentifier("status_bar_height", "dimen", "android").let {
            // Gives zero when the system has no status bar height resource, so the toolbar then
            // gets no top padding.
            if (it > 0) resources.getDimensionPixelSize(it) else 0
        }
    fun back(view: View) {
        finish()
    }
    fun post(view: View) {
        startActivityForResult(Intent(this, PostActvity::class.java), 955)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code reloads the list, including a cancelled post.
        if (requestCode == 955)  initlist()
    }
}
