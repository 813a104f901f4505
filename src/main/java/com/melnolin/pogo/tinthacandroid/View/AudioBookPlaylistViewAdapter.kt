/*
 * Row holder that, when tapped, opens AudioBookPlaylistDisplayActivity with the title, artist name
 * and image URL of the AudioPlaylistModel in dataReceived. The model is read when the click fires,
 * so the binding code must assign dataReceived first; while it is null, all three extras are put
 * as null.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.AudioBookPlaylistDisplayActivity
import com.melnolin.pogo.tinthacandroid.Model.AudioPlaylistModel

class AudioBookPlaylistViewAdapter(val view: View, var dataReceived: AudioPlaylistModel?=null): RecyclerView.ViewHolder(view) {

    // #DANGER DON'T TOUCH
    companion object {
        val THE_LOAI_DETAILED_TITLE = "THE_LOAI_DETAILED_TITLE"
        val ARTIST_NAME = "ARTIST_NAME"
        val IMAGE_URL = "IMAGE_URL"
    }

    // SETTING ACTION
    init {
        view.setOnClickListener {
            // OPEN AUDIO BOOK PLAYLIST DISPLAY
            val intent = Intent(view.context, AudioBookPlaylistDisplayActivity::class.java)
            intent.putExtra(THE_LOAI_DETAILED_TITLE, dataReceived?.audioTitle)
            intent.putExtra(ARTIST_NAME, dataReceived?.artistName)
            intent.putExtra(IMAGE_URL, dataReceived?.imageUrl)
            view.context.startActivity(intent)
        }
    }
}
