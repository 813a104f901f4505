/*
 * Holder for BaiDocAdapter's rows; a tap opens ShowBaiDocActivity with the bound entry's
 * ngay_le_content and suy_niem as extras. data stays null until BaiDocAdapter.onBindViewHolder
 * sets it, so a tap before binding sends null for both extras.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.ShowBaiDocActivity
import com.melnolin.pogo.tinthacandroid.Model.Bai_Doc_Model

class CustomViewHolder(val view: View, var data: Bai_Doc_Model?=null): RecyclerView.ViewHolder(view) {

    // #DANGER DON'T TOUCH
    companion object {
        val BAI_DOC_CONTENT = "BAI_DOC_CONTENT"
        val SUY_NIEM_CONTENT = "SUY_NIEM_CONTENT"
    }

    // SETTING ACTION
    init {
        view.setOnClickListener {
            // OPEN SHOW BAI DOC ACTIVITY
            val intent = Intent(view.context, ShowBaiDocActivity::class.java)
            intent.putExtra(BAI_DOC_CONTENT, data?.ngay_le_content)
            intent.putExtra(SUY_NIEM_CONTENT, data?.suy_niem)
            view.context.startActivity(intent)
        }
    }
}
