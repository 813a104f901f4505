/*
 * Holds a video's duration and its view, like and dislike counts, each as a string.
 */
package com.melnolin.pogo.tinthacandroid.Model

class YouTubeVideoModel(val videoDuration: String,
                        val videoViewCount: String,
                        val videoLikeCount: String,
                        val videoDislikeCount: String)
