/*
 * Fills a RecyclerView with AudioPlaylistModel rows, each shown as a thumbnail and one styled text
 * block. onBindViewHolder builds the block with a SpannableStringBuilder. The title is bold, 1.2
 * times larger and black. Labelled lines for writer, artistName and nguon follow in the view's
 * default style. After binding, the row is stored on the AudioBookPlaylistViewAdapter holder.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.graphics.Color
import android.graphics.Typeface
import android.support.v7.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.AudioPlaylistModel
import com.melnolin.pogo.tinthacandroid.R
import com.squareup.picasso.Picasso

class AudioBookPlaylistSelectionAdapter(val playlistData: ArrayList<AudioPlaylistModel>) : RecyclerView.Adapter<AudioBookPlaylistViewAdapter>() {

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): AudioBookPlaylistViewAdapter {
        val userCell = LayoutInflater.from(parent?.context).inflate(R.layout.show_audio_book_playlist_selection_row, parent, false)
        return AudioBookPlaylistViewAdapter(userCell)
    }

    override fun getItemCount(): Int {
        return playlistData.size
    }

    override fun onBindViewHolder(holder: AudioBookPlaylistViewAdapter?, position: Int) {

        val row = playlistData[position]
        val playlistTitle = holder?.view?.findViewById<TextView>(R.id.textview_playlist_details)
        val thumbnailView = holder?.view?.findViewById<ImageView>(R.id.imageView_audio_books_selection)

        val ss1 = SpannableStringBuilder()
        ss1.append(row.title)
        // All three spans run from 0 to the title length, so only the title is styled; a
        // 5-character title styles indices 0 to 4. EXCLUSIVE_EXCLUSIVE keeps text appended later
        // outside the spans.
        ss1.setSpan(StyleSpan(Typeface.BOLD), 0, row.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss1.setSpan(RelativeSizeSpan(1.2f), 0, row.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set size
        ss1.setSpan(ForegroundColorSpan(Color.BLACK), 0, row.title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // set color

        // This newline ends the styled title, and each following line is plain text.
        ss1.append("\n")
        ss1.append("Tác giả: ${row.writer}" + "\n")
        ss1.append("Giọng đọc: ${row.artistName}" + "\n")
        // The last line has no trailing newline, so the block ends right after the source.
        ss1.append("Nguồn: ${row.nguon}")



        playlistTitle?.text = ss1
        // Clips the thumbnail to its view outline, such as a rounded background shape; this needs
        // API 21 or later.
        thumbnailView?.clipToOutline = true

        // The placeholder shows until Picasso finishes loading imageUrl into this possibly
        // recycled ImageView.
        Picasso.with(holder?.view?.context).load(row.imageUrl).placeholder(R.drawable.placeholder_image).into(thumbnailView)

        holder?.dataReceived = row

    }
}
