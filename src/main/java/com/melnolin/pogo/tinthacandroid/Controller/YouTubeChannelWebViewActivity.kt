/*
 * Shows the YouTube channel's page in WebViewActivity's WebView. The channel id arrives under
 * YouTubePlaylistAdapter.URL_LINK.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import com.melnolin.pogo.tinthacandroid.View.YouTubePlaylistAdapter

class YouTubeChannelWebViewActivity : WebViewActivity() {
    override fun pageUrl() = "https://www.youtube.com/channel/" + intent.getStringExtra(YouTubePlaylistAdapter.URL_LINK)
}
