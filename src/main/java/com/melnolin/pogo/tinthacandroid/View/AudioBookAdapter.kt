/*
 * Binds a list of AudioPlaylistModel rows to a RecyclerView. onCreateViewHolder inflates each row
 * into an AudioBookViewAdapter holder. getItemCount reports the list size. onBindViewHolder fills
 * in the title and thumbnail for a position and stores the row on the holder. The list is read by
 * index on every bind, so it must not shrink unless the adapter is notified.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.AudioPlaylistModel
import com.melnolin.pogo.tinthacandroid.R
import com.squareup.picasso.Picasso

class AudioBookAdapter(val playlistData: ArrayList<AudioPlaylistModel>) : RecyclerView.Adapter<AudioBookViewAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): AudioBookViewAdapter {
        val userCell = LayoutInflater.from(parent?.context).inflate(R.layout.show_audio_book_row, parent, false)
        return AudioBookViewAdapter(userCell)
    }

    override fun getItemCount(): Int {
        return playlistData.size
    }

    override fun onBindViewHolder(holder: AudioBookViewAdapter?, position: Int) {

        val row = playlistData[position]
        val playlistTitle = holder?.view?.findViewById<TextView>(R.id.textview_audio_book)
        val thumbnailView = holder?.view?.findViewById<ImageView>(R.id.imageview_audio_books)
        playlistTitle?.text = row.title
        thumbnailView?.clipToOutline = true

        // The placeholder shows until the image arrives; a recycled holder gets a fresh load for
        // its new row.
        Picasso.with(holder?.view?.context).load(row.imageUrl).placeholder(R.drawable.placeholder_image).into(thumbnailView)

        // Overwritten on every rebind, so a recycled holder always carries the row it last showed.
        holder?.dataReceived = row
    }
}
