/*
 * Tests YouTubeGDTMActivity as opened from row 3 of SuyNiemActivity. setUp writes youtube.json
 * with one channel, its uploads playlist and three videos, and sets youtube.api.url to server.url
 * plus "/youtube/v3"; tearDown stops the server and clears the property. The listing test starts
 * the server and checks the row order and labels, then tapping a video and tapping the channel
 * image. The other test leaves the server down.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.ProgressBar
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.StandIn
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleUntil
import com.melnolin.pogo.tinthacandroid.layOut
import com.melnolin.pogo.tinthacandroid.tapRow
import com.melnolin.pogo.tinthacandroid.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class YouTubeGDTMActivityTest {
    private val server = StandIn()
    /**
     * The channel id is taken from DataService, so the JSON keys match whatever the screen asks
     * for.
     */
    private val channel = DataService().YOUTUBE_CHANNEL_ID

    @Before
    fun setUp() {
        // For index i, the video gets the title "Lễ i+1", 100·(i+1) views and i+1 likes; for
        // example, v3 at index 2 gets "Lễ 3" and 300 views. Durations are ISO 8601 strings.
        val videos = listOf("v1" to "PT1H2M3S", "v2" to "PT45M", "v3" to "PT9M7S").withIndex().joinToString(",") { (i, v) ->
            """"${v.first}": {"title": "Lễ ${i + 1}", "thumbnail": "${server.url}/${v.first}.png", "publishedAt": "2026-12-0${i + 1}T10:00:00Z",
               "duration": "${v.second}", "viewCount": "${100 * (i + 1)}", "likeCount": "${i + 1}"}"""
        }
        // The playlist lists v3, v1, v2, and the screen must keep that order rather than sorting
        // by title.
        server.write("youtube.json", """{"channels": {"$channel": {"title": "Kênh GDTM", "thumbnail": "${server.url}/channel.png"}},
            "playlists": {"${DataService().YOUTUBE_UPLOADS_PLAYLIST_ID}": {"channelId": "$channel", "videoIds": ["v3", "v1", "v2"]}},
            "videos": {$videos}}""")
        System.setProperty("youtube.api.url", "${server.url}/youtube/v3")
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("youtube.api.url")
    }

    private fun openFromReflections(): YouTubeGDTMActivity {
        val reflections = Robolectric.buildActivity(SuyNiemActivity::class.java).setup().get()
        reflections.findViewById<RecyclerView>(R.id.recycler_view_suy_niem).tapRow(3)
        val intent = shadowOf(reflections).nextStartedActivity
        assertEquals(YouTubeGDTMActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(YouTubeGDTMActivity::class.java, intent).setup().get()
    }

    @Test
    fun reflectionsRowThreeListsTheChannelsVideosAndOpensThem() {
        server.start()
        val activity = openFromReflections()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_youtube)
        idleUntil { list.adapter?.itemCount == 3 }
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
        assertEquals(listOf("Lễ 3", "Lễ 1", "Lễ 2"), list.texts(R.id.videoName))
        // Durations are shown as the raw ISO strings, without conversion.
        assertEquals(listOf("PT9M7S", "PT1H2M3S", "PT45M"), list.texts(R.id.video_duration_text_view))
        // The info line joins the channel title, view count and publish time with bullets; row 0
        // is v3, hence 300.
        assertEquals("Kênh GDTM • 300 • 2026-12-03T10:00:00Z", list.texts(R.id.videoAndChannelInfo)[0])

        // Row 1 is v1, so the player must load the embed address for v1.
        list.tapRow(1)
        val video = shadowOf(activity).nextStartedActivity
        assertEquals(YouTubeVideoShowActivity::class.java.name, video.component!!.className)
        val player = Robolectric.buildActivity(YouTubeVideoShowActivity::class.java, video).setup().get()
        assertEquals("https://www.youtube.com/embed/v1", shadowOf(player.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // Clicking the channel image in row 0 must open the channel page rather than the video.
        list.layOut().findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.channelImageView).performClick()
        val channelPage = shadowOf(activity).nextStartedActivity
        assertEquals(YouTubeChannelWebViewActivity::class.java.name, channelPage.component!!.className)
        val page = Robolectric.buildActivity(YouTubeChannelWebViewActivity::class.java, channelPage).setup().get()
        assertEquals("https://www.youtube.com/channel/$channel", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun withTheApiDownTheProgressBarHidesAndTheListStaysEmpty() {
        // The server is never started, so the request fails; the spinner hides and the adapter is
        // never set.
        val activity = openFromReflections()
        val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
        idleUntil { progressBar.visibility == View.GONE }
        assertNull(activity.findViewById<RecyclerView>(R.id.recycler_view_youtube).adapter)
    }
}
