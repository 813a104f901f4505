/*
 * Adapter that shows exactly two fixed rows built from two strings, each inflated from
 * show_baidoc_row and held by a ShowBaiDocViewHolder. Row 0 is titled "Bài Đọc" and shows bai_doc;
 * row 1 is titled "Suy Niệm" and shows suy_niem.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.R

class ShowBaiDocAdapter(val bai_doc: String, val suy_niem: String): RecyclerView.Adapter<ShowBaiDocViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowBaiDocViewHolder {
        val customCell = LayoutInflater.from(parent?.context).inflate(R.layout.show_baidoc_row, parent, false)

        return ShowBaiDocViewHolder(customCell)
    }

    override fun onBindViewHolder(holder: ShowBaiDocViewHolder?, position: Int) {
        val baiDocTitle = holder?.view?.findViewById<TextView>(R.id.baiDocTitle)
        val baiDocLabel: TextView? = holder?.view?.findViewById(R.id.readingContentLabel)

        // There is no else branch because getItemCount limits position to 0 or 1. If the count is
        // raised without adding a case, the extra rows keep unset or recycled text.
        when (position) {
            0 -> {
                baiDocTitle?.text = "Bài Đọc"
                baiDocLabel?.text = bai_doc
            }
            1 -> {
                baiDocTitle?.text = "Suy Niệm"
                baiDocLabel?.text = suy_niem
            }
        }
    }

    override fun getItemCount(): Int {
        // return so table cell
        // Bai Doc + Suy Niem
        return 2
    }
}
