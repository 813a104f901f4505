/*
 * Holds one RecyclerView row and opens urlLink when the row is tapped. A null or nonzero
 * rowPositionClick sends the link to any app that handles ACTION_VIEW, while position 0 opens
 * WebViewActivity with the link under the URL_LINK extra.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.WebViewActivity

class ShowXMLViewHolder(val view: View, var urlLink: String? = null, var rowPositionClick: Int? = null) : RecyclerView.ViewHolder(view) {

    companion object {
        val URL_LINK = "URL_LINK"
    }

    init {
        view.setOnClickListener {
            // Both fields are read at tap time, not at construction, so the values set last decide
            // the target; for example, rowPositionClick 3 goes to the external viewer.
            if (rowPositionClick == null || rowPositionClick != 0) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(urlLink))
                view.context.startActivity(intent)
            } else {
                val intent = Intent(view.context, WebViewActivity::class.java)
                intent.putExtra(URL_LINK, urlLink)
                view.context.startActivity(intent)
            }
        }
    }
}
