/*
 * Adapts a linked list of icon-and-title entries to a ListView. For each position it inflates a
 * fresh item_datalist row and fills the row's image and text from the entry at that position. The
 * adapter keeps the caller's list itself rather than a copy.
 */
package com.privilio.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.privilio.helper.databinding.ItemDatalistBinding
import java.util.LinkedList

/**
 * The study files listing, one item_datalist row per folder or file.
 */
class DataListAdapter(private val list: LinkedList<info>, private val context: Context) : BaseAdapter() {
    override fun getCount(): Int = list.size

    override fun getItem(position: Int): Any = list[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A new row is inflated on every call, so convertView is never reused and each row shows
        // only the entry at position.
        val row = ItemDatalistBinding.inflate(LayoutInflater.from(context), parent, false)
        row.dataLogo.setImageResource(list[position].icon)
        row.dataText.text = list[position].title
        return row.root
    }
}
