/*
 * Row holder that opens AudioPlayerActivity when tapped and passes the item's title and artist
 * name, its audioIndex, and the whole audioArray list. All three properties start as null and are
 * read only when the click fires, so the code that binds rows must set them first.
 * putParcelableArrayListExtra accepts the list only because BaiGiangModel is Parcelable.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.AudioPlayerActivity
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel

import java.util.ArrayList

class NormalViewHolder(val view: View, var audioIndex: Int?=null, var dataReceived: BaiGiangModel?=null, var audioArray: ArrayList<BaiGiangModel>?=null): RecyclerView.ViewHolder(view) {

    // #DANGER DON'T TOUCH
    companion object {
        val AUDIO_NAME = "AUDIO_NAME"
        val ARTIST_NAME = "ARTIST_NAME"
        val AUDIO_INDEX = "AUDIO_INDEX"
        val AUDIO_ARRAY_LIST = "AUDIO_ARRAY_LIST"
    }

    // SETTING ACTION
    init {
        view.setOnClickListener {
            // OPEN AUDIO PLAYER
            val intent = Intent(view.context, AudioPlayerActivity::class.java)
            intent.putExtra(AUDIO_NAME, dataReceived?.title)
            intent.putExtra(ARTIST_NAME, dataReceived?.artistName)
            intent.putExtra(AUDIO_INDEX, audioIndex)
            intent.putParcelableArrayListExtra(AUDIO_ARRAY_LIST, audioArray)
            view.context.startActivity(intent)
        }
    }
}
