/*
 * Binds RssCategories items to show_tin_tuc_activity rows, one per item. onCreateViewHolder
 * inflates a row into a ShowTinTucViewHolder. onBindViewHolder turns the item's imageName into a
 * drawable, narrows the image on small screens, and sets the image and title. It then marks the
 * row selected and stores the item on the holder.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.RssCategories
import com.melnolin.pogo.tinthacandroid.R

class TinTucAdapter (val context: Context, val data: List<RssCategories>) : RecyclerView.Adapter<ShowTinTucViewHolder>() {

    override fun onBindViewHolder(holder: ShowTinTucViewHolder?, position: Int) {
        //Retrieve data for current position, assign to an object
        val categories = data.get(position)

        //Data Binding
        val imageName = data.get(position).imageName
        val title = data.get(position).title

        //Retrieve resources id from string
        val resourceId = context.resources.getIdentifier(imageName, "drawable", context.packageName)


        //Control size of image
        val width = Resources.getSystem().displayMetrics.widthPixels
        // This is the screen width in pixels, not the list's width. A 360 px screen makes the
        // image 360 / 2 - 30 = 150 px wide, while 481 px or wider keeps the layout's width.
        if (width < 481) {
            holder?.view?.findViewById<ImageView>(R.id.imageView_Tin_Tuc)?.getLayoutParams()?.width = Resources.getSystem().displayMetrics.widthPixels / 2 - 30
        }

        //Set data for each row
        holder?.view?.findViewById<ImageView>(R.id.imageView_Tin_Tuc)?.setImageResource(resourceId)
        holder?.view?.findViewById<TextView>(R.id.tin_tuc_title)?.text = title

        holder?.itemView?.isSelected = true
        holder?.data = categories
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowTinTucViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.show_tin_tuc_activity, parent, false)
        return ShowTinTucViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
