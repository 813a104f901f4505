/*
 * Robolectric tests of MainActivity's readings list, using readings.json served by StandIn. setUp
 * writes the file and sets the system property readings.api.url to server.url; tearDown stops the
 * server and clears the property. Most tests start the server themselves, while the server-down
 * test never starts it, so its requests find nothing listening. loadedScreen builds the activity
 * and waits for a given row count, and the other tests check sorting, refresh, request-queue
 * reuse, row taps, tab navigation and offline behaviour.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Context
import android.net.ConnectivityManager
import android.support.design.widget.BottomNavigationView
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ProgressBar
import com.android.volley.NetworkDispatcher
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.StandIn
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleUntil
import com.melnolin.pogo.tinthacandroid.tapRow
import com.melnolin.pogo.tinthacandroid.texts
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server = StandIn()

    /**
     * Returns today's date shifted by daysFromToday in yyyy-MM-dd form; for example, -1 gives
     * yesterday.
     */
    private fun date(daysFromToday: Int) =
        SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().apply { add(Calendar.DATE, daysFromToday) }.time)

    /**
     * Each pair is (id, day offset). Id "a" gets an empty ngay_le, and every other id gets "Feast
     * <id>", so one row exercises the empty-feast case.
     */
    private fun readings(vararg days: Pair<String, Int>) = JSONArray(days.map { (id, day) ->
        JSONObject(mapOf("_id" to id, "ngay_phung_vu" to "Weekday $id", "ngay_le" to (if (id == "a") "" else "Feast $id"),
            "ngay_le_content" to "Text $id", "suy_niem" to "Reflection $id", "today_date" to date(day)))
    }).toString()

    @Before
    fun setUp() {
        // The ids are deliberately written out of date order (a at -2, b at 0, c at -1), so the
        // screen must sort them to produce b, c, a.
        server.write("readings.json", readings("a" to -2, "b" to 0, "c" to -1))
        // The property is set before any activity is built; tearDown clears it so later test
        // classes do not see it.
        System.setProperty("readings.api.url", server.url)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("readings.api.url")
    }

    private fun loadedScreen(rows: Int): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // recyclerView and its adapter may still be null until the readings arrive, hence the safe
        // calls.
        idleUntil { activity.recyclerView?.adapter?.itemCount == rows }
        return activity
    }

    @Test
    fun readingsAreListedNewestFirstWithTodayMarked() {
        server.start()
        val activity = loadedScreen(3)
        val list = activity.recyclerView!!
        assertEquals(listOf("Weekday b", "Weekday c", "Weekday a"), list.texts(R.id.ngay_trong_tuan))
        // Today's row shows a label in place of its date, and the older rows show their plain
        // dates.
        assertEquals(listOf("Hôm Nay", date(-1), date(-2)), list.texts(R.id.bai_doc_date_time))
        assertEquals(listOf("Feast b", "Feast c", ""), list.texts(R.id.ngay_le))
        // Row 2 is reading "a", whose empty feast text must also hide its view.
        assertEquals(View.GONE, list.layoutManager!!.findViewByPosition(2)!!.findViewById<View>(R.id.ngay_le).visibility)
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
    }

    @Test
    fun pullToRefreshFetchesAgain() {
        server.start()
        val activity = loadedScreen(3)
        // The rewritten file adds "d" dated tomorrow, which the server returns on the next
        // request.
        server.write("readings.json", readings("a" to -2, "b" to 0, "c" to -1, "d" to 1))
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh)
        swipe.isRefreshing = true
        // The refresh listener is read from SwipeRefreshLayout's private mListener field. It is
        // invoked directly with isRefreshing already true, as a real pull gesture would leave it.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { activity.recyclerView?.adapter?.itemCount == 4 }
        // "d" is the newest reading, so it must come first after the refresh.
        assertEquals("Weekday d", activity.recyclerView!!.texts(R.id.ngay_trong_tuan)[0])
        assertFalse(swipe.isRefreshing)
    }

    @Test
    fun refreshesShareOneRequestQueueThatStopsWithTheScreen() {
        server.start()
        // Counts live Volley NetworkDispatcher threads. Each RequestQueue starts its own
        // dispatchers, so creating a new queue on each reload would raise this count.
        fun dispatchers() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher && it.isAlive }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil { controller.get().recyclerView?.adapter?.itemCount == 3 }
        val running = dispatchers()
        repeat(3) { controller.get().reloadData() }
        assertEquals(running, dispatchers())
        // Destroying the screen must stop its queue, which the test shows by waiting for the count
        // to drop below what was running before.
        controller.pause().stop().destroy()
        idleUntil { dispatchers() < running }
    }

    @Test
    fun tappingAReadingShowsItsTextAndReflection() {
        server.start()
        val activity = loadedScreen(3)
        // After sorting, row 1 is reading "c", so the detail screen shows "Text c" and "Reflection
        // c".
        activity.recyclerView!!.tapRow(1)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ShowBaiDocActivity::class.java.name, intent.component!!.className)
        val shown = Robolectric.buildActivity(ShowBaiDocActivity::class.java, intent).setup().get()
        val rows = shown.findViewById<RecyclerView>(R.id.recycler_view_show_baidoc)
        assertEquals(listOf("Bài Đọc", "Suy Niệm"), rows.texts(R.id.baiDocTitle))
        assertEquals(listOf("Text c", "Reflection c"), rows.texts(R.id.readingContentLabel))
    }

    @Test
    fun eachTabBarOpensTheOtherThreeTabs() {
        server.start()
        val tabs = mapOf(R.id.navigation_readings to MainActivity::class.java, R.id.navigation_suyniem to SuyNiemActivity::class.java,
            R.id.navigation_news to TinTucActivity::class.java, R.id.navigation_more to MoreActivity::class.java)
        for ((ownItem, screen) in tabs) {
            val activity = Robolectric.buildActivity(screen).setup().get()
            for ((item, target) in tabs) {
                // Setting selectedItemId triggers the selection listener as a tap would. Selecting
                // a tab's own item starts nothing, and any other item starts its mapped screen.
                activity.findViewById<BottomNavigationView>(R.id.navigation).selectedItemId = item
                val started = shadowOf(activity).nextStartedActivity
                if (item == ownItem) {
                    assertEquals(null, started)
                } else {
                    assertEquals(target.name, started.component!!.className)
                }
            }
        }
    }

    @Test
    fun serverDownStopsTheSpinnersAndLeavesTheListEmpty() {
        // The server is never started, so the request fails. Both spinners stop, and the adapter
        // is never set.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val progressBar = activity.findViewById<ProgressBar>(R.id.progressBar)
        idleUntil { progressBar.visibility == View.GONE }
        assertFalse(activity.findViewById<SwipeRefreshLayout>(R.id.swipe_to_refresh).isRefreshing)
        assertEquals(null, activity.recyclerView!!.adapter)
    }

    @Test
    fun offlineTheScreenSaysSo() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The offline toast appears during setup, and the spinner is already hidden.
        assertEquals("Không thể kết nối Internet", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, activity.findViewById<ProgressBar>(R.id.progressBar).visibility)
    }
}
