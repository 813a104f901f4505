/*
 * Tests of MoreActivity's rows. tap() clicks a row and returns the intent the screen started, so
 * eachRowStartsWhatItSays can walk rows 0 to 6 in order. The share and mail rows start choosers,
 * so their real intents are read from EXTRA_INTENT. Other tests check the fallback to the web
 * store link when nothing handles the market link, and the acknowledgements screen.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.widget.TextView
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.tapRow
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreActivityTest {
    /**
     * The screen is built when the test instance is created, so each test gets a new one, and
     * storeWebLink uses its package name.
     */
    private val screen = Robolectric.buildActivity(MoreActivity::class.java).setup().get()
    private val storeWebLink = "http://play.google.com/store/apps/details?id=${screen.packageName}"

    /**
     * nextStartedActivity removes the intent it returns, so each consecutive tap sees only its own
     * intent.
     */
    private fun tap(row: Int): Intent {
        screen.findViewById<RecyclerView>(R.id.recycler_view_more).tapRow(row)
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun eachRowStartsWhatItSays() {
        assertEquals(Uri.parse("market://details?id=${screen.packageName}"), tap(0).data)
        assertEquals(Uri.parse("https://www.facebook.com/sample-page-0000000000/"), tap(1).data)
        val share = tap(2).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(storeWebLink))
        assertEquals(AlarmNotificationActivity::class.java.name, tap(3).component!!.className)
        assertTrue(tap(4).data.toString().startsWith("https://www.paypal.com/"))
        assertEquals(TriAnActivity::class.java.name, tap(5).component!!.className)
        val mail = tap(6).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("message/rfc822", mail.type)
        // The mail intent has the message/rfc822 type, one recipient and a body that includes a
        // "Device: " line.
        assertEquals(listOf("feedback@mail.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.contains("Device: "))
    }

    @Test
    fun rateFallsBackToTheWebLinkWhenNoStoreAppAnswers() {
        val app = RuntimeEnvironment.getApplication()
        // checkActivities(true) makes startActivity fail for intents that nothing resolves. Only
        // the web link has a resolver here, so the market link fails and the screen must start the
        // web link instead.
        shadowOf(app).checkActivities(true)
        val browser = ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser" } }
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(storeWebLink)), browser)
        assertEquals(Uri.parse(storeWebLink), tap(0).data)
    }

    @Test
    fun acknowledgementsShowTheirTitleAndText() {
        // Builds the acknowledgements screen from the intent that row 5 starts.
        val activity = Robolectric.buildActivity(TriAnActivity::class.java, tap(5)).setup().get()
        assertEquals("Tri Ân", activity.findViewById<Toolbar>(R.id.toolbar).title)
        assertTrue(activity.findViewById<TextView>(R.id.text_view_tri_an).text.contains("Chúng con xin chân thành cảm ơn"))
    }
}
