/*
 * Adapter that shows a list of Bai_Doc_Model entries, one bai_doc_row_v2 row per element, each
 * held by a CustomViewHolder. Binding fills three text views from the entry. It hides the ngay_le
 * view when that field is null or empty, and shows "Hôm Nay" in place of the entry's date when
 * today_date equals the device's current date. Each bind also stores the entry on the holder, and
 * the holder's click handler reads the content from that stored entry.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.Bai_Doc_Model
import com.melnolin.pogo.tinthacandroid.R

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

class BaiDocAdapter(val contextFromActivity: Context, val readingData: ArrayList<Bai_Doc_Model>): RecyclerView.Adapter<CustomViewHolder>() {

    override fun getItemCount(): Int {
        return readingData.count()
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): CustomViewHolder {
        val customCell = LayoutInflater.from(parent?.context).inflate(R.layout.bai_doc_row_v2, parent, false)
        return CustomViewHolder(customCell)
    }

    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: CustomViewHolder?, position: Int) {
        val currentObject = readingData[position]

        // #CHANGING STATE
        val ngay_phung_vu: TextView? = holder?.view?.findViewById(R.id.ngay_trong_tuan)
        val ngay_le: TextView? = holder?.view?.findViewById(R.id.ngay_le)
        val ngay_le_content: TextView? = holder?.view?.findViewById(R.id.bai_doc_content)
        val ngay_bai_doc: TextView? = holder?.view?.findViewById(R.id.bai_doc_date_time)

        ngay_phung_vu?.text = currentObject.ngay_phung_vu
        ngay_le?.text = currentObject.ngay_le
        ngay_le_content?.text = currentObject .ngay_le_content

        // An ngay le di.
        if (currentObject.ngay_le.isNullOrEmpty()) {
            // GONE also removes the view's space from the row; the VISIBLE branch is needed
            // because a recycled row may still be hidden from an earlier item.
            ngay_le?.visibility = View.GONE
        } else {
            ngay_le?.visibility = View.VISIBLE
        }

        // Set ngay Hom nay hay khong?
        val contextLocale = Resources.getSystem().configuration.locales
        val currentDate = Calendar.getInstance()
        // today_date must be stored as the same yyyy-MM-dd text to match, with month and day
        // zero-padded to two digits; a stored value without that padding never compares equal.
        val df = SimpleDateFormat("yyyy-MM-dd", contextLocale[0])
        val stringDate =  df.format(currentDate.time)

        if (stringDate == currentObject.today_date) {
            ngay_bai_doc?.text = "Hôm Nay"
        } else {
            ngay_bai_doc?.text = currentObject.today_date
        }

        // #SETTING ATTRIBUTE
        // Set Data to view holder.
        holder?.data = currentObject
    }

}
