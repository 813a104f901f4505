/*
 * Row holder that opens AudioBookPlaylistSelectionActivity on tap and passes only the audioTitle
 * of dataReceived under THE_LOAI_TITLE. The model is read at click time rather than at
 * construction, so rebinding a recycled holder changes what its next tap sends.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.AudioBookPlaylistSelectionActivity
import com.melnolin.pogo.tinthacandroid.Model.AudioPlaylistModel

class AudioBookViewAdapter(val view: View, var dataReceived: AudioPlaylistModel?=null): RecyclerView.ViewHolder(view) {

    // #DANGER DON'T TOUCH
    companion object {
        val THE_LOAI_TITLE = "THE_LOAI_TITLE"
    }

    // SETTING ACTION
    init {
        view.setOnClickListener {
            // OPEN AUDIO BOOK SELECTION TABLE
            val intent = Intent(view.context, AudioBookPlaylistSelectionActivity::class.java)
            intent.putExtra(THE_LOAI_TITLE, dataReceived?.audioTitle)
            view.context.startActivity(intent)
        }
    }
}
