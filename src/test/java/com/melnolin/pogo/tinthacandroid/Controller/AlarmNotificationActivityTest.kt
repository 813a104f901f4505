/*
 * Checks AlarmNotificationActivity's daily reminder under Robolectric. Pressing the on button
 * saves alarmHour and alarmMinute to shared preferences and schedules one alarm that repeats daily
 * and targets NotificationReceiver. Switching off hides the controls, cancels the alarm and stays
 * off. Leaving after changing the picker asks through a dialog whether to apply the change. A
 * separate test covers MainActivity's first start, which schedules the 20:00 reminder that posts
 * the notification. Every test reads results from the shadowed AlarmManager and from the
 * preferences file named by DataService.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.app.AlarmManager
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.Switch
import android.widget.TextView
import android.widget.TimePicker
import com.melnolin.pogo.tinthacandroid.DataServices.DataService
import com.melnolin.pogo.tinthacandroid.R
import com.melnolin.pogo.tinthacandroid.StandIn.Companion.idleFor
import com.melnolin.pogo.tinthacandroid.extension.AlarmHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class AlarmNotificationActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
    /**
     * Mode 0 is private mode. The tests read and seed the same file the activity writes.
     */
    private val prefs = app.getSharedPreferences(DataService().PREF_NAME_FOR_ALARM_CHECK, 0)

    /**
     * setup takes a new instance through create and resume, so each call reads the saved state
     * afresh.
     */
    private fun open() = Robolectric.buildActivity(AlarmNotificationActivity::class.java).setup().get()
    private fun AlarmNotificationActivity.text() = findViewById<TextView>(R.id.chon_gio_textview).text.toString()
    /**
     * Inside run, this.hour and this.minute are the picker's properties, while the bare hour and
     * minute are the parameters.
     */
    private fun AlarmNotificationActivity.pick(hour: Int, minute: Int) =
        findViewById<TimePicker>(R.id.alarm_timepicker).run { this.hour = hour; this.minute = minute }
    /**
     * Clicks one button of the most recently shown AlertDialog.
     */
    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idleFor(0)
    }

    /**
     * single() fails unless exactly one alarm is scheduled. The trigger time is compared as a
     * local hour and minute.
     */
    private fun assertDailyAlarmAt(hour: Int, minute: Int) {
        val alarm = alarms.scheduledAlarms.single()
        val time = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        assertEquals(hour to minute, time.get(Calendar.HOUR_OF_DAY) to time.get(Calendar.MINUTE))
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval)
        assertEquals(NotificationReceiver::class.java.name, shadowOf(alarm.operation).savedIntent.component!!.className)
    }

    @Test
    fun settingATimeSavesAndSchedulesIt() {
        val activity = open()
        // With nothing saved, the label shows 20:00 and the switch starts on.
        assertEquals("Thông báo sẽ hiển thị hằng ngày vào\n20 giờ 0 phút.", activity.text())
        assertTrue(activity.findViewById<Switch>(R.id.switch_button).isChecked)
        activity.pick(7, 5)
        activity.findViewById<Button>(R.id.alarm_on_button).performClick()
        // The reads default to 0, so a key that was never saved would read as 0 and fail the
        // check.
        assertEquals(7 to 5, prefs.getInt("alarmHour", 0) to prefs.getInt("alarmMinute", 0))
        assertDailyAlarmAt(7, 5)
        assertTrue(activity.isFinishing)
        // A fresh instance shows 7:05, so the time was kept rather than held only in the closed
        // screen.
        assertEquals("Thông báo sẽ hiển thị hằng ngày vào\n7 giờ 5 phút.", open().text())
    }

    @Test
    fun settingTheSavedTimeUnchangedSchedulesItsNextOccurrence() {
        // The saved time is one minute in the past, so today's occurrence has already gone by. If
        // it is now 10:30, the saved time is 10:29 and the alarm must fall tomorrow at 10:29, just
        // under a day ahead. This is why the wait must lie between zero and one day.
        val aMinuteAgo = Calendar.getInstance().apply { add(Calendar.MINUTE, -1) }
        val hour = aMinuteAgo.get(Calendar.HOUR_OF_DAY)
        val minute = aMinuteAgo.get(Calendar.MINUTE)
        prefs.edit().putInt("alarmHour", hour).putInt("alarmMinute", minute).commit()
        open().findViewById<Button>(R.id.alarm_on_button).performClick()
        assertEquals(hour to minute, prefs.getInt("alarmHour", 0) to prefs.getInt("alarmMinute", 0))
        assertDailyAlarmAt(hour, minute)
        val wait = alarms.scheduledAlarms.single().triggerAtTime - System.currentTimeMillis()
        assertTrue("$wait", wait > 0 && wait <= AlarmManager.INTERVAL_DAY)
    }

    @Test
    fun switchingOffHidesThePickerCancelsTheAlarmAndStaysOff() {
        open().findViewById<Button>(R.id.alarm_on_button).performClick()
        // The app starts again: AlarmHelper no longer holds what setAlarm made.
        for (field in listOf("alarmManager", "pendingIntent")) {
            AlarmHelper::class.java.getDeclaredField(field).apply { isAccessible = true }.set(AlarmHelper, null)
        }
        // AlarmHelper's fields are now cleared, so the empty alarm list below shows that switching
        // off cancels the alarm without the PendingIntent that setAlarm kept.
        val activity = open()
        // Setting isChecked runs the switch's change listener, just as a tap would.
        activity.findViewById<Switch>(R.id.switch_button).isChecked = false
        assertEquals(View.GONE, activity.findViewById<TimePicker>(R.id.alarm_timepicker).visibility)
        assertEquals(View.GONE, activity.findViewById<Button>(R.id.alarm_on_button).visibility)
        assertTrue(alarms.scheduledAlarms.isEmpty())
        assertFalse(open().findViewById<Switch>(R.id.switch_button).isChecked)
    }

    @Test
    fun leavingAfterMovingThePickerAsksWhetherToApplyIt() {
        // In the first half, the positive answer saves 6:30 and closes the screen. In the second
        // half, the negative answer drops 9:15, so the hour read back is still 6 from the first
        // half.
        val applied = open()
        applied.pick(6, 30)
        applied.onBackPressed()
        answer(AlertDialog.BUTTON_POSITIVE)
        assertEquals(6, prefs.getInt("alarmHour", 0))
        assertTrue(applied.isFinishing)

        val dropped = open()
        dropped.pick(9, 15)
        dropped.findViewById<Button>(R.id.alarm_off_button).performClick()
        answer(AlertDialog.BUTTON_NEGATIVE)
        assertEquals(6, prefs.getInt("alarmHour", 0))
        assertTrue(dropped.isFinishing)
    }

    @Test
    fun turningOnAndLeavingWithoutATimeAsksToGoBack() {
        // toggleState is saved as false first, so the screen opens with the switch off.
        prefs.edit().putBoolean("toggleState", false).commit()
        val activity = open()
        activity.findViewById<Switch>(R.id.switch_button).isChecked = true
        activity.onBackPressed()
        // While the dialog is showing, going back does not close the screen.
        assertFalse(activity.isFinishing)
        answer(AlertDialog.BUTTON_NEGATIVE)
        // The default here is true, so reading false proves that off was still saved after the
        // negative answer.
        assertFalse(prefs.getBoolean("toggleState", true))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theFirstStartSchedulesTheEveningReminderWhichPostsANotificationOpeningTheApp() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertDailyAlarmAt(20, 0)
        val alarm = alarms.scheduledAlarms.single()
        (app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarm.operation)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertTrue(alarms.scheduledAlarms.isEmpty())

        // Sending the captured PendingIntent delivers its broadcast. The test then expects one
        // notification on the "notification" channel whose tap opens MainActivity.
        alarm.operation!!.send()
        idleFor(100)
        val notification = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.single()
        assertEquals("notification", notification.channelId)
        assertTrue(shadowOf(notification).contentText.contains("Xin đừng quên vào ứng dụng này mỗi ngày"))
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
