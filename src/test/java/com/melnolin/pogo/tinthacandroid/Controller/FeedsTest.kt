/*
 * Robolectric tests of the two feed screens, SuyNiemXMLActivity and TinTucXMLActivity, against an
 * RSS file served locally by StandIn. The usual path starts at openRow, which taps a category row
 * and redirects the started intent's feed address to server.url. It then goes through loaded,
 * which builds the feed screen and waits for both items with the spinner hidden, and ends at
 * assertOpensInApp. setUp writes feed.xml before starting the server, and tearDown stops its
 * process after each test. The failure and offline tests skip the category screens and build their
 * intents directly.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.StandIn
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleFor
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleUntil
import com.melnolin.pogo.tinthacandroid.View.ShowSuyNiemViewHolder
import com.melnolin.pogo.tinthacandroid.View.ShowTinTucViewHolder
import com.melnolin.pogo.tinthacandroid.View.ShowXMLViewHolder
import com.melnolin.pogo.tinthacandroid.tapRow
import com.melnolin.pogo.tinthacandroid.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class FeedsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own StandIn with its own
     * temporary data folder and free port.
     */
    private val server = StandIn()
    /**
     * An RSS-style pubDate taken two hours before construction, so the relative label checked
     * later reads "2 hours ago" whenever the test runs.
     */
    private val twoHoursAgo = SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US).format(Date(System.currentTimeMillis() - 2 * 3600 * 1000))

    /**
     * Builds one RSS item with its link under server.url and an escaped opening paragraph tag in
     * the description. The tests expect only "About <title>" to be shown, so the screen must drop
     * that markup.
     */
    private fun item(title: String, date: String) =
        "<item><title>$title</title><link>${server.url}/$title.html</link><description>&lt;p class=\"x\"&gt;About $title</description><pubDate>$date</pubDate></item>"

    @Before
    fun setUp() {
        // Item "Một" carries the RSS date format and "Hai" carries a different format, which the
        // sermon test expects to be shown as "...".
        server.write("feed.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel><title>t</title>" +
            item("Một", twoHoursAgo) + item("Hai", "2026-12-01 08:00") + "</channel></rss>")
        // start returns only once the port accepts connections, or fails after 10 s, so the feed
        // is reachable before any screen is built.
        server.start()
    }

    @After
    fun tearDown() = server.stop()

    /** Taps a row of a category screen and returns the intent it starts, its feed address swapped for the stand-in's. */
    private fun openRow(screen: Class<out Activity>, list: Int, row: Int, urlKey: String): Intent {
        // setup() drives the activity through create, start and resume, so the list is populated
        // before tapping.
        val activity = Robolectric.buildActivity(screen).setup().get()
        // tapRow lays the list out first, so the holder for the row exists when it is clicked.
        activity.findViewById<RecyclerView>(list).tapRow(row)
        // nextStartedActivity hands back the intent that the category screen started. putExtra
        // then overwrites the real feed address under urlKey, so the feed screen built from this
        // intent fetches feed.xml from the local server.
        return shadowOf(activity).nextStartedActivity.putExtra(urlKey, "${server.url}/feed.xml")
    }

    private fun <T : Activity> loaded(screen: Class<T>, intent: Intent): T {
        val activity = Robolectric.buildActivity(screen, intent).setup().get()
        // Waits until both items are shown; idleUntil fails with "timed out" after 15 s if they
        // never arrive.
        idleUntil { activity.findViewById<RecyclerView>(R.id.recycler_view_show_xml).adapter!!.itemCount == 2 }
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
        return activity
    }

    /**
     * Tapping the first item must start WebViewActivity with the item's link. Building that
     * activity from the same intent proves the web view actually loads the link.
     */
    private fun assertOpensInApp(activity: Activity) {
        activity.findViewById<RecyclerView>(R.id.recycler_view_show_xml).tapRow(0)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("${server.url}/Một.html", intent.getStringExtra(ShowXMLViewHolder.URL_LINK))
        val page = Robolectric.buildActivity(WebViewActivity::class.java, intent).setup().get()
        assertEquals("${server.url}/Một.html", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)
    }

    @Test
    fun sermonFeedListsItemsAndOpensThemInTheApp() {
        val intent = openRow(SuyNiemActivity::class.java, R.id.recycler_view_suy_niem, 0, ShowSuyNiemViewHolder.URL_LINK)
        assertEquals(SuyNiemXMLActivity::class.java.name, intent.component!!.className)
        val activity = loaded(SuyNiemXMLActivity::class.java, intent)
        // The title comes from the tapped category rather than from the feed's own channel title
        // "t".
        assertEquals("Bài Giảng Hằng Ngày", activity.findViewById<Toolbar>(R.id.toolbar).title)
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view_show_xml)
        assertEquals(listOf("Một", "Hai"), list.texts(R.id.title_textView))
        assertEquals(listOf("About Một", "About Hai"), list.texts(R.id.description_textView))
        // The second item's date is in another format than RSS's.
        assertEquals(listOf("2 hours ago", "..."), list.texts(R.id.pubDate_textView))
        assertOpensInApp(activity)
    }

    @Test
    fun videoFeedOpensItemsOutsideTheApp() {
        val activity = Robolectric.buildActivity(SuyNiemActivity::class.java).setup().get()
        // Row 4 of the sermon category screen is the video category; it opens the same feed screen
        // as row 0 but handles item taps differently.
        activity.findViewById<RecyclerView>(R.id.recycler_view_suy_niem).tapRow(4)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SuyNiemXMLActivity::class.java.name, intent.component!!.className)
        // Before the address is swapped, the intent carries the fifth refectionCategories entry's
        // address unchanged.
        assertEquals(DataService().refectionCategories[4].urlLink, intent.getStringExtra(ShowSuyNiemViewHolder.URL_LINK))
        intent.putExtra(ShowSuyNiemViewHolder.URL_LINK, "${server.url}/feed.xml")
        val feed = loaded(SuyNiemXMLActivity::class.java, intent)
        // For this category, tapping "Hai" starts ACTION_VIEW on the item's link, which leaves the
        // app instead of opening WebViewActivity.
        feed.findViewById<RecyclerView>(R.id.recycler_view_show_xml).tapRow(1)
        val view = shadowOf(feed).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(Uri.parse("${server.url}/Hai.html"), view.data)
    }

    @Test
    fun bothNewsFeedsListItemsAndOpenThemInTheApp() {
        // Covers every news category in turn. The list index is the row tapped, and each pass
        // builds fresh activities against the same feed.
        for ((row, category) in DataService().newsCategories.withIndex()) {
            val intent = openRow(TinTucActivity::class.java, R.id.recycler_view_tin_tuc, row, ShowTinTucViewHolder.URL_LINK)
            assertEquals(TinTucXMLActivity::class.java.name, intent.component!!.className)
            val activity = loaded(TinTucXMLActivity::class.java, intent)
            assertEquals(category.title, activity.findViewById<Toolbar>(R.id.toolbar).title)
            assertEquals(listOf("Một", "Hai"), activity.findViewById<RecyclerView>(R.id.recycler_view_show_xml).texts(R.id.title_textView))
            assertOpensInApp(activity)
        }
    }

    @Test
    fun aFeedThatCannotBeReadStopsTheSpinnerAndSaysSo() {
        // Both screens are pointed at missing.xml, which is never written to dataDir, so the
        // server has nothing to return for it.
        val sermons = Intent().putExtra(ShowSuyNiemViewHolder.URL_LINK, "${server.url}/missing.xml").putExtra(ShowSuyNiemViewHolder.NAV_BAR_TITLE, "t")
        val news = Intent().putExtra(ShowTinTucViewHolder.URL_LINK, "${server.url}/missing.xml").putExtra(ShowTinTucViewHolder.NAV_TITLE, "t")
        for ((screen, intent) in listOf(SuyNiemXMLActivity::class.java to sermons, TinTucXMLActivity::class.java to news)) {
            // Clears earlier toasts so the check below sees only the toast from this pass's
            // screen.
            ShadowToast.reset()
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Waits for the spinner to hide instead of waiting for a row count, because no rows
            // will ever come.
            idleUntil { activity.findViewById<ProgressBar>(R.id.progressBar).visibility == View.GONE }
            assertEquals("Không thể tải dữ liệu. Xin vui lòng thử lại sau.", ShadowToast.getTextOfLatestToast())
            assertEquals(0, activity.findViewById<RecyclerView>(R.id.recycler_view_show_xml).adapter!!.itemCount)
        }
    }

    @Test
    fun withoutNetworkTheFeedScreensSaySoAndDownloadNothing() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network info, the screens see no connection when they start.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val sermons = Intent().putExtra(ShowSuyNiemViewHolder.URL_LINK, "${server.url}/feed.xml").putExtra(ShowSuyNiemViewHolder.NAV_BAR_TITLE, "t")
        val news = Intent().putExtra(ShowTinTucViewHolder.URL_LINK, "${server.url}/feed.xml").putExtra(ShowTinTucViewHolder.NAV_TITLE, "t")
        for ((screen, intent) in listOf(SuyNiemXMLActivity::class.java to sermons, TinTucXMLActivity::class.java to news)) {
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // The toast is already present right after setup, so the offline check runs before any
            // looper idling.
            assertEquals("Không Có Internet", ShadowToast.getTextOfLatestToast())
            assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
            // Gives any request that had been sent half a second to fill the list. A count of 0
            // afterwards shows that nothing was downloaded.
            idleFor(500)
            assertEquals(0, activity.findViewById<RecyclerView>(R.id.recycler_view_show_xml).adapter!!.itemCount)
        }
    }
}
