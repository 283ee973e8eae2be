/*
 * Signs the student in through a web login page in a WebView, then moves on to MainActivity. When
 * navigation reaches the student home page, stored profile data is reused if present. Otherwise
 * the page HTML is read through JavaScript, profile fields are cut out between marker strings with
 * getkey, and the results are saved to the "data" preferences. If the main page fails to load and
 * a timetable import is recorded for the current week, the user is sent straight to MainActivity.
 * The back key walks back through the WebView history before closing the activity.
 */
package com.privilio.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.icu.util.Calendar
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.Toast
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import com.privilio.helper.databinding.ActivityLoginBinding

class LoginActivity : AppCompatActivity() {//学生画像
    private lateinit var binding : ActivityLoginBinding
    /**
     * Profile fields keep these defaults until the HTML read in onPageFinished fills them.
     */
    private var Name:String = "un"
    private var student_id:String = "未登录"
    private var grade:String = "未登录"
    private var major:String = "未登录"
    private var class_name:String = "未登录"
    private var student_year:String = "未登录"
    var data : SharedPreferences? = null
    var webhome : WebView? = null;
    var launchlogo : ImageView? = null;

    private fun show(content: String)
    {
        Toast.makeText(this,content, Toast.LENGTH_LONG).show()
    }
    /**
     * Looks up the platform's status-bar height resource and returns 0 when it is missing;
     * onCreate uses it as the toolbar's top padding so the toolbar sits below the status bar.
     */
    fun getStatusBarHeight(): Int {
        val resourceId: Int = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else 0
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        data = getSharedPreferences("data", Context.MODE_PRIVATE)
        webhome = findViewById<WebView>(R.id.webhome)
        val loginbar = findViewById<Toolbar>(R.id.loginbar);
        loginbar.setPadding(0, getStatusBarHeight(), 0, 0);
    }
    //取出匹配到begin后面直到end之间的字符串
    fun getkey(str: String, begin: String, end: String): String{
        // The end marker is searched only after the begin marker, so getkey("a<x>b<>", "<x>",
        // "<>") returns "b".
        var begin_offset = str.indexOf(begin);
        val end_offset = str.indexOf(end, begin_offset + begin.length);
        // A marker missing from the page leaves its field empty.
        if (begin_offset < 0 || end_offset < 0) return "";
        return str.substring(begin_offset + begin.length, end_offset);
    }

    override fun onStart() {
        super.onStart()

        // The login page is loaded on every onStart, so returning to this activity starts the
        // sign-in over.
        webhome?.loadUrl("https://auth.privilio.edu.cn/authserver/login?service=https%3A%2F%2Fjwxt.privilio.edu.cn%2Fstudent%2Fsso%2Flogin");
        webhome?.setWebViewClient(WebViewClient());
        webhome?.settings?.javaScriptEnabled  = true;
        val client = object : WebViewClient() {
            // Returning false lets the WebView load the URL itself; only the home URL gets special
            // handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Log.d("TAG",url);
                if(url == "https://jwxt.privilio.edu.cn/student/home"){
                    // Once the WebView is hidden, later loads of the home URL are swallowed by
                    // returning true, so the toast shows only once.
                    if (view.visibility!=View.VISIBLE) return true;
                    Toast.makeText(applicationContext, "登录成功！", Toast.LENGTH_LONG).show();
                    view.visibility=View.GONE;
                    launchlogo?.visibility=View.VISIBLE;
                }
                return false;
            }
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error);
                // Errors from sub-resources are ignored; a null request still passes this check
                // and is handled like a main-frame error.
                if (request?.isForMainFrame == false) return
                val cal = Calendar.getInstance()
                cal.setFirstDayOfWeek (Calendar.MONDAY); //手动设置每周第一天星期几
                // Week of year counted with Monday as the first day; it must equal the stored
                // "lastimport" (default 0) for the user to skip ahead.
                var now_week: Int = cal.get(Calendar.WEEK_OF_YEAR); //获取当前是一年中的第几周
                if(data?.getInt("lastimport",0)  == now_week)//否则什么都不干，等待用户刷新
                {
                    val i : Intent = Intent(applicationContext, MainActivity::class.java)
                    // Clearing the task means Back from MainActivity does not return to this login
                    // screen.
                    i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(i)
                }
            }
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                if(url == "https://jwxt.privilio.edu.cn/student/home"){
                    // "NotExist" is the sentinel for no stored name, so any saved name, even an
                    // empty one, skips reading the page.
                    if(data?.getString("student_name","NotExist") != "NotExist") {//已经保存个人信息，进入课表

                        val i: Intent = Intent(applicationContext, MainActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(i)
                    }
                    else {//尝试获取页面
                        // evaluateJavascript hands back the result JSON-encoded, which is why the
                        // markers below use escaped quotes and escaped tag openings.
                        view?.evaluateJavascript(
                            "document.querySelector(\"html\").outerHTML"
                        ) { html ->
                            Log.d("SUCCESSFULLY_GETHTML", html);
                            // Each field ends at the next backslash-u escape, which is where the
                            // following tag starts in the encoded HTML.
                            Name = getkey(html,"person-name\\\">","\\u");
                            Log.d("NAME",Name);
                            student_id = getkey(html,"person-code\\\">","\\u");
                            major = getkey(html,"专业\\u003C/div>\\u003Cdiv data-v-0866dc1c=\\\"\\\" class=\\\"line\\\">\\u003C/div>\\u003Cdiv data-v-0866dc1c=\\\"\\\" class=\\\"li-value\\\">","\\u");
                            class_name = getkey(html,"行政班\\u003C/div>\\u003Cdiv data-v-0866dc1c=\\\"\\\" class=\\\"line\\\">\\u003C/div>\\u003Cdiv data-v-0866dc1c=\\\"\\\" class=\\\"li-value\\\">","\\u");
                            student_year = getkey(html,"学制\\u003C/div>\\u003Cdiv data-v-0866dc1c=\\\"\\\" class=\\\"line\\\">\\u003C/div>\\u003Cdiv data-v-0866dc1c=\\\"\\\" class=\\\"li-value\\\">","\\u");

                            // The avatar path runs from "avatar/" up to the next escaped quote and
                            // is joined to a fixed base URL.
                            var avaterurl = "https://jwxt.privilio.edu.cn/student/for-std/students/avatar/" + getkey(html,"avatar/","\\\"")
                            val i: Intent = Intent(applicationContext, MainActivity::class.java)
                            val edit: SharedPreferences.Editor? = data?.edit()
                            edit?.putString("student_name", Name)
                            edit?.putString("student_id", student_id)
                            edit?.putString("student_major", major)
                            edit?.putString("student_class", class_name)
                            edit?.putString("student_year", student_year)
                            edit?.putString("image_url", avaterurl)
                            // apply writes the preferences in the background, so MainActivity is
                            // started without waiting for the write to finish.
                            edit?.apply()
                            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(i)
                            finish();
                        }
                    }
                }

            }
        }
        webhome?.webViewClient = client
        webhome?.settings?.setSupportZoom(true); //允许缩放

        webhome?.settings?.domStorageEnabled = true
        webhome?.settings?.databaseEnabled = true

    }
    /**
     * Puts the text on the system clipboard as a plain-text clip with the label "label".
     */
    private fun WriteClip(t:String) {
        val clipboard: ClipboardManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        val clip: ClipData = ClipData.newPlainText("label", t)
        if (clip != null) {
            clipboard.setPrimaryClip(clip)
        }
    }

    override fun onBackPressed() {//点返回键关闭Login
        // While the WebView has history, Back moves one page back in it; only at the first page
        // does the activity close.
        if (webhome != null && webhome!!.canGoBack()) {
            webhome!!.goBack();  //后退
        }
        else{
            super.onBackPressed();
            finish();
        }
    }
}
