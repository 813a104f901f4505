/*
 * Holds one lecture row and, when it is tapped, starts AudioPlayerActivity with the lecture's
 * title, artist name, index and the lecture list as intent extras. The adapter sets data,
 * audioIndex and audioArray on each bind. audioIndex is the lecture's place in the full list, not
 * its place in the filtered one, so it matches audioArray.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.AudioPlayerActivity
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel

import java.io.Serializable

class ShowBaiGiangTungChaViewHolder(val view: View, var data: BaiGiangModel? = null, var audioIndex: Int? = null, var audioArray: ArrayList<BaiGiangModel>? = null): RecyclerView.ViewHolder(view) {
    companion object {
        val AUDIO_NAME = "AUDIO_NAME"
        val ARTIST_NAME = "ARTIST_NAME"
        val AUDIO_INDEX = "AUDIO_INDEX"
        val AUDIO_ARRAY_LIST = "AUDIO_ARRAY_LIST"
    }

    init {
        view.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                val audioName = data?.title
                val artistName = data?.artistName
                val intent = Intent(this@ShowBaiGiangTungChaViewHolder.view.context, AudioPlayerActivity::class.java)
                intent.putExtra(AUDIO_NAME, audioName)
                intent.putExtra(ARTIST_NAME, artistName)
                // The cast picks the Serializable overload of putExtra for the nullable Int.
                intent.putExtra(AUDIO_INDEX, audioIndex as Serializable?)
                // audioArray is the adapter's full, unfiltered list, so audioIndex above points
                // into it.
                intent.putParcelableArrayListExtra(AUDIO_ARRAY_LIST, audioArray)
                this@ShowBaiGiangTungChaViewHolder.view.context.startActivity(intent)
            }
        })
    }
}
