/*
 * ViewHolder for a playlist row that opens AudioPlayerActivity when tapped. The adapter sets
 * audioIndex, dataReceived and audioArray on each bind. The listener is set once in init but reads
 * these fields at click time, so it sends the most recently bound values. They go out as intent
 * extras under the companion keys.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.AudioPlayerActivity
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel

import java.io.Serializable

class AudioBookPlaylistDisplayViewAdapter(val view: View, var audioIndex: Int? = null, var dataReceived:BaiGiangModel? = null, var audioArray: ArrayList<BaiGiangModel>? = null) : RecyclerView.ViewHolder(view) {

    init {
        view.setOnClickListener {
            val intent = Intent(view.context, AudioPlayerActivity::class.java)
            intent.putExtra(AUDIO_NAME, dataReceived?.title)
            intent.putExtra(ARTIST_NAME, dataReceived?.artistName)
            // audioIndex is a nullable Int, and the cast selects the Serializable overload of
            // putExtra; a null index is sent as a null extra.
            intent.putExtra(AUDIO_INDEX, audioIndex as Serializable?)
            intent.putParcelableArrayListExtra(AUDIO_ARRAY_LIST, audioArray)
            view.context.startActivity(intent)

        }
    }


    /**
     * Keys shared between this holder and the activity that reads the extras.
     */
    companion object {
        val AUDIO_NAME = "AUDIO_NAME"
        val ARTIST_NAME = "ARTIST_NAME"
        val AUDIO_INDEX = "AUDIO_INDEX"
        val AUDIO_ARRAY_LIST = "AUDIO_ARRAY_LIST"
    }
}
