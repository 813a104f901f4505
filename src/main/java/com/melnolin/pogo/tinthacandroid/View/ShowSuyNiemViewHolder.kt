/*
 * Binds a click action to one reflection-list row. The row's position picks which screen opens.
 * For most positions, the row's feed data is forwarded to the XML reading screen as intent extras.
 * The position and data are mutable fields that are read at click time, so whoever binds the row
 * must set them before a tap.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melnolin.pogo.tinthacandroid.Controller.AudioBook
import com.melnolin.pogo.tinthacandroid.Controller.BaiGiangCacChaActivity
import com.melnolin.pogo.tinthacandroid.Controller.SuyNiemXMLActivity
import com.melnolin.pogo.tinthacandroid.Controller.YouTubeGDTMActivity
import com.melnolin.pogo.tinthacandroid.Model.ReflectionCategories

class ShowSuyNiemViewHolder(val view: View, var positionClick: Int? = null, var data: ReflectionCategories? = null): RecyclerView.ViewHolder(view) {
    init {
        // The listener captures the holder, not the values, so a click sees whatever positionClick
        // and data hold at that moment.
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Rows 1, 2 and 3 open fixed screens; every other value, including null, falls
                // through to the XML reflection screen with the row's feed URL.
                when (positionClick){
                    1 -> {
                        val intent = Intent(view.context, BaiGiangCacChaActivity::class.java)
                        view.context.startActivity(intent)
                    }
                    2 -> {
                        val intent = Intent(view.context, AudioBook::class.java)
                        view.context.startActivity(intent)
                    }
                    3 -> {
                        val intent = Intent(view.context, YouTubeGDTMActivity::class.java)
                        view.context.startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(view.context, SuyNiemXMLActivity::class.java)
                        // If data is unset, the safe calls put null for both the link extra and
                        // the title extra.
                        intent.putExtra(URL_LINK, data?.urlLink)
                        intent.putExtra(POSITION_CLICK, positionClick)
                        intent.putExtra(NAV_BAR_TITLE, data?.navBarTitle)
                        view.context.startActivity(intent)
                    }
                }

            }

        })

    }


    /**
     * These are the extra keys the XML reflection screen receives. URL_LINK has the same text as
     * the key in ShowTinTucViewHolder.
     */
    companion object {
        val POSITION_CLICK = "POSITION_CLICK"
        val URL_LINK = "URL_LINK"
        val NAV_BAR_TITLE = "NAV_BAR_TITLE"
    }
}
