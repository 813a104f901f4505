/*
 * Plays one video of the YouTube Mass list: its embed page, in WebViewActivity's WebView. The
 * video id arrives under ShowYouTubePlaylistViewHolder.VIDEO_ID.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import com.melnolin.pogo.tinthacandroid.View.ShowYouTubePlaylistViewHolder

class YouTubeVideoShowActivity : WebViewActivity() {
    override fun pageUrl() = "https://www.youtube.com/embed/" + intent.getStringExtra(ShowYouTubePlaylistViewHolder.VIDEO_ID)
}
