/*
 * Shows an audio playlist as one header row followed by one row per BaiGiangModel. getItemViewType
 * marks position 0 as TYPE_HEAD and every other position as TYPE_LIST, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills either a HeaderViewHolder with the playlist
 * title, artist, cover image and share button, or a NormalViewHolder with one item's title and
 * artist. Because of the header, adapter positions run one ahead of playlistData indices.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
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
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * artistName, imageUrl and playlistTitle feed only the header row; each list row shows its own
 * item's artist instead.
 */
class TestAdapter(val playlistData: ArrayList<BaiGiangModel>, val artistName: String, val imageUrl: String, val playlistTitle: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        val TYPE_HEAD = 0
        val TYPE_LIST = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): RecyclerView.ViewHolder? {
        if (viewType == TYPE_HEAD) {
            //Create inflate object
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.audio_book_playlist_display_header_row, parent, false)
            return HeaderViewHolder(view)
        } else if (viewType == TYPE_LIST) {
            //Create inflate object
            val view = LayoutInflater.from(parent?.context).inflate(R.layout.show_audio_book_playlist_display_row, parent, false)
            return NormalViewHolder(view)
        }

        // Reached only for a view type other than the two above, which getItemViewType in this
        // class never returns.
        return null
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEAD
        }

        return TYPE_LIST
    }

    //Define number of row the list will have to display
    override fun getItemCount(): Int {
        // One extra row for the header: 3 items give 4 rows, and an empty playlist still shows the
        // header alone.
        return playlistData.size + 1
    }

    //Bind data to view holder then display on screen
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder?, position: Int) {

        if (holder is NormalViewHolder) {
            // Skips past the header: position 1 reads playlistData[0], and position 4 reads
            // playlistData[3].
            val audioIndex = position - 1

            //Retrieve data for current position, assign to an object
            val data = playlistData[audioIndex]

            //Data binding
            val baiGiangAudioTitle = holder.view.findViewById<TextView>(R.id.textview_playlist_display_detail_title)
            // This local TextView shadows the constructor's artistName, so the next line writes
            // the item's own artistName, not the playlist one.
            val artistName = holder.view.findViewById<TextView>(R.id.textview_playlist_display_detail_artistName)

            baiGiangAudioTitle.text = data.title
            artistName.text = data.artistName

            //Set data for each row
            holder.itemView.isSelected = true

            // The stored index is the playlistData index, one less than the adapter position.
            holder.audioIndex = audioIndex
            holder.dataReceived = data
            holder.audioArray = playlistData

        } else if (holder is HeaderViewHolder) {
            val header = holder.view.findViewById<TextView>(R.id.textview_playlist_details_header)
            val imageView = holder.view.findViewById<ImageView>(R.id.imageView_audio_books_selection_header)
            val shareButton = holder.view.findViewById<Button>(R.id.share_button)

            //Build spannableStringBuilder
            val spanableStringBuilder = SpannableStringBuilder()
            spanableStringBuilder.append(playlistTitle)
            // The three spans cover only the title characters [0, playlistTitle.length), so the
            // newline and artistName appended later keep the default style. EXCLUSIVE_EXCLUSIVE
            // stops text inserted at either edge from taking on the spans.
            spanableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), 0, playlistTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanableStringBuilder.setSpan(RelativeSizeSpan(1.2f), 0, playlistTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanableStringBuilder.setSpan(ForegroundColorSpan(Color.BLACK), 0, playlistTitle.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            spanableStringBuilder.append("\n")
            spanableStringBuilder.append(artistName)

            header.text = spanableStringBuilder
            // Clips the image to its view outline, so a rounded background shape also rounds the
            // picture.
            imageView?.clipToOutline = true
            // Picasso shows placeholder_image until the image from imageUrl has loaded into this
            // ImageView.
            Picasso.with(holder.view.context).load(imageUrl).placeholder(R.drawable.placeholder_image).into(imageView)
            // Each bind sets a new listener, which replaces the one set before.
            shareButton.setOnClickListener {

                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"

                val getPackageName = holder.view.context.packageName
                // Built from this app's own package id, so the shared link points to this app's
                // store page.
                val googlePlayUrl = "http://play.google.com/store/apps/details?id=$getPackageName"

                val shareBody = "Nghe \"$playlistTitle\" audio book trên ứng dụng Tín Thác - Lời Chúa Hằng Ngày.\n\n$googlePlayUrl"
                intent.putExtra(Intent.EXTRA_TEXT, shareBody)

                // createChooser makes the system show an app picker titled "Chia Sẻ" each time,
                // instead of using a default app.
                holder.view.context.startActivity(Intent.createChooser(intent, "Chia Sẻ"))

            }
        }
    }

}
