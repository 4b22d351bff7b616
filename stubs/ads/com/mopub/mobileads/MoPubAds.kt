// Stand-in for the MoPub ads SDK: no ad network exists here, so every load comes back unfilled.
// Only the members the app calls are here.
package com.mopub.mobileads

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

enum class MoPubErrorCode { NO_FILL }

/** A banner whose every load fails with NO_FILL. */
class MoPubView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    var adUnitId: String? = null
    var bannerAdListener: BannerAdListener? = null

    fun loadAd() {
        // Fails with NO_FILL before returning, on every call; MoPub requests an ad and reports the
        // result later.
        bannerAdListener?.onBannerFailed(this, MoPubErrorCode.NO_FILL)
    }

    interface BannerAdListener {
        fun onBannerLoaded(banner: MoPubView)
        fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?)
        fun onBannerClicked(banner: MoPubView?)
        fun onBannerExpanded(banner: MoPubView?)
        fun onBannerCollapsed(banner: MoPubView?)
    }
}

/** An interstitial that never becomes ready, so it is never shown. */
class MoPubInterstitial(activity: Activity, adUnitId: String) {
    private var listener: InterstitialAdListener? = null
    /**
     * Fixed false, unlike MoPub, where it turns true after a load succeeds.
     */
    val isReady = false

    fun load() {
        listener?.onInterstitialFailed(this, MoPubErrorCode.NO_FILL)
    }

    fun show() {}

    fun destroy() {
        listener = null
    }

    fun setInterstitialAdListener(listener: InterstitialAdListener?) {
        this.listener = listener
    }

    interface InterstitialAdListener {
        fun onInterstitialLoaded(interstitial: MoPubInterstitial)
        fun onInterstitialFailed(interstitial: MoPubInterstitial, errorCode: MoPubErrorCode)
        fun onInterstitialShown(interstitial: MoPubInterstitial)
        fun onInterstitialClicked(interstitial: MoPubInterstitial)
        fun onInterstitialDismissed(interstitial: MoPubInterstitial)
    }
}
