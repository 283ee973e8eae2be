/*
 * Builds the profile tab from the "data" shared preferences. It shows five labelled profile values
 * and one settings row that opens the stored about text in a dialog. When an image address is
 * stored, it also downloads an avatar in the background. The binding is non-null only between
 * onCreateView and onDestroyView, which matters when the download finishes after the view is gone.
 */
package com.privilio.helper.ui.notifications

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SimpleAdapter

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.privilio.helper.R
import com.privilio.helper.databinding.FragmentNotificationsBinding

import okhttp3.OkHttpClient
import okhttp3.Request

class NotificationsFragment : Fragment() {

    private var _binding: FragmentNotificationsBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentNotificationsBinding.inflate(inflater, container, false)
        val data = requireActivity().getSharedPreferences("data", Context.MODE_PRIVATE)

        // The profile that LoginActivity saved
        val profile = listOf("姓名" to "student_name", "学号" to "student_id", "专业" to "student_major",
            "班级" to "student_class", "学制" to "student_year").map {
            // A key not yet stored shows the placeholder text in place of its value.
            mapOf("title" to it.first, "value" to data.getString(it.second, "未登录"))
        }
        binding.infolist.adapter = SimpleAdapter(requireContext(), profile, R.layout.item_infolist,
            arrayOf("title", "value"), intArrayOf(R.id.info_title, R.id.info_value))

        binding.settinglist.adapter = SimpleAdapter(requireContext(), listOf(mapOf("text" to "关于")),
            R.layout.item_settinglist, arrayOf("text"), intArrayOf(R.id.setting_text))
        // The list holds one row, so any click opens the dialog; with no stored about text the
        // message is empty.
        binding.settinglist.setOnItemClickListener { _, _, _, _ ->
            AlertDialog.Builder(requireContext()).setTitle("关于").setMessage(data.getString("about", "")).show()
        }

        // The avatar; the placeholder stays when it can't be fetched
        val url = data.getString("image_url", null)
        // OkHttp's execute blocks, and Android forbids network calls on the main thread, so the
        // download runs on its own thread.
        if (url != null) Thread {
            try {
                val bytes = OkHttpClient().newCall(Request.Builder().url(url).build()).execute().body?.bytes()
                val avatar = bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) }
                // decodeByteArray gives null for bytes that aren't an image, which leaves the
                // placeholder. The view is set only on the UI thread, and the null-safe calls skip
                // it if the fragment was detached or its view destroyed meanwhile.
                if (avatar != null) activity?.runOnUiThread { _binding?.profilePicture?.setImageBitmap(avatar) }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
