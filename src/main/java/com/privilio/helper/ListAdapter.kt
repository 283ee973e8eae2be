package com.privilio.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.privilio.helper.databinding.ItemCourselistBinding
import java.util.LinkedList

/**
 * Today's lessons and todos on the home tab, one item_courselist row each, shown as the list
 * widget's ListFactory shows them.
 */
class ListAdapter(private val list: LinkedList<course_info>, private val context: Context?) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val row = ItemCourselistBinding.inflate(LayoutInflater.from(context), parent, false)
        val item = list[position]
        row.courseName.text = item.getname()
        row.coursePlace.text = item.getplace()
        row.courseTime.text = item.gettime()
        var start = item.start
        var end = item.end
        if (start == "待") {
            row.shu.visibility = View.GONE
        } else {
            // Period "1" becomes "01", while "12" keeps its two digits.
            if (start.length == 1) start = "0$start"
            if (end.length == 1) end = "0$end"
        }
        row.courseStart.text = start
        row.courseEnd.text = end
        return row.root
    }
}
