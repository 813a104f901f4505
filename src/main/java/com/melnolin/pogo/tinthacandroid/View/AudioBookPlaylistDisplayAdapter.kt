/*
 * Shows a list of BaiGiangModel rows as title and artist lines in a RecyclerView. Each row uses an
 * AudioBookPlaylistDisplayViewAdapter holder. Each bind hands the holder three things: the row,
 * its position and the whole list. The holder's click handler then passes these on to the player.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R

class AudioBookPlaylistDisplayAdapter(val playlistData: ArrayList<BaiGiangModel>) : RecyclerView.Adapter<AudioBookPlaylistDisplayViewAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): AudioBookPlaylistDisplayViewAdapter {
        val userCell = LayoutInflater.from(parent?.context).inflate(R.layout.show_audio_book_playlist_display_row, parent, false)
        return AudioBookPlaylistDisplayViewAdapter(userCell)
    }

    override fun getItemCount(): Int {
        return playlistData.size
    }

    override fun onBindViewHolder(holder: AudioBookPlaylistDisplayViewAdapter?, position: Int) {
        val row = playlistData[position]
        val playlistTitle = holder?.view?.findViewById<TextView>(R.id.textview_playlist_display_detail_title)
        val playlistArtist = holder?.view?.findViewById<TextView>(R.id.textview_playlist_display_detail_artistName)



        playlistTitle?.text = row.title
        playlistArtist?.text = row.artistName

        // Every bound row is marked selected, whatever its position, and nothing here clears that
        // state again.
        holder?.itemView?.isSelected = true

        // This is the position at bind time, so if items move without a rebind it goes stale. With
        // audioArray it names the tapped item: position 3 means playlistData[3].
        holder?.audioIndex = position
        holder?.dataReceived = row
        holder?.audioArray = playlistData

    }
}
