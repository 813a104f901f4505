/*
 * Checks the screens that read the JSON database under Robolectric. Before each test, a temporary
 * JSON file is written and the system property firebase.database.url is pointed at it, so the
 * screens load this data. The tests cover the priests list, each priest's sorted and searchable
 * sermons, and the intents that open the player. They also follow the audio-book path from
 * category to playlist to episode, including sharing. Two further checks are that a screen
 * destroyed before its data arrives stays empty, and that an unreadable source leaves empty lists
 * with the progress bar hidden.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.Model.BaiGiangModel
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleFor
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleUntil
import com.melnolin.pogo.tinthacandroid.View.AudioBookPlaylistViewAdapter
import com.melnolin.pogo.tinthacandroid.View.AudioBookViewAdapter
import com.melnolin.pogo.tinthacandroid.View.NormalViewHolder
import com.melnolin.pogo.tinthacandroid.View.ShowBaiGiangCacChaViewHolder
import com.melnolin.pogo.tinthacandroid.layOut
import com.melnolin.pogo.tinthacandroid.tapRow
import com.melnolin.pogo.tinthacandroid.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.ServerSocket

@RunWith(RobolectricTestRunner::class)
class DatabaseScreensTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own temporary file, and
     * tearDown deletes it.
     */
    private val database = File.createTempFile("database", ".json")

    @Before
    fun setUp() {
        // The keys are written out of order, for example "Bài Giảng 10" before "Bài Giảng 2" and
        // episode "10" before "02", so the tests can check the sorting.
        database.writeText("""{"Brain": {
            "Bai Giang Cha Tran Dinh Long": {"Bài Giảng 10": {"Audio Link": "u10"}, "Bài Giảng 2": {"Audio Link": "u2"},
                "Bài Giảng 1": {"Audio Link": "u1"}, "Bài Giảng 3": {"Audio Link": "u3"}},
            "Bai Giang Cha Nguyen Ngoc Dung": {"Đức Tin": {"Audio Link": "d1"}, "Cầu Nguyện": {"Audio Link": "d2"}, "Lòng Thương Xót": {"Audio Link": "d3"}},
            "Audio Book": {
                "Main Screen": {"Các Thánh": {"imageUrl": "i1"}},
                "Audio Book The Loai": {"Các Thánh": {"Thánh Giuse": {"producer": "P", "writer": "W", "imageUrl": "i2", "narrator": "N"}}},
                "Audio Book The Loai Details": {"Thánh Giuse": {"10": {"url": "e10", "artist": "N"}, "02": {"url": "e2", "artist": "N"},
                    "01": {"url": "e1", "artist": "N"}}}}}}""")
        // A file URI, so the data is read from disk and no server is needed.
        System.setProperty("firebase.database.url", database.toURI().toString())
    }

    @After
    fun tearDown() {
        // The property is cleared so that it does not carry over into other tests.
        System.clearProperty("firebase.database.url")
        database.delete()
    }

    /**
     * Taps a row of the priests list and checks that it starts BaiGiangTungChaActivity. It then
     * builds that screen from the same intent and waits until the adapter is set and the progress
     * bar is hidden.
     */
    private fun priest(row: Int): BaiGiangTungChaActivity {
        val priests = Robolectric.buildActivity(BaiGiangCacChaActivity::class.java).setup().get()
        priests.findViewById<RecyclerView>(R.id.recycler_view_bai_giang_cac_cha).tapRow(row)
        val intent = shadowOf(priests).nextStartedActivity
        assertEquals(BaiGiangTungChaActivity::class.java.name, intent.component!!.className)
        val activity = Robolectric.buildActivity(BaiGiangTungChaActivity::class.java, intent).setup().get()
        idleUntil { activity.adapter != null }
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
        return activity
    }

    @Test
    fun priestsSermonsSortSearchAndOpenThePlayer() {
        val priests = Robolectric.buildActivity(BaiGiangCacChaActivity::class.java).setup().get()
        // The rows must follow DataService's baiGiangCacChaCategories names, in order.
        assertEquals(DataService().baiGiangCacChaCategories.map { it.priestName },
            priests.findViewById<RecyclerView>(R.id.recycler_view_bai_giang_cac_cha).texts(R.id.textview_cha_name))

        // Row 5 leads to the "Bai Giang Cha Tran Dinh Long" entries, shown under the title "Cha
        // Long".
        val activity = priest(5)
        assertEquals("Cha Long", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_bai_giang_tung_cha)
        // Numbers inside titles sort by value, 1, 2, 3, 10, not as text, which would give 1, 10,
        // 2, 3.
        assertEquals(listOf("Bài Giảng 1", "Bài Giảng 2", "Bài Giảng 3", "Bài Giảng 10"), list.texts(R.id.title_textView))

        val search = activity.findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_search).actionView as SearchView
        // The lower-case query without accents matches "Bài Giảng 1" and "Bài Giảng 10", so
        // matching ignores case and accent marks.
        search.setQuery("bai giang 1", false)
        idleUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("Bài Giảng 1", "Bài Giảng 10"), list.texts(R.id.title_textView))

        // Row 1 of the filtered list is "Bài Giảng 10". The player receives index 3 and the whole
        // sorted list, not just the two filtered rows, and u10 sits at index 3 of that list.
        list.tapRow(1)
        val player = shadowOf(activity).nextStartedActivity
        assertEquals(AudioPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(3, player.getIntExtra(NormalViewHolder.AUDIO_INDEX, -1))
        assertEquals(listOf("u1", "u2", "u3", "u10"),
            player.getParcelableArrayListExtra<BaiGiangModel>(NormalViewHolder.AUDIO_ARRAY_LIST)!!.map { it.urlLink })
    }

    @Test
    fun anotherPriestsSermonsSortByTitle() {
        val list = priest(1).findViewById<RecyclerView>(R.id.recycler_view_bai_giang_tung_cha)
        // "Đức Tin" comes after "Lòng Thương Xót". This matches comparing characters by code,
        // where Đ is above L.
        assertEquals(listOf("Cầu Nguyện", "Lòng Thương Xót", "Đức Tin"), list.texts(R.id.title_textView))
    }

    @Test
    fun aSecondDeliveryOfTheSermonsListsEachOnce() {
        val activity = priest(1)
        // Running dictFilter again must replace the sermons rather than append to them, so the
        // count stays 3 and does not become 6.
        activity.dictFilter {}
        assertEquals(3, activity.data.size)
    }

    @Test
    fun aScreenLeftBeforeItsDataArrivesIsLeftAlone() {
        // One set of extras carries every key these screens read, so each of them can be built
        // from it.
        val extras = Intent().putExtra(ShowBaiGiangCacChaViewHolder.NAV_BAR_KEY, "t").putExtra(ShowBaiGiangCacChaViewHolder.DATABASE_KEY, "Bai Giang Cha Tran Dinh Long")
            .putExtra(ShowBaiGiangCacChaViewHolder.ARTIST_NAME, "a").putExtra(AudioBookViewAdapter.THE_LOAI_TITLE, "Các Thánh")
            .putExtra(AudioBookPlaylistViewAdapter.IMAGE_URL, "i").putExtra(AudioBookPlaylistViewAdapter.THE_LOAI_DETAILED_TITLE, "Thánh Giuse")
        val screens = mapOf(AudioBook::class.java to R.id.recycler_view_audio_books,
            AudioBookPlaylistSelectionActivity::class.java to R.id.recycler_view_audio_books_playlist,
            AudioBookPlaylistDisplayActivity::class.java to R.id.recycler_view_audio_books_playlist,
            BaiGiangTungChaActivity::class.java to R.id.recycler_view_bai_giang_tung_cha)
        // Port 0 takes any free port. The database URL points at this socket, so each screen's
        // load waits until the test answers it.
        ServerSocket(0).use { gate ->
            System.setProperty("firebase.database.url", "http://127.0.0.1:${gate.localPort}/database.json")
            for ((screen, list) in screens) {
                val controller = Robolectric.buildActivity(screen, extras).setup()
                // The screen is destroyed before its request is answered.
                controller.pause().stop().destroy()
                // Answers with HTTP/1.0 and no length header, so closing the client socket marks
                // the end of the body.
                gate.accept().use { client ->
                    val request = client.getInputStream().bufferedReader()
                    // readLine returns an empty line at the end of the headers, or null if the
                    // stream ends, and either one stops the loop.
                    while (!request.readLine().isNullOrEmpty()) {}
                    client.getOutputStream().write("HTTP/1.0 200 OK\r\n\r\n${database.readText()}".toByteArray())
                }
                idleFor(300)
                // The screen's name is the failure message. A destroyed screen must not get an
                // adapter even though its data arrived later.
                assertEquals(screen.simpleName, null, controller.get().findViewById<RecyclerView>(list).adapter)
            }
        }
    }

    @Test
    fun audioBooksLeadFromCategoryToPlaylistToEpisode() {
        val books = Robolectric.buildActivity(AudioBook::class.java).setup().get()
        val categories = books.findViewById<RecyclerView>(R.id.recycler_view_audio_books)
        idleUntil { categories.adapter != null }
        assertEquals(listOf("Các Thánh"), categories.texts(R.id.textview_audio_book))
        categories.tapRow(0)

        val selection = Robolectric.buildActivity(AudioBookPlaylistSelectionActivity::class.java, shadowOf(books).nextStartedActivity).setup().get()
        val playlists = selection.findViewById<RecyclerView>(R.id.recycler_view_audio_books_playlist)
        idleUntil { playlists.adapter != null }
        // A playlist row joins the name with its writer, narrator and producer.
        assertEquals(listOf("Thánh Giuse\nTác giả: W\nGiọng đọc: N\nNguồn: P"), playlists.texts(R.id.textview_playlist_details))
        playlists.tapRow(0)

        val display = Robolectric.buildActivity(AudioBookPlaylistDisplayActivity::class.java, shadowOf(selection).nextStartedActivity).setup().get()
        val episodes = display.findViewById<RecyclerView>(R.id.recycler_view_audio_books_playlist)
        idleUntil { episodes.adapter != null }
        // Row 0 is the header, and rows 1 to 3 are the three episodes.
        val rows = (0..3).map { episodes.layOut().getChildAt(it) }
        assertEquals("Thánh Giuse\nN", rows[0].findViewById<TextView>(R.id.textview_playlist_details_header).text.toString())
        // The episode keys "10", "02" and "01" come out as 01, 02, 10.
        assertEquals(listOf("01", "02", "10"), rows.drop(1).map { it.findViewById<TextView>(R.id.textview_playlist_display_detail_title).text.toString() })

        // The header is not counted: row 2 is the second episode, so the player receives index 1,
        // whose URL is e2.
        episodes.tapRow(2)
        val player = shadowOf(display).nextStartedActivity
        assertEquals(AudioPlayerActivity::class.java.name, player.component!!.className)
        assertEquals(1, player.getIntExtra(NormalViewHolder.AUDIO_INDEX, -1))
        assertEquals("e2", player.getParcelableArrayListExtra<BaiGiangModel>(NormalViewHolder.AUDIO_ARRAY_LIST)!![1].urlLink)

        rows[0].findViewById<Button>(R.id.share_button).performClick()
        // The share button starts a chooser, and the text being shared sits in the wrapped intent
        // under EXTRA_INTENT.
        val share = shadowOf(display).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        val text = share.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text, text.contains("\"Thánh Giuse\"") && text.contains("play.google.com/store/apps/details?id=${display.packageName}"))
    }

    @Test
    fun anUnreadableDatabaseHidesTheProgressBarAndLeavesTheListsEmpty() {
        // Points at a file that does not exist.
        System.setProperty("firebase.database.url", File(database.parentFile, "missing.json").toURI().toString())
        val books = Robolectric.buildActivity(AudioBook::class.java).setup().get()
        val list = books.findViewById<RecyclerView>(R.id.recycler_view_audio_books)
        idleUntil { list.adapter != null }
        // Even when the load fails, the screen still sets an adapter, and that adapter has no
        // items.
        assertEquals(0, list.adapter!!.itemCount)
        assertEquals(View.GONE, books.findViewById<ProgressBar>(R.id.progressBar).visibility)
        assertEquals(0, priest(5).adapter!!.itemCount)
    }
}
