/*
 * Binds playlist rows in a RecyclerView. Each position pairs the playlist entry with the
 * video-detail entry at the same index, plus the channel name, thumbnail and id given once for all
 * rows. onCreateViewHolder inflates the row layout. onBindViewHolder fills the title, an info
 * line, the duration and two images, and makes the channel image open
 * YouTubeChannelWebViewActivity. The row count comes from playListData alone, so videoDetailData
 * must be at least as long.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.melnolin.pogo.tinthacandroid.Controller.YouTubeChannelWebViewActivity
import com.melnolin.pogo.tinthacandroid.Model.YouTubePlaylistModel
import com.melnolin.pogo.tinthacandroid.Model.YouTubeVideoModel
import com.melnolin.pogo.tinthacandroid.R
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.show_youtube_playlist_row.view.*

class YouTubePlaylistAdapter(val context : Context, val playListData : List<YouTubePlaylistModel>, val videoDetailData : List<YouTubeVideoModel>, val channelThumbUrl: String, val channelName: String, val channelId: String) : RecyclerView.Adapter<ShowYouTubePlaylistViewHolder>(){
    companion object {
        /**
         * Intent extra key under which the channel id is handed to YouTubeChannelWebViewActivity.
         */
        val URL_LINK = "URL_LINK"
    }
    override fun onBindViewHolder(holder: ShowYouTubePlaylistViewHolder?, position: Int) {
        val item = playListData[position]
        // Indexed by the same position as playListData; a shorter videoDetailData throws
        // IndexOutOfBoundsException here.
        val videoDetailItem = videoDetailData[position]

        holder?.view?.videoName?.text = item.videoTitle

        // Joins channel name, view count and publish value with bullets, e.g. "Abc" and "1200"
        // give "Abc • 1200 • " followed by publishedAt.
        holder?.view?.videoAndChannelInfo?.text = channelName + " • "+videoDetailItem.videoViewCount+" • "+item.publishedAt

        holder?.view?.video_duration_text_view?.text = videoDetailItem.videoDuration

        // The placeholder drawable stays visible until the thumbnail loads.
        Picasso.with(holder?.view?.context).load(item.thumbnailUrl).placeholder(R.drawable.placeholder_image).into(holder?.view?.youtube_player_view)

        Picasso.with(holder?.view?.context).load(channelThumbUrl).into(holder?.view?.channelImageView)

        // Every row opens the same channel, because channelId is fixed for the adapter.
        holder?.view?.channelImageView?.setOnClickListener {
            val intent = Intent(this.context,YouTubeChannelWebViewActivity::class.java)
            intent.putExtra(URL_LINK, channelId)
            this.context.startActivity(intent)
        }
        // A recycled holder gets this overwritten on each bind, so it always matches the row
        // shown.
        holder?.videoId = item.videoId
    }

    override fun onCreateViewHolder(parent: ViewGroup?, viewType: Int): ShowYouTubePlaylistViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        // Passing parent with attachToRoot false lets the row take its layout params without being
        // added twice; RecyclerView attaches it itself.
        return ShowYouTubePlaylistViewHolder(inflater.inflate(R.layout.show_youtube_playlist_row, parent, false))
    }

    override fun getItemCount(): Int {
        return playListData.count()
    }

}
