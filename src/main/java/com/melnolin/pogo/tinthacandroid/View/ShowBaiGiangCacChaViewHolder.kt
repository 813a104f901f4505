/*
 * Holds one row of the priest list and, when it is tapped, opens BaiGiangTungChaActivity with the
 * entry's nav bar key, database key, priest name and row position as intent extras. The adapter
 * sets data and positionClick on each bind, and the listener reads them only at click time, so it
 * sends whatever was bound last.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.BaiGiangTungChaActivity
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangCacChaCategories

import java.io.Serializable

class ShowBaiGiangCacChaViewHolder(val view: View, var data: BaiGiangCacChaCategories? = null, var positionClick: Int? = null): RecyclerView.ViewHolder(view) {
    /**
     * The opened activity must read the extras under these exact key strings.
     */
    companion object {
        val NAV_BAR_KEY = "NAV_BAR_KEY"
        val DATABASE_KEY = "DATABASE_KEY"
        val ARTIST_NAME = "ARTIST_NAME"
        val POSITION_CLICK = "POSITION_CLICK"
    }

    init {
        view.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                val bridgeNavBar = data?.navBarKey
                val bridgeKey = data?.databaseKey
                val artistName = data?.priestName
                val intent = Intent(this@ShowBaiGiangCacChaViewHolder.view.context, BaiGiangTungChaActivity::class.java)
                intent.putExtra(NAV_BAR_KEY, bridgeNavBar)
                intent.putExtra(DATABASE_KEY, bridgeKey)
                intent.putExtra(ARTIST_NAME, artistName)
                // The cast picks the Serializable overload of putExtra, since positionClick is a
                // nullable Int.
                intent.putExtra(POSITION_CLICK, positionClick as Serializable?)
                this@ShowBaiGiangCacChaViewHolder.view.context.startActivity(intent)
            }
        })
    }
}
