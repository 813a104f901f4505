/*
 * Plain holder of five read-only strings for one playlist entry, including its videoId.
 */
package com.melnolin.pogo.tinthacandroid.Model

class YouTubePlaylistModel(val videoTitle: String, val thumbnailUrl: String, val channelTitle: String, val videoId: String, val publishedAt: String)
