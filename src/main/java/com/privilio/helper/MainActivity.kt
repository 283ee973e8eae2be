/*
 * Hosts the bottom-navigation fragments and handles two background jobs: a weekly course-table
 * refresh and an app update check. On creation it shows today's month and day in the bar. If a
 * student name is saved, it opens the course-table web page once per Monday-based week and posts a
 * usage count. It also fetches update info, stores the about text, and offers a dialog whenever
 * the server version differs from the installed versionName. Confirming starts a worker-thread
 * download that reports progress through mUpdateProgressHandler, and finishing installs only an
 * archive with this app's package name and signatures.
 */
package com.privilio.helper

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.icu.util.Calendar
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider
import androidx.navigation.NavOptions
import androidx.navigation.findNavController

import com.privilio.helper.databinding.ActivityMainBinding
import com.google.android.material.bottomnavigation.BottomNavigationView

import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL

import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

class MainActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMainBinding
    /**
     * Created only when an update is offered; the handler's completion branch dismisses it, so
     * completion assumes the dialog exists.
     */
    var dialog: CircleDialog? = null
    var mProgressBar: ProgressBar? = null
    /**
     * Percent written by the download thread and read on the main thread when the handler gets
     * what=1.
     */
    var mProgress = 0
    /**
     * Set by downloadAPK; installAPK joins it with apkname, so installing only works after a
     * download has set both.
     */
    var mSavePath = ""
    /**
     * Set when the user confirms, as the server version plus ".apk"; for example, version "2.1"
     * gives "2.1.apk".
     */
    var apkname = ""

    var container: ConstraintLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        var bartitle: TextView = findViewById(R.id.bartitle)
        Tools.bold(bartitle)
        var date = Calendar.getInstance()

        // Calendar.MONTH is zero-based, hence the +1; on March 5 MONTH is 2, so the text shows
        // month 3, day 5.
        bartitle.text = ((date.get(Calendar.MONTH) + 1).toString() + "月" + date.get(Calendar.DATE) + "日")

        container = findViewById(R.id.container)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lets the layout extend under the status bar and asks for dark status-bar icons; the
            // light-status-bar flag needs API 23.
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        }

        val data = getSharedPreferences("data", Context.MODE_PRIVATE)

        val cal = Calendar.getInstance()
        // With Monday as the first day, WEEK_OF_YEAR changes each Monday, and that value is
        // compared with "lastimport".
        cal.firstDayOfWeek = Calendar.MONDAY

        // The default "no" is the not-logged-in marker; all of the block below needs a saved name.
        if (data.getString("student_name", "no") != "no") {
            // Re-import the course table once per week
            if (data.getInt("lastimport", 0) != cal.get(Calendar.WEEK_OF_YEAR)) {
                val intent = Intent(this, WebActivity::class.java)
                intent.putExtra("url", "https://jwxt.privilio.edu.cn/student/for-std/course-table")
                intent.putExtra("showDialog", "YES")
                // Request code 666 is matched in onActivityResult to return to the home tab.
                startActivityForResult(intent, 666)
            }


            // Fire-and-forget counter request: the response is closed unread and failures are only
            // logged.
            Thread{
                val okHttpClient = OkHttpClient()
                val body: RequestBody = FormBody.Builder()
                    .add("operation", "countuser")
                    .add("name", data.getString("student_name", "no")!!)
                    .build()

                val request: Request =
                    Request.Builder().url("http://www.campus-app.example/server.py").post(body).build()
                try {
                    okHttpClient.newCall(request).execute().close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()
        }



        val navView: BottomNavigationView = binding.navView


        val navController = findNavController(R.id.nav_host_fragment_activity_main)

        // Single-top avoids stacking the same destination twice; popping to the non-inclusive
        // start destination keeps the back stack at start plus the current tab.
        val config = NavOptions.Builder().setLaunchSingleTop(true)
            .setEnterAnim(R.anim.enter_anim)
            .setExitAnim(R.anim.exit_anim)
            .setPopUpTo(navController.graph.startDestination, false)
            .build()
        navView.setOnNavigationItemSelectedListener {

            when (it.itemId) {
                R.id.navigation_home -> {
                    navController.navigate(R.id.navigation_home, null, config)
                }
                R.id.navigation_dashboard -> {
                    navController.navigate(R.id.navigation_dashboard, null, config)
                }
                R.id.navigation_notifications -> {
                    navController.navigate(R.id.navigation_notifications, null, config)
                }
            }
            // Returning true marks the tapped item as selected.
            true
        }
        // An empty reselect listener means tapping the current tab does not navigate again.
        navView.setOnNavigationItemReselectedListener {  }

        // Runs the update check off the main thread; all dialog and toast work is posted back with
        // runOnUiThread.
        Thread {
            val okHttpClient = OkHttpClient()
            val body: RequestBody = FormBody.Builder()
                .build()
            val request: Request =
                Request.Builder().url("http://www.campus-app.example/index.php?operation=updateinfo").post(body).build()
            try {
                val response = okHttpClient.newCall(request).execute()
                val result = response.body?.string()
                if (result != null) {
                    Log.d("updateinfo", result)
                    // The reply carries literal backslash-n pairs, which become real newlines
                    // before the fields are extracted.
                    val origin = result.replace("\\n", "\n")
                    // Each field is read from the reply by passing its bracketed start marker and
                    // "[]" to Tools.getkey.
                    val version = Tools.getkey(origin, "[version]", "[]")
                    val versioncontent = Tools.getkey(origin,"[content]","[]")
                    val localver = getVersionName()
                    val link = Tools.getkey(origin,"[link]", "[]")
                    val about = Tools.getkey(origin, "[about]", "[]")
                    getSharedPreferences("data", MODE_PRIVATE).edit().putString("about", about).apply()
                    // This is plain string inequality, not an ordering. For example, local "1.3"
                    // against server "1.2" still offers the update.
                    if (localver != version) {
                        runOnUiThread(Runnable {
                            dialog = CircleDialog(this, R.layout.update_dialog)
                            mProgressBar = dialog!!.findViewById(R.id.update_progressbar)
                            dialog!!.create()

                            dialog!!.findViewById<TextView>(R.id.versiondescription).setText(localver + " ——→ " + version)
                            dialog!!.findViewById<TextView>(R.id.updateinfo).setText(versioncontent)

                            dialog!!.findViewById<Button>(R.id.updatecanclebutton).setOnClickListener{
                                dialog!!.dismiss()
                            }
                            dialog!!.findViewById<Button>(R.id.updateconfirmbutton).setOnClickListener{
                                apkname = version + ".apk"
                                downloadAPK(link)
                            }
                            // The dialog cannot be cancelled, so only the cancel button closes it.
                            dialog!!.setCancelable(false)
                            dialog!!.show() })
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
                // Any exception, whether network, parsing or version lookup, ends in the same
                // toast.
                runOnUiThread(Runnable {
                    Tools.show(this, "检查更新失败，请检查网络连接！") })
            }
        }.start()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any return from the course-table page with code 666, whatever the result code, switches
        // to the home tab.
        if (requestCode == 666) {
            val navController = findNavController(R.id.nav_host_fragment_activity_main)
            navController.navigate(R.id.navigation_home)
        }
    }
    /** 更新进度条  */
    private val mUpdateProgressHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> mProgressBar?.setProgress(mProgress)
                2 -> {
                    dialog!!.dismiss()

                    // 安装文件
                    installAPK()
                }
            }
        }
    }

    /** 安装APK文件  */
    protected fun installAPK() {
        // This path only matches the downloaded file because mSavePath and apkname are still the
        // values set for that download.
        val apkFile = File(mSavePath, apkname)
        Log.d("apkFile", apkFile.toString())
        if (!apkFile.exists()) return
        // A file that fails the package or signature check is deleted and nothing is installed.
        if (!isSignedLikeThisApp(apkFile)) {
            apkFile.delete()
            return
        }

        // 通过Intent安装APK文件
        val intent = Intent(Intent.ACTION_VIEW)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // FileProvider turns the private file into a content URI, and
        // FLAG_GRANT_READ_URI_PERMISSION lets the installer read it.
        intent.setDataAndType(
            FileProvider.getUriForFile(this,"com.privilio.helper.fileprovider", apkFile),
            "application/vnd.android.package-archive"
        )
        startActivity(intent)

    }

    private fun isSignedLikeThisApp(apkFile: File): Boolean {
        return try {
            // getPackageArchiveInfo returns null for an unparseable archive, which counts as a
            // mismatch.
            val archive = packageManager.getPackageArchiveInfo(apkFile.path, PackageManager.GET_SIGNATURES)
                ?: return false
            if (archive.packageName != packageName) return false
            val downloaded = archive.signatures ?: return false
            val installed = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures
                ?: return false
            // Set equality ignores order, so the signature sets must match exactly; an empty set
            // from the archive is rejected.
            downloaded.isNotEmpty() && downloaded.toSet() == installed.toSet()
        } catch (e: Exception) {
            e.printStackTrace()
            // Any failure while reading package info counts as a mismatch, so the caller deletes
            // the file.
            false
        }
    }

    private fun downloadAPK(url: String) {
        Thread {
            try { // 判断SD卡是否存在，并且是否具有读写权限
                // When storage is not mounted, the thread ends without a message, and the dialog
                // stays open.
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) { // 获得存储卡的路径
                    mSavePath = getExternalFilesDir("download").toString() + "/"
                    val file = File(mSavePath)
                    if (!file.exists()) {
                        file.mkdir()
                    }
                    val url = URL(url)
                    // 创建连接
                    val conn = url.openConnection() as HttpURLConnection
                    conn.connect()
                    // 获取文件大小

                    val inputStream = conn.inputStream
                    // Used as the divisor for progress. For example, 512000 bytes read of 1024000
                    // gives 50.
                    val length = conn.contentLength

                    val apkFile = File(mSavePath, apkname)
                    val fos = FileOutputStream(apkFile)
                    var count = 0
                    val buffer = ByteArray(1024)
                    // read returns -1 at end of stream. The completion message is sent before
                    // breaking, and the streams are closed after the loop.
                    while (true) {
                        val numread = inputStream.read(buffer)
                        count += numread
                        // 计算进度条的当前位置
                        mProgress = (count.toFloat() / length * 100).toInt()
                        // 更新进度条
                        mUpdateProgressHandler.sendEmptyMessage(1)

                        // 下载完成
                        if (numread < 0) {
                            mUpdateProgressHandler.sendEmptyMessage(2)
                            break
                        }
                        fos.write(buffer, 0, numread)
                    }
                    fos.close()
                    inputStream.close()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                runOnUiThread {
                    // On failure the update dialog is closed so the user is not left on a
                    // non-cancelable screen.
                    dialog?.dismiss()
                    Tools.show(this, "检查更新失败，请检查网络连接！")
                }
            }
        }.start()
    }

    private fun WriteClip(t : String){
        val  clipboardManager : ClipboardManager  = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
        // Puts the text on the clipboard as a plain-text clip with the label "label".
        var clipData : ClipData? = ClipData.newPlainText("label",t)
        if(clipData != null){
            clipboardManager.setPrimaryClip(clipData)
        }
    }


    private fun getVersionName() : String {
        // This versionName is the value compared against the server's "[version]" field.
        return packageManager.getPackageInfo(packageName, 0).versionName
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Time of the last back press. It starts at 0, so the first press always shows the hint.
     */
    private var mExitTime: Long = 0

    override fun onBackPressed() {
        // A second press within 2000 ms of the previous one closes the activity; otherwise the
        // timer restarts.
        if (System.currentTimeMillis() - mExitTime < 2000) {
            finish()
        } else {
            mExitTime = System.currentTimeMillis()
            Tools.show(this, "再按一次退出应用")
        }
    }


}
