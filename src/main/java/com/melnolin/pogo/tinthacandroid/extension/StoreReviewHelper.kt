/*
 * Counts app launches in shared preferences and offers a Play Store rating dialog at fixed counts.
 * incrementAppOpenedCount and checkAndAskForReview share one preferences file and key. The check
 * sees the current launch only if the increment ran before it. The dialog's rate button opens the
 * store app and falls back to the web store page.
 */
package com.melnolin.pogo.tinthacandroid.extension

import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.melnolin.pogo.tinthacandroid.DataServices.DataService

object StoreReviewHelper {
    fun incrementAppOpenedCount(context: Context) {
        val pref = context.getSharedPreferences(DataService().PREF_APP_LAUNCH_COUNT, Context.MODE_PRIVATE)
        val editor = pref.edit()
        // A missing key reads as 0, so the first call stores 1.
        var count = pref.getInt(DataService().PREF_APP_LAUNCH_COUNT, 0)
        editor.putInt(DataService().PREF_APP_LAUNCH_COUNT, ++count)
        // apply writes to disk in the background. The in-memory preferences update at once, so an
        // immediately following checkAndAskForReview already reads the new count.
        editor.apply()
    }

    fun checkAndAskForReview(context: Context){
        val pref = context.getSharedPreferences(DataService().PREF_APP_LAUNCH_COUNT, Context.MODE_PRIVATE)
        val count = pref.getInt(DataService().PREF_APP_LAUNCH_COUNT, 0)
        println(count)
        // Only exact matches trigger: count 15 shows the dialog, 16 does not. Because the count
        // rises by one per increment, each listed value triggers once.
        when(count){
            in arrayOf(15,70,150,350,600,1000) ->{
                showRateDialogForRate(context)
            }
            else -> println("App run count is : $count")
        }
    }

    fun showRateDialogForRate(context: Context?) {
        AlertDialog.Builder(context)
            .setTitle("⭐ Đánh Giá Ứng Dụng ⭐")
            .setMessage("Xin giúp chúng tôi đánh giá ứng dụng này trên Play Store. Nó chỉ tốn khoảng 1 phút và đánh giá của quý vị sẽ mang lại rất nhiều ý nghĩa đối với sự phát triển của ứng dụng này. Xin cảm ơn!")
            .setPositiveButton("ĐÁNH GIÁ",
                object: DialogInterface.OnClickListener {
                    override fun onClick(di: DialogInterface, i: Int) {
                        // With a null context the button only dismisses the dialog.
                        if (context != null) {
                            val uri = Uri.parse("market://details?id=" + context.packageName)
                            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                            // NO_HISTORY keeps the store page out of the back stack. NEW_DOCUMENT
                            // with MULTIPLE_TASK opens it in its own task, separate from the app.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                            try {
                                context.startActivity(goToMarket)
                            } catch (e: ActivityNotFoundException) {
                                context.startActivity(
                                    Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + context.packageName)))
                            }

                        }


                    }
                })
            .setNegativeButton("ĐỂ SAU", null).show()
    }
}
