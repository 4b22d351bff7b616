/*
 * Receives MoPub banner ad events; only a failed load does anything, logging the error code under
 * the "err" tag, while load, click, expand and collapse are ignored.
 */
package com.prilador.drivinglicencedetails_india

import android.util.Log
import com.mopub.mobileads.MoPubErrorCode
import com.mopub.mobileads.MoPubView

class InitAdsBannerListener: MoPubView.BannerAdListener {
    override fun onBannerLoaded(banner: MoPubView) {
    }

    override fun onBannerClicked(banner: MoPubView?) {
    }

    override fun onBannerCollapsed(banner: MoPubView?) {
    }

    override fun onBannerFailed(banner: MoPubView?, errorCode: MoPubErrorCode?) {
        Log.i("err","Banner ad failed to load with error:$errorCode")
    }

    override fun onBannerExpanded(banner: MoPubView?) {
    }
}
