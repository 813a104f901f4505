/*
 * Fills a RecyclerView with one row per entry in data, showing each entry's priest name and a face
 * image found by name among the app's drawables. Each bind hands the entry and its position to the
 * row's holder, whose click listener reads them later, so both must be set on every bind because
 * holders are reused for other rows.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.BaiGiangCacChaCategories
import com.melnolin.pogo.tinthacandroid.R

class ShowBaiGiangCacChaAdapter(val context: Context, val data: List<BaiGiangCacChaCategories>): RecyclerView.Adapter<ShowBaiGiangCacChaViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowBaiGiangCacChaViewHolder {
        val view = LayoutInflater.from(parent?.context).inflate(R.layout.show_bai_giang_cac_cha_row, parent, false)
        return ShowBaiGiangCacChaViewHolder(view)
    }

    override fun getItemCount(): Int {
        return data.count()
    }

    override fun onBindViewHolder(holder: ShowBaiGiangCacChaViewHolder?, position: Int) {
        val categories = this.data[position]
        val name = categories.priestName
        val image = categories.imageName
        // getIdentifier returns 0 when no drawable is named image, and that 0 is what reaches
        // setImageResource below.
        val resourceId = context.resources.getIdentifier(image, "drawable", context.packageName)

        //Narrow screens get a face image half the screen wide
        if (Resources.getSystem().displayMetrics.widthPixels < 481) {
            // Worked example: on a screen 480 px wide the face image is set to 480 / 2 - 30 = 210
            // px wide.
            holder?.view?.findViewById<ImageView>(R.id.imageView_cha_face)?.layoutParams?.width = Resources.getSystem().displayMetrics.widthPixels / 2 - 30
        }

        holder?.view?.findViewById<ImageView>(R.id.imageView_cha_face)?.clipToOutline = true
        holder?.view?.findViewById<ImageView>(R.id.imageView_cha_face)?.setImageResource(resourceId)
        holder?.view?.findViewById<TextView>(R.id.textview_cha_name)?.text = name
        holder?.positionClick = position
        holder?.data = categories
    }
}
