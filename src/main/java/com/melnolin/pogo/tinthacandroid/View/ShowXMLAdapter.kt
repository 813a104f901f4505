/*
 * Feeds parsed feed items to a RecyclerView. Each bind fills in the title, a cleaned description
 * and a relative publish time, then copies the item's link and the list's row position onto the
 * holder. The caller chooses the row layout, so one adapter can serve different screens as long as
 * the layout has the ids looked up here.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.text.format.DateUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melnolin.pogo.tinthacandroid.Model.XmlModel
import com.melnolin.pogo.tinthacandroid.R
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

class ShowXMLAdapter(val context: Context, val data: ArrayList<XmlModel>, val rowClickPosition: Int,
                     val rowLayoutForTinTucOrBaiDoc: Int): RecyclerView.Adapter<ShowXMLViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowXMLViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        val cellForRow = LayoutInflater.from(parent?.context).inflate(rowLayoutForTinTucOrBaiDoc, parent, false)
        return ShowXMLViewHolder(cellForRow)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: ShowXMLViewHolder?, position: Int) {
        val model = data[position]

        // Expects RFC 822 style dates, as in RSS pubDate, with English day and month names; that
        // is why Locale.US is used.
        val format = SimpleDateFormat("E, d MMM yyyy HH:mm:ss ZZZ", Locale.US)

        try {
            val date = format.parse(model.pubDate)
            val datePub = date.time
            val today = Calendar.getInstance()
            // Elapsed time is rounded to minutes at the finest, so the text reads as minutes or
            // hours ago rather than an absolute timestamp.
            val relativeTime = DateUtils.getRelativeTimeSpanString(datePub, today.timeInMillis, DateUtils.MINUTE_IN_MILLIS)
            holder?.view?.findViewById<TextView>(R.id.pubDate_textView)?.text = relativeTime
        } catch (e: Exception) {
            Log.d("AAA", "Incorrect date format.")
            holder?.view?.findViewById<TextView>(R.id.pubDate_textView)?.text = "..."
        }

        val string = removeString(model.description)

        holder?.view?.findViewById<TextView>(R.id.title_textView)?.text = model.title
        holder?.view?.findViewById<TextView>(R.id.description_textView)?.text = string
        // The link and row position are copied on every bind, so a recycled holder carries this
        // item's values and not an earlier one's.
        holder?.urlLink = model.link

        // Both branches are needed because recycled views keep their alpha. Only the last row
        // hides its separator.
        if (position == data.size - 1){
            holder?.view?.findViewById<View>(R.id.separator_line)?.alpha = 0f
        } else {
            holder?.view?.findViewById<View>(R.id.separator_line)?.alpha = 1f
        }

        holder?.itemView?.isSelected = true

        holder?.rowPositionClick = rowClickPosition
    }

    // Strips everything up to and including the first '>' wherever it occurs.
    fun removeString(originalString: String): String {
        val substring = originalString.substring(0, originalString.indexOf(">") + 1)
        return originalString.replace(substring, "")
    }
}
