/*
 * Holds one playlist row; tapping it starts YouTubeVideoShowActivity with videoId under the
 * VIDEO_ID extra. videoId is read at tap time, so it must be set before the tap, and a null value
 * is passed on unchanged.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View

import com.melnolin.pogo.tinthacandroid.Controller.YouTubeVideoShowActivity

class ShowYouTubePlaylistViewHolder(val view: View, var videoId: String? = null) : RecyclerView.ViewHolder(view) {

    companion object {
        val VIDEO_ID = "VIDEO_ID"
    }

    init {
        view.setOnClickListener {
            val intent = Intent(view.context, YouTubeVideoShowActivity::class.java)
            intent.putExtra(VIDEO_ID, videoId)
            view.context.startActivity(intent)
        }
    }

}
