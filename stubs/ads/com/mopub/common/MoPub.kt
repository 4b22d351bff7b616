// Stand-in for the MoPub SDK's initialisation: there is no ad network here to set up.
package com.mopub.common

import android.content.Context

class SdkConfiguration private constructor() {
    class Builder(adUnitId: String) {
        fun build() = SdkConfiguration()
    }
}

object MoPub {
    /**
     * Empty here; MoPub would initialise its SDK.
     */
    fun initializeSdk(context: Context, sdkConfiguration: SdkConfiguration) {}
}
