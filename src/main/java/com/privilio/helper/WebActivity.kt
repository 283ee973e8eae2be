/*
 * Shows the page named by the "url" extra in a WebView and can import a timetable from it into the
 * "data" preferences. The WebView client sends the school login page on to the central auth
 * server. After sign-in it goes on to the requested page. When showDialog is "YES", the first
 * finished page starts a timed script sequence. That sequence reads the page HTML and passes it to
 * ImportCourse, which writes slot keys per day column. The Import button runs the same parsing on
 * whatever page is showing.
 */
package com.privilio.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.icu.util.Calendar
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.privilio.helper.databinding.ActivityWebBinding

class WebActivity : AppCompatActivity() {

    var programdata: SharedPreferences? = null
    private lateinit var binding: ActivityWebBinding

    private var webmain: WebView? = null
    private var importStarted = false

    private fun WriteClip(t: String) {
        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("label", t)
        cmb.setPrimaryClip(clip)
    }

    fun getStatusBarHeight(): Int = resources.getIdentifier("status_bar_height", "dimen", "android").let {
        if (it > 0) resources.getDimensionPixelSize(it) else 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWebBinding.inflate(layoutInflater)

        setContentView(R.layout.activity_web)
        programdata = getSharedPreferences("data", MODE_PRIVATE)
        webmain = findViewById(R.id.webmain)

        // This dialog can't be dismissed, so the screen stays blocked until the automatic import
        // calls finish.
        if (intent.getStringExtra("showDialog") == "YES") {
            val dialog = CircleDialog(this, R.layout.alert_import_dialog)
            dialog.create()
            dialog.setCancelable(false)
            dialog.show()
        }

        val webbar: android.widget.Toolbar = findViewById(R.id.webbar)
        webbar.setPadding(0, getStatusBarHeight(), 0, 0)
        val title = intent.getStringExtra("title")
        findViewById<TextView>(R.id.webbartitle).text = title
        if (title == "我的课表") findViewById<View>(R.id.importcourse).visibility = View.VISIBLE
    }

    private fun downloadByBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addCategory(Intent.CATEGORY_BROWSABLE)
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    override fun onStart() {
        super.onStart()
        webmain?.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                var result = false;
                try {
                    // http and https links stay in this WebView; other schemes go out as a
                    // browsable VIEW intent with component and selector cleared.
                    if (url.startsWith("http:") || url.startsWith("https:")) {
                        view.loadUrl(url);
                    } else {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.component = null;
                        intent.selector = null;
                        startActivity(intent);
                    }
                    result = true;
                } catch (ex:  Exception) {
                }
                return result
            }
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // On reaching the student home page after sign-in, the requested URL loads unless
                // it is that home page; with no url extra nothing happens.
                if(url == "https://jwxt.privilio.edu.cn/student/home" && intent.getStringExtra("url") != "https://jwxt.privilio.edu.cn/student/home") view?.loadUrl(intent.getStringExtra("url") ?: return)
            }
                    override fun onPageFinished(view: WebView?,url: String?) {
                super.onPageFinished(view, url)
                if (url?.indexOf("https://jwxt.privilio.edu.cn/student/login") == 0) view?.loadUrl("https://auth.privilio.edu.cn/authserver/login?service=https%3A%2F%2Fjwxt.privilio.edu.cn%2Fstudent%2Fsso%2Flogin")
                // One import for the screen, however many pages finish on the way.
                if (intent.getStringExtra("showDialog") != "YES" || importStarted) return
                importStarted = true
                // The sleeps run off the UI thread, giving the page two seconds before the
                // current-week click and two more before the HTML is read.
                Thread{
                    SystemClock.sleep(2000)
                    runOnUiThread {
                        view?.evaluateJavascript("document.querySelector(\".currWeek\").click()") { }
                    }
                    SystemClock.sleep(2000)
                    runOnUiThread { view?.evaluateJavascript("document.querySelector(\"html\").outerHTML") {ImportCourse(it); Tools.show(applicationContext, "导入完成！"); finish()} }
                }.start()
            }
        }
        webmain?.setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->


            if (url != null) downloadByBrowser(url)

        }
        webmain?.settings?.javaScriptEnabled = true
        webmain?.settings?.setSupportZoom(true)
        webmain?.settings?.domStorageEnabled = true //打开本地缓存提供JS调用
        webmain?.settings?.databaseEnabled = true
        webmain?.settings?.safeBrowsingEnabled = true
        webmain?.settings?.builtInZoomControls = true

        // A missing url extra returns before anything loads.
        webmain?.loadUrl(intent.getStringExtra("url") ?: return)//加载传入的网址
    }

    override fun onBackPressed() {
        if (webmain?.canGoBack() == true)//可以返回
        {
            webmain?.goBack()//返回上一页面

        } else     //不可以返回  直接退出该活动
        {
            super.onBackPressed()//返回键
            finish()

        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.web_menu, menu)
        return true
    }

    private fun ImportCourse(page:String) {
        val editor = programdata?.edit()
        // lastimport stores the current week of the year, counted with Monday as the first day.
        Calendar.getInstance().run {
            setFirstDayOfWeek(Calendar.MONDAY)
            editor?.putInt("lastimport", get(Calendar.WEEK_OF_YEAR))
            editor?.apply()
        }
        // Each chunk after a "columns weekday" marker is one column, so the second column gets the
        // key prefix "Week2"; text before the first marker is skipped.
        val parts = page.split("columns weekday")
        for (i in parts.indices) {
            if (i==0) continue
            val id="Week$i"
            // Every slot key of the column is reset to "ERROR" first, so a slot with no course
            // card keeps that value.
            editor?.putString("$id(1,2)", "ERROR")
            editor?.putString("$id(3,4)", "ERROR")
            editor?.putString("$id(5,6)", "ERROR")
            editor?.putString("$id(7,8)", "ERROR")
            editor?.putString("$id(9,10,11,12)", "ERROR")
            editor?.putString("$id(5,6,7,8)","ERROR")
            editor?.putString("$id(1,2,3,4)","ERROR")
            editor?.apply()
            val courses = parts[i].split("card-view common-card un-draggable")
            for (j in courses.indices) {
                if (j==0) continue
                val name = Tools.getkey(courses[j], "\"card-content-info\\\">", "&")
                val place = Tools.getkey(courses[j], "u003C/sup>\\u003Cbr>\\n    ", "\\")
                // The slot text is appended to the key unchanged, so a course replaces a
                // placeholder only when that text equals a label such as "(1,2)"; a failed match
                // gives "", and the course lands under the bare prefix.
                val time = Tools.getkey(Tools.getkey(courses[j], "周)\\n    \\n\\n    &nbsp;\\n    \\n    ","n "), "nbsp;", "\\")
                editor?.putString("$id$time", "<lesson_name>$name<><lesson_place>$place<>")
                editor?.apply()
            }
        }
    }
    fun Import(view: View) {
        webmain?.evaluateJavascript("document.querySelector(\"html\").outerHTML") { ImportCourse(it);  Tools.show(applicationContext, "导入完成！"); finish() }
    }
    fun back(view: View) {
        finish()
    }
}
