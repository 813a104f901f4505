/*
 * Builds MainActivity, waits for its adapter, and prints the toolbar title plus one line per
 * reading showing its weekday, feast and date. If the feed.url property is set, it then opens
 * SuyNiemXMLActivity on that address and prints each item's title, description and date. It
 * asserts nothing itself, and it expects readings.api.url to be set by whoever runs it.
 */
package com.melnolin.pogo.tinthacandroid

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.melnolin.pogo.tinthacandroid.Controller.MainActivity
import com.melnolin.pogo.tinthacandroid.Controller.SuyNiemXMLActivity
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleUntil
import com.melnolin.pogo.tinthacandroid.View.ShowSuyNiemViewHolder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric and prints what its first screen shows; with -Dfeed.url, also
 * opens the sermon feed screen on that feed. Run by name only (see README), with readings.api.url
 * pointing at the stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits only until an adapter is set. If the readings request fails, the adapter stays
        // null and idleUntil fails after 15 s.
        idleUntil { main.recyclerView?.adapter != null }
        println(main.findViewById<TextView>(R.id.toolbar_title).text)
        val list = main.recyclerView!!
        // Collects one list per column. Line i then joins the i-th entry of each column, and all
        // columns come from the same child rows.
        val rows = listOf(R.id.ngay_trong_tuan, R.id.ngay_le, R.id.bai_doc_date_time).map { list.texts(it) }
        for (i in rows[0].indices) println(rows.joinToString(" | ") { it[i] })

        // Without feed.url, the run ends after the readings.
        val feed = System.getProperty("feed.url") ?: return
        val intent = Intent().putExtra(ShowSuyNiemViewHolder.URL_LINK, feed).putExtra(ShowSuyNiemViewHolder.NAV_BAR_TITLE, "Bài Giảng Hằng Ngày")
        val screen = Robolectric.buildActivity(SuyNiemXMLActivity::class.java, intent).setup().get()
        val items = screen.findViewById<RecyclerView>(R.id.recycler_view_show_xml)
        // Waits for at least one item and times out if the feed never loads.
        idleUntil { items.adapter!!.itemCount > 0 }
        println("\n" + screen.findViewById<Toolbar>(R.id.toolbar).title)
        val texts = listOf(R.id.title_textView, R.id.description_textView, R.id.pubDate_textView).map { items.texts(it) }
        for (i in texts[0].indices) println(texts.joinToString(" | ") { it[i] })
    }
}
