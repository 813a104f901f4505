/*
 * Tests how the stored launch count drives the rating dialog and the interstitial ad request. The
 * count lives in shared preferences whose file name and key are both PREF_APP_LAUNCH_COUNT.
 * launchesCounted seeds a count, and each screen launch adds one, so 15 becomes 16. adsAt captures
 * System.out while AudioBook starts, to read what the ad helper prints. InterstitialAd.loadAd
 * never fills; it posts onAdFailedToLoad with code 3 to the main looper.
 */
package com.melnolin.pogo.tinthacandroid.extension

import android.app.AlertDialog
import android.net.Uri
import com.melnolin.pogo.tinthacandroid.Controller.MainActivity
import com.melnolin.pogo.tinthacandroid.Controller.AudioBook
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.ByteArrayOutputStream
import java.io.PrintStream

@RunWith(RobolectricTestRunner::class)
class StoreReviewAndAdsTest {
    private val key = DataService().PREF_APP_LAUNCH_COUNT
    /**
     * Mode 0 is private mode, the same file the app reads the count from.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences(key, 0)

    /**
     * commit writes synchronously, so the seeded count is in place before the activity reads it.
     */
    private fun launchesCounted(count: Int) = prefs.edit().putInt(key, count).commit()

    @Test
    fun fifteenEarlierLaunchesBringTheRatingDialogWhichOpensTheStore() {
        launchesCounted(15)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(16, prefs.getInt(key, 0))
        // Clicks the dialog's positive button, then idles once so any posted work runs before the
        // started intent is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleFor(0)
        assertEquals(Uri.parse("market://details?id=${activity.packageName}"), shadowOf(activity).nextStartedActivity.data)
    }

    @Test
    fun otherCountsBringNoDialog() {
        // A stored count of 16 is incremented to 17 without showing a dialog.
        launchesCounted(16)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(17, prefs.getInt(key, 0))
    }

    /** What the screen's AdmobHelper.getAds prints while the ad stand-in answers. */
    private fun adsAt(count: Int): String {
        launchesCounted(count)
        val out = System.out
        val printed = ByteArrayOutputStream()
        // Auto-flush keeps every println in the buffer by the time it is read.
        System.setOut(PrintStream(printed, true))
        try {
            val activity = Robolectric.buildActivity(AudioBook::class.java).setup().get()
            // Gives the posted ad-failure callback time to run on the main looper.
            idleFor(200)
            // A failed ad must neither finish the screen nor start another activity.
            assertFalse(activity.isFinishing)
            assertNull(shadowOf(activity).nextStartedActivity)
        } finally {
            // Restores the real System.out even when an assertion above fails.
            System.setOut(out)
        }
        return printed.toString()
    }

    @Test
    fun anInterstitialIsAskedForOnEveryThirtiethLaunchOnly() {
        // With 60 stored, an interstitial is requested and its failure code 3 is printed. With 31
        // stored, the helper reports that no ads are shown and never requests one.
        assertTrue(adsAt(60).contains("ERROR CODE 3"))
        val other = adsAt(31)
        assertTrue(other.contains("App won't display ads"))
        assertFalse(other.contains("ERROR CODE"))
    }
}
