/*
 * Posts one fixed reminder notification each time a broadcast arrives, and it ignores the contents
 * of the incoming intent. On Android O and later it first registers the high-importance channel
 * that the notification is posted to. The builder names that channel with its own string literal,
 * so the two ids must stay equal. Tapping the notification opens MainActivity and dismisses it.
 */
package com.melnolin.pogo.tinthacandroid.Controller

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import android.support.v4.app.NotificationCompat

import com.melnolin.pogo.tinthacandroid.R

class NotificationReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent across broadcasts
        // instead of creating a new one each time.
        val pendingIntent = PendingIntent.getActivity(context,0, Intent(context,MainActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT)

        // if SDK is >= Oreo, you need to create channel to push notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // Must match the id passed to NotificationCompat.Builder below, because on O and later
            // a notification that names an unregistered channel is not shown.
            val channelId = "notification"
            val channelDescription = "default"
            val importance = NotificationManager.IMPORTANCE_HIGH
            // Registering a channel id that already exists does not reapply its importance or
            // behaviour settings, so these options only take effect the first time.
            val notificationChannel = NotificationChannel(
                    channelId,channelDescription, importance)

            // Badge Option
            notificationChannel.canShowBadge()
            notificationChannel.setShowBadge(true)

            // Visibility Option
            notificationChannel.enableVibration(true)
            notificationChannel.enableLights(true)
            notificationChannel.setLightColor(Color.BLUE)
            // Alternating off/on durations in milliseconds: a 100 ms delay first, then a 200 ms
            // buzz, and so on.
            notificationChannel.setVibrationPattern(longArrayOf(100,200,300,400,500,400,300,200,400))
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // Devices below O ignore the channel id, so this same builder serves every SDK level.
        val builder = NotificationCompat.Builder(context,"notification")
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_stat_holy_bible)

        val bigTextStyle = NotificationCompat.BigTextStyle()
        val bigText = "⛪ Xin đừng quên vào ứng dụng này mỗi ngày nó sẽ giúp bạn yêu Chúa hơn đấy! ⛪"
        // BigTextStyle shows the full message when the notification is expanded, and
        // setContentText supplies the collapsed single-line form.
        val notification = builder.setStyle(bigTextStyle.bigText(bigText))
                .setContentText(bigText)
                .setAutoCancel(true)
                .setColor(Color.argb(1,200,254,190))
                .setLargeIcon(BitmapFactory.decodeResource(context.resources,R.drawable.bai_giang_hang_ngay))
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build()
        // The id is always 0, so each new broadcast replaces the previous reminder instead of
        // stacking another one.
        notificationManager.notify(0,notification)
    }
}
