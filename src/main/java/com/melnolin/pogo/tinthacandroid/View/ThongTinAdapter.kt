/*
 * Binds ThongTinCategories items to show_more_row rows, one per item. onCreateViewHolder inflates
 * a row into a ShowThongTinViewHolder. onBindViewHolder sets the image from the item's drawable
 * name and sets the title. It then gives the holder its item, its position and the Activity from
 * the constructor, so the holder's own code can act on them.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.ThongTinCategories
import com.melnolin.pogo.tinthacandroid.R

/**
 * context is used for drawable lookups, and activity is only passed on to each holder.
 */
class ThongTinAdapter(val context: Context, val data: List<ThongTinCategories>, val activity: Activity) : RecyclerView.Adapter<ShowThongTinViewHolder>() {

    override fun onBindViewHolder(holder: ShowThongTinViewHolder?, position: Int) {
        //Retrieve data for current position, assign to an object
        val categories = data.get(position)

        //Data Binding
        val moreImageName = data.get(position).imageName
        val moreTitle = data.get(position).title

        //Retrieve resources id from string
        val resourceId = context.resources.getIdentifier(moreImageName, "drawable", context.packageName)

        //Set data for each row
        holder?.view?.findViewById<ImageView>(R.id.imageView_more)?.setImageResource(resourceId)
        holder?.view?.findViewById<TextView>(R.id.textView_more)?.text = moreTitle

        holder?.data = categories
        holder?.itemView?.isSelected = true
        // The holder gets the adapter position, which here equals the data index because there is
        // no header row.
        holder?.positionClick = position

        holder?.activity = activity
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowThongTinViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.show_more_row, parent, false)
        return ShowThongTinViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
