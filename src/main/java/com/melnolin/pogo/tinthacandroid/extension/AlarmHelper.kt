package com.melnolin.pogo.tinthacandroid.extension

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.melnolin.pogo.tinthacandroid.Controller.NotificationReceiver
import java.util.Calendar

object AlarmHelper {
    //init alarm manager
    private var alarmManager: AlarmManager? = null
    private var pendingIntent: PendingIntent? = null
    fun setAlarm(mContext: Context, hour: Int, minutes: Int) {
        // Both fields are kept so stopService can cancel the same alarm later.
        alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        //set intent to the broadcast receiver
        val mIntent = Intent(mContext, NotificationReceiver::class.java)
        //get calendar
        val calendar = Calendar.getInstance()
        //initialize pending intent
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT)
        //set hour and minute
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        // Seconds and milliseconds keep the current values; if the time is already past today, the
        // first trigger is moved to tomorrow, so the system does not fire it right away.
        calendar.set(Calendar.MINUTE, minutes)
        if (calendar.timeInMillis <= System.currentTimeMillis()) calendar.add(Calendar.DATE, 1)
        //set repeating every 24 hour
        alarmManager?.setRepeating(
            AlarmManager.RTC_WAKEUP,
            calendar.timeInMillis,
            AlarmManager.INTERVAL_DAY,
            pendingIntent
        )
    }

    /**
     * Makes the pending intent again as setAlarm does, so an alarm that an earlier run of the app
     * set is cancelled too.
     */
    fun stopService(mContext: Context) {
        alarmManager = mContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        pendingIntent = PendingIntent.getBroadcast(mContext, 0, Intent(mContext, NotificationReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT)
        //stop Alarm
        alarmManager?.cancel(pendingIntent)
    }
}
