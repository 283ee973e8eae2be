/*
 * Builds the dashboard tab as three grids of labelled entries, each entry paired with the Intent
 * it starts when clicked. onCreateView inflates the binding, fills every grid through setGrid and
 * returns the root. onDestroyView clears the binding, so the asserting getter may only be used in
 * between.
 */
package com.privilio.helper.ui.dashboard

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.SimpleAdapter

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.privilio.helper.ChatActivity
import com.privilio.helper.DataActivity
import com.privilio.helper.R
import com.privilio.helper.SocietyActivity
import com.privilio.helper.WebActivity
import com.privilio.helper.databinding.FragmentDashboardBinding

class DashboardFragment : Fragment() {

    private var _binding: FragmentDashboardBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!
    private lateinit var dashboardViewModel: DashboardViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dashboardViewModel =
            ViewModelProvider(this).get(DashboardViewModel::class.java)

        _binding = FragmentDashboardBinding.inflate(inflater, container, false)

        // Builds an Intent for WebActivity that carries the page address and the screen title as
        // the url and title extras.
        fun web(url: String, title: String) =
            Intent(requireContext(), WebActivity::class.java).putExtra("url", url).putExtra("title", title)

        setGrid(binding.grid, listOf(
            "小助聊天" to Intent(requireContext(), ChatActivity::class.java),
            "学习资料" to Intent(requireContext(), DataActivity::class.java)))
        setGrid(binding.mygrid, listOf(
            "我的课表" to web("https://jwxt.privilio.edu.cn/student/for-std/course-table", "我的课表"),
            "教务系统" to web("https://jwxt.privilio.edu.cn/student/home", "教务系统")))
        setGrid(binding.thirdgrid, listOf(
            "论坛" to Intent(requireContext(), SocietyActivity::class.java)))
        return binding.root
    }

    // One item_grid entry per label; a click opens its screen.
    private fun setGrid(grid: GridView, entries: List<Pair<String, Intent>>) {
        // Each label becomes a one-key map whose "text" value the SimpleAdapter puts into the
        // row's txt_icon view.
        grid.adapter = SimpleAdapter(requireContext(), entries.map { mapOf("text" to it.first) },
            R.layout.item_grid, arrayOf("text"), intArrayOf(R.id.txt_icon))
        // The clicked position indexes the same list the labels came from, so labels and Intents
        // stay paired by order; the third grid's single entry is position 0.
        grid.setOnItemClickListener { _, _, position, _ -> startActivity(entries[position].second) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
