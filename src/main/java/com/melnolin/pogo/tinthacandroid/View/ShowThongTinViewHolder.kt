/*
 * Handles taps on the rows of an information menu, where the row's position picks one action. The
 * actions are rating the app in a store, opening a web page, sharing a store link, opening two
 * in-app screens, opening a payment page, or composing a feedback email with device details.
 * Positions outside 0 to 6 do nothing. The position is read at click time, and only the email
 * action uses the activity field.
 */
package com.melnolin.pogo.tinthacandroid.View

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.app.ShareCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import com.melnolin.pogo.tinthacandroid.Controller.AlarmNotificationActivity
import com.melnolin.pogo.tinthacandroid.Controller.TriAnActivity
import com.melnolin.pogo.tinthacandroid.Model.ThongTinCategories

class ShowThongTinViewHolder(val view: View, var positionClick: Int? = null, var data: ThongTinCategories? = null, var activity: Activity? = null): RecyclerView.ViewHolder(view) {
    init {
        view.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                when (positionClick){
                    0 -> {
                        val appPackageName = view.context.packageName
                        // The store link is built from the running app's package name, so it
                        // always points at this app's own listing.
                        val uri = Uri.parse("market://details?id=" + appPackageName)
                        val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                        // These flags open the store as a separate task and keep its screen out of
                        // history once the user leaves it.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                        try {
                            view.context.startActivity(goToMarket)
                        } catch (e: ActivityNotFoundException) {
                            view.context.startActivity(Intent(Intent.ACTION_VIEW,
                                    Uri.parse("http://play.google.com/store/apps/details?id=" +
                                            view.context.packageName)))
                        }
                    }
                    1 -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/sample-page-0000000000/"))
                        view.context.startActivity(intent)

                    }
                    2 -> {
                        // The chooser lets the user pick any app that accepts plain text. The
                        // message ends with the store link for this package.
                        val sendIntent = Intent()
                        sendIntent.action = Intent.ACTION_SEND
                        sendIntent.type = "text/plain"
                        val appLink = "http://play.google.com/store/apps/details?id=" + view.context.packageName
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Lời Chúa hằng ngày, nghe bài giảng và more...tất cả chỉ trong 1 ứng dụng\n\n$appLink")
                        view.context.startActivity(Intent.createChooser(sendIntent, "Chia Sẻ"))
                    }
                    3 -> {
                        val intent = Intent(view.context, AlarmNotificationActivity::class.java)
                        view.context.startActivity(intent)
                    }
                    4 -> {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.paypal.com/cgi-bin/webscr?cmd=_s-xclick&hosted_button_id=YOUR_HOSTED_BUTTON_ID"))
                        view.context.startActivity(intent)
                    }
                    5 -> {
                        val startIntent = Intent(view.context, TriAnActivity::class.java)
                        view.context.startActivity(startIntent)
                    }
                    6 -> {
                        // Collects device details for the email body: the release name with its
                        // SDK level, the supported ABIs joined with commas, then the brand, device
                        // and model.
                        val os = Build.VERSION.RELEASE; val rel = Build.VERSION.SDK_INT; val abis = Build.SUPPORTED_ABIS
                        // trimMargin drops everything up to each '|', so the source indentation
                        // never reaches the email. The device block follows blank lines placed
                        // between two marker lines.
                        val phoneInfo = "/// Xin vui lòng viết dưới dòng này. ///\n\n\n\n\n\n\n /// Xin vui lòng đừng xoá thông tin duới này.\n" + """
                        |OS: $os ($rel)
                        |CPU: ${abis.joinToString{it}}
                        |Device: ${Build.BRAND} ${Build.DEVICE} ${Build.MODEL}
                         """.trimMargin()
                        // The builder uses the activity field rather than view.context, so
                        // activity must be set on this holder before row 6 is tapped.
                        ShareCompat.IntentBuilder.from(activity)
                                .setType("message/rfc822")
                                .setType("message/rfc822")
                                .addEmailTo("feedback@mail.example")
                                .setSubject("Trợ Giúp / Góp Ý Ứng Dụng Tín Thác (Android)")
                                .setText(phoneInfo)
                                .setChooserTitle("Gửi email")
                                .startChooser()
                    }
                }

            }

        })

    }
}
