// Stand-in for the Google Mobile Ads SDK: no ad network exists here, so no ad ever fills.
// Only the members the app calls are here.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

object MobileAds {
    fun initialize(context: Context, applicationCode: String) {}
}

class AdRequest private constructor() {
    class Builder {
        fun addTestDevice(deviceId: String) = this

        fun build() = AdRequest()
    }
}

/** A banner that stays empty. */
class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    fun loadAd(adRequest: AdRequest) {}
}

/** An interstitial that never loads, so it is never shown. */
class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    /**
     * Always false in this stub; the SDK's InterstitialAd reports true once an ad loads.
     */
    val isLoaded = false

    fun loadAd(adRequest: AdRequest) {}

    fun show() {}
}
