/*
 * Lists the videos of the YouTube Mass channel under a toolbar with an up arrow. When a network is
 * connected, it asks the YouTube Data API, with Volley, for the channel's uploads playlist, then
 * for those videos' durations and counts (answered in the order asked), then for the channel's
 * picture and name, and hands all of it to YouTubePlaylistAdapter. A failed request hides the
 * progress bar and leaves the list empty.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.Toast

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.Volley
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.YouTubePlaylistModel
import com.melnolin.pogo.tinthacandroid.Model.YouTubeVideoModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.View.YouTubePlaylistAdapter

import org.json.JSONObject

/**
 * Each request is added to the queue only from inside the previous request's success listener, so
 * the three calls always run one after another and a failure at any step stops the later ones.
 */
class YouTubeGDTMActivity : AppCompatActivity() {

    /**
     * Set by setupRecycleView, which onCreate runs before checkInternetConnection, so it is
     * already in place when the last response hands it the adapter.
     */
    var recyclerView: RecyclerView? = null
    /**
     * Holds the last no-internet toast, the one shown when checkInternetConnection finds no
     * connected network.
     */
    var toast: Toast? = null
    private lateinit var toolbar: Toolbar
    /**
     * Supplies the uploads playlist id, the channel id and the API key, and every query below
     * reads them from here.
     */
    private val dataService = DataService()
    /**
     * The Data API's address; the system property youtube.api.url points it elsewhere.
     */
    private val apiUrl = System.getProperty("youtube.api.url", "https://www.googleapis.com/youtube/v3")

    /**
     * The order matters: the toolbar and the list must exist before checkInternetConnection,
     * because its requests end by setting the list's adapter and hiding the progress bar.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.youtube_gdtm_activity)
        setupToolbar()
        setupRecycleView()
        checkInternetConnection()
    }

    fun setupToolbar() {
        toolbar = findViewById(R.id.toolbar)
        toolbar.title = "Thánh Lễ YouTube"
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun setupRecycleView() {
        recyclerView = findViewById(R.id.recycler_view_youtube)
        recyclerView?.layoutManager = LinearLayoutManager(this)
    }

    /**
     * The progress bar is shown first. It is hidden right here when no network is connected, or
     * later by the last response or by any failed request.
     */
    fun checkInternetConnection() {
        val progressBar = findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        val connectivityManager = baseContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // activeNetworkInfo is null when no network is active, so the null check comes before
        // isConnected.
        val activeNetwork = connectivityManager.activeNetworkInfo
        if (activeNetwork != null && activeNetwork.isConnected) {
            fetchVideos()
        } else {
            progressBar.visibility = View.GONE
            toast = Toast.makeText(this, "Không Có Internet", Toast.LENGTH_LONG)
            toast?.setGravity(Gravity.CENTER, 0, 0)
            toast?.show()
        }
    }

    fun fetchVideos() {
        // A new Volley queue is made on each call, and all three chained requests share it.
        val queue = Volley.newRequestQueue(this)
        get(queue, "playlistItems?part=snippet&maxResults=50&playlistId=${dataService.YOUTUBE_UPLOADS_PLAYLIST_ID}") { playlistResponse ->
            val playlist = ArrayList<YouTubePlaylistModel>()
            // The query has no page token, so only the first page is read. With maxResults=50, at
            // most 50 videos are listed.
            val items = playlistResponse.getJSONArray("items")
            for (i in 0 until items.length()) {
                val snippet = items.getJSONObject(i).getJSONObject("snippet")
                // Reads the title, the high-quality thumbnail, the channel title, the video id
                // under resourceId and the publish time from each snippet.
                playlist.add(YouTubePlaylistModel(snippet.getString("title"),
                        snippet.getJSONObject("thumbnails").getJSONObject("high").getString("url"),
                        snippet.getString("channelTitle"),
                        snippet.getJSONObject("resourceId").getString("videoId"),
                        snippet.getString("publishedAt")))
            }
            get(queue, "videos?part=contentDetails,statistics&id=${playlist.joinToString(",") { it.videoId }}") { videosResponse ->
                val details = ArrayList<YouTubeVideoModel>()
                // The ids were sent joined by commas (for example ids a and b give id=a,b).
                // details is filled in the same order as the items of this response.
                val videos = videosResponse.getJSONArray("items")
                for (i in 0 until videos.length()) {
                    // optString yields an empty string when a count is absent, so a video that
                    // hides its likes still gets a model. The duration is read with getString and
                    // must be present.
                    val statistics = videos.getJSONObject(i).getJSONObject("statistics")
                    details.add(YouTubeVideoModel(videos.getJSONObject(i).getJSONObject("contentDetails").getString("duration"),
                            statistics.optString("viewCount"), statistics.optString("likeCount"), statistics.optString("dislikeCount")))
                }
                get(queue, "channels?part=snippet&id=${dataService.YOUTUBE_CHANNEL_ID}") { channelResponse ->
                    val channel = channelResponse.getJSONArray("items").getJSONObject(0).getJSONObject("snippet")
                    // The bar is hidden only here on success, after all three responses have
                    // arrived.
                    findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                    // Passes the adapter both lists together with the channel's default thumbnail,
                    // its title and its id.
                    recyclerView?.adapter = YouTubePlaylistAdapter(this, playlist, details,
                            channel.getJSONObject("thumbnails").getJSONObject("default").getString("url"),
                            channel.getString("title"), dataService.YOUTUBE_CHANNEL_ID)
                }
            }
        }
    }

    /**
     * Appends the key with '&', so each query must already contain '?'. For example,
     * "channels?part=snippet&id=X" becomes apiUrl + "/channels?part=snippet&id=X&key=" + the key.
     * The error listener only hides the progress bar: there is no retry and no message.
     */
    private fun get(queue: RequestQueue, query: String, onResponse: (JSONObject) -> Unit) {
        queue.add(JsonObjectRequest(Request.Method.GET, "$apiUrl/$query&key=${dataService.YOUTUBE_API_KEY}", null,
                Response.Listener { onResponse(it) },
                Response.ErrorListener { findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE }))
    }
}
