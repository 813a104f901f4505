/*
 * Shows an interstitial ad on launches whose stored launch count is a multiple of 30. The count
 * comes from the same preferences file and key that StoreReviewHelper increments, so the outcome
 * depends on whether that ran first. The ad is requested and then shown from its load callback.
 */
package com.melnolin.pogo.tinthacandroid.extension

import android.content.Context
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds
import com.melnolin.pogo.tinthacandroid.DataServices.DataService

object AdmobHelper {
    private var mInterstitialAd : InterstitialAd? = null

    fun getAds(context : Context){
        val appLaunchCount = context.getSharedPreferences(DataService().PREF_APP_LAUNCH_COUNT, Context.MODE_PRIVATE).getInt(DataService().PREF_APP_LAUNCH_COUNT, 0)
        // A count of 30 or 60 passes and 31 does not; a missing count reads as 0 and also passes.
        if(appLaunchCount % 30 == 0){
            MobileAds.initialize(context, "ca-app-pub-0000000000000000~0000000000")
            mInterstitialAd = InterstitialAd(context)
            mInterstitialAd?.adUnitId = "ca-app-pub-0000000000000000/0000000000"
            mInterstitialAd?.loadAd(AdRequest.Builder().build())
            mInterstitialAd?.adListener = object : AdListener() {
                override fun onAdLoaded() {
                    // Shows the ad only if it is actually loaded at callback time.
                    if (mInterstitialAd?.isLoaded!!) {
                        mInterstitialAd?.show()
                    }
                }

                override fun onAdFailedToLoad(errorCode: Int) {
                    // A failed load is only printed, and nothing retries, so that launch shows no
                    // ad.
                    println("ERROR CODE $errorCode")
                }

                override fun onAdOpened() {

                }

                override fun onAdLeftApplication() {

                }

                override fun onAdClosed() {

                }
            }
        } else {
            println("App won't display ads")
        }
    }
}
