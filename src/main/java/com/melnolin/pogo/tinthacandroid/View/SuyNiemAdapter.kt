/*
 * Binds a list of ReflectionCategories to show_suyniem_activity rows, one per item.
 * onCreateViewHolder inflates a row into a ShowSuyNiemViewHolder. onBindViewHolder then fills the
 * image, title and description, narrows the image on narrow screens, and stores the position and
 * item on the holder.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.ReflectionCategories
import com.melnolin.pogo.tinthacandroid.R

class SuyNiemAdapter(val context: Context, val data: List<ReflectionCategories>) : RecyclerView.Adapter<ShowSuyNiemViewHolder>() {

    override fun onBindViewHolder(holder: ShowSuyNiemViewHolder?, position: Int) {
        //Retrieve data for current position, assign to an object
        val categories = data.get(position)

        //Data Binding
        val imageName = data.get(position).imageName
        val title = data.get(position).title
        val contentText = data.get(position).contentText

        //Retrieve resources id from string
        val resourceId = context.resources.getIdentifier(imageName, "drawable", context.packageName)

        //Set data for each row
        holder?.view?.findViewById<ImageView>(R.id.imageView_Suy_Niem)?.setImageResource(resourceId)
        holder?.view?.findViewById<TextView>(R.id.suy_niem_title)?.text = title
        holder?.view?.findViewById<TextView>(R.id.suy_niem_description)?.text = contentText


        holder?.positionClick = position

        //Control size of image
        val width = Resources.getSystem().displayMetrics.widthPixels
        // This is the whole device screen width in pixels, not the list's width. A 480 px screen
        // gives an image 480 / 2 - 30 = 210 px wide, while 481 px and up keeps the layout's width.
        if (width < 481) {
            holder?.view?.findViewById<ImageView>(R.id.imageView_Suy_Niem)?.getLayoutParams()?.width = Resources.getSystem().displayMetrics.widthPixels / 2 - 30
        }

        holder?.data = categories
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowSuyNiemViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.show_suyniem_activity, parent, false)
        return ShowSuyNiemViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
