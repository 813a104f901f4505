/*
 * Opens the news reading screen when a row is tapped, passing the row's feed link and title as
 * extras. data is read at click time, so it must be set before a tap; if data is null, null extras
 * are sent.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melnolin.pogo.tinthacandroid.Controller.TinTucXMLActivity
import com.melnolin.pogo.tinthacandroid.Model.RssCategories

class ShowTinTucViewHolder(val view: View, var data: RssCategories? = null): RecyclerView.ViewHolder(view) {
    init {
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(view.context, TinTucXMLActivity::class.java)
                intent.putExtra(URL_LINK, data?.urlLink)
                intent.putExtra(NAV_TITLE, data?.title)
                view.context.startActivity(intent)
            }

        })

    }

    companion object {
        val URL_LINK = "URL_LINK"
        val NAV_TITLE = "NAV_TITLE"
    }
}
